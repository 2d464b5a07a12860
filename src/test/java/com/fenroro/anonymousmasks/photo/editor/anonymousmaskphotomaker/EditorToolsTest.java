/*
 * Tests the editor's picker tools by playing both sides of each request. pick() clicks a tool,
 * takes the recorded startActivityForResult intent, builds a real EmojisData from it, taps an item
 * or "none", and returns the picker's result to the editor with receiveResult. Results are checked
 * on captures of layout_main_frame against pixels decoded from the assets. Snap text and brush
 * strokes are driven through view-local touches and window-level TestSupport.fingers. The last
 * test checks that the saved PNG holds every layer.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.openEditor;
import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Brusheffect.OverlayBrushView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dragSnapView.DragSnapView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.stickerview.StickerView;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EditActivity;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EmojisData;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.SnapDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** The editor's stickers, frames, snap text and magic brush, through EmojisData and SnapDialogActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Taps the tool, opens the picker it started as the user would, taps item (or "none"), hands the answer back. */
    static void pick(EditActivity editor, int tool, int item, String expectedSet) throws Exception {
        editor.findViewById(tool).performClick();
        // Takes the request the tool just started, so each pick reads only its own intent.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EmojisData.class.getName(), request.intent.getComponent().getClassName());
        // The editor writes EMOJI_TYPE before starting the picker; the picker reads it in
        // onCreate.
        assertEquals(expectedSet, Utils.getPref(editor, "EMOJI_TYPE", ""));
        EmojisData picker = Robolectric.buildActivity(EmojisData.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        if (item < 0) {
            picker.findViewById(R.id.txt_none).performClick();
        } else {
            // item counts laid-out children, so 1 is the second entry shown in the grid.
            list.getChildAt(item).findViewById(R.id.img).performClick();
        }
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back, as the framework would when the picker
        // finishes.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static boolean hasBitmap(ImageView view) {
        // instanceof is false for a null drawable, so an empty view gives false without a null
        // check.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    static ViewGroup stickers(EditActivity editor) {
        return editor.findViewById(R.id.canvasView);
    }

    static Bitmap frameCapture(EditActivity editor) {
        // A render of the whole work area: photo, frame, stickers, snap text and brush layer.
        return Utils.getCacheBitMap(editor.findViewById(R.id.layout_main_frame));
    }

    static int assetColor(EditActivity editor, String asset) throws IOException {
        try (InputStream in = editor.getAssets().open(asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The asset's centre pixel stands for its colour in the later equality checks.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /** The colour of the first frame's border (its corner pixel). */
    static int frameBorder(EditActivity editor) throws IOException {
        try (InputStream in = editor.getAssets().open("frame/fr1.png")) {
            // Pixel (2,2) of the first frame asset is compared with the same point of the capture.
            return BitmapFactory.decodeStream(in).getPixel(2, 2);
        }
    }

    @Test
    public void eachStickerSetLandsAsAStickerThatMovesScalesFadesAndDeletes() throws Exception {
        EditActivity editor = openEditor("EDIT");
        // tools and sets are parallel arrays: tool i opens set i.
        int[] tools = {R.id.ll_love, R.id.img_women, R.id.img_men, R.id.ll_tattoo};
        String[] sets = {"emojis", "women", "men", "tattoo"};
        for (int i = 0; i < tools.length; i++) {
            // Item 1 is the second file of the set, which matches the asset name built below, for
            // example "emojis/e2.png" or "women/w2.png".
            pick(editor, tools[i], 1, sets[i]);
            TestSupport.idleUntil(() -> stickers(editor).getChildCount() > 0);
            // Each round ends with a delete, so exactly one sticker should be present.
            assertEquals(sets[i], 1, stickers(editor).getChildCount());
            StickerView sticker = (StickerView) stickers(editor).getChildAt(0);
            TestSupport.idleUntil(() -> sticker.getWidth() > 0);
            // StickerView centres its bitmap in the view, so the view centre is the sticker
            // centre.
            int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
            int color = assetColor(editor, sets[i] + "/" + sets[i].charAt(0) + "2.png");
            assertEquals(color, frameCapture(editor).getPixel(cx, cy));
            // a drag moves it 40 px right
            touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
            touch(sticker, MotionEvent.ACTION_MOVE, cx + 40, cy);
            touch(sticker, MotionEvent.ACTION_UP, cx + 40, cy);
            // 50 px right of the new centre is inside and 90 px left is outside, which fits the 64
            // px half-size that the corner positions use.
            assertEquals(color, frameCapture(editor).getPixel(cx + 40 + 50, cy));
            assertNotEquals(color, frameCapture(editor).getPixel(cx - 50, cy));
            // the scale corner (bottom right, 64 px from the centre) dragged outward doubles it
            touch(sticker, MotionEvent.ACTION_DOWN, cx + 40 + 64, cy + 64);
            touch(sticker, MotionEvent.ACTION_MOVE, cx + 40 + 128, cy + 128);
            touch(sticker, MotionEvent.ACTION_UP, cx + 40 + 128, cy + 128);
            // 100 px right of centre was outside the 64 px half-size but lies inside the new 128
            // px half-size.
            assertEquals(color, frameCapture(editor).getPixel(cx + 40 + 100, cy));
            // the opacity bar fades it
            ((SeekBar) editor.findViewById(R.id.seek_img1)).setProgress(128);
            // Progress 128 gives an alpha of 128 / 255, about 0.502.
            assertEquals(128 / 255f, sticker.getAlpha(), 0.01);
            // the delete corner (top left) removes it
            touch(sticker, MotionEvent.ACTION_DOWN, cx + 40 - 128, cy - 128);
            assertEquals(0, stickers(editor).getChildCount());
        }
    }

    @Test
    public void frameShowsOverThePhotoAndNoneRemovesIt() throws Exception {
        EditActivity editor = openEditor("EDIT");
        ImageView frame = editor.findViewById(R.id.frame);
        pick(editor, R.id.ll_framings, 0, "frame");
        TestSupport.idleUntil(() -> hasBitmap(frame));
        int border = frameBorder(editor);
        assertEquals(border, frameCapture(editor).getPixel(2, 2));
        // -1 taps "none", which answers "NO" and leaves the frame view empty.
        pick(editor, R.id.ll_framings, -1, "frame");
        assertNull(frame.getDrawable());
        assertNotEquals(border, frameCapture(editor).getPixel(2, 2));
    }

    @Test
    public void snapTextShowsEditsOnTapAndDeletesOnLongPressAfterAsking() throws Exception {
        EditActivity editor = openEditor("EDIT");
        DragSnapView snap = editor.findViewById(R.id.drag_snap_view);
        editor.findViewById(R.id.ll_snap).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SnapDialogActivity.class.getName(), request.intent.getComponent().getClassName());
        // The dialog's answer is made up directly; its "snap_path" extra carries the text.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("snap_path", "Hidden face"));
        assertEquals(View.VISIBLE, snap.getVisibility());
        assertEquals("Hidden face", snap.getSnapText());
        TestSupport.idleUntil(() -> snap.getChildAt(0).getHeight() > 0);
        TextView bar = (TextView) snap.getChildAt(0);
        // an 80 px drag moves the bar 80 px
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // fingers takes window coordinates and goes through the activity, unlike touch(), which
        // hands view-local points straight to the view.
        TestSupport.fingers(editor, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 10);
        // Five moves in 16 px steps reach 80 px; the UP lands at the same 80 px offset.
        for (int y = 16; y <= 80; y += 16) {
            TestSupport.fingers(editor, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + 10 + y);
        }
        TestSupport.fingers(editor, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 90);
        assertEquals(80, bar.getTranslationY(), 0.01);
        // a tap reopens the dialog on the text
        touch(bar, MotionEvent.ACTION_DOWN, 20, 10);
        touch(bar, MotionEvent.ACTION_UP, 20, 10);
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A tap restarts the dialog with the current text in "edit_text".
        assertEquals("Hidden face", edit.getStringExtra("edit_text"));
        // a long press asks, Delete removes it
        touch(bar, MotionEvent.ACTION_DOWN, 20, 10);
        // Idling one second passes the long-press timeout, so the confirm dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, snap.getVisibility());
        // After deletion the view is INVISIBLE and the text is empty.
        assertEquals("", snap.getSnapText());
    }

    @Test
    public void brushStrokeStampsAndUndoAndDeleteTakeThemAway() throws Exception {
        EditActivity editor = openEditor("EDIT");
        OverlayBrushView overlay = editor.findViewById(R.id.brushoverlay);
        editor.findViewById(R.id.ll_magic_brush).performClick();
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        TestSupport.idleUntil(() -> brushes.getChildCount() > 2);
        // Child 2 is the third brush; its thumbnail asset is b3.png, matching the read just below.
        brushes.getChildAt(2).performClick();
        // Runs the main-looper tasks due within 600 ms before stroking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int stamp = assetColor(editor, "brushthumb/b3.png");
        // The stroke runs from x 40 to 280 at y 100, so x 160 lies on it.
        strokeAcross(overlay, 100);
        assertEquals(stamp, frameCapture(editor).getPixel(160, 100));
        editor.findViewById(R.id.layMagicBrushUndo).performClick();
        assertNotEquals(stamp, frameCapture(editor).getPixel(160, 100));
        strokeAcross(overlay, 100);
        strokeAcross(overlay, 150);
        // Delete takes away both strokes, at y 100 and y 150.
        editor.findViewById(R.id.layMagicBrushDelete).performClick();
        assertNotEquals(stamp, frameCapture(editor).getPixel(160, 100));
        assertNotEquals(stamp, frameCapture(editor).getPixel(160, 150));
        // Done hands touches back, brings the tool row back and a drag moves the photo again
        editor.findViewById(R.id.layMagicBrushDone).performClick();
        assertTrue(overlay.ontouchoverlayWhenBrushView);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_menu).getVisibility());
        View photo = editor.findViewById(R.id.img_main_background);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        TestSupport.fingers(editor, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100);
        TestSupport.fingers(editor, MotionEvent.ACTION_MOVE, at[0] + 130, at[1] + 100);
        TestSupport.fingers(editor, MotionEvent.ACTION_UP, at[0] + 130, at[1] + 100);
        // A 30 px drag moving the photo shows the overlay no longer takes the touches.
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void sharePhotosEditOpensTheEditorOnTheBrushes() throws Exception {
        // "MORE" opens straight onto the brush panel, with the tool row hidden and the lock
        // invisible.
        EditActivity editor = openEditor("MORE");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.img_lock).getVisibility());
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        TestSupport.idleUntil(() -> brushes.getChildCount() > 0);
        assertEquals(10, brushes.getAdapter().getItemCount());
        editor.findViewById(R.id.layMagicBrushDone).performClick();
        // In this mode Done leaves the tool row hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_menu).getVisibility());
    }

    static void strokeAcross(View overlay, float y) {
        // A straight line of three events with one MOVE, in the overlay's own coordinates.
        touch(overlay, MotionEvent.ACTION_DOWN, 40, y);
        touch(overlay, MotionEvent.ACTION_MOVE, 280, y);
        touch(overlay, MotionEvent.ACTION_UP, 280, y);
    }

    @Test
    public void stickerFrameSnapAndBrushAreAllInTheSavedPng() throws Exception {
        EditActivity editor = openEditor("EDIT");
        pick(editor, R.id.ll_framings, 0, "frame");
        pick(editor, R.id.ll_love, 0, "emojis");
        // Waits for both the sticker and the frame bitmap before adding more layers.
        TestSupport.idleUntil(() -> stickers(editor).getChildCount() > 0 && hasBitmap(editor.findViewById(R.id.frame)));
        editor.findViewById(R.id.ll_snap).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("snap_path", "Snap"));
        editor.findViewById(R.id.ll_magic_brush).performClick();
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        TestSupport.idleUntil(() -> brushes.getChildCount() > 0);
        // Child 0 is the first brush, which matches brushthumb/b1.png below.
        brushes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        OverlayBrushView overlay = editor.findViewById(R.id.brushoverlay);
        strokeAcross(overlay, 200);
        // A capture before saving, used as the reference for the snap pixel.
        Bitmap expected = frameCapture(editor);
        // Clears the picker and dialog starts, so the wait below finds only the start made by the
        // save.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.img_save).performClick();
        TestSupport.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra("image_uri"));
        assertNotNull(saved);
        int sticker = assetColor(editor, "emojis/e1.png"), brush = assetColor(editor, "brushthumb/b1.png");
        int border = frameBorder(editor);
        View snap = ((ViewGroup) editor.findViewById(R.id.drag_snap_view)).getChildAt(0);
        // The frame border is checked at the bottom-left corner this time.
        assertEquals(border, saved.getPixel(2, saved.getHeight() - 3));
        assertEquals(sticker, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // (160, 200) lies on the stroke drawn at y 200.
        assertEquals(brush, saved.getPixel(160, 200));
        // The snap bar's centre, in its own coordinates, must match the capture taken before
        // saving and must not be transparent.
        assertEquals(expected.getPixel(snap.getWidth() / 2, snap.getHeight() / 2), saved.getPixel(snap.getWidth() / 2, snap.getHeight() / 2));
        assertNotEquals(Color.TRANSPARENT, saved.getPixel(snap.getWidth() / 2, snap.getHeight() / 2));
    }
}
