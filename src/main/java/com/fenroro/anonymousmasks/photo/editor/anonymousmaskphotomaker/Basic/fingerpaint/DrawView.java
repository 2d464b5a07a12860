/*
 * paths and paints are parallel lists: the path at index i is drawn with the paint at index i.
 * Undo and redo move one entry of each together, so the pairs stay aligned. A touch down starts a
 * new pair and empties the redo lists, moves extend the newest path, and onDraw paints every pair
 * in list order.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.fingerpaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger painting: each touch draws a path in the current colour and width; undo moves the last
 * path to the redo list and redo brings it back.
 */
public class DrawView extends View {
    private final ArrayList<Path> paths = new ArrayList<>(), undonePaths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>(), undonePaints = new ArrayList<>();
    /**
     * Color and stroke width apply only to paths started after a change, because each path keeps
     * its own Paint.
     */
    private int color = Color.BLACK;
    private int strokeWidth = 10;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setstrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColorChanged(int color) {
        this.color = color;
    }

    public void onClickUndo() {
        if (!paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A fresh Paint for each stroke fixes the colour and width that were in effect at the
            // touch down.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            Path path = new Path();
            path.moveTo(x, y);
            // A dot: a tap alone still paints.
            path.lineTo(x + 0.1f, y);
            paths.add(path);
            paints.add(paint);
            // New drawing discards anything undone, so after it redo has nothing to bring back.
            undonePaths.clear();
            undonePaints.clear();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            // Each move adds a straight segment to the latest point, and round joins and caps
            // smooth the corners between segments.
            paths.get(paths.size() - 1).lineTo(x, y);
        }
        // Redraws on every event, including events such as ACTION_UP that change nothing.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
