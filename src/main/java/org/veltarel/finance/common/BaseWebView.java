/*
 * Wraps the X5 WebView so its own WebViewClient and WebChromeClient stay installed, while callers
 * plug in delegates through setMyWebViewClient and setMyWebChromeClient. The fixed clients forward
 * page events to those delegates, set loadFailed on errors, and answer file chooser requests by
 * starting a system picker; the picker's result must come back through handleActivityResult. Pages
 * call into the app through a JsOperation registered as window.JsOperation, which parses JSON into
 * WebMoreModelInfo and WebMoreModel objects for the title bar and menu actions. The static release
 * methods detach and destroy any WebView.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.modules.BrowserWebMoreModel;
import org.veltarel.finance.modules.CopyWebMoreModel;
import org.veltarel.finance.modules.NJumpWebMoreModel;
import org.veltarel.finance.modules.ShareWebMoreModel;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;

import java.util.ArrayList;

/**
 * X5 WebView, 页面通过 window.JsOperation 设置标题栏和右上角按钮, 可以选择文件上传
 */
public class BaseWebView extends WebView {
    /* 选择文件的请求码 */
    public static final int FILE_CHOOSER_REQUEST = 0x1001;

    /**
     * Becomes true on the first reported load error; nothing in this class sets it back to false.
     */
    public boolean loadFailed;

    /**
     * Gates setCurFontSize; it starts false, so font size calls are ignored until
     * setSupportChangeFontSize(true).
     */
    private boolean supportChangeFontSize;

    private WebViewClient myWebViewClient;
    private WebChromeClient myWebChromeClient;
    /**
     * The page's pending chooser callback, held from onShowFileChooser until handleActivityResult;
     * null when no chooser is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this to install the fixed clients. The delegates are read only when
     * an event arrives, so they can be set, swapped or left null at any time.
     */
    private void init() {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no delegate this returns false, which lets the WebView load the URL itself.
                return myWebViewClient != null && myWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                if (myWebViewClient != null) {
                    myWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (myWebViewClient != null) {
                    myWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set before the delegate runs, so the delegate already sees
                // loadFailed as true.
                loadFailed = true;
                if (myWebViewClient != null) {
                    myWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (myWebChromeClient != null) {
                    myWebChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (myWebChromeClient != null) {
                    myWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Starting a picker for a result needs an Activity. When the view's context is
                // anything else, such as a wrapper around one, returning false tells the page that
                // no chooser was shown.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // A page may open a second chooser before the first returns. The old callback is
                // answered with null, so the earlier request ends as cancelled before the new one
                // replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is offered; the accepted types the page passed in params are not
                // applied.
                intent.setType("*/*");
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
                // The result comes to the Activity's onActivityResult with FILE_CHOOSER_REQUEST,
                // which has to pass it to handleActivityResult, or the callback is never answered.
                return true;
            }
        });
    }

    public void setMyWebViewClient(WebViewClient client) {
        this.myWebViewClient = client;
    }

    public void setMyWebChromeClient(WebChromeClient client) {
        this.myWebChromeClient = client;
    }

    public void setJsOperation(JsOperation operation) {
        addJavascriptInterface(operation, "JsOperation");
    }

    /**
     * 把选择的文件交给页面
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no chooser pending, are ignored, so the
        // Activity can pass every result here.
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        // Only the single Uri from getData is read. A cancelled picker or missing data gives null,
        // which tells the page that no file was chosen.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result with the same code cannot answer the page a second time.
        filePathCallback = null;
    }

    /**
     * 从父布局移除并销毁
     */
    public static void release(WebView web) {
        if (web == null) {
            return;
        }
        // The view is removed from its parent before it is stopped and destroyed, so the parent
        // never keeps a destroyed child.
        if (web.getParent() instanceof ViewGroup) {
            ((ViewGroup) web.getParent()).removeView(web);
        }
        web.stopLoading();
        web.removeAllViews();
        web.destroy();
    }

    /**
     * This and destroy below are aliases that only call release.
     */
    public static void destroyWebView(WebView web) {
        release(web);
    }

    public static void destroy(WebView web) {
        release(web);
    }

    public void setSupportChangeFontSize(boolean support) {
        supportChangeFontSize = support;
    }

    /**
     * 正文默认字号, 允许调整字号时生效
     */
    public void setCurFontSize(int size) {
        // When font changes are not allowed, the call does nothing.
        if (supportChangeFontSize) {
            getSettings().setDefaultFontSize(size);
        }
    }

    /**
     * 页面调用的js接口
     */
    public static class JsOperation {
        private final Activity activity;
        private final BaseWebView webView;
        private final TitleChangeListener listener;

        /**
         * Any argument may be null: a null listener turns changeTitle into a no-op, and a null
         * activity makes perform and close do nothing.
         */
        public JsOperation(Activity activity, BaseWebView webView, TitleChangeListener listener) {
            this.activity = activity;
            this.webView = webView;
            this.listener = listener;
        }

        /**
         * 设置标题栏: {enabled, title, subtitle, content(标题栏颜色), options{level, items}, more{...}, subMore[...]}
         */
        @JavascriptInterface
        public void changeTitle(String json) {
            // The listener is called on whatever thread delivered the page call; unlike perform,
            // nothing is posted to the UI thread here.
            if (listener == null || TextUtils.isEmpty(json)) {
                return;
            }
            try {
                listener.onChangeTitle(parseModelInfo(new JSONObject(json)));
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the listener is not called, so the title bar
                // stays as it was.
                e.printStackTrace();
            }
        }

        /**
         * 执行一个操作, 参数同 more
         */
        @JavascriptInterface
        public void perform(String json) {
            try {
                // An unknown type gives null and nothing runs. An empty string makes the
                // JSONObject constructor throw a JSONException, which is caught below.
                final WebMoreModel model = parseMoreModel(new JSONObject(json));
                if (model != null && activity != null) {
                    // The action is posted to the activity's UI thread rather than run on the
                    // thread that delivered the page call.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.performAction(activity);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void close() {
            if (activity != null) {
                // close finishes the whole hosting activity, not just the page.
                activity.finish();
            }
        }

        /**
         * Absent keys fall back to false, 0 or an empty string. For example,
         * {"title":"A","options":{"level":2,"items":["x","y"]}} gives title "A", enabled false,
         * options.level 2 and two items, with moreModel and subModels left untouched.
         */
        public static WebMoreModelInfo parseModelInfo(JSONObject obj) {
            WebMoreModelInfo info = new WebMoreModelInfo();
            info.enabled = obj.optBoolean("enabled");
            info.title = obj.optString("title", "");
            info.subtitle = obj.optString("subtitle", "");
            info.content = obj.optString("content", "");
            JSONObject options = obj.optJSONObject("options");
            if (options != null) {
                info.options = new WebMoreModelInfo.Options();
                info.options.level = options.optInt("level");
                JSONArray items = options.optJSONArray("items");
                // A missing items array leaves the list empty; a non-string entry such as 1 is
                // stored in its text form "1".
                for (int i = 0; items != null && i < items.length(); i++) {
                    info.options.items.add(items.optString(i));
                }
            }
            JSONObject more = obj.optJSONObject("more");
            if (more != null) {
                info.moreModel = parseMoreModel(more);
            }
            JSONArray subMore = obj.optJSONArray("subMore");
            if (subMore != null) {
                info.subModels = new ArrayList<>();
                for (int i = 0; i < subMore.length(); i++) {
                    // Entries that are not objects, or that have an unknown type, are dropped, so
                    // subModels can be shorter than the array: [{"type":"share"},{"type":"x"}]
                    // yields one model.
                    WebMoreModel model = parseMoreModel(subMore.optJSONObject(i));
                    if (model != null) {
                        info.subModels.add(model);
                    }
                }
            }
            return info;
        }

        /**
         * 按 type 生成对应的操作, 未知类型返回 null
         */
        public static WebMoreModel parseMoreModel(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            // Matching is exact and case sensitive, so "Share" or a missing type returns null.
            String type = obj.optString("type", "");
            WebMoreModel model;
            if (TextUtils.equals("share", type)) {
                model = new ShareWebMoreModel();
            } else if (TextUtils.equals("copy", type)) {
                model = new CopyWebMoreModel();
            } else if (TextUtils.equals("browser", type)) {
                model = new BrowserWebMoreModel();
            } else if (TextUtils.equals("view", type) || TextUtils.equals("webview", type)) {
                model = new NJumpWebMoreModel();
            } else {
                return null;
            }
            // Every string field falls back to an empty string and needLogin to false when its key
            // is absent.
            model.type = type;
            model.title = obj.optString("title", "");
            model.subtitle = obj.optString("subtitle", "");
            model.content = obj.optString("content", "");
            model.url = obj.optString("url", "");
            model.imageUrl = obj.optString("imageUrl", "");
            model.param = obj.optString("param", "");
            model.needLogin = obj.optBoolean("needLogin");
            model.icon = obj.optString("icon", "");
            model.iconUrl = obj.optString("iconUrl", "");
            model.text = obj.optString("text", "");
            return model;
        }

        public interface TitleChangeListener {
            void onChangeTitle(WebMoreModelInfo modelInfo);
        }
    }
}
