package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.app.Application;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The application: sets up the ads SDK and holds the app-open ad that Splash shows before Home.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * No mediation network is bundled in this build, so there is nothing to start.
     */
    public void initFacebookMediationAd() {
        Debug.e(TAG, "no mediation adapter in this build");
    }

    public void initializeMobileAds(OnInitializationCompleteListener listener) {
        MobileAds.initialize(this, listener);
    }

    public void initAppOpenManager(Activity activity) {
        AppOpenAd.load(activity, ChangeConstants.A_admob_id, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Debug.e(TAG, "AppOpenAd: " + loadAdError.getMessage());
                appOpenAd = null;
            }
        });
    }

    /**
     * Shows the loaded app-open ad; the listener runs once the ad is closed, or at once when there
     * is no ad.
     */
    public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener listener) {
        if (isShowingAd || appOpenAd == null) {
            listener.onShowAdComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onAdDismissedFullScreenContent();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
