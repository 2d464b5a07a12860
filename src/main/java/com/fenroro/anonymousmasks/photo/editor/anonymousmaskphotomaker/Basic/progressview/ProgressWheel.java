/*
 * Draws one stroked arc inside the view with two modes. In spin mode each onDraw moves the angle
 * by the time since the last frame and schedules another frame 40 ms later. Otherwise it draws a
 * fixed sweep from the top. spin() and setProgress() switch between the modes through the spinning
 * flag, and lastTime links one frame to the next.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc: spin() turns it at spinSpeed turns per second; otherwise it shows progress
 * (0..1) of a full circle.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float spinSpeed = 0.25f;
    private float progress;
    private boolean spinning;
    private long lastTime;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8);
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        spinning = false;
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void spin() {
        spinning = true;
        // The clock is reset here so that the first frame counts only time after this call, not
        // time since an earlier spin.
        lastTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An 8 px inset on each side keeps the whole 8 px stroke inside the view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        if (spinning) {
            long now = System.currentTimeMillis();
            // 0.36 is 360 degrees over 1000 ms, which turns milliseconds times turns-per-second
            // into degrees. For example, 40 ms at 0.25 gives 40 * 0.25 * 0.36 = 3.6 degrees.
            angle = (angle + (now - lastTime) * spinSpeed * 0.36f) % 360;
            lastTime = now;
            // drawArc counts 0 degrees at three o'clock, so subtracting 90 starts the quarter arc
            // from the top.
            canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
            // The loop runs only while spinning; after setProgress the next onDraw takes the other
            // branch and posts nothing.
            postInvalidateDelayed(40);
        } else {
            // A progress of 0.5 sweeps 180 degrees clockwise from the top.
            canvas.drawArc(bounds, -90, progress * 360, false, barPaint);
        }
    }
}
