// Stand-in for the ad SDK (an ad service, not rebuilt): no ad is ever served, every load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
