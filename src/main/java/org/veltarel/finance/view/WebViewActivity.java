/*
 * Hosts a web page with a title bar, progress bar, failure view and an optional step indicator.
 * onCreate reads the URL and flags from the intent, appends an access token when required,
 * configures the web view and loads it; a missing URL shows a toast and finishes. The page sends
 * title-bar settings through the title-change listener, which posts them to a handler so
 * applyModelInfo restyles the bar, right-hand buttons and step view on the main thread. A
 * login/logout broadcast, the retry button, and onResume when the page asked for it, rebuild the
 * token URL and reload. Load timing is reported through the router.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnolin.webview.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.common.CommonAdapter;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.IndexInfo;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.util.DialogFactory;

/**
 * web页
 */
public class WebViewActivity extends AbstractActivity implements BaseWebView.JsOperation.TitleChangeListener {

    public static final String KEY_YUE = "yue";
    public static final String KEY_JM = "jm";
    /**
     * Intent extra key read in onCreate.
     */
    public static final String KEY_WHICH_WP = "which_wp";

    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 返回按钮
     */
    private TextView backText;
    /**
     * Back arrow whose background applyModelInfo swaps between a white and a default drawable.
     */
    private ImageView backButton;
    /**
     * 关闭按钮
     */
    private TextView closeText;
    /**
     * 网络错误视图
     */
    private View networkFailureView;
    /**
     * 右边按钮
     */
    private ImageView iconButton;
    /**
     * rightText, iconButton and shareButton are alternative slots for modelInfo.moreModel;
     * applyModelInfo shows at most one, and each click runs the same action.
     */
    private TextView rightText;
    private ImageView shareButton;

    private TextView titleText;
    private TextView subtitleText;
    public BaseWebView web;
    private ProgressBar progressBar;
    private InputMethodManager inputMethodManager;
    /**
     * Carries title updates from the page callback to the main thread; created in onCreate.
     */
    private MyHandler handler;

    private ImageView moreButton;
    private PopupWindow morePopup;
    private CommonAdapter moreAdapter;
    /**
     * Latest settings from the page; null until the first title change arrives, and until then the
     * right-hand buttons only show an error toast.
     */
    private WebMoreModelInfo modelInfo;
    private AlertDialog loadingDialog;
    private WebStepView stepView;

    private String url = "";
    private String title = "";
    private boolean needToken = true;
    /**
     * The URL actually loaded: url itself, or url plus token parameters when needToken is set;
     * appendToken rebuilds it from url each time, so parameters never stack up across reloads.
     */
    private String currentUrl = "";

    /**
     * Holds the activity weakly so a queued message does not keep it alive; messages arriving
     * after it is collected or while it is finishing are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<WebViewActivity> activityRef;

        public MyHandler(WebViewActivity activity) {
            activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.applyModelInfo(activity, (WebMoreModelInfo) msg.obj);
                }
            }
        }
    }

    /**
     * Turns true at the first finished page and stays true, so timing is reported once and
     * pageStartTime keeps the first page's start.
     */
    private boolean pageFinished;
    private long pageStartTime;
    /**
     * Starts as a timestamp in onCreate and becomes the milliseconds onCreate spent until
     * initWebView returned.
     */
    private long loadTime;

    private ReloadBroadcastReciver reloadReceiver;
    private final String errorUrl = "file:///android_asset/error.html";
    private String mark = "";
    private String event = "";
    private String whichWp = "";
    /**
     * 是否需要加载数据
     */
    private boolean reloadOnResume = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_webview);
        loadTime = System.currentTimeMillis();
        initRouter();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        backText = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeText = (TextView) findViewById(R.id.tv_close);
        networkFailureView = findViewById(R.id.lly_network_failure);
        Button failureButton = (Button) findViewById(R.id.btn_network_failure);
        rightText = (TextView) findViewById(R.id.tv_right);
        iconButton = (ImageView) findViewById(R.id.iv_icon_btn);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(R.id.public_tb_tv_title);
        subtitleText = (TextView) findViewById(R.id.tb_tv_content);
        subtitleText.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        web = (BaseWebView) findViewById(R.id.webview);
        stepView = (WebStepView) findViewById(R.id.stepView);
        handler = new MyHandler(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");
        event = getIntent().getStringExtra("event");
        whichWp = getIntent().getStringExtra(KEY_WHICH_WP);
        // With no URL the activity finishes before the receiver, web view and popup are set up;
        // onDestroy still runs.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getApplicationContext(), "数据读取错误");
            finish();
            return;
        }
        // A token is added unless the caller passes isNeedToken as false.
        needToken = getIntent().getBooleanExtra("isNeedToken", true);
        //注册登录状态发生变化监听
        registerReloadReceiver();
        // currentUrl starts as the plain URL; appendToken replaces it only when needToken is set.
        currentUrl = url;
        appendToken();
        if (title != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
        failureButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // The more button stays hidden, but its popup is still built so a click could show it.
        moreButton.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        initWebView();
        loadTime = System.currentTimeMillis() - loadTime;
        initMorePopup();
    }

    /**
     * 注册登录状态发生变化
     *
     */
    private void registerReloadReceiver() {
        // Listens only for the login/logout action; unregistered in onDestroy.
        reloadReceiver = new ReloadBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.loginlogout");
        registerReceiver(reloadReceiver, filter);
    }

    private void initRouter() {
        Router.getInstance().invoke(2, this);
    }

    private void initWebView() {
        // The JsOperation gets this activity as its title-change listener, which is how page
        // settings reach onChangeTitle.
        web.setJsOperation(new BaseWebView.JsOperation(this, web, this));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setMyWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("w：onPageFinished------>" + url);
                // Only the first finished page reports timing: the router builds data from the
                // start time, onCreate's duration and the URL, then sends it with this class name.
                if (!pageFinished) {
                    pageFinished = true;
                    String data = (String) Router.getInstance().invokeForResult(50331649, pageStartTime, getClass(), loadTime,
                        1, 0, url);
                    Router.getInstance().invoke(50331650, data, getClass().getName());
                }
                progressBar.setVisibility(View.GONE);
                // Close appears once there is history, because back then navigates inside the page
                // instead of leaving the screen.
                if (web.canGoBack()) {
                    if (closeText.getVisibility() != View.VISIBLE) {
                        closeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (closeText.getVisibility() == View.VISIBLE) {
                        closeText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start time is kept only for the first load, matching the one-time report.
                if (!pageFinished) {
                    pageStartTime = System.currentTimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the failure view; the retry button in it hides the view and reloads.
                networkFailureView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load every link itself.
                return false;
            }
        });
        web.setMyWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        Logger.info("微盘修改：开始load：" + url);
        web.loadUrl(currentUrl);
    }

    /**
     * Rebuilds currentUrl from url, using '&' when url already holds a '?' and '?' otherwise, then
     * adds the cached user's accessToken and mark when non-empty; e.g. url a?x=1 with token T
     * gives a?x=1&accessToken=T&.
     */
    private void appendToken() {
        if (needToken) {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append(url.contains("?") ? "&" : "?");
            sb.append("accessToken=").append(UserDataCache.getInstance(getApplicationContext()).getUser().accessToken).append("&");
            if(!TextUtils.isEmpty(mark)){
                sb.append("&mark=").append(mark);
            }
            currentUrl = sb.toString();
            Logger.debug("加token。。。url: " + url);
        } else {
            Logger.debug("不加token");
        }
    }

    private ListView listView_more;

    /**
     * Hides the share and text buttons until applyModelInfo decides, and builds a focusable popup
     * 120 dp wide whose outside touches dismiss it.
     */
    private void initMorePopup() {
        shareButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View morePopView = getLayoutInflater().inflate(R.layout.view_webmore, null);
        morePopup = new PopupWindow(morePopView, ToastUtils.dp2px(getApplicationContext(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        listView_more = (ListView) morePopView.findViewById(R.id.listView_more);
        listView_more.setDivider(null);
        listView_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list item is a WebMoreModel whose action runs before the popup closes.
                WebMoreModel moreModel = (WebMoreModel) moreAdapter.getItem(position);
                handleMoreModel(moreModel);
                morePopup.dismiss();
            }
        });
    }

    private void handleMoreModel(WebMoreModel moreModel) {
        moreModel.performAction(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            // When the page set enabled in its settings, every resume rebuilds the token URL from
            // the current user cache and reloads.
            web.resumeTimers();

            if(reloadOnResume){
                appendToken();
                web.loadUrl(currentUrl);
            }

        }
    }

    @Override
    protected void onPause() {
        if (web != null) {
            // Paired with resumeTimers in onResume.
            web.pauseTimers();
        }
        super.onPause();
    }

    private void applyModelInfo(WebViewActivity activity, WebMoreModelInfo modelInfo) {
        activity.modelInfo = modelInfo;
        //是否onResume 加载URL
        activity.reloadOnResume = activity.modelInfo.enabled;
        //设置titlebar的显示样式
        Integer titleColor = null;
        // content is treated as a colour: a valid colour gives a coloured bar with a white back
        // arrow and near-white texts, while empty or unparsable content restores the default
        // resources.
        try {
            titleColor = TextUtils.isEmpty(activity.modelInfo.content) ? null : Color.parseColor(activity.modelInfo.content);
        } catch (IllegalArgumentException e) {
            // Not a colour: the default title style below.
        }
        if (titleColor != null) {
            titleBar.setBackgroundColor(titleColor);
            backButton.setBackgroundResource(R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor("#f9fdff"));
            activity.titleText.setTextColor(Color.parseColor("#f9fdff"));
            activity.subtitleText.setTextColor(Color.parseColor("#f9fdff"));
            activity.rightText.setTextColor(Color.parseColor("#f9fdff"));
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.public_title_bg_color));
            backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_title_ic_back));
            backText.setTextColor(getResources().getColor(R.color.sk_main_text));
            activity.titleText.setTextColor(getResources().getColor(R.color.public_title_doubleline_up_text_color));
            activity.subtitleText.setTextColor(getResources().getColor(R.color.public_title_doubleline_down_text_color));
            activity.rightText.setTextColor(getResources().getColor(R.color.sk_main_text));
        }

        // The subtitle shows only when given; the title is replaced only when non-empty, so
        // otherwise the intent's title stays.
        if (TextUtils.isEmpty(activity.modelInfo.subtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(activity.modelInfo.subtitle);
        }
        if (!TextUtils.isEmpty(activity.modelInfo.title)) {
            activity.titleText.setText(activity.modelInfo.title);
        }
        //处理右上角按钮
        if (activity.modelInfo.moreModel == null) {
            activity.rightText.setVisibility(View.GONE);
            activity.shareButton.setVisibility(View.GONE);
            activity.iconButton.setVisibility(View.GONE);
        } else {
            // Type share shows the share icon; otherwise a non-empty icon shows the icon button,
            // else a text button with moreModel.text.
            if (TextUtils.equals("share", activity.modelInfo.moreModel.type)) {
                activity.shareButton.setVisibility(View.VISIBLE);
                activity.rightText.setVisibility(View.GONE);
                activity.iconButton.setVisibility(View.GONE);
            } else {
                activity.shareButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activity.modelInfo.moreModel.icon)) {
                    activity.iconButton.setVisibility(View.VISIBLE);
                    activity.rightText.setVisibility(View.GONE);
                    // The picture shown is loaded from iconUrl.
                    Glide.with(WebViewActivity.this.getApplicationContext()).load(activity.modelInfo.moreModel.iconUrl).into(activity.iconButton);
                } else {
                    activity.iconButton.setVisibility(View.GONE);
                    activity.rightText.setVisibility(View.VISIBLE);
                    activity.rightText.setText(activity.modelInfo.moreModel.text);
                }
            }
        }

        // The step view shows only for a non-empty item list; setStepInfo ignores empty lists, so
        // hiding is decided here.
        if(modelInfo!=null&&modelInfo.options!=null&&modelInfo.options.items!=null&&modelInfo.options.items.size()>0){
            stepView.setVisibility(View.VISIBLE);
            stepView.setStepInfo(modelInfo.options);
        }else{
            stepView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChangeTitle(WebMoreModelInfo modelInfo) {
        // Forwards the settings through the handler so applyModelInfo runs on the main thread
        // whichever thread calls this.
        Message message = new Message();
        message.obj = modelInfo;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(TextUtils.equals(event, "refreshTransfer")){
            // Posted on the default EventBus only when the caller passed refreshTransfer as the
            // event extra.
            EventBus.getDefault().post(new IndexInfo());
        }
        // A load that started but never finished is still reported, with 0 where the finished
        // report passes 1 and without a URL.
        if (!pageFinished && pageStartTime > 0) {
            String data = (String) Router.getInstance().invokeForResult(50331649, pageStartTime, getClass(), loadTime, 0, 0);
            Router.getInstance().invoke(50331650, data, getClass().getName());
        }
        BaseWebView.release(web);
        // reloadReceiver is null when onCreate finished early for a missing URL; any exception
        // from unregistering is ignored.
        try {
            unregisterReceiver(reloadReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web != null) {
            web.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and leaves only when there is none; returning true
        // consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry rebuilds the token URL, clears the web view's loadFailed flag and hides the
        // failure view before reloading.
        if (id == R.id.btn_network_failure) {
            appendToken();
            web.loadFailed = false;
            networkFailureView.setVisibility(View.GONE);
            web.loadUrl(currentUrl);
        } else if (id == R.id.tv_close) {
            if (inputMethodManager != null) {
                // Hides the soft keyboard before finishing.
                inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
            }
            finish();
        } else if (id == R.id.layout_back) {
            // Title-bar back behaves like the hardware back key, hiding the keyboard only when it
            // leaves the screen.
            if (web.canGoBack()) {
                web.goBack();
            } else {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
                }
                finish();
            }
        } else if (id == R.id.iv_more) {
            if (morePopup == null) {
                initMorePopup();
            }
            // Shown 6 dp higher than directly below the more button.
            morePopup.showAsDropDown(moreButton, 0, -ToastUtils.dp2px(getApplicationContext(), 6));
        } else if(id==R.id.iv_share){
            // Share, text and icon buttons all run the same moreModel action; before any settings
            // arrive they show an error toast.
            if(modelInfo!=null&&modelInfo.moreModel!=null){
                modelInfo.moreModel.performAction(this);
            }else{
                ToastUtils.showToast(getApplicationContext(), "操作错误");
            }
        } else if(id==R.id.tv_right){
            if(modelInfo!=null&&modelInfo.moreModel!=null){
                modelInfo.moreModel.performAction(this);
            }else{
                ToastUtils.showToast(getApplicationContext(), "操作错误");
            }
        } else if(id==R.id.iv_icon_btn){
            if(modelInfo!=null&&modelInfo.moreModel!=null){
                modelInfo.moreModel.performAction(this);
            }else{
                ToastUtils.showToast(getApplicationContext(), "操作错误");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed whenever the activity stops.
        dismissLoading();
    }
    public void showLoading(){
        // Creates the loading dialog once and reuses it; touches outside do not cancel it, and
        // show is skipped while it is already showing.
        if(loadingDialog==null){
            loadingDialog = DialogFactory.from(this).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    private void dismissLoading(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    /**
     * 登录状态发生变化
     */
    private class ReloadBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts that arrive while the activity is finishing are ignored.
            if(isFinishing()){
                return;
            }

            //收到登录广播！
            if (android.text.TextUtils.equals(action, "org.veltarel.finance.loginlogout")) {
                // The token is re-read from the user cache, so the reload carries the new login
                // state; with needToken false the plain URL reloads.
                appendToken();
                web.loadUrl(currentUrl);
            }
        }
    }
}
