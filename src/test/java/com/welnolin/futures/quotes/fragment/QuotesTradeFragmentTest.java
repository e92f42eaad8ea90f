package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.Macd;
import com.alnobex.corechart.data.MovingAverages;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesKChartActivity;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.veltarel.finance.activity.SettingIndicatorDetailActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J5: the quote detail opened for a contract id draws the stubs server's time-share and, on the day
 * tab, its daily K-lines with the MA and MACD indicators, as does its landscape K-line. J6: MA
 * periods set on the indicator settings page are the ones the K-line's MA is computed with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuotesTradeFragmentTest {

    /** The stubs' SC2602 (stubs/server/data/market.json): 20 days before today, the last price 505.4. */
    private static final String ID = "SC2602";
    private static final float LAST = 505.4f;

    @Test
    public void detailDrawsTimeShareAndDayKLineFromServer() throws Exception {
        QuotesTradeFragment fragment = open();
        List<CandleEntry> points = waitForChart(fragment, 201);
        assertTrue(points.size() > 1);
        assertEquals(LAST, points.get(points.size() - 1).getClose(), 0.001f);

        List<CandleEntry> days = dayKLine(fragment);
        // today's candle, then the empty one kept on the right
        assertEquals(21 + fragment.rightEmptyCount, days.size());
        CandleEntry today = days.get(20);
        assertEquals(LAST, today.getClose(), 0.001f);
        assertTrue(today.getSubIndicator() instanceof MovingAverages);
        assertTrue(today.getIndicator() instanceof Macd);
        fragment.chart.draw(new Canvas(Bitmap.createBitmap(360, 300, Bitmap.Config.ARGB_8888)));

        // the landscape K-line opened from the detail shows the same period's candles
        fragment.getView().findViewById(R.id.lly_full).performClick();
        Intent full = shadowOf(fragment.getActivity()).getNextStartedActivity();
        QuotesKChartActivity landscape = Robolectric.buildActivity(QuotesKChartActivity.class, full).setup().get();
        List<CandleEntry> wide = waitForChart((QuotesBaseFragment) landscape.getSupportFragmentManager()
                .findFragmentById(R.id.fl_parent), 202);
        assertEquals(LAST, wide.get(20).getClose(), 0.001f);
    }

    @Test
    public void indicatorSettingsChangeTheKLineMa() throws Exception {
        SettingIndicatorDetailActivity settings = Robolectric.buildActivity(SettingIndicatorDetailActivity.class,
                new Intent().putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_MA)).setup().get();
        int[] rows = {R.id.lin_indicator_1, R.id.lin_indicator_2, R.id.lin_indicator_3};
        for (int i = 0; i < 3; i++) {
            ((EditText) settings.findViewById(rows[i]).findViewById(R.id.m_trade_et_input)).setText("" + (i + 2));
        }
        settings.findViewById(R.id.btn_ok).performClick();
        assertTrue(settings.isFinishing());

        List<CandleEntry> days = dayKLine(open());
        CandleEntry today = days.get(20);
        MovingAverages ma = (MovingAverages) today.getSubIndicator();
        assertEquals((days.get(19).getClose() + LAST) / 2, ma.getMa1(), 0.01f);
        assertEquals((days.get(18).getClose() + days.get(19).getClose() + LAST) / 3, ma.getMa2(), 0.01f);
    }

    private static QuotesTradeFragment open() {
        // the time-share's last point pulses without end: frames run only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesTradeActivity.class)
                .putExtra("id", ID).putExtra("quote_name", "原油2602");
        QuotesTradeActivity activity = Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup().get();
        return (QuotesTradeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_parent);
    }

    /** Taps the day tab and waits for the daily candles. */
    private static List<CandleEntry> dayKLine(QuotesTradeFragment fragment) throws Exception {
        for (int i = 0; i < 100 && find(fragment.getView(), reading("日线")) == null; i++) {
            idle();
        }
        View tab = find(fragment.getView(), reading("日线"));
        assertNotNull("no day tab", tab);
        while (!(tab.getTag() instanceof Integer)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        return waitForChart(fragment, 202);
    }

    private static List<CandleEntry> waitForChart(QuotesBaseFragment fragment, int chartType) throws Exception {
        IndicatorDataSet set = null;
        for (int i = 0; i < 200; i++) {
            idle();
            set = fragment.chart.getCandleData() == null ? null : fragment.chart.getCandleData().getDataSet();
            if (set != null && set.getIndicatorType() == chartType && set.getEntryCount() > 0) {
                return set.getEntries();
            }
        }
        throw new AssertionError("no chart " + chartType + ", has " + (set == null ? null : set.getIndicatorType()));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }
}
