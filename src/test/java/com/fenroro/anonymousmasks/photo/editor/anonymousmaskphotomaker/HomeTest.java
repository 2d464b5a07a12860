/*
 * Clicks each Home button under Robolectric and inspects the activity that Home starts. Picker and
 * camera results are fed back through receiveResult to see where a photo ends up. A gallery pick
 * should reach EditActivity with its URI as a string. A camera thumbnail should reach FrameEffect
 * through the static Home.MyBitmap. A cancelled pick should start nothing.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.Idea.MyWorks;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.EditActivity;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.FrameEffect;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Home;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Privacy_policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home's choices: each starts its screen, a photo reaching the editor or the frame screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clicks a button, takes the intent Home started for a result, and answers it with RESULT_OK
     * and the given data. It returns the activity Home starts in response. If Home did not start
     * the button's screen for a result, picker is null here.
     */
    private static Intent choose(Home home, int button, Intent result) {
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, result);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryAndCameraPhotosOpenTheEditorAndTheFrameScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Set to MORE first, so the EDIT check below shows that the gallery pick wrote the
        // preference.
        Utils.setPref(home, "EDITOR_TYPE", "MORE");
        Uri photo = Uri.parse("content://media/external/images/media/7");

        Intent edit = choose(home, R.id.ll_gallery, new Intent().setData(photo));
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.toString(), edit.getStringExtra("image_uri"));
        assertEquals("EDIT", Utils.getPref(home, "EDITOR_TYPE", ""));

        Bitmap shot = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The camera result carries the bitmap under the data extra. FrameEffect then receives the
        // string BITMAP in place of a URI, and the bitmap itself is passed through the static
        // field.
        Intent camera = choose(home, R.id.ll_frame_camera, new Intent().putExtra("data", shot));
        assertEquals(FrameEffect.class.getName(), camera.getComponent().getClassName());
        assertEquals("BITMAP", camera.getStringExtra("image_uri"));
        assertSame(shot, Home.MyBitmap);

        home.findViewById(R.id.ll_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        home.findViewById(R.id.ll_frame).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Cleared so that a null below means the cancelled result started nothing.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull("a cancelled pick opens nothing", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myWorksPrivacyAndBack() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.ll_mywork).performClick();
        assertEquals(MyWorks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_privacy).performClick();
        assertEquals(Privacy_policy.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back should set RESULT_OK and finish Home.
        home.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertTrue(home.isFinishing());
    }
}
