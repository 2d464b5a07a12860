/*
 * Keeps a list of strokes, each holding the brush bitmap it started with plus the centre points
 * where that brush was stamped. Touches add points to the newest stroke. onDraw paints every stamp
 * in list order, so later strokes cover earlier ones. Clearing or taking back strokes only edits
 * the list and redraws, and a new brush affects only strokes begun after it is set.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Stamps the chosen brush image along the finger's path over the photo, one stroke per touch.
 * While ontouchoverlayWhenBrushView is true, touches pass through to the photo.
 */
public class OverlayBrushView extends View {
    /**
     * Starts true, so the view ignores every touch until the caller sets it to false.
     */
    public boolean ontouchoverlayWhenBrushView = true;
    private Bitmap brush;
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private float lastX, lastY;

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<float[]> stamps = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(Bitmap brush) {
        this.brush = brush;
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    /** Takes the last stroke away (the Undo button). */
    public void RedoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to the views underneath, and with no brush there is
        // nothing to stamp.
        if (ontouchoverlayWhenBrushView || brush == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke(brush);
            stroke.stamps.add(new float[]{x, y});
            strokes.add(stroke);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            // Stamps are spaced half a brush apart along the path.
            Stroke stroke = strokes.get(strokes.size() - 1);
            // A 40-pixel-wide brush gives a step of 20, and the floor of 4 stops tiny brushes from
            // packing a move with stamps.
            float step = Math.max(4, brush.getWidth() / 2f);
            float distance = (float) Math.hypot(x - lastX, y - lastY);
            // Short moves return before lastX and lastY change, so they add up until the finger is
            // a full step away from the last recorded point.
            if (distance < step) {
                return true;
            }
            // Points are laid along the straight line from the last point: a move of 50 with a
            // step of 20 adds stamps at 20 and 40, and then the last point jumps to the finger.
            for (float d = step; d <= distance; d += step) {
                stroke.stamps.add(new float[]{lastX + (x - lastX) * d / distance, lastY + (y - lastY) * d / distance});
            }
        } else {
            return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (float[] p : stroke.stamps) {
                canvas.drawBitmap(stroke.brush, p[0] - stroke.brush.getWidth() / 2f, p[1] - stroke.brush.getHeight() / 2f, null);
            }
        }
    }
}
