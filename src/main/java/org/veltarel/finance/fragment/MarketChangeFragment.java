/*
 * Shows the market-change web page in a platform WebView built in code and placed in a
 * NestedScrollView, and switches between it and a NetworkFailureLayout on load errors and network
 * state. Loads go through loadPage, which keeps the path in url but requests baseUrl plus that
 * path only while the resumed flag is set, so onResume issues the real load and calls made while
 * paused show a placeholder. The WebViewClient records the current page address in pageUrl, and
 * the js_operation bridge reads it to decide whether to return the access token. onDestroyView
 * destroys and nulls the web view, and later callers check it for null.
 */
package org.veltarel.finance.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import cn.feng.skin.manager.d.b_2;

import com.veltarel.account.UserInfoStore;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NetworkUtil;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.moduleh5.R;

/**
 * 功能： 行情变化
 */
public class MarketChangeFragment extends Fragment {


    /**
     * Path appended to baseUrl, kept even when the load is deferred so onResume and the retry
     * button can request it again.
     */
    private String url;
    private String baseUrl = AppConstants.MARKET_CHANGE_URL;
    /**
     * True only between onResume and onPause; loadPage requests the real page only while it is
     * set.
     */
    private boolean resumed = false;
    /**
     * Written by the WebViewClient when a page starts and finishes, and read by
     * JsBridge.getAccessToken, which the WebView calls off the UI thread, hence volatile.
     */
    private volatile String pageUrl;

    WebView webView;
    NetworkFailureLayout failureLayout;
    NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_change, container, false);
        failureLayout = view.findViewById(R.id.faillayout);
        scrollView = view.findViewById(R.id.scrollView2);
        // initWebView must run after failureLayout is looked up because it attaches the retry
        // listener to it.
        initWebView();
        scrollView.addView(webView);
        return view;
    }

    private void initWebView() {
        webView = new WebView(getContext());
        webView.setBackgroundColor(b_2.b().a(R.color.public_yellow_color));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(b_2.b().a(R.color.sk_card_color));

        String UA = webView.getSettings().getUserAgentString();
        int theme = b_2.b().a() ? 1 : 0;
        // The cast unboxes whatever Router returns for this key, so that value must be an Integer.
        int plate_color_type = (int) Router.getInstance().getData(100663302, getActivity().getApplication());
        // Appends version, increase and theme tags to the default agent; for example increase=1
        // with theme=0 gives "<default agent>; futures_<version>; increase=1; theme=0", and theme
        // is 1 when b_2.b().a() returns true.
        webView.getSettings().setUserAgentString(UA + "; futures_" + DensityUtil.getAppVersion(getContext()) + "; increase=" + plate_color_type + "; theme=" + theme);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the address as soon as a load starts keeps the origin check in step
                // with the document now loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageUrl = url;
                // Timers may have been paused by onPause, so they are resumed and the page's own
                // onResume hook is called if the page defines one.
                view.resumeTimers();
                view.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
                // Which panel is shown depends on network availability when the load finishes, not
                // on the outcome of the load.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showErrorView();
                } else {
                    showContentView();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Any error reported through this overload switches to the failure layout;
                // onPageFinished then picks the panel again from the network state.
                super.onReceivedError(webView, i, s, s1);
                showErrorView();
            }
        });


        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int i) {
                // Retry reuses the stored path, so it still shows only the placeholder while the
                // fragment is not resumed.
                loadPage(url);
            }
        });
    }

    private void showErrorView() {
        // Does nothing once onDestroyView has nulled the web view or before the layout exists.
        if (webView != null && failureLayout != null) {
            failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
            failureLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void showContentView() {
        if (webView != null && failureLayout != null) {
            failureLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT);
            failureLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Registered on each resume before loadPage so that the page loaded next can reach the
            // bridge as js_operation.
            webView.addJavascriptInterface(new JsBridge(), "js_operation");
        }
        // Set before loadPage so the call below performs the real load instead of the placeholder.
        resumed = true;
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            //显示错误页面
            showErrorView();
        } else {
            //正常显示
            loadPage(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first so loads requested while paused only show the placeholder.
        resumed = false;
        if (webView != null) {
            // pauseTimers affects every WebView in the process; onPageFinished and loadPage resume
            // them.
            webView.pauseTimers();
            webView.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    /**
     * Methods exposed to page scripts as js_operation; the WebView calls them on its own
     * background thread, not the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void goView(String result) {
            // Passes the page-supplied string to Router under a fixed key, together with the
            // hosting activity.
            Router.getInstance().navigate(100663296, getActivity(), result);
        }

        @JavascriptInterface
        public void doMobEvent(String result) {
            // Empty event ids are dropped; any other id is reported to MobclickAgent unchanged.
            if (!TextUtils.isEmpty(result)) {
                MobclickAgent.onEvent(getActivity(), result);
            }
        }

        @JavascriptInterface
        public String getAccessToken() {

            // Scripts get the token only while the current page shares scheme, host and port with
            // baseUrl; otherwise they get null.
            if (!isBaseOrigin(pageUrl)) {
                return null;
            }
            return UserInfoStore.getInstance().getToken();

        }

        @JavascriptInterface
        public void doMobEventAndAttributes(String result, String attributes) {
        }

    }

    /**
     * Compares origins only: path, query and fragment are ignored, host case is ignored, and
     * scheme and port must match exactly. A port left out is -1 on both sides, so a page on the
     * base host with the same scheme passes, while another scheme or a different explicit port
     * fails; empty input or a base without a host gives false.
     */
    private boolean isBaseOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(baseUrl);
        String baseHost = base.getHost();
        return baseHost != null
                && baseHost.equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme())
                && base.getPort() == page.getPort();
    }

    public void loadPage(String url) {
        // Stored even when the view is gone or not resumed, so the next onResume or retry loads
        // this path.
        this.url = url;
        if (webView != null) {
            webView.resumeTimers();
            if (!resumed) {
                // Before onResume the view only shows this placeholder text instead of fetching
                // the page.
                webView.loadData("loading...", "text/html", "UTF-8");
            } else {
                webView.loadUrl(baseUrl + this.url);
            }
            Logger.d("JohnDoe-----------网页开始加载：" + baseUrl + this.url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
        if (webView != null) {
            // Detached from its parent before destroy, then nulled so later callbacks and loadPage
            // skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

}
