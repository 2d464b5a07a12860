/*
 * A startup screen that, after 100 ms, checks the connection and posts to a settings server. It
 * copies the entry that matches this app's package into the ChangeConstants ad settings, asks for
 * consent, starts mobile ads and the app-open ad, and then opens Home. The handler runnables
 * checkConnection and startApplication drive each step; each removes its own pending copy before
 * it runs, and Back and onDestroy remove both. Most failures fall back to opening Home, while a
 * network failure repeats the check. Home is started for result 366, and RESULT_OK from it closes
 * this screen.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.FormError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ConsentSDK;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Constant;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.dialog.AlertDialogManager;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects.AddData;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.objects.MetaValuesData;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Splash extends LocalActivity {

    private final String TAG = this.getClass().getSimpleName();
    private Handler handler;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * The button stays hidden until the app-open ad is attempted. A tap then cancels any pending
     * startApplication and opens Home without waiting for the ad.
     */
    private Button lay_lets_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        lay_lets_start = findViewById(R.id.lay_lets_start);
        lay_lets_start.setVisibility(View.GONE);
        lay_lets_start.setOnClickListener(view -> {
            handler.removeCallbacks(startApplication);
            startMainActivity();
        });

        // The handler is bound to the main looper, so both runnables run on the UI thread. The
        // click lambda above can safely use it because the button only becomes visible after this
        // line.
        handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(checkConnection);
        handler.postDelayed(checkConnection, 100);
    }

    /**
     * If the application is not MyApplication, Home opens at once. Otherwise the button is shown
     * and MyApplication is asked to show the app-open ad; its completion callback hides the button
     * and opens Home.
     */
    public void onCallAppOpenAd() {
        Application application = getApplication();
        if (!(application instanceof MyApplication)) {
            Debug.e(TAG, "Failed to cast application to MyApplication.");
            startMainActivity();
            return;
        }
        lay_lets_start.setVisibility(View.VISIBLE);

        ((MyApplication) application).showAdIfAvailable(this,
                () -> {
                    Debug.e(TAG, "AppOpenAd onShowAdComplete");
                    lay_lets_start.setVisibility(View.GONE);
                    startMainActivity();
                });
    }

    public void startMainActivity() {
        Intent intent_main = new Intent(getActivity(), Home.class);
        // CLEAR_TOP with SINGLE_TOP reuses a Home instance that is already in the task and closes
        // any activities above it, rather than stacking a second Home.
        intent_main.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 366 is the one onActivityResult checks to decide whether to close this
        // screen.
        startActivityForResult(intent_main, 366);
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Posts to the path built by ChangeConstants.getServerUrlPath, with the Constant.TIMEOUT
     * timeout and redirects followed, and hands the response to MyUpdateAppDataResponseHandler. An
     * exception while building the request is only logged.
     */
    private void WebserviceCall() {

        try {
            RequestParams params = new RequestParams();
            params.put("", "");
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(Constant.TIMEOUT);
            client.setEnableRedirects(true);
            client.setUserAgent("");
            client.post(getActivity(), ChangeConstants.getServerUrlPath("wallpaper/API/H_N_AppList.php"), params, new MyUpdateAppDataResponseHandler());
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // DisplayMoreAppsData runs inside this try, so a JSON or number-parsing error from
                // it also lands in the catch below and opens Home.
                String data = new String(responseBody, "UTF-8");
                if (data.length() > 0) {
                    DisplayMoreAppsData(data);
                } else {
                    startMainActivity();
                }
            } catch (Exception e) {
                startMainActivity();
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
            // A network failure retries the connection check after 100 ms with no limit, until the
            // activity is destroyed; onDestroy has removed the check, so none is posted again.
            if (!isDestroyed()) {
                handler.removeCallbacks(checkConnection);
                handler.postDelayed(checkConnection, 100);
            }
        }

    }

    /**
     * Posted 5 s after mobile ads finish starting, or after an error during that step. It hands
     * over to onCallAppOpenAd unless the start button was tapped first.
     */
    Runnable startApplication = () -> {
        handler.removeCallbacks(Splash.this.startApplication);
        onCallAppOpenAd();
    };

    /**
     * Entries are appended and never cleared, so a second successful response would add its
     * entries after the first ones.
     */
    ArrayList<AddData> adData = new ArrayList<>();

    /**
     * Gson parses the body into MetaValuesData, and each entry is checked against this app's
     * package name.
     */
    public void DisplayMoreAppsData(String response) {
        Type userType = new TypeToken<MetaValuesData>() {
        }.getType();
        MetaValuesData jsonMerchantDetails = new Gson().fromJson(response, userType);
        if (jsonMerchantDetails != null) {
            Debug.e(TAG, "adData SIZE ::::" + jsonMerchantDetails.addDatas.size());
            if (jsonMerchantDetails.addDatas != null && !jsonMerchantDetails.addDatas.isEmpty()) {
                Debug.e(TAG, "adData::::" + jsonMerchantDetails.addDatas.size());
                adData.addAll(jsonMerchantDetails.addDatas);
                for (int i = 0; i < adData.size(); i++) {
                    AddData addData = adData.get(i);
                    // The loop does not stop at the first match, so if several entries match, the
                    // last one's values win.
                    if (addData.appUrl.equals("com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker")) {
                        // Each numeric setting is parsed with Integer.parseInt, which throws on
                        // non-numeric text. The catch in onSuccess then opens Home, and any fields
                        // already assigned keep their new values. B_type, for example, selects the
                        // banner network in SharePhoto.
                        ChangeConstants.App_update = Integer.parseInt(adData.get(i).app_update);
                        ChangeConstants.App_counter = Integer.parseInt(adData.get(i).app_counter);

                        ChangeConstants.A_type = Integer.parseInt(adData.get(i).a_type);
                        ChangeConstants.A_loader = Integer.parseInt(adData.get(i).a_loader);
                        ChangeConstants.A_admob_id = adData.get(i).a_admob_id;
                        ChangeConstants.A_adx_id = adData.get(i).a_adx_id;

                        ChangeConstants.B_type = Integer.parseInt(adData.get(i).b_type);
                        ChangeConstants.B_loader = Integer.parseInt(adData.get(i).b_loader);
                        ChangeConstants.B_admob_id = adData.get(i).b_admob_id;
                        ChangeConstants.B_adx_id = adData.get(i).b_adx_id;

                        ChangeConstants.N_type = Integer.parseInt(adData.get(i).n_type);
                        ChangeConstants.N_loader = Integer.parseInt(adData.get(i).n_loader);
                        ChangeConstants.N_admob_id = adData.get(i).n_admob_id;
                        ChangeConstants.N_adx_id = adData.get(i).n_adx_id;

                        ChangeConstants.I_type = Integer.parseInt(adData.get(i).i_type);
                        ChangeConstants.I_loader = Integer.parseInt(adData.get(i).i_loader);
                        ChangeConstants.I_admob_id = adData.get(i).i_admob_id;
                        ChangeConstants.I_adx_id = adData.get(i).i_adx_id;

                        ChangeConstants.R_type = Integer.parseInt(adData.get(i).r_type);
                        ChangeConstants.R_loader = Integer.parseInt(adData.get(i).r_loader);
                        ChangeConstants.R_admob_id = adData.get(i).r_admob_id;
                        ChangeConstants.R_adx_id = adData.get(i).r_adx_id;

                    }
                }
                // Consent runs only when the list is non-empty. A JSON that parses to no entries,
                // or to null, opens Home with the default settings, as an empty body does.
                initializeConsentSDK(1);
            } else {
                startMainActivity();
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * The consent result and any form error are only logged: mobile ads start either way.
     * Mediation 1 also runs the extra mediation setup first. When setup finishes, or if it throws,
     * startApplication is scheduled 5 s later.
     */
    public void initializeConsentSDK(int Mediation) {
        ConsentSDK consentSDK = new ConsentSDK.Builder(getActivity()).build();

        consentSDK.checkConsentInformation(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError formError) {
                Log.e(TAG, "isRequestLocationInEeaOrUnknown:" + isRequestLocationInEeaOrUnknown);
                Log.e(TAG, "isConsentStatus:" + isConsentStatus);

                if (formError != null) {
                    Log.e(TAG, "ConsentInformation:" + formError.getMessage());
                    Log.e(TAG, "ConsentInformation:" + formError.getErrorCode());
                }

                try {
                    if (Mediation == 1) {
                        ((MyApplication) getActivity().getApplicationContext()).initFacebookMediationAd();
                    }
                    ((MyApplication) getActivity().getApplicationContext()).initializeMobileAds(initializationStatus -> {
                        // Logs the names of the ad adapters reported by initialization.
                        String status = initializationStatus.getAdapterStatusMap().keySet().toString();
                        Debug.e(TAG, "initializationStatus:" + status);
                        showAppOpenAd();
                        handler.removeCallbacks(startApplication);
                        handler.postDelayed(startApplication, 5000);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.removeCallbacks(startApplication);
                    handler.postDelayed(startApplication, 5000);

                }
            }
        });
    }

    /**
     * A failed cast or a failed setup is only printed, so the startup flow goes on to
     * startApplication.
     */
    public void showAppOpenAd() {
        try {
            ((MyApplication) getActivity().getApplicationContext()).initAppOpenManager(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, the settings request is sent. When offline, a settings dialog is shown, and the
     * check runs again only through onNewIntent, request 362 or a failed request.
     */
    Runnable checkConnection = () -> {
        handler.removeCallbacks(Splash.this.checkConnection);
        if (Utils.isInternetConnected(getActivity())) {
            WebserviceCall();
        } else {
            alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
    };

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        super.onDestroy();
    }

    /**
     * Coming back to this screen with a new intent restarts the connection check after 1 s.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.e(TAG, "onUserLeaveHint onNewIntent");
        handler.removeCallbacks(checkConnection);
        handler.postDelayed(checkConnection, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(TAG, "onActivityResult requestCode:" + requestCode);
        Debug.e(TAG, "onActivityResult resultCode:" + resultCode);
        // Only RESULT_OK from Home closes the splash screen; any other result leaves it open.
        // Request 362 instead restarts the connection check after 1 s.
        if (requestCode == 366) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == 362) {
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 1000);
        }

    }


}
