package com.veltarel.futurehome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.account.UserInfoStore;
import com.veltarel.futurehome.ui.MainBuyAndSellRatioActivity;
import com.veltarel.futurehome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Market home (opened by a server PAGE link as EmptyActivity?fragmentName=FutureMarketFragment): the
 * hot quotes and the calendar's important events (through the calendar module's ARouter provider)
 * show the data server's rows; the hot quotes' 跌幅榜 tab lists the server's fall ranking; the quick
 * entrance's icons keep an icon's size, its "持仓分析" opens the data centre's position page, its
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

        // hot quotes: the second tab asks the server for its fall ranking, smallest change first
        View hot = home.findViewById(R.id.fl_hot_quotes);
        ((View) find(hot, reading("跌幅榜")).getParent().getParent()).performClick();
        RecyclerView rows = hot.findViewById(R.id.recyclerView);
        List<Float> changes = changes(rows);
        for (int i = 0; i < 200 && !(changes.size() > 1 && ascending(changes)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            changes = changes(rows);
        }
        assertTrue(changes.toString(), changes.size() > 1 && ascending(changes));

        View entry = waitFor(home.getWindow().getDecorView(), containing("持仓分析"));
        View icon = ((View) entry.getParent()).findViewById(R.id.iv_entrance);
        assertEquals(Math.round(24 * home.getResources().getDisplayMetrics().density), icon.getHeight());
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

    /** Signed out, with the red-up setting (its default), the rise/fall ranks and the hot quotes show rises in red. */
    @Test
    public void risesShowInRedForSignedOutUserWithRedUpSetting() throws Exception {
        UserInfoStore.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", FutureMarketFragment.class.getName());
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        Activity home = controller.get();
        int red = home.getResources().getColor(R.color.quote_red_color, null);

        TextView rank = waitFor(home.findViewById(R.id.fl_main_rise_and_fall),
                view -> view.getId() == R.id.tv_industry_mp && view.getText().toString().startsWith("+"));
        assertEquals(red, rank.getCurrentTextColor());
        TextView hot = waitFor(home.findViewById(R.id.fl_hot_quotes),
                view -> view.getId() == R.id.tv_margin_percent && view.getText().toString().startsWith("+"));
        assertEquals(red, hot.getCurrentTextColor());
        controller.pause().stop().destroy();
    }

    /** The hot quotes rows' changes in percent, top row first. */
    private static List<Float> changes(RecyclerView rows) {
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_margin_percent)).getText().toString();
            out.add(Float.parseFloat(text.replace("%", "").replace("+", "")));
        }
        return out;
    }

    private static boolean ascending(List<Float> changes) {
        for (int i = 1; i < changes.size(); i++) {
            if (changes.get(i) < changes.get(i - 1)) {
                return false;
            }
        }
        return !changes.get(0).equals(changes.get(changes.size() - 1));
    }
}
