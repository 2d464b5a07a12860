/*
 * Holds shared constants: string keys for the snap, paint, emoji and text paths and a file total
 * count, a timeout, and distinct integer request codes for settings, frame, sticker, snap text,
 * paint and text results.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

public class Constant {
    public static final int TIMEOUT = 60000;
    public static final String USER_AGENT ="User_Agent";
    /**
     * Unlike the other values here this one is not final, so any code can reassign it at runtime.
     */
    public static int Repeat_Notification_Call =72000000;
    public static final String FILE_TOTAL_COUNT = "file_total_count";
    public static final int REQ_CODE_SETTING = 111;
    public static final int DEFAULT_INTENT = 108;

    public static final String snap_path= "snap_path";
    public static final String paint_path= "paint_path";
    public static final String emoji_path= "emoji_path";
    public static final String text_path= "text_path";

    public static final int REQ_CODE_FRAME = 222;
    public static final int REQ_CODE_STIKER = 333;
    public static final int REQ_CODE_SNAP_TEXT = 132;
    public static final int REQ_CODE_PAINT = 777;
    public static final int REQ_CODE_TEXT = 444;
}
