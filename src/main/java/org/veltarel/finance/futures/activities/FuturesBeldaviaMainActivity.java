/*
 * Extends BeldaviaMainActivity's WebView screen: it adds a package name to the intent before the
 * parent builds the screen, reads page settings from intent extras, then reaches the parent's
 * WebView through reflection to install its own WebViewClient and a "jsHandle" bridge. Both pass
 * their callbacks on unchanged to a_2 objects, with two exceptions. After each page load, a script
 * looked up by bankCode in AppSettingsCache runs first. The bridge's c() opens the contact dialog
 * instead. The back key opens that same dialog, whose buttons either open an online consultation
 * page or finish the activity.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.beldavia.app.cfmmckh.activity.BeldaviaMainActivity;
import com.beldavia.app.cfmmckh.handle.JSHandle;
import com.veltarel.future.R;

import java.lang.reflect.Field;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.config.AppSettingsCache;

/**
 * Keeps BeldaviaMainActivity's page, but swaps in its own WebView client and JS bridge. Everything is
 * forwarded to the parent's handlers, except that the back key and the contact action show this
 * activity's contact dialog.
 */
public class FuturesBeldaviaMainActivity extends BeldaviaMainActivity {

    /**
     * Replaced in onCreate whenever an intent is present, so a missing extra leaves null here
     * instead of this default.
     */
    private String recommendName = "Example Corp";
    private String inputElementName = "";
    private String recDepartment = "";
    private String branchNo = "";
    private String beldaviaUrl = "";
    /**
     * Key into AppSettingsCache for the script run after each page load; null or empty turns the
     * script off.
     */
    private String bankCode = "";
    /**
     * Each callback here forwards to one a_2 instance, so SSL errors, load errors and URL routing
     * are decided by that object.
     */
    class BeldaviaWebViewClient extends WebViewClient{

        com.beldavia.app.cfmmckh.a.a_2 bridgeClient = new com.beldavia.app.cfmmckh.a.a_2(FuturesBeldaviaMainActivity.this);

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            bridgeClient.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            bridgeClient.onReceivedError(view, request, error);
        }

        /**
         * Only the String overload is forwarded; the WebResourceRequest overload is not
         * overridden, so WebViewClient's default for it calls this one.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return bridgeClient.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // The script runs only when both bankCode and its cached value are non-empty; a
            // bankCode with nothing stored goes straight to the forward below.
            if (!TextUtils.isEmpty(bankCode)){
                String jsCode = AppSettingsCache.getInstance(getApplicationContext()).getValue(bankCode);
                if (!TextUtils.isEmpty(jsCode)){
                    // evaluateJavascript queues the script and returns at once, so the forward
                    // below runs before the script's result reaches the callback.
                    view.evaluateJavascript(jsCode, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            handleResult((String) value);
                        }

                        public void handleResult(String json) {

                        }
                    });
                }
            }
            bridgeClient.onPageFinished(view, url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is added before super.onCreate so the parent can already read it while it
        // creates the screen.
        if (getIntent() != null) {
            getIntent().putExtra("packName", "com.welnolin.futures");
        }
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Each value replaces the field default; an absent extra yields null, which isEmpty in
            // onPageFinished treats like an empty bankCode.
            recommendName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
            beldaviaUrl = getIntent().getStringExtra("beldaviaUrl");
            bankCode = getIntent().getStringExtra("bankCode");

            Logger.print("FutureMainActivity::", "recommendName--" + recommendName,
                    "inputElementName--" + inputElementName,
                    "recDepartment--" + recDepartment,
                    "branchNo--" + branchNo,
                    "beldaviaUrl--" + beldaviaUrl
            );

        }
        try {
            // 父类的WebView字段名为"i", 通过反射替换其WebViewClient和JS接口
            Field webViewField = this.getClass().getSuperclass().getDeclaredField("i");
            webViewField.setAccessible(true);
            WebView webView = (WebView) webViewField.get(this);
            // This replaces whatever client the parent set; the new one passes calls to its own
            // a_2 object instead.
            webView.setWebViewClient(new BeldaviaWebViewClient());
            // Pages reach the bridge as window.jsHandle; WebView exposes an added interface to
            // JavaScript only from the next page load on.
            webView.addJavascriptInterface(new JSHandle(new JsHandleBridge()), "jsHandle");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every JSHandle callback, with its arguments unchanged, to the same-named method on a
     * delegate of the parent's nested a_2 type; c() is the only call handled here.
     */
    class JsHandleBridge implements JSHandle.a_2 {

        BeldaviaMainActivity.a_2 delegate = new a_2();

        public JsHandleBridge() {

        }

        @Override
        public void a() {
            delegate.a();
        }

        @Override
        public void b() {
            delegate.b();
        }

        @Override
        public void a(String htmlString, int width, int height, String shareModule) {
            delegate.a(htmlString,width,height,shareModule);
        }

        @Override
        public void a(Map<String, String> dataMap) {
            delegate.a(dataMap);
        }

        @Override
        public void b(Map<String, String> dataMap) {
            delegate.b(dataMap);
        }

        @Override
        public void a(String text) {
            delegate.a(text);
        }

        @Override
        public void c() {
            // Opens this activity's dialog instead of forwarding to the delegate.
            showContactDialog();
        }

        @Override
        public void a(String busiCode, String pkgName) {
            delegate.a(busiCode,pkgName);
        }

        @Override
        public void b(String url, String title) {
            delegate.b(url,title);
        }

        @Override
        public void b(String msg) {
            delegate.b(msg);
        }

        @Override
        public void c(String url, String title) {
            delegate.c(url,title);
        }

        @Override
        public void d() {
            delegate.d();
        }

        @Override
        public void e() {
            delegate.e();
        }

        @Override
        public void c(String title) {
            delegate.c(title);
        }

        @Override
        public void d(String title) {
            delegate.d(title);
        }

        @Override
        public void a(String btnCode, String title, String url) {
            delegate.a(btnCode,title,url);
        }

        @Override
        public void f() {
            delegate.f();
        }
    }



    /**
     * The back key opens the contact dialog instead of leaving the page; every key, back or not,
     * returns false, and super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showContactDialog();
        }
        return false;
    }

    /**
     * Builds a two-button dialog through AlertDialogHelper, then recolours its views; each call
     * creates a new dialog.
     */
    private void showContactDialog() {


        android.app.AlertDialog dialog = AlertDialogHelper.create2(this).showDialogWithTitle("提示", "开户遇到问题？金牌客服为您排忧解难。", "联系客服", "确认关闭",
                new AlertDialogHelper.ButtonClickListener() {
                    @Override
                    public void onClick2(View v, android.app.AlertDialog dialog) {
                        // The target activity class comes from the Router by numeric route id and
                        // receives the page url and a localized title as extras.
                        Intent webIntent = new Intent(FuturesBeldaviaMainActivity.this, (Class) Router.getInstance().getRoute(
                                100663297
                        ));
                        webIntent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                        webIntent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                        startActivity(webIntent);
                    }
                }, new AlertDialogHelper.ButtonClickListener() {
                    @Override
                    public void onClick2(View v, android.app.AlertDialog dialog) {
                        // The second button closes this activity together with the page in it.
                        finish();
                    }
                });
        // The lookups run on the dialog returned by showDialogWithTitle, so each id must exist in
        // its layout; a missing one yields null and its setter below throws a
        // NullPointerException.
        Button dl_btn_bottom_cancel = (Button) dialog.findViewById(R.id.dl_btn_bottom_cancel);
        Button dl_btn_bottom_ok = (Button) dialog.findViewById(R.id.dl_btn_bottom_ok);
        TextView dl_tv_content = (TextView) dialog.findViewById(R.id.dl_tv_content);
        View dl_line_top = dialog.findViewById(R.id.dl_line_top);
        View dl_line_center = dialog.findViewById(R.id.dl_line_center);
        dl_btn_bottom_cancel.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
        dl_btn_bottom_ok.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        dl_tv_content.setTextColor(getResources().getColor(R.color.public_dialog_center_content_text_color));
        dl_line_top.setBackgroundColor(getResources().getColor(R.color.public_dialog_center_line_color));
        dl_line_center.setBackgroundColor(getResources().getColor(R.color.public_dialog_center_line_color));
    }
}
