package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;

import java.io.InputStream;

/**
 * The magic brushes: brush N is the image of the thumbnail at position N, assets
 * brushthumb/b(N+1).png.
 */
public class LoadBrush {
    private static LoadBrush instance;
    private final Context context;

    private LoadBrush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush(context);
        }
        return instance;
    }

    /** The brush at that position, or null when there is none. */
    public Bitmap loadBrushInstance(int position) {
        try (InputStream in = context.getAssets().open("brushthumb/b" + (position + 1) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }
}
