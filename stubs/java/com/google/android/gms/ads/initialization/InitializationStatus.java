// Stand-in for the ad SDK (an ad service, not rebuilt): no ad is ever served, every load fails.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    /** No mediation adapters are there in the stand-in. */
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
