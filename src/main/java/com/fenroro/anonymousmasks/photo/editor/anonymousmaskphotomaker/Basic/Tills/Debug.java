package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

import android.content.Context;
import android.util.Log;

/**
 * Logging helpers used across the app; every call only writes to the log and never throws.
 */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void PrintException(Exception e) {
        Log.e("Exception", Log.getStackTraceString(e));
    }

    public static void printStackTrace(Context context, String tag, Exception e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
