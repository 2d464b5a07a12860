/*
 * Robolectric tests with native graphics that drive EditActivity through its views. openEditor
 * writes a 160x120 single-colour PNG, sets EDITOR_TYPE and starts the editor with that path in
 * "image_uri", as Home does, then waits until the photo is laid out. The helpers read the loaded
 * bitmap, read a pixel as actually drawn, send single-pointer touches, and compare colours channel
 * by channel. Most expected colours are worked out from PHOTO.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EditActivity;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.SharePhoto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The editor: open a photo, move it, adjust it, filter it, save it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Every pixel of the test photo has this colour, and the colour arithmetic in the tests starts
     * from it.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);

    @After
    public void tearDown() {
        // Resets Glide's singleton so each test's activity starts with a fresh one.
        Glide.tearDown();
    }

    /** Writes a 160x120 photo of one colour and opens the editor on it, as Home does. */
    static EditActivity openEditor(String editorType) throws Exception {
        // Static fields keep their values between tests in the same JVM, so each open sets them
        // again before the activity is built.
        ChangeConstants.I_type = 4;
        ChangeConstants.B_type = 4;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Written before launch; "EDIT" and "MORE" open the editor in different modes, as the tool
        // tests show.
        Utils.setPref(RuntimeEnvironment.getApplication(), "EDITOR_TYPE", editorType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("image_uri", file.getAbsolutePath());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ImageView photoView = editor.findViewById(R.id.img_main_background);
        // Waits until the image is set and the view has a width, because the load can finish after
        // setup() returns.
        TestSupport.idleUntil(() -> photoView.getDrawable() != null && photoView.getWidth() > 0);
        return editor;
    }

    static Bitmap shown(EditActivity editor) {
        // The bitmap held by the ImageView, before any colour filter. Checking it shows what has
        // been baked in.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_main_background)).getDrawable()).getBitmap();
    }

    /** The photo as drawn, colour filter included. */
    static int drawnPixel(EditActivity editor) {
        // Renders the view through Utils.getCacheBitMap, so a live colour filter shows up in the
        // pixel.
        return Utils.getCacheBitMap(editor.findViewById(R.id.img_main_background)).getPixel(10, 10);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event in the view's own coordinates, with the down time equal to the
        // event time and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void assertColor(int expected, int actual) {
        // Shifts of 0, 8, 16 and 24 check blue, green, red and alpha in turn. Each may differ by
        // at most 2 to allow for rounding.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertTrue(String.format("expected #%08x, was #%08x", expected, actual),
                    Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) <= 2);
        }
    }

    @Test
    public void opensThePhotoAtScreenWidthUnlockedAndMovable() throws Exception {
        EditActivity editor = openEditor("EDIT");
        int screenWidth = editor.getWindowManager().getDefaultDisplay().getWidth();
        // Scaled to the screen width with the aspect ratio kept; for example, a 320 px screen
        // gives 320 * 120 / 160 = 240.
        assertEquals(screenWidth, shown(editor).getWidth());
        assertEquals(screenWidth * 120 / 160, shown(editor).getHeight());
        View photo = editor.findViewById(R.id.img_main_background);
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 70);
        // The drag from (50,50) to (80,70) moves the view by (30,20).
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        // a pinch from 80 to 160 px zooms it twice over
        TestSupport.pinch(editor, photo, 80, 160, 10);
        assertEquals(2, photo.getScaleX(), 0.01);

        editor.findViewById(R.id.img_lock).performClick();
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 90, 90);
        // After img_lock, the same kind of drag leaves the translation at 30.
        assertEquals("locked: the photo stays", 30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void adjustmentsBakeOnTickAndCancelDropsThem() throws Exception {
        EditActivity editor = openEditor("EDIT");
        SeekBar bar = editor.findViewById(R.id.seekbar_adjust);
        editor.findViewById(R.id.ll_adjs).performClick();
        // brightness +50 adds 63.5 to each channel
        editor.findViewById(R.id.ll_img_brightness).performClick();
        // Progress 150 is +50. Each channel gets +63.5: 100 becomes 163.5, which rounds to 164;
        // 150 becomes 213.5, which rounds to 214; and 200 becomes 263.5, which clamps to 255.
        bar.setProgress(150);
        assertColor(Color.rgb(164, 214, 255), drawnPixel(editor));
        // Checks shown() rather than drawnPixel(), which proves the tick wrote the colour into the
        // bitmap itself.
        editor.findViewById(R.id.img_saveEffect).performClick();
        assertColor(Color.rgb(164, 214, 255), shown(editor).getPixel(10, 10));
        // contrast -50 halves each channel's distance from 127.5, then Cancel restores
        editor.findViewById(R.id.ll_img_contrast).performClick();
        bar.setProgress(50);
        // Worked from the baked colour: 127.5 + (164 - 127.5) / 2 = 145.75, which rounds to 146.
        // Green 214 gives 171 and blue 255 gives 191.
        assertColor(Color.rgb(146, 171, 191), drawnPixel(editor));
        editor.findViewById(R.id.img_cancel).performClick();
        assertColor(Color.rgb(164, 214, 255), drawnPixel(editor));
        // saturation -100 gives grey, exposure +100 doubles, hue +100 turns 180 degrees
        int[][] cases = {{R.id.ll_img_saturation, 0, 0}, {R.id.ll_img_exposure, 200, 1}, {R.id.ll_img_hue, 200, 2}};
        for (int[] c : cases) {
            editor.findViewById(c[0]).performClick();
            bar.setProgress(c[1]);
            int pixel = drawnPixel(editor);
            if (c[2] == 0) {
                assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
            } else if (c[2] == 1) {
                assertColor(Color.rgb(255, 255, 255), pixel);
            } else {
                assertTrue("hue turned: blue is now the weakest", Color.blue(pixel) < Color.red(pixel));
            }
            // Cancel after each case keeps the cases from stacking on one another.
            editor.findViewById(R.id.img_cancel).performClick();
        }
        // temperature: the warm end of the bar lowers blue against red
        editor.findViewById(R.id.ll_img_temp).performClick();
        View temp = editor.findViewById(R.id.seekbar_adjustTemp);
        TestSupport.idleUntil(() -> temp.getWidth() > 0);
        touch(temp, MotionEvent.ACTION_DOWN, temp.getWidth() - 1, 5);
        int warm = drawnPixel(editor);
        assertTrue(Color.blue(warm) < 200 && Color.red(warm) > 150);
        // what is drawn is what is saved
        editor.findViewById(R.id.img_save).performClick();
        // The save finishes later, so the test waits until the next activity has been started.
        TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The "image_uri" extra holds the saved PNG's file path, which decodeFile reads.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra("image_uri"));
        // The temperature was never ticked, yet the saved centre matches the warm drawn pixel, so
        // the save captures the live filter.
        assertColor(warm, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // around the photo, the blurred copy that fills the work area is saved too
        assertColor(PHOTO, saved.getPixel(1, 1));
    }

    @Test
    public void filterPositionRecoloursThroughItsLookupAndZeroRestores() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.ll_effect).performClick();
        RecyclerView strip = editor.findViewById(R.id.effects_layout);
        // Waits for more than three children so that the child at position 3 exists.
        TestSupport.idleUntil(() -> strip.getChildCount() > 3);
        Bitmap original = shown(editor);
        tap(strip, 3);
        // Identity comparison: applying a filter replaces the shown bitmap with a new instance.
        TestSupport.idleUntil(() -> shown(editor) != original);
        Bitmap lookup = BitmapFactory.decodeResource(editor.getResources(), R.drawable.lookup2);
        // The result is compared with pixel (0,0) of the lookup2 drawable.
        assertColor(lookup.getPixel(0, 0), shown(editor).getPixel(5, 5));
        tap(strip, 0);
        // Position 0 brings back the original bitmap instance itself, not a copy with the same
        // pixels.
        TestSupport.idleUntil(() -> shown(editor) == original);
        assertColor(PHOTO, shown(editor).getPixel(5, 5));
    }

    static void tap(RecyclerView strip, int position) {
        // The child's left and top are relative to the strip, and so is the point given to
        // strip.dispatchTouchEvent.
        View child = strip.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes at the same point 50 ms later, which makes a tap rather than a scroll or a
        // long press.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void saveWritesThePngAndOpensSharePhoto() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.findViewById(R.id.img_save).performClick();
        TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("image_uri"));
        assertNotNull(saved);
        View frame = editor.findViewById(R.id.layout_main_frame);
        // The saved image is as wide as layout_main_frame, which shows the whole work area is
        // captured.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertColor(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The editor finishes once SharePhoto has been started.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksAndDiscardLeavesWithoutSaving() throws Exception {
        EditActivity editor = openEditor("EDIT");
        editor.onBackPressed();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The negative button is the choice that leaves without saving.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // String.valueOf turns a null intent (nothing started) into "null", so the comparison
        // cannot throw.
        assertNotEquals(SharePhoto.class.getName(), String.valueOf(shadowOf(editor).peekNextStartedActivity()));
    }
}
