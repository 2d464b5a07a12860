/*
 * Builds the dialog on the given activity with setCancelable(false), so back presses and outside
 * taps leave it up and OK is the only way out. That button closes the dialog and launches the
 * settings screen, whose return comes back to the same activity.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

/**
 * The no-internet dialog: its button opens the network settings for result 362, on which the
 * caller checks the connection again.
 */
public class AlertDialogManager {

    public void showNointernetSettingDialog(final Activity activity, String title, String message) {
        try {
            new AlertDialog.Builder(Utils.GetDialogContext(activity))
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                        dialog.dismiss();
                        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 362);
                    })
                    .show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
