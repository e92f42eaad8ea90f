/*
 * Drives the chart code under Robolectric's native graphics. Transformer and ViewPortHandler are
 * checked against pixel positions worked out by hand, and Utils2.formatNumber is checked for
 * precision. A CandleStickChart built from an IndicatorDataSet and an IndicatorGroup is measured,
 * laid out and drawn into an ARGB bitmap. Its pixels are then sampled at points that the chart's
 * own transformer maps from values. The indicator test sets the types on every CandleEntry and on
 * the renderer together and calls refreshChart before each draw. The touch test feeds synthetic
 * MotionEvents through dispatchTouchEvent and steps the main looper to run a fling.
 */
package com.alnobex.corechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.listener.BarLineChartTouchListener;
import com.alnobex.corechart.renderer.CandleStickRenderer;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Values to pixels and back, and a K-line chart drawn into a bitmap with its candles where the
 * transform puts them, its indicators' lines as lines and its volume bars filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawTest {

    @Test
    public void transformsValuesToPixelsAndBack() {
        // With a 200×100 chart and 10 px taken off the left and the right, the content spans x
        // 10..190 at full height, and the transformer reads these offsets from the handler.
        ViewPortHandler handler = new ViewPortHandler();
        handler.setChartDimens(200, 100);
        handler.restrainViewPort(10, 0, 10, 0);
        Transformer trans = new Transformer(handler);
        // x 0..9 over the 180 px content, y 5..15 over 100 px
        trans.prepareMatrixOffset(false);
        trans.prepareMatrixValuePx(0, 9, 10, 5, 180, 100);

        // Pairs are (x, y) values converted in place. x maps at 20 px per unit from the left edge
        // at 10, and y at 10 px per unit with 15 at the top, so (3, 10) lands at (70, 50).
        float[] pts = {0, 5, 9, 15, 3, 10};
        trans.pointValuesToPixel(pts);
        assertEquals(10f, pts[0], 0.01f);
        assertEquals(100f, pts[1], 0.01f);
        assertEquals(190f, pts[2], 0.01f);
        assertEquals(0f, pts[3], 0.01f);
        assertEquals(70f, pts[4], 0.01f);
        assertEquals(50f, pts[5], 0.01f);

        // the main chart takes the upper barRatio, the sub chart the part below the gap
        trans.barRatio = 0.8f;
        // In MODE_MAIN the y range fills the upper 80 px, so value 10, midway between 5 and 15,
        // lands at 40.
        float[] main = {3, 10};
        trans.pointValuesToPixel(main, Transformer.MODE_MAIN);
        assertEquals(40f, main[1], 0.01f);
        float[] sub = {3, 10};
        // The expected 93 puts the sub area at 86..100 px, with value 10 halfway down its 14 px,
        // and pixelsToValue in the same mode must invert it exactly.
        trans.pointValuesToPixel(sub, Transformer.MODE_SUB);
        assertEquals(86f + 50f * 0.14f, sub[1], 0.01f);
        trans.pixelsToValue(sub, Transformer.MODE_SUB);
        assertEquals(3f, sub[0], 0.01f);
        assertEquals(10f, sub[1], 0.01f);

        // zoomed in twice along x from the content's left edge
        handler.refresh(handler.zoom(2f, 1f, 0f, 0f), null, false);
        // Scaling by 2 about the left edge doubles the 60 px from the edge at 10 to x 3: 10 + 2 ×
        // 60 = 130. The y scale stays 1.
        float[] zoomed = {3, 10};
        trans.pointValuesToPixel(zoomed);
        assertEquals(130f, zoomed[0], 0.01f);
        trans.pixelsToValue(zoomed);
        assertEquals(3f, zoomed[0], 0.01f);
        assertEquals(10f, zoomed[1], 0.01f);
    }

    @Test
    public void formatsValuesWithTheirOwnDigits() {
        // a price near a million keeps its cents; a float close prints as it reads
        assertEquals("987654.32", Utils2.formatNumber(987654.32, 2));
        // A digits value of -1 is expected to give the shortest text of the float, 505.4, although
        // widening 505.4f to double gives 505.39999389…; with 2 it pads to 505.40.
        assertEquals("505.4", Utils2.formatNumber(505.4f, -1));
        assertEquals("505.40", Utils2.formatNumber(505.4f, 2));
    }

    @Test
    public void drawsCandlesWhereTheTransformPutsThem() {
        // candle 1 rises 10 -> 14, candle 2 falls 14 -> 10; the others give the range
        float[][] bars = {{12, 8, 9, 11}, {15, 9, 10, 14}, {15, 9, 14, 10}, {12, 8, 11, 9}};
        List<CandleEntry> entries = new ArrayList<>();
        List<ValueEntry> xVals = new ArrayList<>();
        for (int i = 0; i < bars.length; i++) {
            float[] b = bars[i];
            // Each row is high, low, open, close, and volume 100 and chart type 202 are the same
            // for every candle.
            entries.add(new CandleEntry(i, b[0], b[1], b[2], b[3], 100, 202));
            // Labels 00..03 with times 1000 ms apart give one x value per candle.
            xVals.add(new ValueEntry("0" + i, i, 1000L * i));
        }
        IndicatorDataSet set = new IndicatorDataSet(entries);
        set.setChartType(202);
        set.lineType = 0;
        // Pure red and green let the pixel checks use exact equality, and the assertions expect
        // lineColor on the rising candle and gridColor on the falling one.
        set.lineColor = Color.RED;
        set.gridColor = Color.GREEN;
        // Filled bodies make the body's middle pixel carry the colour, not just its outline.
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setDecreasingPaintStyle(Paint.Style.FILL);

        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.setData(new IndicatorGroup(xVals, set));
        // An exact 400×300 measure and layout give the chart its content rect before draw, and a
        // fresh bitmap leaves every undrawn pixel transparent.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);

        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // Value 12 lies inside both bodies, 10..14, so (1, 12) and (2, 12) hit body interiors in
        // the main area that MODE_MAIN maps to.
        float[] bodies = {1, 12, 2, 12};
        trans.pointValuesToPixel(bodies, Transformer.MODE_MAIN);
        assertEquals(Color.RED, bitmap.getPixel((int) bodies[0], (int) bodies[1]));
        assertEquals(Color.GREEN, bitmap.getPixel((int) bodies[2], (int) bodies[3]));
        // between the candles there is no body
        float[] gap = {1.5f, 12};
        // x 1.5 is halfway between the two candle centres, outside both bodies as long as each
        // candle stays narrower than one x unit.
        trans.pointValuesToPixel(gap, Transformer.MODE_MAIN);
        int between = bitmap.getPixel((int) gap[0], (int) gap[1]);
        assertNotEquals(Color.RED, between);
        assertNotEquals(Color.GREEN, between);
    }

    @Test
    public void drawsEachIndicatorInItsArea() {
        List<CandleEntry> entries = new ArrayList<>();
        List<ValueEntry> xVals = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            // Closes swing 100 ± 10 along a sine; each candle opens 1 below its close, so every
            // candle rises, and volume grows by 10 per candle.
            float close = 100 + (float) Math.sin(i / 3f) * 10;
            entries.add(new CandleEntry(i, close + 2, close - 2, close - 1, close, 100 + i * 10, 202));
            xVals.add(new ValueEntry("" + i, i, 1000L * i));
        }
        IndicatorDataSet set = new IndicatorDataSet(entries);
        set.setChartType(202);
        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.setData(new IndicatorGroup(xVals, set));
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();

        // Values 0..7 go to each entry's setMainType and to the renderer's setSubIndicatorType,
        // and the 100-series goes to setSubType and setMainIndicatorType; each round gives both
        // sides the same pair.
        int[] subTypes = {0, 1, 2, 3, 4, 5, 6, 7};
        // The 100-series repeats 100..102 so that both arrays have eight entries and every value
        // in subTypes is tried once.
        int[] mainTypes = {100, 101, 102, 103, 104, 100, 101, 102};
        for (int k = 0; k < subTypes.length; k++) {
            for (CandleEntry e : entries) {
                e.setMainType(subTypes[k] == 0 ? 0 : subTypes[k], entries);
                e.setSubType(mainTypes[k], entries);
            }
            renderer.setSubIndicatorType(subTypes[k]);
            renderer.setMainIndicatorType(mainTypes[k]);
            // refreshChart runs after both sides change and before the draw, so the bitmap shows
            // the new types.
            chart.refreshChart();
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(bitmap));
            // the sub chart draws below the main chart's share of the content
            int top = (int) (chart.getContentRect().bottom * (set.barRatio + Transformer.SUB_GAP)) + 15;
            int drawn = 0;
            for (int y = top; y < (int) chart.getContentRect().bottom; y++) {
                for (int x = (int) chart.getContentRect().left + 1; x < (int) chart.getContentRect().right; x++) {
                    if (Color.alpha(bitmap.getPixel(x, y)) != 0) drawn++;
                }
            }
            assertNotEquals("sub chart " + subTypes[k], 0, drawn);
        }

        // MA over the candles and MACD below are lines, not the shapes their paths enclose
        for (CandleEntry e : entries) {
            e.setMainType(1, entries);
            e.setSubType(100, entries);
        }
        renderer.setSubIndicatorType(1);
        renderer.setMainIndicatorType(100);
        chart.refreshChart();
        Bitmap lines = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(lines));
        // A filled path would leave many pixels whose four neighbours share its colour, while a
        // stroke a pixel or two wide leaves almost none, hence the bound of 20 per series colour.
        for (int color : new int[]{set.getSeriesColor1(), set.getSeriesColor2(), set.getSeriesColor3()}) {
            int inside = countInside(lines, color);
            assertTrue("pixels inside " + inside, inside < 20);
        }

        // the volume bars stay filled: the middle of a late, tall bar has its colour
        for (CandleEntry e : entries) {
            e.setMainType(0, entries);
        }
        renderer.setSubIndicatorType(0);
        chart.refreshChart();
        Bitmap bars = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bars));
        // Candle 38 has volume 100 + 38 × 10 = 480, so y 240 is halfway up its bar. The RIGHT
        // transformer in MODE_SUB maps the volume area, and the bar has the increasing colour
        // because every candle rises.
        float[] bar = {38, entries.get(38).getVolume() / 2};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(bar, Transformer.MODE_SUB);
        assertEquals(set.getIncreasingColor(), bars.getPixel((int) bar[0], (int) bar[1]));
    }

    /**
     * A finger left down after a pinch drags the zoomed chart on; with drag off, a fling moves
     * nothing.
     */
    @Test
    public void dragAfterPinchKeepsTheZoomAndFlingFollowsDragEnabled() {
        List<CandleEntry> entries = new ArrayList<>();
        List<ValueEntry> xVals = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            entries.add(new CandleEntry(i, 12, 8, 9, 11, 100, 202));
            xVals.add(new ValueEntry("" + i, i, 1000L * i));
        }
        IndicatorDataSet set = new IndicatorDataSet(entries);
        set.setChartType(202);
        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        chart.setData(new IndicatorGroup(xVals, set));
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);

        // Two pointers go down at x 100 and 200 and then spread to 50 and 250, which doubles their
        // distance for the expected scaleX of 2.
        touch(chart, MotionEvent.ACTION_DOWN, 100, 200);
        touch(chart, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(chart, MotionEvent.ACTION_MOVE, 50, 250);
        touch(chart, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250);
        // After the second finger lifts, the first moves on from 50 to 80 and 90, and the scale
        // must survive this drag.
        touch(chart, MotionEvent.ACTION_MOVE, 80);
        touch(chart, MotionEvent.ACTION_MOVE, 90);
        assertEquals(2f, chart.getViewPortHandler().getScaleX(), 0.01f);
        touch(chart, MotionEvent.ACTION_UP, 90);

        // With drag disabled, a 4000 px/s fling is started directly on the touch listener, and ten
        // 20 ms looper steps with computeScroll give it time to run; transX must not change.
        chart.setDragEnabled(false);
        float transX = chart.getViewPortHandler().getTransX();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 150, 0);
        ((BarLineChartTouchListener) chart.getTouchListener()).onFling(down, down, 4000f, 0f);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            chart.computeScroll();
        }
        assertEquals(transX, chart.getViewPortHandler().getTransX(), 0.01f);
    }

    /** One touch event at the given x (one finger) or x pairs (two fingers), all at y 150. */
    private static void touch(View view, int action, float... xs) {
        // Pointer ids match their index, every pointer sits at y 150, the pointer count is the
        // number of x values, and all events share time 0.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 150;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** Pixels of about the colour whose four neighbours have it too: the inside of a shape, not a line. */
    private static int countInside(Bitmap bitmap, int color) {
        int n = 0;
        // The border rows and columns are skipped so that every neighbour read stays inside the
        // bitmap.
        for (int y = 1; y < bitmap.getHeight() - 1; y++) {
            for (int x = 1; x < bitmap.getWidth() - 1; x++) {
                if (near(bitmap.getPixel(x, y), color) && near(bitmap.getPixel(x - 1, y), color) && near(bitmap.getPixel(x + 1, y), color)
                        && near(bitmap.getPixel(x, y - 1), color) && near(bitmap.getPixel(x, y + 1), color)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static boolean near(int p, int color) {
        // Transparent pixels never match; otherwise the summed RGB distance must be under 40, so
        // pure red against (230, 10, 10) gives 25 + 10 + 10 = 45 and does not count.
        return Color.alpha(p) > 0 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }
}
