/*
 * Shows one news article in a web view. The article either arrives as JSON in the intent's
 * "newsJson" extra or is fetched by id and type in getData. The request callbacks post LOADING,
 * SUCCESS or ERROR messages to ActivityHandler, which toggles the loading and failure layouts and,
 * on success, stores the bean and calls initDetail. initDetail puts a generated HTML head before
 * the content, makes every img tag call the "addimglistner" JavaScript bridge, and loads the
 * result. Tapping an image, or following a ".jpg" link, opens ImageActivity with a one-element
 * "image" array.
 */
package com.welnolin.futures.news.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.futures.R;
import com.welnolin.futures.news.models.NewsBean;
import com.welnolin.futures.news.models.NewsContentModelInfo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 新闻详情页
 */
public class NewsDetailActivity extends AbstractActivity {

    /**
     * 初始化数据加载状态
     */
    public static final int LOADING = 3631;
    /**
     * 数据加载成功
     */
    public static final int SUCCESS = 3632;
    /**
     * 网络请求错误
     */
    public static final int ERROR = 3633;


    private LinearLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private Button retryButton;
    private TextView networkFailureText;
    private ImageView leftButton;
    private ImageView networkFailureImage;
    private BaseWebView webView;
    private ActivityHandler handler;
    private NewsBean newsBean;
    /**
     * Read only in onCreate, where it is passed to setCurFontSize, so a new value must be set
     * before that call to take effect.
     */
    private int fontSize = 17;
    private String newsId;
    private String newsType;
    private Activity activity;
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // Created before getData can run, so the LOADING message sent at the start of a request
        // always has a handler to go to.
        handler = new ActivityHandler(this);
        setContentView(R.layout.activity_news_detail);
        // Whether this extra is present decides between parsing the article locally and requesting
        // it from the server.
        String detailJson = getIntent().getStringExtra("newsJson");
        newsId = getIntent().getStringExtra("newsId");
        newsType = getIntent().getStringExtra("type");
        imageUrl = getIntent().getStringExtra("img");
        // The "type" extra may be absent; the empty string keeps the ntype request parameter
        // non-null.
        if (newsType == null) {
            newsType = "";
        }
        webView = (BaseWebView) this.findViewById(R.id.webview);
        loadingLayout = (LinearLayout) this.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) this.findViewById(R.id.lly_network_failure);
        retryButton = (Button) this.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) this.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) this.findViewById(R.id.iv_network_failure);

        webView.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        // JavaScript must be on for the onClick handlers added in initDetail and for the resize
        // script run in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new ActivityWebViewClient());

        webView.setSupportChangeFontSize(true);
        webView.setCurFontSize(fontSize);
        // The name must match window.addimglistner in the onClick attribute that initDetail
        // injects; renaming one side breaks image taps.
        webView.addJavascriptInterface(new JavascriptBridge(this), "addimglistner");
        leftButton = (ImageView) this.findViewById(R.id.public_tb_iv_left);
        setListener();
        if (detailJson == null) {
            getData();
        } else {
            // With JSON supplied no request is made, and the bean's own id replaces the "newsId"
            // extra.
            newsBean = GsonHolder.getGson().fromJson(detailJson, NewsBean.class);
            newsId = newsBean.getId();
            initDetail();
        }
    }

    @Override
    protected void onResume() {

        if (webView != null) {
            webView.resumeTimers();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {

        if (webView != null) {
            webView.pauseTimers();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BaseWebView.destroy(webView);
        super.onDestroy();
    }

    /**
     * 网络请求出错，显示错误界面
     */
    private void showNetworkError() {
        // The retry button calls getData again, which posts LOADING and hides this layout until
        // the new result arrives.
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureImage.setImageResource(R.drawable.public_default_net_error);
        networkFailureText.setText(getResources().getString(R.string.public_default_net_error));
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    public void getData() {

        // LOADING is posted before the request so the loading layout shows and any earlier failure
        // layout is hidden, for example on retry.
        final ApiParams getNewsParams = new ApiParams("NewsContentV2");
        getNewsParams.put("id", newsId);
        getNewsParams.put("ntype", newsType);
        handler.sendEmptyMessage(LOADING);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(getApplicationContext(), getNewsParams), getNewsParams, NewsContentModelInfo.class, new RequestManager.ResultCallback<NewsContentModelInfo>() {
            @Override
            public void onSuccess(NewsContentModelInfo result) {
                if (result != null) {
                    // Only status 1000 with non-empty content is treated as success; any other
                    // result posts ERROR with the default message.
                    if (result.status == 1000 && result.data != null && !TextUtils.isEmpty(result.data.content)) {
                        //修改新闻详情里面的关于缩进的属性text-indent: 2em为text-indent: 0em
                        String formatContent = result.data.content.replace("text-indent: 2em", "text-indent: 0em");
                        result.data.content = formatContent;
                        // The handler casts msg.obj to NewsBean, so result.data must be of that
                        // type.
                        handler.obtainMessage(SUCCESS, result.data).sendToTarget();
                    } else {
                        handler.obtainMessage(ERROR, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                handler.obtainMessage(ERROR, CommonUtils.getDefaultErrorMessage()).sendToTarget();
            }

            @Override
            public void onComplete(NewsContentModelInfo result) {

            }
        });

    }

    /**
     * Returns early without loading anything when the bean or its content is null, and in that
     * case leaves the loading layout as it is.
     */
    public void initDetail() {
        StringBuilder sb = buildHtmlHead();
        if (newsBean == null) {
            return;
        }
        String content = newsBean.getContent();
        if (content == null) {
            return;
        }
        // The match is literal and case-sensitive; for example <img src="a.png"> becomes <img
        // onClick='window.addimglistner.openImage(this.src)'  src="a.png">, while <IMG is left
        // unchanged.
        content = content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' ");
        sb.append(content);
        // The bean keeps the rewritten content, so later reads of getContent include the onClick
        // attributes.
        newsBean.setContent(content);
        // Network images are blocked for the first render and unblocked in onPageFinished, so the
        // text appears before the pictures load.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A null base URL is passed, and the string is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Returns a builder holding the viewport meta tag, the stylesheet, the title as h3 and a
     * media-and-time line as h6; initDetail appends the body after it.
     */
    private StringBuilder buildHtmlHead() {
        StringBuilder sb = new StringBuilder();
        sb.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        sb.append("<style type='text/css'> p{ text-indent:0em !important ;word-wrap: break-word; word-break: normal; } .show_img{text-indent:0em}" +
                ".timeStyle{color:#9BA9B8;font-size:12px;}" +
                "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;" +
                "overflow:hidden;}" +
                "body{padding:10px 5px 10px 10px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#B3B3B3;}" +
                "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}" +
                "a:link {text-decoration:none;color:#004fef;}\n" +
                "a:hover {text-decoration:none;color:red;}\n" +
                "a:active {text-decoration:none;color:red;}\n" +
                "a:visited {text-decoration:none;color:gray;}</style>");
        // Title, media and creation time go through encodeText, so markup characters in them show
        // as text instead of being parsed.
        sb.append("<h3 style='color:#E6E6E6'>" + encodeText(newsBean.getTitle()) + "</br></h3>");
        sb.append("<h6><font  color='#818487'>").append(encodeText(newsBean.getMedia()) + " " + encodeText(newsBean.getCreateTime()) + "</font></h6>"
        );
        return sb;
    }

    /**
     * String.valueOf turns null into "null", so a missing field shows that word; htmlEncode then
     * escapes it, for example "A&B" becomes "A&amp;B".
     */
    private static String encodeText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }


    public class JavascriptBridge {
        private final Context mContext;

        public JavascriptBridge(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            String[] imgs = new String[1];
            imgs[0] = img;
            // ImageActivity receives the clicked src as the only element of a String array under
            // "image".
            intent.putExtra("image", imgs);
            intent.setClass(mContext, ImageActivity.class);
            mContext.startActivity(intent);
        }
    }

    public void setListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 处理页面表现逻辑
     */
    static class ActivityHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity alive; handleMessage
         * drops messages once the activity is gone or finishing.
         */
        WeakReference<NewsDetailActivity> activityRef;

        ActivityHandler(NewsDetailActivity activity) {
            activityRef = new WeakReference<NewsDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case LOADING:
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.networkFailureLayout.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    activity.loadingLayout.setVisibility(View.GONE);
                    // The new bean's id is overwritten with the requested newsId before initDetail
                    // renders it.
                    activity.newsBean = (NewsBean) msg.obj;
                    if (activity.newsBean != null) {
                        activity.newsBean.setId(activity.newsId);
                        activity.initDetail();
                    }
                    break;
                case ERROR:
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.showNetworkError();
                    break;
            }

        }
    }

    private class ActivityWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at both page start and page finish.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // After the images are unblocked, the injected script sets each img to max-width 100%
            // and auto height, so wide images shrink and keep their aspect ratio.
            webView.getSettings().setBlockNetworkImage(false);
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i];       " +
                    "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches ".jpg" anywhere in the URL, for example "pic/a.jpg?w=1", but not ".png". A
            // match opens ImageActivity and returns true to cancel the navigation; any other URL
            // returns false and loads in the web view.
            if (url.contains(".jpg")) {
                Intent intent = new Intent();
                String[] imgs2 = new String[1];
                imgs2[0] = url;
                intent.putExtra("image", imgs2);
                intent.setClass(getApplicationContext(), ImageActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        }
    }
}
