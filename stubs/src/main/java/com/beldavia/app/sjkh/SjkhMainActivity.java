package com.beldavia.app.sjkh;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Stand-in for the account-opening SDK's web screen (the SDK is not served): a WebView in field j
 * (the name the app's subclass reads) with the SDK's client, opening the intent's "beldaviaUrl".
 */
public class SjkhMainActivity extends Activity {

    private WebView j;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j = new WebView(this);
        j.getSettings().setJavaScriptEnabled(true);
        j.setWebViewClient(new com.beldavia.app.sjkh.ui.b_2(this));
        setContentView(j);
        String url = getIntent().getStringExtra("beldaviaUrl");
        if (!TextUtils.isEmpty(url)) {
            j.loadUrl(url);
        }
    }
}
