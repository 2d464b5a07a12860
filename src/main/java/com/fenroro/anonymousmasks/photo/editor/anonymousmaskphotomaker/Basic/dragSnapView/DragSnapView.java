package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dragSnapView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with the snap text across the photo. It is dragged up and down; a tap hands its TextView
 * to GetTextView and a long press asks removeSnapText.
 */
public class DragSnapView extends FrameLayout {
    private DrawgviewEditInterface snapListener;
    private TextView snapText;

    public interface DrawgviewEditInterface {
        void removeSnapText();

        void GetTextView(TextView textView);
    }

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnapListener(DrawgviewEditInterface snapListener) {
        this.snapListener = snapListener;
    }

    /**
     * Replaces the bar with one showing text, kept at the height the old bar was dragged to.
     */
    public void settextandaddview(String text) {
        float y = snapText == null ? 0 : snapText.getTranslationY();
        removeAllViews();
        snapText = new TextView(getContext());
        snapText.setText(text);
        snapText.setTextColor(Color.WHITE);
        snapText.setTextSize(18);
        snapText.setGravity(Gravity.CENTER);
        snapText.setPadding(16, 12, 16, 12);
        snapText.setBackgroundColor(0x99000000);
        snapText.setTranslationY(y);
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (snapListener != null) {
                    snapListener.GetTextView(snapText);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (snapListener != null) {
                    snapListener.removeSnapText();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float max = Math.max(0, getHeight() - snapText.getHeight());
                snapText.setTranslationY(Math.max(0, Math.min(max, snapText.getTranslationY() - distanceY)));
                return true;
            }
        });
        // The bar moves under the finger, so the detector reads screen positions.
        snapText.setOnTouchListener((v, event) -> {
            MotionEvent screen = MotionEvent.obtain(event);
            screen.setLocation(event.getRawX(), event.getRawY());
            boolean handled = detector.onTouchEvent(screen);
            screen.recycle();
            return handled;
        });
        addView(snapText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text shown, or "" once the bar is removed. */
    public String getSnapText() {
        return snapText == null || snapText.getParent() != this ? "" : snapText.getText().toString();
    }
}
