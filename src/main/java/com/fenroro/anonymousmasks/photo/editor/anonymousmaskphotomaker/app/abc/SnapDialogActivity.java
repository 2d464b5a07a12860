/*
 * Runs a text-entry dialog over a transparent, full-screen activity, prefilled from the
 * "edit_text" extra. OK returns the typed text to the caller as the "snap_path" extra with
 * RESULT_OK, while Cancel only closes the dialog. Both buttons lead to the dismiss listener, which
 * finishes the activity. On Cancel no result is set, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

public class SnapDialogActivity extends LocalActivity {
    private AlertDialog materialDialog;
    /**
     * Stays empty when the caller sends no "edit_text" extra, so the field opens blank.
     */
    String edit_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("edit_text")) {
            edit_text = getIntent().getExtras().getString("edit_text");
        }
        // The dialog is the whole screen, so it opens as soon as the layout is set.
        openEditTextFonts();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

    }

    /**
     * Dismisses, cancels and clears any earlier dialog, so that calling openEditTextFonts again
     * never leaves two dialogs open; errors are only logged.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void openEditTextFonts() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(R.string.enter_text);
            // With cancelling off, Back and touches outside do nothing, so only the two buttons
            // close the dialog.
            builder.setCancelable(false);
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.enter_your_text);
            editText.setText(edit_text);
            // Plain single-line text input, so Enter does not add new lines to the result.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The text is read when OK is pressed, so it includes any edits made to
                        // the prefilled value.
                        String editTextFonts = editText.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("snap_path", editTextFonts);
                        setResult(Activity.RESULT_OK, intent);
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }

                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            });
            // Finishing on every dismissal means the activity never stays on screen after its
            // dialog is gone, whichever button was used.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // getButton returns the buttons only after show().
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


}
