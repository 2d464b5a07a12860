/*
 * Same shape as FrameData: JSON "name" goes to file, "id" to id, and isSeleted starts false unless
 * the JSON or a caller sets it.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageData implements Serializable{

    @SerializedName("name")
    public String file;
    @SerializedName("id")
    public String id;

    public String sdcardPath;

    public long lastModified;

    public boolean isSeleted= false;


}
