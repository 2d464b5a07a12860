// Replacement for the colour-picker library (not served): only what PaintBrush calls, written here.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle from the centre is the hue and the distance the saturation. A touch
 * picks the colour under the finger; lifting the finger selects it.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG), whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    public OnColorChangedListener colorChangedListener;
    public OnColorSelectedListener colorSelectedListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / radius);
        // Value is fixed at 1, so every colour here is at full brightness; the library's lightness
        // slider lets darker colours be picked.
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1});
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged(selectedColor);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(selectedColor);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        }
        huePaint.setShader(new SweepGradient(cx, cy, hues, null));
        whitePaint.setShader(new RadialGradient(cx, cy, Math.max(1, radius), Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        // Paints one continuous hue-saturation disc, unlike the library, which draws a wheel of
        // separate dots laid out by wheel type and density.
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, whitePaint);
    }
}
