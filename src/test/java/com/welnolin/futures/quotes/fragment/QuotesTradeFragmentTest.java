package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.KdjIndicator;
import com.alnobex.corechart.data.Macd;
import com.alnobex.corechart.data.MovingAverages;
import com.alnobex.corechart.data.Vwap;
import com.alnobex.corechart.utils.ChartConfig;
import com.veltarel.device.common.CommonConfig;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesKChartActivity;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.veltarel.finance.activity.SettingIndicatorDetailActivity;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.view.FloatTextView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/**
 * The quote detail opened for a contract id draws the stubs server's time-share and, on the day
 * tab, its daily K-lines with the MA and MACD indicators, as does its landscape K-line; an indicator
 * picked under the chart stays on the next period; the two-day tab draws two days; the time-share's
 * average price is the volume-weighted price, near the last price also when the detail answers
 * after the time chart; the header shows the whole last price. A list row opens the
 * detail, whose buy button sends a logged-out user to log in. MA periods set on
 * the indicator settings page are the ones the K-line's MA is computed with, SAR's reach the chart
 * too, and a reset puts CCI back to its default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuotesTradeFragmentTest {

    /** The stubs' SC2602 (stubs/server/data/market.json): 20 days before today, the last price 505.4. */
    private static final String ID = "SC2602";
    private static final float LAST = 505.4f;
    private static final String NAME = "原油2602";

    @Test
    public void detailDrawsTimeShareAndDayKLineFromServer() throws Exception {
        QuotesTradeFragment fragment = open();
        List<CandleEntry> points = waitForChart(fragment, 201);
        assertTrue(points.size() > 1);
        assertEquals(LAST, points.get(points.size() - 1).getClose(), 0.001f);
        // the first frame of the drawn time-share tags the newest point, the highest and the lowest price,
        // in text that shows
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (CandleEntry e : points) {
            high = Math.max(high, e.getClose());
            low = Math.min(low, e.getClose());
        }
        List<String> tags = tagTexts(fragment.chart, String.format("%.1f", LAST));
        assertTrue(tags.toString(), tags.contains(String.format("%.1f", high)));
        assertTrue(tags.toString(), tags.contains(String.format("%.1f", low)));
        assertTrue(tags.toString(), tags.contains(String.format("%.1f", LAST)));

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

        // an indicator picked under the chart stays when the period changes
        tap(fragment, "KDJ");
        tap(fragment, "周线");
        List<CandleEntry> weeks = waitForChart(fragment, 202);
        for (int i = 0; i < 200 && weeks.size() >= days.size(); i++) {
            weeks = waitForChart(fragment, 202);
        }
        assertTrue(weeks.size() < days.size());
        assertTrue(weeks.get(weeks.size() - 1 - fragment.rightEmptyCount).getIndicator() instanceof KdjIndicator);

        // the two-day time-share: the day before, then today's 90 minutes, drawn as a line from the
        // first day's half of the chart into today's
        tap(fragment, "两日");
        assertTrue(waitForChart(fragment, 203).size() > 90);
        RectF line = null;
        for (int i = 0; i < 100 && line == null; i++) {
            idle();
            line = lineAcrossTheMiddle(fragment.chart);
        }
        assertNotNull("the two-day chart draws no line across its days", line);

        // today's time-share drawn again, now with the detail's contract multiplier: its average price
        // is the day's turnover over its volume
        tap(fragment, "分时");
        List<CandleEntry> minutes = waitForChart(fragment, 201);
        double turnover = 0;
        double volume = 0;
        for (CandleEntry e : minutes) {
            turnover += e.getClose() * e.getVolume();
            volume += e.getVolume();
        }
        assertEquals(turnover / volume, ((Vwap) minutes.get(minutes.size() - 1).getSubIndicator()).getPrice(), 0.06);
    }

    @Test
    public void timeShareAverageIsNearThePriceWhenTheDetailAnswersLast() throws Exception {
        // the detail, which carries the contract's one-hand weight, answers after the time chart
        CountDownLatch chartDrawn = new CountDownLatch(1);
        StubServers.hold("GetQuotesDetail", chartDrawn);
        QuotesTradeFragment fragment = open();
        waitForChart(fragment, 201);
        chartDrawn.countDown();
        float average = 0;
        for (int i = 0; i < 200 && Math.abs(average - LAST) > LAST / 20; i++) {
            List<CandleEntry> points = waitForChart(fragment, 201);
            average = ((Vwap) points.get(points.size() - 1).getSubIndicator()).getPrice();
        }
        assertEquals(LAST, average, LAST / 20);
    }

    @Test
    public void dayKLineDrawsWhileTheDetailHasNotAnswered() throws Exception {
        CountDownLatch drawn = new CountDownLatch(1);
        StubServers.hold("GetQuotesDetail", drawn);
        try {
            assertEquals(LAST, dayKLine(open()).get(20).getClose(), 0.001f);
        } finally {
            drawn.countDown();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void headerShowsTheWholePrice() throws Exception {
        // the stubs' AU2602 last 597.70 is about as wide as the header's price in its bold face
        QuotesTradeFragment fragment = open("AU2602", "黄金2602");
        FloatTextView price = fragment.getView().findViewById(R.id.quotes_now_price);
        for (int i = 0; i < 200 && !"597.70".contentEquals(price.getText()); i++) {
            idle();
        }
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals("597.70", price.getText().toString());
        assertTrue(price.getPaint().measureText("597.70")
                <= price.getWidth() - price.getTotalPaddingLeft() - price.getTotalPaddingRight());
    }

    @Test
    public void headerKeepsTheNewestPriceAfterALateOne() throws Exception {
        FloatTextView price = new FloatTextView(RuntimeEnvironment.getApplication(), null);
        price.showValue("100.00", false, 2, false);
        Thread.sleep(600);
        price.showValue("101.00", false, 2, false); // over 500 ms later: shown at once
        price.showValue("102.00", false, 2, true);
        android.view.animation.Transformation frame = new android.view.animation.Transformation();
        for (long time = 0; time <= 1000; time += 100) {
            price.getAnimation().getTransformation(time, frame);
        }
        assertEquals("102.00", price.getText().toString());
    }

    @Test
    public void listRowOpensDetailWhoseBuyAsksForLogin() throws Exception {
        UserDataCache.getInstance(RuntimeEnvironment.getApplication()).clearUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment list = new QuoteFragment();
        Bundle args = new Bundle();
        args.putString("TYPE_ID", "ine");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setUserVisibleHint(true);
        View row = waitFor(list.getView(), reading(NAME));
        assertNotNull(row);
        while (row.getParent() != list.getView().findViewById(R.id.prr_list)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(QuotesTradeActivity.class.getName(), detail.getComponent().getClassName());

        // the row's quote is merged with the detail's trade fields: a logged-out user is sent to log in
        ShadowChoreographer.setPaused(true);
        QuotesTradeActivity activity = Robolectric.buildActivity(QuotesTradeActivity.class, detail).setup().get();
        View buy = activity.findViewById(R.id.tv_buy);
        Intent login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            idle();
            buy.performClick();
            login = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Taps the tab (period or indicator) reading the text. */
    private static void tap(QuotesTradeFragment fragment, String text) throws Exception {
        View tab = waitFor(fragment.getView(), reading(text));
        assertNotNull("no tab " + text, tab);
        while (!(tab.getTag() instanceof Integer)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    @Test
    public void indicatorSettingsReachTheKLine() throws Exception {
        setIndicator(SettingIndicatorDetailActivity.TYPE_INDEX_MA, R.id.btn_ok, "2", "3", "4");
        setIndicator(SettingIndicatorDetailActivity.TYPE_INDEX_SAR, R.id.btn_ok, "7", "3", "30");
        setIndicator(SettingIndicatorDetailActivity.TYPE_INDEX_CCI, R.id.btn_ok, "20");
        setIndicator(SettingIndicatorDetailActivity.TYPE_INDEX_CCI, R.id.btn_reset);

        List<CandleEntry> days = dayKLine(open());
        CandleEntry today = days.get(20);
        MovingAverages ma = (MovingAverages) today.getSubIndicator();
        assertEquals((days.get(19).getClose() + LAST) / 2, ma.getMa1(), 0.01f);
        assertEquals((days.get(18).getClose() + days.get(19).getClose() + LAST) / 3, ma.getMa2(), 0.01f);
        // the SAR the main chart computes with, and CCI back at its default after the reset
        assertEquals(7, ChartConfig.sarPeriod);
        assertEquals(3, ChartConfig.sarStep);
        assertEquals(30, ChartConfig.sarMaxStep);
        assertEquals(14, ChartConfig.cciPeriod);
    }

    /** Types the values into an indicator's settings page and taps the button, which closes it. */
    private static void setIndicator(int type, int button, String... values) {
        // a time-share of an earlier test may still draw (and pulse) while this page sets up
        ShadowChoreographer.setPaused(true);
        SettingIndicatorDetailActivity settings = Robolectric.buildActivity(SettingIndicatorDetailActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        int[] rows = {R.id.lin_indicator_1, R.id.lin_indicator_2, R.id.lin_indicator_3};
        for (int i = 0; i < values.length; i++) {
            ((EditText) settings.findViewById(rows[i]).findViewById(R.id.m_trade_et_input)).setText(values[i]);
        }
        settings.findViewById(button).performClick();
        assertTrue(settings.isFinishing());
    }

    private static QuotesTradeFragment open() {
        return open(ID, NAME);
    }

    private static QuotesTradeFragment open(String id, String name) {
        // the time-share's last point pulses without end: frames run only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        // the chart area's height comes from the screen size the splash screen stores
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        CommonConfig.screenWidth = screen.widthPixels;
        CommonConfig.screenHeight = screen.heightPixels;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesTradeActivity.class)
                .putExtra("id", id).putExtra("quote_name", name);
        QuotesTradeActivity activity = Robolectric.buildActivity(QuotesTradeActivity.class, intent).setup().get();
        return (QuotesTradeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_parent);
    }

    /** Taps the day tab and waits for the daily candles. */
    private static List<CandleEntry> dayKLine(QuotesTradeFragment fragment) throws Exception {
        tap(fragment, "日线");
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

    /** Draws the chart and gives the bounds of a drawn line that runs from its left half into its right half. */
    private static RectF lineAcrossTheMiddle(View chart) {
        float middle = chart.getWidth() / 2f;
        RectF[] found = {null};
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(chart.getWidth(), 1), Math.max(chart.getHeight(), 1),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                if (bounds.height() > 0 && bounds.left < middle && bounds.right > middle) {
                    found[0] = bounds;
                }
                super.drawPath(path, paint);
            }
        });
        return found[0];
    }

    /**
     * Draws the chart, once laid out and holding data, and gives the texts drawn in a colour that shows, placed
     * from their left end. A time-share that answered before the detail is asked for again (and the chart cleared
     * meanwhile), so it draws until the texts hold the price tag.
     */
    private static List<String> tagTexts(View chart, String price) throws InterruptedException {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(price); i++) {
            idle();
            texts.clear();
            if (chart.getWidth() == 0 || chart.getVisibility() != View.VISIBLE) {
                continue;
            }
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    if (Color.alpha(paint.getColor()) > 0 && paint.getTextAlign() == Paint.Align.LEFT) {
                        texts.add(text);
                    }
                    super.drawText(text, x, y, paint);
                }
            });
        }
        return texts;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }
}
