package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives every touch event that MultiTouchListener handles.
 */
public interface MyTouchListener {
    void callback(View view, MotionEvent event);
}
