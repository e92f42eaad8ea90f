/*
 * Shows a risk agreement page in a com.tencent.smtt WebView and reports the user's choice to
 * RiskManager. start packs the URL, account, scene, future code and future type into the intent.
 * onCreate binds the views, reads those extras and loads the URL, using defaultUrl when it is
 * empty. Agreeing records the click and reports true, with an extra confirmation dialog for scenes
 * "1004" and "1005"; not agreeing or pressing the title-bar back reports false. resultReported
 * lets onDestroy report false for any exit that sent no result, and title styling requested from
 * JavaScript reaches the view through TitleHandler.
 */
package com.veltarel.userrisk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.userrisk.R;
import com.veltarel.userrisk.RiskManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.modules.WebMoreModelInfo;

/**
 * 用户风险协议页面
 */
public class TradeRiskTipWebActivity extends AbstractActivity implements View.OnClickListener, BaseWebView.JsOperation.TitleChangeListener {

    private TitleBar titleBar;
    private TextView titleView, backText;
    private ImageView backIcon;
    private RelativeLayout backLayout;
    private Button notAgreeButton, agreeButton;
    public BaseWebView web;
    /**
     * 加载失败时显示的视图
     */
    private View networkErrorView;
    /**
     * webview加载进度条
     */
    private ProgressBar progressBar;
    /**
     * Created in onCreate on the main thread, so the messages that onChangeTitle sends are handled
     * on that thread.
     */
    private TitleHandler titleHandler;

    /**
     * 页面进行跳转的风险页面Url
     */
    private String riskUrl;
    /**
     * Loaded when the intent carries no risk_url or an empty one.
     */
    private String defaultUrl = "https://activity.example/m/agreements/TDRisk.html";
    /**
     * 账户参数key
     */
    private String tradeAccount = "";
    /**
     * 场景参数key
     */
    private String sceneKey;
    /**
     * 品种代码
     */
    private String futureCode;

    /**
     * 品种类型
     */
    private String futureType;
    /**
     * 是否已回调结果
     */
    private boolean resultReported = false;

    /**
     * Each extra goes under a fixed key that readIntentExtras reads back;
     * PFTradeRiskRemindFragment reads the same account and scene keys.
     */
    public static void start(Context context, String riskUrl, String tradeAccount, String scene, String futureCode, String futureType) {
        Intent intent = new Intent(context, TradeRiskTipWebActivity.class);
        intent.putExtra("risk_url", riskUrl);
        intent.putExtra("tradeAccount_key", tradeAccount);
        intent.putExtra("scene_key", scene);
        intent.putExtra("future_code_key", futureCode);
        intent.putExtra("future_type_key", futureType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishAnimationDisable(true);
        setContentView(R.layout.activity_trade_risktip_web);

        titleHandler = new TitleHandler(this);

        web = (BaseWebView) findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        titleView.setText("协议内容");
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backText = (TextView) findViewById(R.id.tv_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        networkErrorView = findViewById(R.id.lly_network_failure);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        notAgreeButton = (Button) findViewById(R.id.btn_risk_not_agree);
        agreeButton = (Button) findViewById(R.id.btn_risk_agree);
        // Extras must be read before initWebView, which uses riskUrl to choose the page to load.
        bindClickListeners();
        readIntentExtras();
        initWebView();


    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        notAgreeButton.setOnClickListener(this);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            tradeAccount = intent.getStringExtra("tradeAccount_key");
            sceneKey = intent.getStringExtra("scene_key");
            riskUrl = intent.getStringExtra("risk_url");
            futureType = intent.getStringExtra("future_type_key");
            futureCode = intent.getStringExtra("future_code_key");
        }
    }

    private void initWebView() {
        Logger.log("TestAAA", "==initWebView==");
        // JsOperation gets this activity as its title listener, so the page can call back into
        // onChangeTitle.
        web.setJsOperation(new BaseWebView.JsOperation(this, web, this));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The progress bar is shown when a page starts and hidden when it finishes; a load error
        // makes networkErrorView visible.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Logger.log("TestAAA", "==WebViewClient=onPageFinished==");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Logger.log("TestAAA", "==WebViewClient=onPageStarted==");
            }

            // Returning false makes the WebView load each URL the page navigates to inside this
            // activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                Logger.log("TestAAA", "==WebChromeClient==onReceivedSslError==");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                networkErrorView.setVisibility(View.VISIBLE);
                Logger.log("TestAAA", "==WebViewClient=onReceivedError==");
            }
        });

        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden here as well as in onPageFinished, whichever runs
                // first.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                Logger.log("TestAAA", "==WebChromeClient==onProgressChanged=: " + newProgress);
            }
        });

        if (!TextUtils.isEmpty(riskUrl))
            web.loadUrl(riskUrl);
        else
            web.loadUrl(defaultUrl);

    }


    /**
     * 重置title栏，js发送过来
     */
    @Override
    public void onChangeTitle(WebMoreModelInfo actionwebinfo) {
        // The info is handed to titleHandler so that applyTitleBarStyle runs on the main thread,
        // whichever thread the JavaScript bridge calls from.
        Message message = new Message();
        message.obj = actionwebinfo;
        titleHandler.sendMessage(message);
    }


    /**
     * 同意：记录并回调同意结果
     * 不同意或返回：退出页面
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_risk_agree) {
            // Scenes "1004" and "1005" first show a dialog about account access; for them the
            // result is sent only from the dialog's agree button.
            if (TextUtils.equals(sceneKey, "1004") || TextUtils.equals(sceneKey, "1005")) {
                showAgreementDialog();
            } else {
                // finish only schedules the activity's destruction, so onDestroy runs after
                // resultReported is set and sends no second, negative result.
                finish();
                resultReported = true;
                RiskManager.getInstance().recordClickRisk(getApplicationContext(), tradeAccount, sceneKey, futureCode, futureType);
                RiskManager.getInstance().notifyResult(true);
            }
        } else if (id == R.id.btn_risk_not_agree) {
            finish();
            resultReported = true;
            RiskManager.getInstance().notifyResult(false);
        } else if (id == R.id.layout_back) {
            finish();
            resultReported = true;
            RiskManager.getInstance().notifyResult(false);
        }
    }

    private void showAgreementDialog() {
        // The dialog's agree button follows the same steps as a plain agree: finish, mark the
        // result as reported, record the click with future code and type, and report true. No
        // listener is passed for its cancel button.
        AlertDialogHelper.create2(this).showDialog("如您同意协议，则代表您授权我们获取您的账户信息。"
                , "同意", "取消", new AlertDialogHelper.ButtonClickListener() {
                    @Override
                    public void onClick2(View v, AlertDialog d) {
                        finish();
                        resultReported = true;
                        RiskManager.getInstance().recordClickRisk(getApplicationContext(), tradeAccount, sceneKey, futureCode, futureType);
                        RiskManager.getInstance().notifyResult(true);
                    }
                }, null);

    }

    /**
     * 设置webview的title样式
     */
    private void applyTitleBarStyle(WebMoreModelInfo modelInfo) {
        // Example: content "#1a73e8" parses to a colour, giving that bar background with a white
        // back icon and light text. Empty content, or text that Color.parseColor rejects such as
        // "blue1", leads to the default theme colours.
        Integer titleColor = null;
        try {
            titleColor = TextUtils.isEmpty(modelInfo.content) ? null : Color.parseColor(modelInfo.content);
        } catch (IllegalArgumentException e) {
            // Not a colour: the default title style below.
        }
        if (titleColor != null) {
            titleBar.setBackgroundColor(titleColor);
            this.backIcon.setBackgroundResource(R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor("#f9fdff"));
            titleView.setTextColor(Color.parseColor("#f9fdff"));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.public_title_bg_color));
            backIcon.setBackgroundDrawable(cn.feng.skin.manager.d.b_2.b().b(R.drawable.public_title_ic_back));
            backText.setTextColor(getResources().getColor(R.color.sk_main_text));
            titleView.setTextColor(getResources().getColor(R.color.public_title_doubleline_up_text_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            // After restarting WebView timers, the page's window.onResume is called only if the
            // page defines it, so a page without it raises no script error.
            web.resumeTimers();
            // 页面appear时候设置的回调
            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that sent no result, such as system back, by reporting false before the
        // WebView is destroyed.
        if (!resultReported)
            RiskManager.getInstance().notifyResult(false);

        super.onDestroy();
        BaseWebView.destroyWebView(web);
    }

    /**
     * 主线程中处理webview返回的title信息
     */
    static class TitleHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * handleMessage then skips an activity that is gone.
         */
        WeakReference<TradeRiskTipWebActivity> activityRef;

        public TitleHandler(TradeRiskTipWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeRiskTipWebActivity webActivity = activityRef.get();
            // Title changes that arrive while the activity is finishing are dropped.
            if (webActivity != null && !webActivity.isFinishing()) {
                WebMoreModelInfo modelInfo = (WebMoreModelInfo) msg.obj;
                webActivity.applyTitleBarStyle(modelInfo);
            }
        }
    }
}
