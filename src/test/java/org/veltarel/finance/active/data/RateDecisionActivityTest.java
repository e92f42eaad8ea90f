package org.veltarel.finance.active.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.common.EmptyActivity;

import java.util.concurrent.TimeUnit;

/**
 * Macro data: the data page (a server PAGE link opens RateDecisionActivity) lists the data server's
 * items, here the amplitude table per contract; opened for a calendar event, it lists that event's
 * publications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RateDecisionActivityTest {

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !showsText(activity.getWindow().getDecorView(), text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return showsText(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void listsAmplitudeTableAndEventData() throws Exception {
        Activity page = Robolectric.buildActivity(RateDecisionActivity.class).setup().get();
        assertTrue(waitForText(page, "平均振幅"));
        assertTrue(waitForText(page, "原油2602"));

        RateDecisionFragment.launchFutures(page, "零售销售月率", "美国");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity event = Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
        assertTrue(waitForText(event, "预测值 0.3%"));
    }
}
