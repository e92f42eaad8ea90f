/*
 * Covers the alert popup from two entries. One is a received price-alert push passed through
 * PushReceiver, whose forwarded intent in SplashActivity.srcIntent is launched by hand; the other
 * is a popup built directly from intent extras. The first test checks the contract name, condition
 * and latest-price texts, and that the confirm button finishes the popup and routes
 * QuotesTradeActivity through the splash. The second test checks that vibration started by the
 * popup stops on destroy.
 */
package com.welnolin.futures.quotes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.main.activity.SplashActivity;
import com.welnolin.futures.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

/**
 * A price-alert push (ty 3000) whose price has been reached opens the alert popup through
 * the splash screen; the popup names the contract and the condition, and "查看详情" opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemindPopActivityTest {

    @Test
    public void alertPushOpensPopupAndDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // The latest price 511 is at or above the point 510.5 with c 0, which the popup reports as
        // a greater-or-equal condition.
        String alert = "{\"p\":510.5,\"qn\":\"原油2602\",\"sell\":\"511\",\"buy\":\"510.8\",\"qid\":\"SC2602\",\"d\":1,"
                + "\"t\":\"1765800000000\",\"c\":0,\"f\":0,\"now\":\"511\",\"mar_p\":\"1.1\"}";
        // This is a received, not an opened, notification intent: the popup is expected from
        // reception alone.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"ty\":3000,\"c\":" + org.json.JSONObject.quote(alert) + "}");
        new PushReceiver().onReceive(app, push);

        // the splash forwards the popup's intent
        RemindPopActivity popup = Robolectric.buildActivity(RemindPopActivity.class, SplashActivity.srcIntent).setup().get();
        assertEquals("原油2602", ((TextView) popup.findViewById(R.id.remind_pop_type)).getText().toString());
        assertEquals("提醒：最新价大于等于510.5", ((TextView) popup.findViewById(R.id.remind_pop_point)).getText().toString());
        assertEquals("最新价：511", ((TextView) popup.findViewById(R.id.remind_pop_buy)).getText().toString());

        popup.findViewById(R.id.dl_btn_bottom_ok).performClick();
        assertTrue(popup.isFinishing());
        // The detail is forwarded through the splash as well, so srcIntent now holds the
        // QuotesTradeActivity intent with the alert's qid as its id.
        Intent detail = SplashActivity.srcIntent;
        assertEquals(QuotesTradeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SC2602", detail.getStringExtra("id"));
    }

    @Test
    public void vibrationStopsWhenPopupIsDestroyedWithoutClosing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RemindPopActivity.class).putExtra("name", "原油2602").putExtra("id", "SC2602")
                .putExtra("buy", "510.8").putExtra("sell", "511").putExtra("point", "510.5").putExtra("mar", "1.1")
                .putExtra("floatOffset", "0").putExtra("nowPrice", "511").putExtra("mp", "0.5%")
                .putExtra("timestamp", "1765800000000");
        // setup drives create, start and resume, after which the vibrator must already be running.
        ActivityController<RemindPopActivity> popup = Robolectric.buildActivity(RemindPopActivity.class, intent).setup();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // as on rotation: the system destroys the popup, closeRemind never runs
        popup.pause().stop().destroy();
        // Destroy alone must stop the vibration.
        assertFalse(vibrator.isVibrating());
    }
}
