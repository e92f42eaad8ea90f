/*
 * Launch step that downloads and caches a per-bank script, then asks a service for the access URL
 * and forwards to one of two WebView activities. onCreate reads the broker, channel, referral and
 * bank extras and calls downloadBankScript. That method shows a loading dialog that cannot be
 * cancelled and runs the download on a pool thread. requestBeldaviaUrl runs whatever the download
 * result; its callback picks the next activity from the returned flag, passes every extra on, and
 * finishes. finish dismisses the loading dialog and turns off the exit animation.
 */
package org.veltarel.finance.futures.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.beldavia.app.cfmmckh.common.HttpCallback;
import com.beldavia.app.cfmmckh.common.ManagerUtil;
import com.veltarel.future.R;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.ellalix.log.Logger;
import org.ellalix.utils.CommonUtils;
import org.ellalix.utils.thread.ThreadPoolManager;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;

public class ZDFuturesMainActivity extends AbstractActivity {
    /**
     * The next activity receives bankCode under this same key.
     */
    public static final String BANK_CODE="bankCode";
    private String brokerId = "";
    /**
     * Used both as the script file name and as the cache key; a missing extra puts the text null
     * into the URL.
     */
    private String bankCode;
    private String channel = "",recommendName = "示例企业",inputElementName="",recDepartment="",branchNo="";
    /**
     * Created lazily by showLoadingDialog and set back to null when it is dismissed, so the next
     * show builds a new dialog.
     */
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_activity_main_open_account);
        if (getIntent() != null) {
            brokerId = getIntent().getStringExtra("brokerId");
            channel = getIntent().getStringExtra("channel");
            recommendName = getIntent().getStringExtra("recommendName");
            inputElementName = getIntent().getStringExtra("inputElementName");
            recDepartment = getIntent().getStringExtra("recDepartment");
            branchNo = getIntent().getStringExtra("branchNo");
            bankCode = getIntent().getStringExtra(BANK_CODE);
        }
        // Every branch of the URL callback ends with finish, so this activity always closes once
        // the chain completes.
        downloadBankScript();
    }

    /**
     * The callback may run on a worker thread, so its toasts are shown on the main thread.
     */
    private void requestBeldaviaUrl() {
        ManagerUtil.getBeldaviaUrl("https://app5bus.beldavia.com", brokerId, new HttpCallback() {
            @Override
            public void success(Map<String, Object> returnMap) {
                // A null map is handled like fail: a toast is shown and the activity finishes.
                if (returnMap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.show(ZDFuturesMainActivity.this, "获取访问地址为空");
                            ZDFuturesMainActivity.this.finish();
                        }
                    });
                    return;
                }
                // Both map values are cast to String, so a value of another type would throw
                // ClassCastException inside the callback.
                String flag = (String) returnMap.get("flag");
                Logger.error("FutureMainActivity::flag:" + flag);
                String url = (String) returnMap.get("url");
                Intent intent = null;
                // flag "4" opens FuturesSjkhMainActivity and "5" opens FuturesBeldaviaMainActivity.
                // Any other value, null included, shows a toast and finishes.
                if ("4".equals(flag)) {
                    intent = new Intent(ZDFuturesMainActivity.this, FuturesSjkhMainActivity.class);
                } else if ("5".equals(flag)) {
                    intent = new Intent(ZDFuturesMainActivity.this, FuturesBeldaviaMainActivity.class);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.show(ZDFuturesMainActivity.this, "响应值无效");
                            ZDFuturesMainActivity.this.finish();
                        }
                    });
                    return;
                }
                // The response url is passed on as beldaviaUrl, which the next activity uses to match
                // request and resource URLs.
                intent.putExtra("brokerId", brokerId);
                intent.putExtra("beldaviaUrl", url);
                intent.putExtra("channel", channel);
                intent.putExtra("recommendName", recommendName);
                intent.putExtra("inputElementName", inputElementName);
                intent.putExtra("recDepartment", recDepartment);
                intent.putExtra("branchNo", branchNo);
                intent.putExtra(BANK_CODE, bankCode);
                startActivity(intent);
                // Finishing right after startActivity keeps this screen out of the back stack and
                // also dismisses the loading dialog.
                finish();
            }

            @Override
            public void fail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.show(ZDFuturesMainActivity.this, "获取访问地址失败");
                        ZDFuturesMainActivity.this.finish();
                    }
                });
            }
        });

    }


    @Override
    protected void onResume() {
        // The status bar is made transparent before super.onResume on every resume.
        setStatusBarColor(android.graphics.Color.TRANSPARENT);
        super.onResume();
    }

    private void showLoadingDialog() {
        // With setCancelable(false) and setCanceledOnTouchOutside(false), neither back nor an
        // outside tap closes the dialog; only dismissLoadingDialog does.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(this).showLoading();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // Prevents show from being called on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Only a visible dialog is dismissed and dropped; a dialog that was built but is hidden
        // keeps its reference.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * 关闭页面，无跳转动画效果
     */
    @Override
    public void finish() {
        // The dialog is dismissed before super.finish so it does not outlive the activity's
        // window.
        dismissLoadingDialog();
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void downloadBankScript(){
        // Shown on the calling thread before the pool task starts.
        showLoadingDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ts parameter makes each request URL unique; for example, bankCode 001
                    // gives 001.js?ts= followed by the current millisecond time.
                    String url="https://c.example/future/"+bankCode+".js"+"?ts="+System.currentTimeMillis();
                    OkHttpClient client=new OkHttpClient();
                    Request request=new Request.Builder().url(url).build();
                    // A synchronous call on the pool thread; a network error throws and goes to
                    // the catch block.
                    Response response=client.newCall(request).execute();
                    ResponseBody body=response.body();
                    String content=body.string();
                    // Only a 2xx response is cached, under bankCode; any other status leaves the
                    // previous value in place.
                    if (response.isSuccessful()) {
                        AppSettingsCache.getInstance(getApplicationContext()).setValue(bankCode, content);
                    }
                    // requestBeldaviaUrl runs on both success and failure, so a failed download only
                    // leaves the cached script unchanged.
                    requestBeldaviaUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception still continues to the URL request, so the launch is never
                    // stopped by the download.
                    requestBeldaviaUrl();
                }

            }
        });
    }
}
