/*
 * Keeps one position from 0 to 100. Touches and setColorBarPosition clamp it, redraw the bar, and
 * pass it with the colour from getColor to the listener, always with 255 as the alpha argument.
 * onDraw paints the same three colours as an evenly spaced gradient, so the reported colour
 * matches the bar under the thumb.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from cool blue through white (the middle, position 50) to warm orange. Touching it moves
 * the thumb and reports the position (0..100) and the colour under it.
 */
public class ColorSeekBar extends View {
    private static final int[] COLORS = {0xFF7FA6FF, Color.WHITE, 0xFFFFA64D};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener onColorChangeListener;
    private int colorBarPosition = 50;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(100, position));
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, 255, getColor());
        }
    }

    /** The colour at the thumb: COLORS blended along the bar. */
    public int getColor() {
        float t = colorBarPosition / 50f;
        // t runs from 0 to 2, and the min keeps position 100 on the last segment (i 1, f 1,
        // orange) instead of indexing past the array. For example, position 75 gives t 1.5, i 1
        // and f 0.5, halfway from white to orange: rgb(255, 211, 166).
        int i = Math.min(1, (int) t);
        float f = t - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            // Touches past either end clamp to 0 or 100, and the listener fires on every event of
            // the touch.
            setColorBarPosition(Math.round(event.getX() * 100 / getWidth()));
        }
        // Returning true on ACTION_DOWN is what makes the view receive the moves that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on each draw so that it always spans the current width.
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, barPaint);
        canvas.drawCircle(getWidth() * colorBarPosition / 100f, getHeight() / 2f, getHeight() / 3f, thumbPaint);
    }
}
