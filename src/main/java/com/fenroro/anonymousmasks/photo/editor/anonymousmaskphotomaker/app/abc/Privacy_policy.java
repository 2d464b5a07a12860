/*
 * Shows a web-hosted privacy policy in a WebView that has JavaScript enabled, with a back control.
 * A progress dialog appears before the page request starts and is dismissed by the WebViewClient
 * when the page finishes loading.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Debug;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.Utils;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.R;

public class Privacy_policy extends LocalActivity {
  private WebView mWebView;
  LinearLayout ll_back;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.privacy_policy);
    ll_back = findViewById(R.id.ll_back);
    ll_back.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });
    Utils.progressDialog(getActivity());
    this.mWebView = findViewById(R.id.mWebView);
    this.mWebView.loadUrl("https://privacy.example/privacy-policy.html");
    this.mWebView.getSettings().setJavaScriptEnabled(true);
    this.mWebView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            // Closes the dialog opened before loadUrl. The client is set after loadUrl is called,
            // and this callback is the only place in the screen that dismisses the dialog.
            Utils.progressDialogDismiss();
            Debug.e(TAG, "ONFINISH WEB ----");
          }
        });
  }
}
