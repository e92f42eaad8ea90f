/*
 * Wraps the parent SDK activity so it gets referral and branch values from the launching Intent
 * and so this class takes over its WebView callbacks. onCreate adds a package-name extra before
 * the parent runs, copies the extras into fields, and then installs SjkhWebViewClient through
 * reflection. That client replaces the defBranch.do response with JSON built from recDepartment
 * and branchNo, and fills the referrer input after userProfile.do loads. Back presses and the
 * page's closeSJKH call both open the contact dialog; SSL errors, load errors and page-finished
 * events go to the delegate.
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
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.beldavia.app.sjkh.SjkhMainActivity;
import com.veltarel.future.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.AlertDialogHelper;

public class FuturesSjkhMainActivity extends SjkhMainActivity {
    /**
     * Default referrer name. onCreate overwrites it with the Intent extra, which can be null, and
     * the userProfile.do runnable puts this default back whenever the value is empty.
     */
    private String recommendName = "示例企业";// 推荐人
    /**
     * Name attribute of the page input that receives recommendName; when it is empty, no script is
     * injected.
     */
    private String inputElementName = "";// 推荐人输入框的元素名
    /**
     * Must be non-empty, together with branchNo, before the defBranch.do response is replaced.
     */
    private String recDepartment = "";
    private String branchNo = "";
    /**
     * URL prefix used to match intercepted requests, loaded resources and navigations;
     * ZDFuturesMainActivity passes it in as the beldaviaUrl extra.
     */
    private String beldaviaUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The packName extra is added before super.onCreate so the parent's onCreate can already
        // read it.
        if (getIntent() != null) {
            getIntent().putExtra("packName", "com.example.futures");
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getStringExtra returns null for an absent key, so each of these fields can become
            // null here and lose its default.
            recommendName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
            beldaviaUrl = getIntent().getStringExtra("beldaviaUrl");
            Logger.info("FutureMainActivity::", "recommendName--" + recommendName, "inputElementName--" + inputElementName, "recDepartment--" + recDepartment, "branchNo--" + branchNo);
        }
        // 替换父类 WebView 的 WebViewClient
        try {
            // Runs after super.onCreate so the parent has assigned the field. getSuperclass is
            // taken from the runtime class, so a subclass of this activity would search this class
            // instead. A null field value would throw NullPointerException, which is not one of
            // the caught exceptions.
            Field f = getClass().getSuperclass().getDeclaredField("j");
            f.setAccessible(true);
            WebView o = (WebView) f.get(this);
            o.setWebViewClient(new SjkhWebViewClient());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the parent's key handling does not run for any key;
        // back only opens the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showContactDialog();
        }
        return false;
    }

    private void showContactDialog() {
        // The first button opens the contact page, and the second closes the whole activity, not
        // just the dialog.
        AlertDialog alertDialog = AlertDialogHelper.create2(this).showDialogWithTitle("提示", "开户遇到问题？金牌客服为您排忧解难。", "联系客服", "确认关闭", new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick2(View v, AlertDialog dialog) {
                // Router maps the fixed id to the activity class that is started; the raw Class
                // cast lets the Intent constructor accept it.
                Intent intent = new Intent(FuturesSjkhMainActivity.this, (Class) Router.getInstance().getActivityClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                FuturesSjkhMainActivity.this.startActivity(intent);
            }
        }, new AlertDialogHelper.ButtonClickListener() {
            @Override
            public void onClick2(View v, AlertDialog dialog) {
                finish();
            }
        });
        //中间按钮
        Button dl_btn_bottom_cancel = (Button) alertDialog.findViewById(R.id.dl_btn_bottom_cancel);
        // The dialog's buttons, content text and divider lines are looked up after the dialog is
        // created and recolored with this app's colors.
        Button dl_btn_bottom_ok = (Button) alertDialog.findViewById(R.id.dl_btn_bottom_ok);
        TextView dl_tv_content = (TextView) alertDialog.findViewById(R.id.dl_tv_content);
        View dl_line_top = alertDialog.findViewById(R.id.dl_line_top);
        View dl_line_center = alertDialog.findViewById(R.id.dl_line_center);

        dl_btn_bottom_cancel.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_cancel_text_color));
        dl_btn_bottom_ok.setTextColor(getResources().getColor(R.color.public_dialog_center_bottom_ok_text_color));
        dl_tv_content.setTextColor(getResources().getColor(R.color.public_dialog_center_content_text_color));
        dl_line_top.setBackgroundColor(getResources().getColor(R.color.public_dialog_center_line_color));
        dl_line_center.setBackgroundColor(getResources().getColor(R.color.public_dialog_center_line_color));
    }

    /**
     * As an inner class it reads the activity's current field values on every callback. Callbacks
     * it does not override fall back to WebViewClient defaults, not to the parent's client.
     */
    class SjkhWebViewClient extends WebViewClient {
        /**
         * Built with this activity; the SSL error, load error and page-finished callbacks are
         * forwarded to it.
         */
        com.beldavia.app.sjkh.ui.b_2 delegate = new com.beldavia.app.sjkh.ui.b_2(FuturesSjkhMainActivity.this);

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest url) {
            String u = url.getUrl().toString();
            // Starts from the default response, so requests that do not match keep loading
            // normally.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            // The JSON is served only when both branch values are non-empty. If beldaviaUrl is null,
            // the match text becomes "null/defBranch.do".
            if (!TextUtils.isEmpty(recDepartment) && !TextUtils.isEmpty(branchNo)
                    && !TextUtils.isEmpty(u) && u.contains(beldaviaUrl + "/defBranch.do")) {
                InputStream inputStream = null;
                try {
                    // The JSON is encoded as UTF-8 bytes; if the encoding fails, the error is
                    // logged and the default response is returned.
                    inputStream = new ByteArrayInputStream(buildBranchJson().getBytes("UTF-8"));
                    response = new WebResourceResponse("application/json", "UTF-8", inputStream);
                } catch (UnsupportedEncodingException e) {
                    Logger.error("FutureMainActivity::", e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.error("FutureMainActivity::", e);
                        }
                    }
                }
            }
            return response;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            delegate.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never navigates through this path.
            // Only an exact beldaviaUrl + "/alertDialog" shows the dialog.
            if (url.equals(beldaviaUrl + "/alertDialog")) {
                showContactDialog();
            }
            Logger.info("FutureMainActivity::", "shouldOverrideUrlLoading" + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("FutureMainActivity::", "url:" + url);
            delegate.onPageFinished(view, url);
            // Defines closeSJKH again after each page, because a new page drops it. It sets
            // location to the relative 'alertDialog', which reaches the check in
            // shouldOverrideUrlLoading when it resolves to beldaviaUrl + "/alertDialog".
            view.loadUrl("javascript:function closeSJKH() {location.href = 'alertDialog'};");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.info("FutureMainActivity::", "url:" + url);
            try {
                // Every resource whose URL contains the userProfile.do path posts its own delayed
                // fill, so repeated loads fill the input again.
                if (url.contains(beldaviaUrl + "/userProfile.do")) {
                    // The fill runs 1500 ms later on the WebView's thread.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(recommendName)) {
                                recommendName = "示例企业";
                            }
                            if (!TextUtils.isEmpty(inputElementName)) {
                                // Sets the first element with that name; for example,
                                // inputElementName ref gives
                                // document.getElementsByName('ref')[0].value= followed by the
                                // quoted recommendName.
                                String execJS = "javascript:document.getElementsByName('" + inputElementName + "')[0].value='" + recommendName + "'";

                                view.evaluateJavascript(execJS, new ValueCallback() {
                                    @Override
                                    public void onReceiveValue(Object value) {
                                        // The script's result is only logged.
                                        logValue((String) value);
                                    }

                                    public void logValue(String value) {
                                        Logger.info("FutureMainActivity::", "value:\t" + value);
                                    }
                                });
                            }
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                Logger.error("FutureMainActivity::", e);
            }
        }

    }

    /**
     * Builds the defBranch.do reply by string concatenation: recDepartment and branchNo are placed
     * between quotes as they are, and the other fields are fixed. For example, A1 and 7 give
     * {"model":{"recDepartment":"A1","branchNo":"7","dataType":"0",...,"BranchChoosed":false},"errorNo":0,"errorInfo":""}.
     */
    private String buildBranchJson() {
        String json = "{\"model\":" +
                "{\"recDepartment\":" + "\"" + recDepartment + "\"" + "," +
                "\"branchNo\":" + "\"" + branchNo + "\"" + "," +
                "\"dataType\":" + "\"" + "0" + "\"" + "," +
                "\"defBranchShow\":" + "true" + "," +
                "\"channel_boolean\":" + "true" + "," +
                "\"commission\":" + "\"" + "--" + "\"" + "," +
                "\"BranchChoosed\":" + "false},\"errorNo\":0,\"errorInfo\":\"\"}";
        return json;
    }

}
