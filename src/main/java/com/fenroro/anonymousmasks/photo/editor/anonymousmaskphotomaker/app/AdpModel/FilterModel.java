package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel;

/**
 * One entry of the filter strip: the thumbnail drawable's name and whether it is selected.
 */
public class FilterModel {
    public String Filter;
    public boolean isSelected;

    public FilterModel(String Filter, boolean isSelected) {
        this.Filter = Filter;
        this.isSelected = isSelected;
    }
}
