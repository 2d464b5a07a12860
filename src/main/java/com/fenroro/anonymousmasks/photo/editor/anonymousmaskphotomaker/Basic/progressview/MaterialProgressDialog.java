/*
 * Builds a title-less, transparent, non-dimming Dialog that holds a spinning ProgressWheel for a
 * given Activity. The constructor prepares the dialog, run() shows it and starts the spin, and
 * ClosePD() dismisses it, so the expected order is construct, run, then close. The constructor,
 * run() and ClosePD() each catch their own exceptions and hand them to Debug.PrintException
 * instead of throwing.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.progressview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

public class MaterialProgressDialog extends Thread {
    private String TAG = MaterialProgressDialog.class.getSimpleName();
    private Dialog pd;
    private Activity act;
    private View view;
    private ProgressWheel wheel;

    public MaterialProgressDialog(Activity act) {
        try {
            this.act = act;
            pd = new Dialog(this.act);
            pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pd.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The back key may cancel it, but a touch outside the dialog leaves it open.
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            view = this.act.getLayoutInflater().inflate(R.layout.md_progress, null);
            pd.setContentView(view);
            wheel = view.findViewById(R.id.progress_wheel);
            wheel.setSpinSpeed(0.333f);
            wheel.setProgress(0.5f);

            // Initial bar colour comes from the loader resource; setLoaderColor can replace it
            // later.
            wheel.setBarColor(this.act.getResources().getColor(R.color.loader));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void setLoaderColor(int color) {
        wheel.setBarColor(color);
    }

    @Override
    public void run() {
        super.run();
        try {
            // pd stays null if the constructor failed before creating the Dialog, so this check
            // skips showing.
            if (pd != null) {
                pd.show();
                wheel.spin();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void ClosePD() {
        try {
            // Dismissing only while showing makes repeated ClosePD calls do nothing.
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
