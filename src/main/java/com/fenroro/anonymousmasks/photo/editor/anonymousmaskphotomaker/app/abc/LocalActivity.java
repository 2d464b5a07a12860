/*
 * Base activity shared by the app's screens. It provides a per-class log tag, a static context
 * field, a reusable progress dialog, and interstitial loading that shows each ad as soon as it
 * arrives. loadAd chooses a network from I_type and resets the shared click counter. Each load
 * method skips the request while its ad field still holds an ad. The field is cleared when the ad
 * is dismissed or fails to show, which allows the next load.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dialog.AlertDialogManager;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.progressview.MaterialProgressDialog;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

public class LocalActivity extends AppCompatActivity {

    /**
     * getClass() returns the runtime class, so subclasses log under their own full class name, for
     * example FrameEffect's.
     */
    public String TAG = this.getClass().getName();
    public AlertDialogManager alert = new AlertDialogManager();
    /**
     * Static, so it holds whichever activity last assigned it; FrameEffect assigns itself in
     * onCreate.
     */
    public static Context mcontext;

    public InterstitialAd interstitialAdmob;
    public AdManagerInterstitialAd interstitialAdx;

    /**
     * Lets subclasses pass this activity wherever a FragmentActivity or a Context is needed.
     */
    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }

    MaterialProgressDialog materialProgressDialog;

    /**
     * The dialog is created on the first true call and reused afterwards. A false call closes it
     * only if it was ever created. Exceptions are logged, never thrown.
     */
    public void setProgress(boolean setProgress) {
        try {
            if (setProgress) {
                try {
                    if (materialProgressDialog == null) {
                        materialProgressDialog = new MaterialProgressDialog(getActivity());
                    }
                    materialProgressDialog.setLoaderColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    materialProgressDialog.run();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else {
                try {
                    if (materialProgressDialog != null) {
                        materialProgressDialog.ClosePD();
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    //--------------------------------------//

    //------------inter ad----------------------------------//
    public void loadAd(Activity activity) {
        // The counter is reset on every call, including when I_type is 4 and no ad is requested.
        ChangeConstants.adcount = 1;
        // I_type 4 means no interstitial. 3 alternates on adcountADSI parity (even goes to AdMob,
        // odd to Ad Manager), 2 means Ad Manager only, and 1 means AdMob only. Any other value
        // requests nothing.
        if (ChangeConstants.I_type != 4) {
            if (ChangeConstants.I_type == 3) {
                ChangeConstants.adcountADSI++;
                if (ChangeConstants.adcountADSI % 2 == 0) {
                    LoadAdmobFull(activity);
                } else {
                    LoadAdxFull(activity);
                }
            } else if (ChangeConstants.I_type == 2) {
                LoadAdxFull(activity);
            } else if (ChangeConstants.I_type == 1) {
                LoadAdmobFull(activity);
            }
        }
    }

    public void LoadAdxFull(Activity activity) {
        // While interstitialAdx holds an ad, calls do nothing. progressDialog2 is shown during the
        // request and dismissed on both load and failure.
        if (interstitialAdx == null) {
            Utils.progressDialog2(activity);
            AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
            AdManagerInterstitialAd.load(activity, ChangeConstants.I_adx_id, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                    // The ad is stored and shown at once, so the user sees it on the screen that
                    // triggered the load.
                    interstitialAdx = interstitialAd;
                    Utils.progressDialogDismiss2();
                    if (interstitialAdx != null) {
                        interstitialAdx.show(activity);
                    }
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Clearing the field here and on dismissal lets a later loadAd call
                            // request a fresh ad.
                            interstitialAdx = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAdx = null;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Nothing is shown on failure; the dialog is closed and the field stays null,
                    // so the next call can retry.
                    Utils.progressDialogDismiss2();
                    interstitialAdx = null;
                }
            });
        }
    }

    public void LoadAdmobFull(Activity activity) {
        // Same flow as LoadAdxFull, but with an AdMob InterstitialAd, a plain AdRequest and
        // I_admob_id.
        if (interstitialAdmob == null) {
            Utils.progressDialog2(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity,
                    ChangeConstants.I_admob_id,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAdmob = interstitialAd;
                            Utils.progressDialogDismiss2();
                            // Shown as soon as it loads. The callback below clears
                            // interstitialAdmob on dismissal or on failure to show.
                            if (interstitialAdmob != null) {
                                interstitialAdmob.show(activity);
                            }
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAdmob = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAdmob = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Failure closes the dialog and leaves the field null, so the next
                            // loadAd call can try again.
                            Utils.progressDialogDismiss2();
                            interstitialAdmob = null;
                        }
                    });
        }
    }
    //--------------------------------------//

}
