package com.welnolin.futures.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.welnolin.futures.main.activity.SplashActivity;
import com.welnolin.futures.quotes.activity.RemindPopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.middleware.RouterInitializer;

/**
 * J21: what a tapped notification opens, by push type (3000 price alert, 5000 with a web page).
 * Every target is routed through the splash, which forwards the intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new RouterInitializer().initialize(app);
        SplashActivity.srcIntent = null;
    }

    private void open(String extras) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        new PushReceiver().onReceive(app, intent);
    }

    @Test
    public void webPagePush() {
        open("{\"ty\":5000,\"action\":\"url\",\"action_title\":\"T\",\"action_url\":\"http://127.0.0.1/a.html\"}");
        assertNotNull(SplashActivity.srcIntent);
        assertEquals("http://127.0.0.1/a.html", SplashActivity.srcIntent.getStringExtra("url"));
    }

    @Test
    public void priceAlertPush() {
        open("{\"ty\":3000,\"c\":\"{\\\"p\\\":500,\\\"qn\\\":\\\"SC\\\",\\\"sell\\\":\\\"510\\\",\\\"buy\\\":\\\"509\\\","
                + "\\\"qid\\\":\\\"SC2602\\\",\\\"d\\\":1,\\\"t\\\":\\\"1\\\",\\\"c\\\":1,\\\"f\\\":0,\\\"now\\\":\\\"510\\\",\\\"mar_p\\\":\\\"1%\\\"}\"}");
        assertNotNull(SplashActivity.srcIntent);
        assertEquals(RemindPopActivity.class.getName(), SplashActivity.srcIntent.getComponent().getClassName());
        assertEquals("SC2602", SplashActivity.srcIntent.getStringExtra("id"));
    }
}
