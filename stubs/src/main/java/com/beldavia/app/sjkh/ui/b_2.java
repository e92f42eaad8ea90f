package com.beldavia.app.sjkh.ui;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * Stand-in for the account-opening SDK's WebView client under its shrunk name (the SDK is not
 * served): Android's default page handling.
 */
public class b_2 extends WebViewClient {

    public b_2(Activity activity) {
    }
}
