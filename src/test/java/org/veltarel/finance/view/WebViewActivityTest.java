/*
 * Robolectric tests that start WebViewActivity from an intent with a url and a title extra, then
 * read its web view and views. They check three things: the loaded URL gains an accessToken query,
 * a load error shows a failure layout whose retry button hides it and loads the page again, and a
 * title change whose style string is no colour sets the text but not the #f9fdff text colour.
 */
package org.veltarel.finance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnolin.webview.R;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.BaseWebView;

/**
 * The H5 container opens the page named by the "url" extra with the user's accessToken appended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class WebViewActivityTest {

    @Test
    public void opensUrlWithAccessToken() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1/help.html");
        intent.putExtra("title", "help");
        // setup() drives the activity through create, start and resume, so the first load has been
        // issued before getUrl is read.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String loaded = activity.web.getUrl();
        // Only the prefix is checked, so any token value passes; the URL itself is the failure
        // message.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/help.html?accessToken="));
    }

    @Test
    public void retryAfterFailedLoadHidesErrorAndLoadsPageAgain() {
        WebViewActivity activity = open();
        // Calls the client's error callback directly with -2 (WebViewClient.ERROR_HOST_LOOKUP)
        // instead of failing a real load.
        activity.web.getWebViewClient().onReceivedError(activity.web, -2, "offline", activity.web.getUrl());
        View failure = activity.findViewById(R.id.lly_network_failure);
        assertEquals(View.VISIBLE, failure.getVisibility());

        activity.findViewById(R.id.btn_network_failure).performClick();
        assertEquals(View.GONE, failure.getVisibility());
        // The prefix shows that the reloaded URL still carries the accessToken query.
        assertTrue(activity.web.getUrl().startsWith("http://127.0.0.1/help.html?accessToken="));
    }

    @Test
    public void titleStyleThatIsNoColourKeepsDefaultTitle() throws Exception {
        WebViewActivity activity = open();
        activity.onChangeTitle(BaseWebView.JsOperation.parseModelInfo(
                new JSONObject("{\"title\":\"开户\",\"content\":\"rgb(20,90,200)\"}")));
        // Idling the main looper runs work posted by onChangeTitle before the title view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.public_tb_tv_title);
        assertEquals("开户", title.getText().toString());
        // Color.parseColor does not accept the rgb(...) form, so the test only requires that the
        // colour did not become #f9fdff.
        assertNotEquals(Color.parseColor("#f9fdff"), title.getCurrentTextColor());
    }

    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1/help.html");
        intent.putExtra("title", "help");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }
}
