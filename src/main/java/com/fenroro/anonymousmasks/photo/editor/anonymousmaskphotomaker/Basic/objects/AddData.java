/*
 * Gson model for one remote configuration entry: each public field receives the JSON value under
 * its @SerializedName key, and implementing Serializable lets a parsed entry go through Java
 * serialization. Every value, including app_counter, is held as a String, so callers parse any
 * numbers themselves, and a key missing from the JSON leaves its field null.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddData implements Serializable {
   /**
    * App-level keys; Gson copies them unchanged, so an empty or malformed appUrl or app_icon
    * reaches callers as is.
    */
   @SerializedName("applive")
    public String applive ;
    @SerializedName("app_update")
    public String app_update ;
    @SerializedName("appName")
    public String appName ;
    @SerializedName("appUrl")
    public String appUrl ;
    @SerializedName("app_icon")
    public String app_icon ;
    @SerializedName("app_counter")
    public String app_counter ;


    /**
     * Each prefix group (a, b, i, r, n) repeats the same four keys: type, admob_id, adx_id and
     * loader.
     */
    @SerializedName("a_type")
    public String a_type ;
    @SerializedName("a_admob_id")
    public String a_admob_id ;
    @SerializedName("a_adx_id")
    public String a_adx_id ;
    @SerializedName("a_loader")
    public String a_loader ;

    @SerializedName("b_type")
    public String b_type ;
    @SerializedName("b_admob_id")
    public String b_admob_id ;
    @SerializedName("b_adx_id")
    public String b_adx_id ;
    @SerializedName("b_loader")
    public String b_loader ;

    @SerializedName("i_type")
    public String i_type ;
    @SerializedName("i_admob_id")
    public String i_admob_id ;
    @SerializedName("i_adx_id")
    public String i_adx_id ;
    @SerializedName("i_loader")
    public String i_loader ;

    @SerializedName("r_type")
    public String r_type ;
    @SerializedName("r_admob_id")
    public String r_admob_id ;
    @SerializedName("r_adx_id")
    public String r_adx_id ;
    @SerializedName("r_loader")
    public String r_loader ;

    @SerializedName("n_type")
    public String n_type ;
    @SerializedName("n_admob_id")
    public String n_admob_id ;
    @SerializedName("n_adx_id")
    public String n_adx_id ;
    @SerializedName("n_loader")
    public String n_loader ;


}
