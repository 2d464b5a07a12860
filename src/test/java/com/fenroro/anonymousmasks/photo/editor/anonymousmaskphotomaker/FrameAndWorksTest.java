/*
 * Drives the frame screen, the My Works grid and the image pager as Robolectric activities, and
 * checks them through rendered pixels, touch gestures, started intents and files on disk. The
 * helpers build each screen from an intent and then poll until its images or its list are ready,
 * so no test touches a view before its content has arrived. saveWorks writes images with the same
 * TFC_ prefix that the frame screen gives its saved files. Before each test, serverSettings resets
 * fixed ChangeConstants values, and Glide is torn down after each one.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.PHOTO;
import static com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea.IdeaWall;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea.MyWorks;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.FrameEffect;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.SharePhoto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The frame screen, My Works and the image pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameAndWorksTest {

    /**
     * ChangeConstants fields are static and outlive a single test, and some tests change them, so
     * resetting them here gives every test the same starting values.
     */
    @Before
    public void serverSettings() throws Exception {
        TestSupport.forgetFileProviderRoots();
        ChangeConstants.B_type = 1;
        ChangeConstants.B_loader = 1;
        ChangeConstants.I_type = 4;
        ChangeConstants.adcount = 0;
    }

    @After
    public void tearDown() {
        // Glide keeps one instance for the whole process, so tearing it down stops image loads
        // from one test from reaching the views of the next.
        Glide.tearDown();
    }

    /**
     * Decodes the frame asset straight from the app's assets and reads x 2, y 150 of it. Callers
     * compare this with x 2 at half the captured height, so the asset and the screen are expected
     * to agree at that spot.
     */
    static int frameColor(String asset) throws Exception {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset)).getPixel(2, 150);
    }

    /**
     * Renders the whole frame layout into one bitmap, so a single capture holds both the frame and
     * the photo behind it.
     */
    static Bitmap capture(FrameEffect screen) {
        return Utils.getCacheBitMap(screen.findViewById(R.id.layout_main_frame));
    }

    @Test
    public void framedPhotoMovesSwapsFramesAndSavesIntoMyWorks() throws Exception {
        FrameEffect screen = openFrames(SharePhotoTest.savedImage("photo"));
        ImageView frame = screen.findViewById(R.id.img_frm);
        ImageView back = screen.findViewById(R.id.img_main_background);
        Bitmap shown = capture(screen);
        // The left edge shows the frame and the centre shows the photo, so the photo sits behind a
        // frame with an open middle.
        assertEquals(frameColor("shape/f1.png"), shown.getPixel(2, shown.getHeight() / 2));
        assertEquals(PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // A one-finger drag from x 50 to x 75 should move the background by exactly the 25 pixels
        // the finger travelled.
        touch(back, MotionEvent.ACTION_DOWN, 50, 50);
        touch(back, MotionEvent.ACTION_MOVE, 75, 50);
        assertEquals(25, back.getTranslationX(), 0.01);
        TestSupport.pinch(screen, back, 60, 120, 5);
        assertEquals(2, back.getScaleX(), 0.01);

        // Advances the main looper clock by a second, so that work the screen has posted with a
        // delay runs before the list is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView list = screen.findViewById(R.id.shape_crop_list_recyclerView);
        // The list should hold one item per file in the shape assets folder.
        assertEquals(screen.getAssets().list("shape").length, list.getAdapter().getItemCount());
        // a banner that loads again lists the frames no second time
        TestSupport.refreshBanner(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(screen.getAssets().list("shape").length, list.getAdapter().getItemCount());
        // Waits until at least three rows are laid out, so that position 2 has a view to tap.
        TestSupport.idleUntil(() -> list.getChildCount() > 2);
        // Keeps the current frame bitmap so the wait below can detect the swap by object identity
        // rather than by pixels.
        Bitmap before = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        EditorTest.tap(list, 2);
        TestSupport.idleUntil(() -> ((BitmapDrawable) frame.getDrawable()).getBitmap() != before);
        assertEquals(frameColor("shape/f3.png"), capture(screen).getPixel(2, shown.getHeight() / 2));

        // Clears the queue of started activities, so the next one peeked is the one the save
        // button started.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.img_save).performClick();
        // Saving finishes asynchronously, so the test polls until an activity has been started.
        TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("image_uri");
        assertTrue(new File(saved).getName().startsWith("TFC_"));

        // A fresh My Works screen should list the single file saved above and hide the create
        // prompt.
        MyWorks works = Robolectric.buildActivity(MyWorks.class).setup().get();
        RecyclerView grid = works.findViewById(R.id.recyclerView_video);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, works.findViewById(R.id.ll_create).getVisibility());
    }

    /**
     * Starts the frame screen with the photo in the image_uri extra. It then waits until both the
     * frame view and the background view hold bitmaps, because those images arrive asynchronously
     * and an earlier check would see whatever was there before.
     */
    static FrameEffect openFrames(String photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEffect.class).putExtra("image_uri", photo);
        FrameEffect screen = Robolectric.buildActivity(FrameEffect.class, intent).setup().get();
        TestSupport.idleUntil(() -> ((ImageView) screen.findViewById(R.id.img_frm)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) screen.findViewById(R.id.img_main_background)).getDrawable() instanceof BitmapDrawable);
        return screen;
    }

    @Test
    public void withoutABannerEachScreenLoadsItsContentOnce() throws Exception {
        ChangeConstants.B_type = 4;
        ChangeConstants.adcount = ChangeConstants.App_counter;
        FrameEffect screen = openFrames(SharePhotoTest.savedImage("photo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView list = screen.findViewById(R.id.shape_crop_list_recyclerView);
        assertEquals(screen.getAssets().list("shape").length, list.getAdapter().getItemCount());

        saveWorks(2);
        // adcount is set again before My Works opens, so that screen starts from the same value
        // the frame screen did.
        ChangeConstants.adcount = ChangeConstants.App_counter;
        MyWorks works = openWorks();
        RecyclerView grid = works.findViewById(R.id.recyclerView_video);
        // Once the grid has filled, a pause and another idle give any second load time to run. The
        // count must then still be exactly 2, with no duplicated entries.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() >= 2);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aSecondVisitOfflineShowsThePhotoBehindTheFrameAndSavesIt() throws Exception {
        // With no active network info, the device looks offline for both visits.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String photo = SharePhotoTest.savedImage("photo");
        openFrames(photo);
        // The first visit is opened and left alone; only the second visit to the same photo is
        // checked.
        FrameEffect again = openFrames(photo);
        View area = again.findViewById(R.id.layout_main_frame);
        assertTrue(area.getWidth() > 0 && area.getHeight() > 0);
        again.findViewById(R.id.img_save).performClick();
        TestSupport.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(again).getNextStartedActivity().getStringExtra("image_uri"));
        // The centre pixel of the saved file must be the photo colour, so the photo was saved
        // behind the frame.
        assertEquals(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /**
     * Writes count images named TFC_ followed by a number that grows with i, so the last one
     * written has the largest name. Paths are returned in writing order, and the tests expect My
     * Works to show them in reverse.
     */
    static ArrayList<String> saveWorks(int count) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            paths.add(SharePhotoTest.savedImage("TFC_" + (1700000000000L + i)));
        }
        return paths;
    }

    /**
     * Waits until My Works settles on one of its two outcomes: the create prompt when there are no
     * works, or at least one laid-out grid child. The listing arrives asynchronously.
     */
    static MyWorks openWorks() throws Exception {
        MyWorks works = Robolectric.buildActivity(MyWorks.class).setup().get();
        TestSupport.idleUntil(() -> works.findViewById(R.id.ll_create).getVisibility() == View.VISIBLE
                || ((RecyclerView) works.findViewById(R.id.recyclerView_video)).getChildCount() > 0);
        return works;
    }

    /** Waits for the grid to show count images and taps the one at position. */
    static ShadowActivity.IntentForResult openImage(MyWorks works, int count, int position) throws Exception {
        RecyclerView grid = works.findViewById(R.id.recyclerView_video);
        // Counts laid-out children rather than adapter items, so that
        // findViewHolderForAdapterPosition has a bound holder to return.
        TestSupport.idleUntil(() -> grid.getChildCount() == count);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        // The tap starts the pager for a result, which pagerPagesSharesAndDeletesUntilItCloses
        // later feeds back through receiveResult.
        return shadowOf(works).getNextStartedActivityForResult();
    }

    static void assertSharedFile(String path) {
        Uri shared = TestSupport.sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // Compares only the file name at the end of the shared URI's path, because the URI is not
        // the file path itself.
        assertTrue(shared.getPath().endsWith(new File(path).getName()));
    }

    @Test
    public void myWorksWithNoneShowsTheCreatePrompt() throws Exception {
        MyWorks works = openWorks();
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_create).getVisibility());
        assertEquals(View.GONE, works.findViewById(R.id.recyclerView_video).getVisibility());
    }

    @Test
    public void myWorksListsNewestFirstOpensSharesAndDeletes() throws Exception {
        ArrayList<String> saved = saveWorks(3);
        MyWorks works = openWorks();
        RecyclerView grid = works.findViewById(R.id.recyclerView_video);
        // a tap opens the pager on that image, newest first
        ShadowActivity.IntentForResult open = openImage(works, 3, 0);
        assertEquals(IdeaWall.class.getName(), open.intent.getComponent().getClassName());
        ArrayList<String> pages = open.intent.getStringArrayListExtra("imagepager");
        // The pager list is the reverse of saveWorks order: the last file saved, index 2, comes
        // first, and the first file saved comes last.
        assertEquals(saved.get(2), pages.get(0));
        assertEquals(saved.get(0), pages.get(2));
        assertEquals(0, open.intent.getIntExtra("currentPos", -1));
        // share sends that file
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_share).performClick();
        assertSharedFile(saved.get(1));
        // delete removes the file and lists again
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_delete).performClick();
        assertFalse(new File(saved.get(1)).exists());
        // The list is read again asynchronously after the delete, so the count is polled.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void pagerPagesSharesAndDeletesUntilItCloses() throws Exception {
        ArrayList<String> saved = saveWorks(3);
        MyWorks works = openWorks();
        ShadowActivity.IntentForResult open = openImage(works, 3, 1);
        IdeaWall wall = Robolectric.buildActivity(IdeaWall.class, open.intent).setup().get();
        TestSupport.idleUntil(() -> wall.findViewById(R.id.pager) != null && ((ViewPager) wall.findViewById(R.id.pager)).getAdapter() != null);
        ViewPager pager = wall.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, wall.findViewById(R.id.ll_save).getVisibility());
        // Page 0 shows the newest file, saved.get(2), which the share below expects.
        pager.setCurrentItem(0);
        // a banner that loads again leaves the pager where the user put it
        TestSupport.refreshBanner(wall);
        assertEquals(0, pager.getCurrentItem());
        wall.findViewById(R.id.ll_share).performClick();
        assertSharedFile(saved.get(2));
        // Each pass deletes the page on screen and confirms it in the dialog. The loop variable
        // left is the number of pages that should remain, counting down from 2 to 0.
        for (int left = 2; left >= 0; left--) {
            wall.findViewById(R.id.ll_delete).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the delete and the pager update, both posted by the dialog click, run
            // before the pages are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, pager.getAdapter().getCount());
            if (left > 0) {
                // Share sends the image that the page shows now
                wall.findViewById(R.id.ll_share).performClick();
                // After the first delete, saved.get(1) and saved.get(0) remain and saved.get(1) is
                // shown, which is left - 1 = 1. After the second delete, left is 1 and
                // saved.get(0) is shown.
                assertSharedFile(saved.get(left - 1));
            }
        }
        assertFalse(new File(saved.get(0)).exists() || new File(saved.get(1)).exists());
        assertTrue("the last page closes it", wall.isFinishing());
        // back in My Works, the list is read again
        shadowOf(works).receiveResult(open.intent, 0, null);
        TestSupport.idleUntil(() -> works.findViewById(R.id.ll_create).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_create).getVisibility());
    }
}
