package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Ad settings that Splash fills from the content server, the shared ad counters, and the server
 * path and share helpers. Types: 1 AdMob, 2 Ad Manager, 3 alternate, 4 none.
 */
public class ChangeConstants {
    public static int App_update = 0;
    public static int App_counter = 3;

    public static int A_type = 4, B_type = 4, I_type = 4, N_type = 4, R_type = 4;
    public static int A_loader = 0, B_loader = 0, I_loader = 0, N_loader = 0, R_loader = 0;
    public static String A_admob_id = "", B_admob_id = "", I_admob_id = "", N_admob_id = "", R_admob_id = "";
    public static String A_adx_id = "", B_adx_id = "", I_adx_id = "", N_adx_id = "", R_adx_id = "";

    public static int adcount = 0;
    public static int adcountADSI = 0;
    public static int adcountADSBanner = 0;

    /**
     * The content server's base URL is a setting (system property "content.server.url"); by
     * default it is the stub server on this machine.
     */
    public static String getServerUrlPath(String path) {
        return System.getProperty("content.server.url", "http://127.0.0.1:8642/") + path;
    }

    /**
     * Shares a saved image file through the app's FileProvider with ACTION_SEND.
     */
    public static void ShareImage(Context context, String path) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
