// Replacement for the colour seek bar library (not served): a bar of hues, written here.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar of hues from red round to red; touching it reports the colour under the finger. */
public class ColorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private static int hueAt(float fraction) {
        return Color.HSVToColor(new float[]{Math.max(0, Math.min(1, fraction)) * 360 % 360, 1, 1});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && getWidth() > 0) {
            listener.onColorChangeListener(hueAt(event.getX() / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            hues[i] = hueAt(i / 6f);
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
