package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel;

/**
 * One entry of the font list: a font file path, or "more" for the download entry.
 */
public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
