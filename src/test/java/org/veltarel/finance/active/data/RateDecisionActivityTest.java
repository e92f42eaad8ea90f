package org.veltarel.finance.active.data;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.active.data.fragment.RateDecisionFragment;
import org.veltarel.finance.common.EmptyActivity;

/**
 * Macro data: the data page (a server PAGE link opens RateDecisionActivity) lists the data server's
 * items, here the amplitude table per contract; opened for a calendar event, it lists that event's
 * publications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RateDecisionActivityTest {

    @Test
    public void listsAmplitudeTableAndEventData() throws Exception {
        Activity page = Robolectric.buildActivity(RateDecisionActivity.class).setup().get();
        assertNotNull(waitFor(page.getWindow().getDecorView(), containing("平均振幅")));
        assertNotNull(waitFor(page.getWindow().getDecorView(), containing("原油2602")));

        RateDecisionFragment.launchFutures(page, "零售销售月率", "美国");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity event = Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
        assertNotNull(waitFor(event.getWindow().getDecorView(), containing("预测值 0.3%")));
    }
}
