package org.veltarel.finance.view;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J24: the H5 container opens the page named by the "url" extra with the user's accessToken appended.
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
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String loaded = activity.web.getUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/help.html?accessToken="));
    }
}
