/*
 * Feeds JPush intents straight into PushReceiver and checks which intent it leaves in the static
 * SplashActivity.srcIntent. setUp installs the router and clears that field before each test,
 * since it would otherwise carry one test's result into the next. alertPush builds alert pushes
 * around a fixed contract and point 100. The last test instead has the stub server deliver a push
 * to a tag, then taps the resulting notification and the popup's button.
 */
package com.welnolin.futures.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.main.TestFuturesApplication;
import com.welnolin.futures.main.activity.SplashActivity;
import com.welnolin.futures.quotes.activity.RemindPopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.middleware.RouterInitializer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import stubs.StubServers;

/**
 * What a tapped notification opens, by push type (5000 with a web page or the alert popup;
 * 3000 in RemindPopActivityTest), and a push the server sends to the app's tag reaching the notification bar.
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

    /**
     * Wraps the JSON extras in a notification-opened intent, as a tapped notification delivers it,
     * and calls onReceive synchronously.
     */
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

    /** A ty 3000 push whose alert has point 100 on the sell side, plus the given keys. */
    private static String alertPush(String alert) {
        // The alert JSON is quoted into the outer c field as a string, so the receiver gets a
        // string-encoded object. alert supplies the condition, offset and prices.
        return "{\"ty\":3000,\"c\":" + org.json.JSONObject.quote("{\"p\":100,\"qn\":\"原油2602\",\"qid\":\"SC2602\",\"d\":1,"
                + "\"t\":\"1765800000000\",\"now\":\"101\",\"mar_p\":\"1.1\"," + alert + "}") + "}";
    }

    @Test
    public void floatAlertPushOpensPopupOnlyOutsideItsBand() {
        // With offset 5 around point 100, a price of 102 is 2 from the point and no popup is
        // expected. At 94 the price is 6 below the point and must open RemindPopActivity.
        open(alertPush("\"c\":2,\"f\":5,\"sell\":\"102\",\"buy\":\"102\""));
        assertNull(SplashActivity.srcIntent);
        open(alertPush("\"c\":2,\"f\":5,\"sell\":\"94\",\"buy\":\"94\""));
        assertEquals(RemindPopActivity.class.getName(), SplashActivity.srcIntent.getComponent().getClassName());
    }

    @Test
    public void priceAlertPushWithoutFloatOffsetOpensPopup() {
        // With c 0 and no f key, price 101 against point 100 is expected to open the popup.
        open(alertPush("\"c\":0,\"sell\":\"101\",\"buy\":\"101\""));
        assertNotNull(SplashActivity.srcIntent);
        assertEquals(RemindPopActivity.class.getName(), SplashActivity.srcIntent.getComponent().getClassName());
    }

    @Test
    @Config(application = TestFuturesApplication.class)
    public void serverPushToTagShowsNotificationWhoseTapOpensAlertPopup() throws Exception {
        // as FuturesApplication (agreement given) and MainActivity do
        PushInitializer.init(app);
        // Subscribes to the tag that the stub server's send request addresses below.
        PushTagManager.addTag(app, "notification_futures");
        String extras = "{\"ty\":5000,\"action\":\"content\",\"action_title\":\"公告\",\"action_btn_ty\":\"url\","
                + "\"action_url\":\"http://127.0.0.1/n.html\",\"action_btn\":\"查看\"}";
        // The GET to the stub's /jpush/send asks it to push the title, alert text and extras to
        // that tag. Reading one byte waits for its reply.
        try (InputStream in = new URL(StubServers.httpBase() + "/jpush/send?audience=tag:notification_futures&title="
                + URLEncoder.encode("公告", "UTF-8") + "&alert=" + URLEncoder.encode("夜盘时间调整 21:00", "UTF-8")
                + "&extras=" + URLEncoder.encode(extras, "UTF-8")).openStream()) {
            in.read();
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Up to 200 rounds of 50 ms (about 10 s) for the notification to be posted.
        for (int i = 0; i < 200 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(SplashActivity.srcIntent);
        assertEquals(PushCommonAlertActivity.class.getName(), SplashActivity.srcIntent.getComponent().getClassName());
        // Drains the started-activity queue, so the read after the popup's button sees only the
        // intent that button starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        PushCommonAlertActivity popup = Robolectric.buildActivity(PushCommonAlertActivity.class, SplashActivity.srcIntent).setup().get();
        assertEquals("夜盘时间调整 21:00", ((TextView) popup.findViewById(R.id.dl_tv_content)).getText().toString());
        // the button's handler (ButterKnife's click debounce may still hold from an earlier test's tap)
        popup.onClick(popup.findViewById(R.id.dl_btn_bottom_ok));
        // The content push's action_url reaches the started activity as its url extra.
        assertEquals("http://127.0.0.1/n.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }
}
