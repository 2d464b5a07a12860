/*
 * Exercises the TextArt screen under Robolectric with native graphics. Text is entered through a
 * dialog, then set by size, style, shadow and colour controls; saving returns RESULT_OK with a PNG
 * path in "text_path", which is decoded and scanned for pixels of the expected colours. The font
 * gallery's last item downloads more fonts from the local server through FontsDwnload, whose
 * listener reports success or failure. open() fixes the shared ChangeConstants ad settings and
 * waits until the menu shows, so every test starts from the same point.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.DownloadData.FontsDwnload;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.TextArt;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Text art: typed, styled, coloured and shadowed text comes back as a PNG; fonts download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextArtTest {

    static TextArt open() throws Exception {
        // the server's settings: a banner that the screen waits for, which fails, then the content
        ChangeConstants.B_type = 1;
        // These statics are shared by every test and every open, so each open sets them again
        // rather than trusting what was left.
        ChangeConstants.B_loader = 1;
        ChangeConstants.I_type = 4;
        ChangeConstants.adcount = 0;
        TextArt textArt = Robolectric.buildActivity(TextArt.class).setup().get();
        View menu = textArt.findViewById(R.id.ll_menu);
        // The wait ends as soon as the menu is visible, or after 20 s.
        TestSupport.idleUntil(() -> menu.getVisibility() == View.VISIBLE);
        return textArt;
    }

    /**
     * Scans column by column and stops at the first pixel that passes, so an early match returns
     * quickly; no match gives false.
     */
    static boolean hasPixel(Bitmap bitmap, java.util.function.IntPredicate test) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (test.test(bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void styledTextComesBackAsAPng() throws Exception {
        TextArt textArt = open();
        TextView text = textArt.findViewById(R.id.txt_main);
        textArt.findViewById(R.id.ll_add_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SnapAndPolicyTest.findEditText(dialog).setText("MASK");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MASK", text.getText().toString());

        ((SeekBar) textArt.findViewById(R.id.seekBar)).setProgress(40);
        // Progress 40 gives a text size of 40, matched within half a pixel.
        assertEquals(40, text.getTextSize(), 0.5);
        textArt.findViewById(R.id.txt_bold).performClick();
        assertTrue(text.getTypeface().isBold());
        // Normal after Bold Italic draws plain text
        textArt.findViewById(R.id.txt_bold_italic).performClick();
        textArt.findViewById(R.id.txt_normal).performClick();
        // A null typeface counts as plain too.
        assertTrue(text.getTypeface() == null || text.getTypeface().getStyle() == Typeface.NORMAL);
        textArt.findViewById(R.id.txt_bold).performClick();
        textArt.findViewById(R.id.ll_textStyle).performClick();
        // Opening the style panel gives the text a shadow radius of 20 before any bar moves.
        assertEquals(20, text.getShadowRadius(), 0.01);
        ((SeekBar) textArt.findViewById(R.id.shadwoXYSeekBar)).setProgress(100);
        // Progress 100 on the offset bar must give dx 10, and progress 25 on the radius bar a
        // radius of 5.
        assertEquals(10, text.getShadowDx(), 0.01);
        ((SeekBar) textArt.findViewById(R.id.shadowRadiosSeekBar)).setProgress(25);
        assertEquals(5, text.getShadowRadius(), 0.01);
        View shadowBar = textArt.findViewById(R.id.color_seek_bar_shadow);
        TestSupport.idleUntil(() -> shadowBar.getWidth() > 0);
        // A third of the bar's width is hue 1/3 × 360 = 120, full green, so the shadow colour must
        // be exactly Color.GREEN.
        touch(shadowBar, MotionEvent.ACTION_DOWN, shadowBar.getWidth() / 3f, 5);
        assertEquals(Color.GREEN, text.getShadowColor());

        // colour 1 red; colour 2 blue shows only once the gradient box is ticked
        redThenBlue(textArt);
        // a banner that loads again keeps the open panel and the colours
        TestSupport.refreshBanner(textArt);
        assertEquals(View.VISIBLE, textArt.findViewById(R.id.colorLayout).getVisibility());
        // Edges are anti-aliased and blend colours, so both tests look for any clearly blue or
        // clearly red, mostly opaque pixel rather than exact values.
        java.util.function.IntPredicate blue = p -> Color.blue(p) > 30 && Color.alpha(p) > 100;
        java.util.function.IntPredicate red = p -> Color.red(p) > 150 && Color.blue(p) < 30 && Color.alpha(p) > 100;
        // With the gradient box unticked only colour 1 is drawn: red pixels must be present and
        // bluish ones absent.
        Bitmap single = save(textArt);
        assertTrue(hasPixel(single, red));
        assertTrue(!hasPixel(single, blue));

        TextArt gradient = open();
        redThenBlue(gradient);
        gradient.findViewById(R.id.colorCheckBox).performClick();
        // The view's baseline is taken as the row of the first line's foot in the saved PNG.
        int baseline = ((TextView) gradient.findViewById(R.id.txt_main)).getBaseline();
        Bitmap both = save(gradient);
        // opaque glyphs, colour 1 at the top of the first line and colour 2 at its foot
        int top = 0;
        // Moves down until a row holds any non-transparent pixel, the top of the glyphs; the row
        // below must hold opaque pixels with red over twice blue, and the row above the baseline
        // opaque pixels with blue over twice red.
        while (!hasPixel(row(both, top), p -> Color.alpha(p) > 0)) {
            top++;
        }
        assertTrue(hasPixel(row(both, top + 1), p -> Color.alpha(p) > 250 && Color.red(p) > 2 * Color.blue(p)));
        assertTrue(hasPixel(row(both, baseline - 1), p -> Color.alpha(p) > 250 && Color.blue(p) > 2 * Color.red(p)));
    }

    static Bitmap row(Bitmap bitmap, int y) {
        // A one-pixel-high copy of row y, so hasPixel can test a single row.
        return Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), 1);
    }

    /** Colour 1 from the red end of the hue bar, colour 2 from its blue part. */
    static void redThenBlue(TextArt textArt) throws Exception {
        // The panel is opened first so the bar gets a width; x 0 gives hue 0, red, as colour 1,
        // and after the multi-colour button x at two thirds gives hue 2/3 × 360 = 240, blue, as
        // colour 2.
        textArt.findViewById(R.id.ll_textColor).performClick();
        View colorBar = textArt.findViewById(R.id.color_seek_bar);
        TestSupport.idleUntil(() -> colorBar.getWidth() > 0);
        touch(colorBar, MotionEvent.ACTION_DOWN, 0, 5);
        textArt.findViewById(R.id.btn_multiColor).performClick();
        touch(colorBar, MotionEvent.ACTION_DOWN, colorBar.getWidth() * 2 / 3f, 5);
    }

    /**
     * Save must set RESULT_OK and finish; the PNG is read from the path in "text_path", and a file
     * that does not decode fails the test.
     */
    static Bitmap save(TextArt textArt) {
        textArt.findViewById(R.id.img_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(textArt).getResultCode());
        assertTrue(textArt.isFinishing());
        Bitmap png = BitmapFactory.decodeFile(shadowOf(textArt).getResultIntent().getStringExtra("text_path"));
        assertNotNull(png);
        return png;
    }

    @Test
    public void downloadMoreFillsTheFontListAndAFontChangesTheText() throws Exception {
        HttpServer server = TestSupport.startServer();
        try {
            TextArt textArt = open();
            // Removing the cached files forces a fetch from the server instead of using fonts an
            // earlier test left.
            deleteFonts(new File(textArt.getCacheDir(), "fonts"));
            Gallery fonts = textArt.findViewById(R.id.fontGallery);
            textArt.findViewById(R.id.ll_font).performClick();
            // The last gallery position is the download entry; it is clicked with a null view.
            fonts.performItemClick(null, fonts.getCount() - 1, 0);
            // After the download the adapter must hold four items, with the "more" entry last at
            // index 3.
            TestSupport.idleUntil(() -> fonts.getAdapter().getCount() == 4);
            assertEquals(4, fonts.getAdapter().getCount());
            assertEquals("more", ((com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.AdpModel.FontModel) fonts.getAdapter().getItem(3)).font);
            TextView text = textArt.findViewById(R.id.txt_main);
            Typeface before = text.getTypeface();
            // Choosing item 0 must replace the typeface with a different, non-null one.
            fonts.performItemClick(null, 0, 0);
            assertNotSame(before, text.getTypeface());
            assertNotNull(text.getTypeface());
            // the next text art starts on the first downloaded font, with its colour applied
            TextView next = open().findViewById(R.id.txt_main);
            assertTrue(next.getTypeface() != null && next.getTypeface() != Typeface.DEFAULT);
            assertNotNull(next.getPaint().getShader());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedFetchReportsOnTaskFail() throws Exception {
        TextArt textArt = open();
        // outcome[0] records completion and outcome[1] failure; an array lets the anonymous
        // listener set them.
        boolean[] outcome = new boolean[2];
        FontsDwnload.OnTaskStateListner listener = new FontsDwnload.OnTaskStateListner() {
            public void onTaskStarted() {
            }

            public void onTaskRunning() {
            }

            public void onTaskCompleted() {
                outcome[0] = true;
            }

            public void onTaskFail() {
                outcome[1] = true;
            }
        };
        // no server at all, then a server without that set
        new FontsDwnload(textArt, "fonts", false, listener).execute();
        TestSupport.idleUntil(() -> outcome[1]);
        assertTrue(outcome[1] && !outcome[0]);
        HttpServer server = TestSupport.startServer();
        try {
            // The failure flag is cleared so the wait below sees only the second task's outcome.
            outcome[1] = false;
            new FontsDwnload(textArt, "nosuchset", false, listener).execute();
            TestSupport.idleUntil(() -> outcome[1]);
            assertTrue(outcome[1] && !outcome[0]);
            // A set the server does not have must fail without leaving a folder for it in the
            // cache.
            assertTrue(!new File(textArt.getCacheDir(), "nosuchset").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadMoreOfflineShowsTheNoInternetDialog() throws Exception {
        TextArt textArt = open();
        ConnectivityManager cm = (ConnectivityManager) textArt.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the download entry show a dialog instead of fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        deleteFonts(new File(textArt.getCacheDir(), "fonts"));
        Gallery fonts = textArt.findViewById(R.id.fontGallery);
        fonts.performItemClick(null, fonts.getCount() - 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(textArt.getString(R.string.connection_not_available), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    static void deleteFonts(File folder) {
        // Only the folder's direct files are deleted; listFiles returns null for a missing folder,
        // which is skipped.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
