/*
 * Drives the PaintBrush screen under Robolectric. Colours are picked by touching the colour wheel
 * inside its dialog, strokes are drawn with touch events, and results are read back as pixels of
 * the rendered textviewLayout or of the saved PNG. For the background image, EmojisData runs as a
 * real activity and its result is handed back to PaintBrush, once with the first image and once
 * with None.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EmojisData;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.PaintBrush;
import com.flask.colorpicker.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Paint: strokes in a picked colour, undo and redo, a background colour or image, saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintBrushTest {

    @After
    public void tearDown() {
        // Glide's instance is shared across the whole process, so it is torn down after each test
        // to keep loads from leaking into the next test.
        Glide.tearDown();
    }

    /** Opens the colour wheel from the button and picks the colour at (fx, fy) of the wheel. */
    static void pickColor(PaintBrush paint, int button, float fx, float fy) throws Exception {
        paint.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = TestSupport.first(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // The wheel has no size until the dialog is laid out, and a touch at a fraction of zero
        // width would land at the origin.
        TestSupport.idleUntil(() -> wheel.getWidth() > 0);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * fx, wheel.getHeight() * fy);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() * fx, wheel.getHeight() * fy);
        // The positive button applies the colour, and the idle that follows lets any update it
        // posted run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int pixel(PaintBrush paint, int x, int y) {
        // Renders the drawing area together with its background, so one pixel reflects both the
        // stroke and the background.
        return Utils.getCacheBitMap(paint.findViewById(R.id.textviewLayout)).getPixel(x, y);
    }

    @Test
    public void paintedStrokeWithUndoRedoAndBackgroundComesBackAsAPng() throws Exception {
        ChangeConstants.B_type = 4;
        PaintBrush paint = Robolectric.buildActivity(PaintBrush.class).setup().get();
        View canvas = paint.findViewById(R.id.drawView);
        // the right edge of the wheel is pure red, its left edge pure cyan
        pickColor(paint, R.id.btn_textColor, 1f, 0.5f);
        // Touching the left edge of the wheel makes the background cyan.
        pickColor(paint, R.id.ll_bg_color, 0f, 0.5f);
        assertEquals(Color.CYAN, pixel(paint, 5, 5));
        // A horizontal stroke at y 60, from x 20 to x 200, covers the pixel checked at x 100.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 60);
        touch(canvas, MotionEvent.ACTION_MOVE, 200, 60);
        touch(canvas, MotionEvent.ACTION_UP, 200, 60);
        assertEquals(Color.RED, pixel(paint, 100, 60));
        paint.findViewById(R.id.btn_undo_paint).performClick();
        assertEquals(Color.CYAN, pixel(paint, 100, 60));
        paint.findViewById(R.id.btn_redo_paint).performClick();
        assertEquals(Color.RED, pixel(paint, 100, 60));

        // Saving does not start another screen. It sets RESULT_OK and returns the PNG path in the
        // paint_path extra.
        paint.findViewById(R.id.img_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(shadowOf(paint).getResultIntent().getStringExtra("paint_path"));
        assertEquals(Color.RED, png.getPixel(100, 60));
        // The background colour must also be stored in the PNG, not only the stroke.
        assertEquals(Color.CYAN, png.getPixel(5, 5));
    }

    @Test
    public void backgroundImageFromEmojisDataAndNoClearsIt() throws Exception {
        ChangeConstants.B_type = 4;
        PaintBrush paint = Robolectric.buildActivity(PaintBrush.class).setup().get();
        ImageView back = paint.findViewById(R.id.backImageview);
        // The first pass picks the first image and the second picks None, so clearing is checked
        // after an image has been set.
        for (boolean none : new boolean[]{false, true}) {
            paint.findViewById(R.id.ll_background).performClick();
            // The click must set EMOJI_TYPE to background before the picker opens.
            assertEquals("background", Utils.getPref(paint, "EMOJI_TYPE", ""));
            ShadowActivity.IntentForResult request = shadowOf(paint).getNextStartedActivityForResult();
            EmojisData picker = Robolectric.buildActivity(EmojisData.class, request.intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.recyclerView);
            TestSupport.idleUntil(() -> list.getChildCount() > 0);
            (none ? picker.findViewById(R.id.txt_none) : list.getChildAt(0).findViewById(R.id.img)).performClick();
            // The picker's own result code and intent are passed back, so PaintBrush receives
            // exactly what EmojisData returned.
            shadowOf(paint).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            if (none) {
                assertNull(back.getDrawable());
            } else {
                TestSupport.idleUntil(() -> back.getDrawable() != null);
                // The first list item is expected to be background/bg1.png, so its top-left colour
                // should appear at (5, 5) of the drawing area.
                int expected = BitmapFactory.decodeStream(paint.getAssets().open("background/bg1.png")).getPixel(0, 0);
                assertEquals(expected, pixel(paint, 5, 5));
                // Rules out a plain white default as the colour that matched.
                assertNotEquals(Color.WHITE, pixel(paint, 5, 5));
            }
        }
        // Neither choice of background should close the paint screen.
        assertTrue(!paint.isFinishing());
    }
}
