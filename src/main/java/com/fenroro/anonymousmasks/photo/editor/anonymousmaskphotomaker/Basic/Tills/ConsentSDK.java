/*
 * Wraps the consent SDK's consent-info update. A Builder supplies the activity, and
 * checkConsentInformation requests fresh information and passes the outcome to a single callback.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the consent SDK for the user's consent information and reports it once through
 * ConsentCallback, also when the request fails.
 */
public class ConsentSDK {
    private final Activity activity;

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError formError);
    }

    private ConsentSDK(Activity activity) {
        this.activity = activity;
    }

    public void checkConsentInformation(final ConsentCallback callback) {
        final ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        // On success, the first argument is whether a consent form is available and the error is
        // null. On failure, it is always true, and the SDK's FormError comes along with whatever
        // status the SDK last held.
        info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> callback.onResult(info.isConsentFormAvailable(), info.getConsentStatus(), null),
                formError -> callback.onResult(true, info.getConsentStatus(), formError));
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ConsentSDK build() {
            return new ConsentSDK(activity);
        }
    }
}
