package com.beldavia.app.cfmmckh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.beldavia.app.cfmmckh.handle.JSHandle;

import java.util.Map;

/**
 * Stand-in for the account-opening SDK's web screen (the SDK is not served): a WebView in field i
 * (the name the app's subclass reads) with the SDK's client and bridge, opening the intent's
 * "beldaviaUrl". The page's actions ({@link a_2}) are the SDK's own; the stand-in takes none of
 * them and leaves the screen to its close key.
 */
public class BeldaviaMainActivity extends Activity {

    private WebView i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i = new WebView(this);
        i.getSettings().setJavaScriptEnabled(true);
        i.setWebViewClient(new com.beldavia.app.cfmmckh.a.a_2(this));
        i.addJavascriptInterface(new JSHandle(new a_2()), "jsHandle");
        setContentView(i);
        String url = getIntent().getStringExtra("beldaviaUrl");
        if (!TextUtils.isEmpty(url)) {
            i.loadUrl(url);
        }
    }

    public class a_2 implements JSHandle.a_2 {
        public void a() { }

        public void b() { }

        public void a(String htmlString, int width, int height, String shareModule) { }

        public void a(Map<String, String> dataMap) { }

        public void b(Map<String, String> dataMap) { }

        public void a(String text) { }

        public void c() {
            finish();
        }

        public void a(String busiCode, String pkgName) { }

        public void b(String url, String title) { }

        public void b(String msg) { }

        public void c(String url, String title) { }

        public void d() { }

        public void e() { }

        public void c(String title) { }

        public void d(String title) { }

        public void a(String btnCode, String title, String url) { }

        public void f() { }
    }
}
