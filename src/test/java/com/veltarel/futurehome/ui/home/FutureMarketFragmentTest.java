package com.veltarel.futurehome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.futurehome.ui.MainBuyAndSellRatioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

/**
 * Market home (opened by a server PAGE link as EmptyActivity?fragmentName=FutureMarketFragment): the
 * hot quotes and the calendar's important events (through the calendar module's ARouter provider)
 * show the data server's rows; the quick entrance's "持仓分析" opens the data centre's position page, its
 * "实盘交易" shows and its "龙虎榜" opens the buy/sell ratio page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FutureMarketFragmentTest {

    @Test
    public void showsServerRowsAndOpensDataCentre() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", FutureMarketFragment.class.getName());
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        Activity home = controller.get();

        assertTrue(waitFor(home.getWindow().getDecorView(), containing("原油2602")) != null);
        assertTrue(waitFor(home.getWindow().getDecorView(), containing("零售销售月率")) != null);

        View entry = waitFor(home.getWindow().getDecorView(), containing("持仓分析"));
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltarel.data.entry.fragment.FutureEntryPositionFragment", next.getStringExtra("fragmentName"));

        // the futures module's provider (IFutureIProvider) adds the trade entries; "龙虎榜" is an activity
        // route, which goes through arouter-api's own interceptor service
        assertTrue(waitFor(home.getWindow().getDecorView(), reading("实盘交易")) != null);
        View lhb = waitFor(home.getWindow().getDecorView(), reading("龙虎榜"));
        while (!(lhb.getParent() instanceof RecyclerView)) {
            lhb = (View) lhb.getParent();
        }
        lhb.performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainBuyAndSellRatioActivity.class.getName(), next.getComponent().getClassName());
        // answers still on their way must find no window of this test to lay out in the next one
        controller.pause().stop().destroy();
    }
}
