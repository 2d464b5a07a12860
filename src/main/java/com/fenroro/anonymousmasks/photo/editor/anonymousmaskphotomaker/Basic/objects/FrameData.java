/*
 * Gson holder for one frame: JSON "name" fills file and "id" fills id; the other fields lack
 * @SerializedName, so Gson matches them by field name.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrameData implements Serializable {

    @SerializedName("name")
    public String file;
    @SerializedName("id")
    public String id;

    public String sdcardPath;

    public long lastModified;

    public boolean isSeleted= false;

}
