/*
 * Gson wrapper: the JSON "idioms" array becomes addDatas, a list of AddData, empty when the key is
 * missing.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MetaValuesData implements Serializable {


    @SerializedName("idioms")
    public ArrayList<AddData> addDatas = new ArrayList<>();

}
