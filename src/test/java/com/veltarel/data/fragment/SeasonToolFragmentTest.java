/*
 * Runs SeasonToolFragment inside EmptyActivity in two ways: with a contract given through the
 * qName and qId extras, and with none, where a contract is picked from the popup opened on the
 * quote name. Each test drives the main looper until the description, filled from the data
 * server's answer, is non-empty, then checks its wording and what is shown. The first also
 * measures, lays out and draws the whole window at 1080 px wide, so the table's layout and drawing
 * code runs against real sizes.
 */
package com.veltarel.data.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.device.common.CommonConfig;

import org.junit.Test;
import org.robolectric.Shadows;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

import java.util.concurrent.TimeUnit;

/**
 * Data centre: the season tool for one contract (launchWithQuote's extras) shows the data server's
 * month-by-month changes: the sentence for this month, its counts and mean on the more frequent
 * side, one rising-share view under each of the twelve months, and the table drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SeasonToolFragmentTest {

    @Test
    public void showsSeasonOfQuote() throws Exception {
        // The static is set in each test before the activity is built, so neither test relies on
        // the other having run first.
        CommonConfig.screenWidth = 1080; // stored by the splash page at start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", SeasonToolFragment.class.getName());
        intent.putExtra("qName", "原油2602");
        intent.putExtra("qId", "SC2602");
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        TextView desc = page.findViewById(R.id.tv_desc);
        // Up to 200 steps of 50 ms; an empty text after that fails the assertion below.
        for (int i = 0; i < 200 && desc.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        String text = desc.getText().toString();
        // The backreference \1 makes the word chosen first (上涨 or 下跌) repeat in the probability,
        // mean and formula parts, so a sentence mixing both fails; e.g.
        // "近10年数据显示，3月份上涨次数6次，上涨概率60%；上涨幅度均值为：2.5%（上涨幅度之和/上涨次数）" matches, and the mean may carry a
        // minus sign. The text itself is the failure message.
        assertTrue(text, text.matches("近10年数据显示，\\d+月份(上涨|下跌)次数\\d+次，\\1概率\\d+%；\\1幅度均值为：-?[\\d.]+%（\\1幅度之和/\\1次数）"));
        // One child per month.
        assertEquals(12, ((ViewGroup) page.findViewById(R.id.ll_percent)).getChildCount());
        // the table (title row and the year rows) lays out and draws with the page's cell formats
        View root = page.getWindow().getDecorView();
        // Width is exact and height unspecified, so the root takes the full height of its content
        // rather than a screen's; layout then uses that measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // A table with no measured rows would have zero height here.
        assertTrue(page.findViewById(R.id.smartTable).getHeight() > 0);
        // The bitmap matches the laid-out size; the test passes if drawing throws nothing.
        root.draw(new Canvas(Bitmap.createBitmap(1080, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void quotePickedAfterEmptyStateIsShown() throws Exception {
        CommonConfig.screenWidth = 1080;
        // no quote given and none saved: the page opens on its empty state
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", SeasonToolFragment.class.getName());
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // Lets the empty state settle before the click opens the picker.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.cl_quote_name).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0);
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        View quote = null;
        // The first child with a click listener is taken as a quote row; children without one are
        // skipped, and if none has one, quote stays null.
        for (int i = 0; i < list.getChildCount() && quote == null; i++) {
            if (list.getChildAt(i).hasOnClickListeners()) quote = list.getChildAt(i);
        }
        quote.performClick();
        TextView desc = page.findViewById(R.id.tv_desc);
        for (int i = 0; i < 200 && desc.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(desc.getText().toString(), desc.getText().toString().startsWith("近10年数据显示"));
        // After the pick the content container is visible instead of the empty state.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_content).getVisibility());
    }
}
