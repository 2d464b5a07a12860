/*
 * Turns a view's touch stream into changes of translation and scale. A first finger starts a drag
 * measured in screen coordinates, and a second finger switches to pinch zoom for the rest of that
 * touch. The callback sees each event before any of this, and every event is consumed.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two; every event also goes to the
 * callback.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final MyTouchListener myTouchListener;
    /**
     * lastX and lastY hold the previous screen position; startSpacing and startScale hold the
     * spread and the scale at the moment the second finger landed.
     */
    private float lastX, lastY, startSpacing, startScale;
    private boolean zooming;

    public MultiTouchListener(MyTouchListener myTouchListener) {
        this.myTouchListener = myTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (myTouchListener != null) {
            myTouchListener.callback(view, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                // Raw screen positions are used because moving the view shifts its own coordinates
                // under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(view, event);
                startScale = view.getScaleX();
                // Two fingers at the same point give a spread of 0, so zoom is not started and the
                // division below never divides by zero.
                zooming = startSpacing > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() > 1) {
                    // Scale follows the ratio of the spreads: a spread of 200 at scale 1 growing
                    // to 300 gives a scale of 1.5.
                    float scale = startScale * spacing(view, event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!zooming) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The fingers' spread in screen pixels: the event comes in the view's own coordinates, which
     * its zoom shrinks.
     */
    private static float spacing(View view, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
