/*
 * Static helpers whose only shared state is two dialog slots: progressDialog and progressDialog2
 * each hold at most one MaterialProgressDialog, which the matching show method replaces and the
 * matching dismiss method closes and forgets. Preferences live in one private file named by TAG.
 * Bitmaps are either captured from views or made as solid squares, and they are written to private
 * storage or into the media gallery.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.progressview.MaterialProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shared helpers: connection check, progress dialogs, preferences, view capture and image files.
 */
public class Utils {
    /**
     * Also names the shared-preferences file, so changing it hides every value saved so far.
     */
    public static final String TAG = "MaskStudio";
    private static MaterialProgressDialog progressDialog, progressDialog2;

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void progressDialog(Activity activity) {
        // Closing the old dialog first stops a second call from leaving one on screen with no
        // reference left to close it.
        progressDialogDismiss();
        progressDialog = new MaterialProgressDialog(activity);
        progressDialog.run();
    }

    public static void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.ClosePD();
            progressDialog = null;
        }
    }

    public static void progressDialog2(Activity activity) {
        progressDialogDismiss2();
        progressDialog2 = new MaterialProgressDialog(activity);
        progressDialog2.run();
    }

    public static void progressDialogDismiss2() {
        if (progressDialog2 != null) {
            progressDialog2.ClosePD();
            progressDialog2 = null;
        }
    }

    public static void setPref(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    /**
     * Draws the view, with its colour filters and children, into a new bitmap of its size; null
     * when the view has no size yet.
     */
    public static Bitmap getCacheBitMap(View view) {
        // Before layout the size is 0, and createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as name.png in the app's files folder and returns its path, or null.
     */
    public static String savePictureCash(Context context, Bitmap bitmap, String name) {
        // Any existing file with the same name is truncated and overwritten.
        File file = new File(context.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Debug.PrintException(e);
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG into the phone's gallery, under Pictures/folder.
     */
    public static void saveImage(Context context, Bitmap bitmap, String folder, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null Uri means the media store created no entry, and it is reported as an IOException
        // just like a failed write.
        if (uri == null) {
            throw new IOException("Gallery refused " + name);
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A missing stream and a failed compress are both thrown as IOException, so callers
            // handle a single error type.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Failed to write " + name);
            }
        }
    }

    public static Bitmap createImage(int color) {
        // Always a 512 x 512 bitmap filled with one colour; Color.RED, for example, gives a plain
        // red square.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Tells the media scanner that the file changed (written or deleted).
     */
    public static void refreshdeleteGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
