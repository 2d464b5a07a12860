// Stand-in for the consent SDK: answers every request at once as "consent not required".
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public static final int NOT_REQUIRED = 1;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        // Succeeds at once on the calling thread; the SDK answers asynchronously and may fail.
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
