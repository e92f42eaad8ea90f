/*
 * Shows the related-varieties web page in a WrapWebView built on the com.tencent.smtt WebView and
 * placed in a NestedScrollView, with a NetworkFailureLayout reflecting whether the last load
 * failed. The page, baseUrl plus the stored url, is requested on every onResume and whenever
 * loadPage runs while the view exists. initWebView builds the view and its callbacks;
 * onConfigurationChanged destroys the view and runs initWebView again, so every setting made there
 * is reapplied to the replacement. No presenter or MVP view is created.
 */
package org.veltarel.finance.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import cn.feng.skin.manager.d.b_2;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.utils.DensityUtil;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.AppConstants;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.view.WrapWebView;

/**
 * 相关品种
 */
public class QuotesRelevanceVarietyFragment extends BaseFragment<BaseView> {

    /**
     * Path appended to baseUrl; loadPage stores it, and onResume and configuration changes reuse
     * it.
     */
    private String url;
    private String baseUrl = AppConstants.RELEVANCE_VARIETY_URL;
    /**
     * Path loaded at the previous resume, used to decide whether to scroll back to the top.
     */
    private String lastUrl;

    NestedScrollView scrollView;
    WrapWebView webView;
    NetworkFailureLayout failureLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relevance_variety;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createMvpView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        failureLayout = view.findViewById(R.id.faillayout);
        scrollView = view.findViewById(R.id.scrollView2);
        // initWebView needs failureLayout for its retry listener, so it runs after the lookups.
        initWebView();
        scrollView.addView(webView);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the web view to BaseWebView.release once the view hierarchy is torn down.
        BaseWebView.release(webView);
    }


    private void initWebView() {
        webView = new WrapWebView(getContext());
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the page's own height sets
        // how far the NestedScrollView scrolls.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        // increase is 0 when isGreenUp returns true and 1 otherwise; the theme tag is always 1
        // here.
        int increase = AccountManager.getInstance(getContext()).isGreenUp() ? 0 : 1;
        //设置UA
        String UA = webView.getUA();
        // With isGreenUp false the agent ends in "; futures_welnolin_<version>; increase=1;
        // theme=1".
        webView.getSettings().setUserAgentString(UA + "; futures_welnolin_" + DensityUtil.getAppVersion(getContext()) + "; increase=" + increase + "; theme=" + 1);
        webView.setBackgroundColor(b_2.b().a(R.color.sk_card_color));

        webView.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress startUpdating is called, and only when the view is a
                // WrapWebView.
                if (newProgress == 100) {
                    if (view instanceof WrapWebView) {
                        ((WrapWebView) view).startUpdating();
                    }
                }
            }
        });


        webView.setMyWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView view, String s) {
                // The failure layout gets status 0 when the field webView flagged the load as
                // failed and status 3 otherwise.
                if (webView.loadFailed) { //加载失败
                    failureLayout.setStatus(0);
                } else {
                    failureLayout.setStatus(3);
                }
                // clearCurrentTab runs after every finished load, failed or not.
                webView.clearCurrentTab();
            }
        });

        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int i) {
                // The failure flag is cleared before reloading so the next onPageFinished judges
                // only the new attempt.
                webView.loadFailed = false;
                webView.reload();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
            // The page is requested on every resume, not only the first.
            webView.loadUrl(baseUrl + url);
            // Only a changed path scrolls back to the top; resuming on the same path keeps the
            // scroll position.
            if (!TextUtils.equals(lastUrl, url)) {
                scrollView.scrollTo(0, 0);
            }
            lastUrl = url;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses timers and calls the page's onPause hook if defined; onResume reverses both.
            webView.pauseTimers();
            webView.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        BaseWebView.release(webView);
    }

    public void loadPage(String url) {
        // Stored so the next resume and configuration change load the same path; the load happens
        // now only if the view exists.
        this.url = url;
        if (webView != null) {
            webView.loadUrl(baseUrl + url);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // scrollView is set only in onCreateView, so nothing is rebuilt before the view exists.
        if (scrollView != null) {
            // The old view is removed, destroyed and released, then initWebView builds a
            // replacement and binds the retry listener to it.
            scrollView.removeAllViews();
            webView.destroy();
            BaseWebView.release(webView);
            initWebView();
            scrollView.addView(webView);
            String UA = webView.getUA();
            WebSettings settings = webView.getSettings();
            int increase = AccountManager.getInstance(getContext()).isGreenUp() ? 0 : 1;
            settings.setUserAgentString(UA + "; futures_welnolin_" + DensityUtil.getAppVersion(getContext()) + "; increase=" + increase + "; theme=" + 1);
            // The stored path is loaded again into the new view.
            webView.loadUrl(baseUrl + url);
        }

    }
}
