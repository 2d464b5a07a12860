// Stand-in for the ad SDK (an ad service, not rebuilt): no ad is ever served, every load fails.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
