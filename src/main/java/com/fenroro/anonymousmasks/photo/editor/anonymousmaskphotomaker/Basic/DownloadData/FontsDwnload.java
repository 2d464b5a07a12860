/*
 * Downloads a zip named after the set and extracts its files into a folder of that name in the
 * app's cache, as an AsyncTask. onPreExecute runs on the UI thread, shows an optional progress
 * dialog and reports the start. doInBackground does all the network and file work. onPostExecute
 * closes the dialog and reports either completion or failure. onTaskRunning is reported only after
 * the server has answered 200.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.DownloadData;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Constant;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches a named set (a zip) from the content server and unpacks it into the app's cache folder
 * under the set's name, reporting through OnTaskStateListner.
 */
public class FontsDwnload extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final String set;
    private final boolean showProgress;
    private final OnTaskStateListner listener;

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }

    public FontsDwnload(Activity activity, String set, boolean showProgress, OnTaskStateListner listener) {
        this.activity = activity;
        this.set = set;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            Utils.progressDialog(activity);
        }
        listener.onTaskStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Nothing is created here, and folders appear only as files are written into them.
        File folder = new File(activity.getCacheDir(), set);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ChangeConstants.getServerUrlPath("wallpaper/" + set + ".zip")).openConnection();
            connection.setConnectTimeout(Constant.TIMEOUT);
            connection.setReadTimeout(Constant.TIMEOUT);
            // Any status other than 200 ends the task as a failure before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Triggers onProgressUpdate, so the listener hears onTaskRunning on the UI thread once
            // the download has started.
            publishProgress();
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(folder, entry.getName());
                    // Directory entries are skipped, because the mkdirs below builds each file's
                    // parent folders as the file is written.
                    if (entry.isDirectory()) {
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(zip, out);
                    }
                }
            }
            // Any exception, whether from connecting, reading or writing, lands in the catch and
            // becomes a failure, and files already extracted stay in the folder.
            return true;
        } catch (Exception e) {
            Debug.PrintException(e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the current zip entry, which ends the loop so that the
        // next entry can start.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        listener.onTaskRunning();
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // The dialog is dismissed first in both outcomes, so it is already gone when the listener
        // runs.
        if (showProgress) {
            Utils.progressDialogDismiss();
        }
        if (ok) {
            listener.onTaskCompleted();
        } else {
            listener.onTaskFail();
        }
    }
}
