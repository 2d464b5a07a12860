/*
 * Checks the share screen under Robolectric with native graphics. Each test stores a small
 * solid-colour picture through Utils.savePictureCash, opens SharePhoto on the returned path via
 * the "image_uri" extra, clicks one button and inspects what came out: the chooser and its inner
 * send intent, the shadow content resolver's insert and output stream, or the started editor
 * intent and a stored preference. FileProvider's root cache and Glide both hold process-wide
 * state, so they are reset around every test.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EditActivity;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.SharePhoto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The share screen: share, save into the gallery, edit again, home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoTest {

    @Before
    public void forgetRoots() throws Exception {
        // Each test gets a new data folder, so clearing the cache makes FileProvider build its
        // roots again against this test's folder instead of a previous one.
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down lets the next test start one bound
        // to its own application.
        Glide.tearDown();
    }

    /**
     * The 40×30 bitmap is filled with EditorTest.PHOTO, so any pixel read back later can be
     * compared against that one colour.
     */
    static String savedImage(String name) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(EditorTest.PHOTO);
        return Utils.savePictureCash(RuntimeEnvironment.getApplication(), bitmap, name);
    }

    /**
     * These two statics are shared by every test in the process, so they are set here before setup
     * to start each screen from the same values, whatever an earlier test left.
     */
    static SharePhoto open(String path) {
        ChangeConstants.I_type = 4;
        ChangeConstants.B_type = 4;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhoto.class).putExtra("image_uri", path);
        return Robolectric.buildActivity(SharePhoto.class, intent).setup().get();
    }

    /**
     * The picture must travel as a content URI under the package name plus ".provider", wrapped in
     * an ACTION_SEND inside a chooser, and its path keeps the saved file name.
     */
    @Test
    public void shareSendsTheImageThroughTheFileProvider() {
        String path = savedImage("MASK_1");
        SharePhoto share = open(path);
        share.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(share.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("MASK_1.png"));
    }

    @Test
    public void saveWritesThePngIntoTheGallery() throws Exception {
        SharePhoto share = open(savedImage("MASK_2"));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(share.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);
        share.findViewById(R.id.ll_save).performClick();
        // The result may land after the click returns, so the looper is run until a toast appears.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved in Phone Gallery.", ShadowToast.getTextOfLatestToast());
        assertEquals("Pictures/MaskStudio", shadowOf(share.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Pixel (20, 15) is the middle of the 40×30 picture, so it must still be PHOTO after the
        // PNG round trip.
        Bitmap saved = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertEquals(EditorTest.PHOTO, saved.getPixel(20, 15));
        // a write that fails, as on a full storage, is not reported as saved
        shadowOf(share.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    @Override
                    public void close() throws IOException {
                        // Writes succeed and only close fails, so the screen must treat a failing
                        // close as a failed save.
                        throw new IOException("storage full");
                    }
                });
        // Clearing the toast record makes the wait below see only the second save's message, not
        // the earlier success.
        ShadowToast.reset();
        share.findViewById(R.id.ll_save).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(share.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The magic brush must reopen EditActivity on the same path, store "MORE" under EDITOR_TYPE
     * and finish; a second screen is opened because the first is already finishing.
     */
    @Test
    public void editReopensTheEditorOnTheBrushesAndHomeCloses() {
        String path = savedImage("MASK_3");
        SharePhoto share = open(path);
        share.findViewById(R.id.ll_magic_brush).performClick();
        Intent edit = shadowOf(share).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("image_uri"));
        assertEquals("MORE", Utils.getPref(share, "EDITOR_TYPE", ""));
        assertTrue(share.isFinishing());

        SharePhoto again = open(path);
        again.findViewById(R.id.imgHome).performClick();
        assertTrue(again.isFinishing());
    }
}
