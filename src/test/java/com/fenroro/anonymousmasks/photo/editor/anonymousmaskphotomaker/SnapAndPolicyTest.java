/*
 * Checks two small screens under Robolectric. SnapDialogActivity shows an AlertDialog with a text
 * field on start: OK must return RESULT_OK with the typed text in "snap_path" and finish, and
 * Cancel must return RESULT_CANCELED with no intent and finish. Privacy_policy must load its page
 * into a WebView with JavaScript on and finish on its back button.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Privacy_policy;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.SnapDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SnapAndPolicyTest {

    /**
     * Draining the main looper first lets a dialog posted during start be shown before the newest
     * dialog is read.
     */
    private static AlertDialog openSnapDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void snapDialogOkHandsTheTypedTextBack() {
        SnapDialogActivity activity = Robolectric.buildActivity(SnapDialogActivity.class).setup().get();
        AlertDialog dialog = openSnapDialog(activity);
        EditText field = findEditText(dialog);
        field.setText("hello snap");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any work the click posts runs here, before the result code and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("hello snap", shadowOf(activity).getResultIntent().getStringExtra("snap_path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snapDialogCancelHandsNothingBack() {
        SnapDialogActivity activity = Robolectric.buildActivity(SnapDialogActivity.class).setup().get();
        AlertDialog dialog = openSnapDialog(activity);
        findEditText(dialog).setText("dropped");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The typed "dropped" must not reach the caller: no result intent at all.
        assertTrue(shadowOf(activity).getResultIntent() == null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyRequestsItsPage() {
        Privacy_policy activity = Robolectric.buildActivity(Privacy_policy.class).setup().get();
        // The page is checked through the WebView shadow's record of the last loaded URL, not by
        // rendering it.
        WebView webView = activity.findViewById(R.id.mWebView);
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks the dialog's decor view depth first and returns the first EditText, or null;
     * TextArtTest reuses it for its own text dialog.
     */
    static EditText findEditText(AlertDialog dialog) {
        return TestSupport.first(dialog.getWindow().getDecorView(), EditText.class);
    }
}
