/*
 * Holds a single bitmap's position, scale and rotation in one Matrix, which both drawing and hit
 * tests map through. onDraw and onTouchEvent both call place() first, so the one-time centring
 * waits until the view has a size. ACTION_DOWN picks one mode: delete, resize (scale and rotate
 * about the centre) or drag. ACTION_MOVE then applies the change since the last point to the
 * matrix. A DOWN that returns false lets the gesture go to views below.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo. It starts centred; in edit it shows a border, a delete corner (top
 * left, red) and a corner that scales and rotates it (bottom right, blue). A drag on it moves it;
 * touches outside it fall through to the views below.
 */
public class StickerView extends View {
    /**
     * Radius in px of the two corner handles; touches count within 1.5 times this, which is 42 px.
     */
    private static final float CORNER = 28;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OperationListener operationListener;
    /**
     * setBitmap clears placed, so a new bitmap is centred again. dragging and resizing are set on
     * DOWN and cleared by any action other than MOVE.
     */
    private boolean inEdit, placed, dragging, resizing;
    private float lastX, lastY;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The sticker's corners on screen: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        // Bitmap-space corners are mapped through the matrix. Index pairs 0-1 give the delete
        // corner and 4-5 give the resize corner.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private void place() {
        // Before layout the width is 0, so placement waits. The placed flag makes it happen once,
        // so later moves are not overwritten.
        if (!placed && bitmap != null && getWidth() > 0) {
            // The bitmap fits within half the view in each direction and is never enlarged. For a
            // 400x300 view and a 256x256 bitmap, the scale is min(1, 200/256, 150/256) = 0.586.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            // Moves the scaled bitmap so its centre meets the view's centre.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last corner back to the first, so four edges close the
                // outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], CORNER, deletePaint);
            canvas.drawCircle(c[4], c[5], CORNER, resizePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= CORNER * 1.5f;
    }

    /**
     * Maps the touch back into bitmap space, so a rotated or scaled sticker is tested against its
     * true shape and not its bounding box.
     */
    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked first and only in edit mode, and it consumes the touch without
                // starting a gesture.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Resizing needs edit mode, but a drag on the body works in either mode. A DOWN
                // that hits neither returns false, so the rest of the gesture goes elsewhere.
                resizing = inEdit && near(x, y, c[4], c[5]);
                dragging = !resizing && inside(x, y);
                if (!resizing && !dragging) {
                    return false;
                }
                // A touch on a sticker that is not in edit mode reports it through onEdit. This
                // method itself does not change inEdit.
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (resizing) {
                    float[] m = corners();
                    // Under this matrix the midpoint of the top-left to bottom-right diagonal is
                    // the bitmap's centre, and it is the pivot for both steps.
                    float cx = (m[0] + m[4]) / 2, cy = (m[1] + m[5]) / 2;
                    // The scale is the ratio of the distances from the centre now and at the last
                    // event, with the old distance floored at 1 px. For example, going from 64 px
                    // to 128 px away gives a scale of 2.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.max(1, Math.hypot(lastX - cx, lastY - cy)));
                    // The turn is the change in angle around the centre. A drag straight outward
                    // keeps the same angle, so it turns by 0 degrees.
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(turn, cx, cy);
                }
                invalidate();
                break;
            default:
                dragging = resizing = false;
                break;
        }
        // Also stored on DOWN, so the first MOVE is measured from the point where the finger went
        // down.
        lastX = x;
        lastY = y;
        return true;
    }

}
