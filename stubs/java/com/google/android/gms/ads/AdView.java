// Stand-in for the ad SDK (an ad service, not rebuilt): no ad is ever served, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
