/*
 * Gson model of a photoset listing response: the top-level stat string sits beside a photoset
 * object whose "photo" array is parsed into photoList entries of the nested Photo class. The
 * nesting mirrors the JSON, so a reader walks photoset.photoList to reach each photo. Nearly every
 * value is kept as a String, leaving numeric parsing of page counts, sizes and flags to callers.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageListResponse implements Serializable{




    @SerializedName("stat")
    public String stat;


    @SerializedName("photoset")
    public PhotoSet photoset;


    public static class PhotoSet {


        @SerializedName("primary")
        public String primary;
        @SerializedName("owner")
        public String owner;
        @SerializedName("id")
        public String id;
        @SerializedName("ownername")
        public String ownername;
        @SerializedName("page")
        public String page;
        /**
         * per_page and perpage map two distinct keys; whichever one the JSON carries is filled and
         * the other stays null.
         */
        @SerializedName("per_page")
        public String per_page;
        @SerializedName("perpage")
        public String perpage;
        @SerializedName("pages")
        public String pages;


        /**
         * The only numeric field; a missing key leaves it 0.
         */
        @SerializedName("total")
        public int total;



        @SerializedName("title")
        public String title;


        /**
         * Starts empty, so a response without a photo key yields an empty list instead of null.
         */
        @SerializedName("photo")
        public ArrayList<Photo> photoList = new ArrayList<>();


        public static class Photo {

            @SerializedName("id")
            public String id;
            @SerializedName("secret")
            public String secret;
            @SerializedName("server")
            public String server;

            @SerializedName("farm")
            public String farm;
            @SerializedName("title")
            public String title;
            @SerializedName("isprimary")
            public String isprimary;
            @SerializedName("ispublic")
            public String ispublic;
            @SerializedName("isfriend")
            public String isfriend;
            @SerializedName("isfamily")
            public String isfamily;

            /**
             * Absent URL or size keys leave these fields null.
             */
            @SerializedName("url_m")
            public String url_m;
            @SerializedName("url_o")
            public String url_o;
            @SerializedName("height_o")
            public String height_o;
            @SerializedName("width_o")
            public String width_o;

        }

    }

}
