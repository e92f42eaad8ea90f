/*
 * drawData walks the visible entries of the chart's indicator set and asks valuesOf for each
 * candle. It packs x-index/value pairs for every line into one array, maps them to pixels with the
 * left or right transformer, then draws each line as a path, as bars from the zero line, or as
 * dots. Legends take a separate path: drawExtras passes the last visible index, drawHighlighted
 * the highlighted one, and drawLegend writes the title and name:value pairs. The length of names()
 * sets how many lines are drawn and how many Paths initBuffers keeps.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Base of the indicators drawn as one to three lines (or bars, or dots) over the visible
 * candles: a subclass gives the values of a candle, their names and whether they belong to the
 * main chart (left axis) or the sub chart (right axis). The legend shows the values of the last
 * visible candle, a highlight those of the highlighted one.
 */
public abstract class IndicatorLinesRenderer extends BaseRenderer {

    /**
     * Returned by style() to choose how drawData renders each value.
     */
    protected static final int STYLE_LINES = 0;
    protected static final int STYLE_BARS = 1;
    protected static final int STYLE_DOTS = 2;

    protected CandleChart candleChart;

    protected Paint linePaint;

    // bars and dots: fillPaint is the line paint the main renderer hands over
    protected Paint barPaint;

    /**
     * One reusable Path per name, rebuilt only when the name count changes.
     */
    private Path[] paths;

    public IndicatorLinesRenderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(animator, viewPortHandler, index);
        this.candleChart = chart;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        // Only a starting width; drawData sets it from the data set before every line.
        linePaint.setStrokeWidth(Utils2.dpToPx(1f));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(63, 63, 63));
        textPaint.setTextSize(Utils2.dpToPx(10));
    }

    /**
     * the values of the candle, NaN where there is none yet; null to skip the candle
     */
    protected abstract float[] valuesOf(CandleEntry e);

    /**
     * the legend name of each value
     */
    protected abstract String[] names();

    /**
     * the legend title
     */
    protected abstract String title();

    /**
     * true for the main chart over the candles, false for the sub chart below
     */
    protected boolean isMain() {
        // False selects the right-axis transformer, MODE_SUB, the point colours and a legend
        // placed below the main chart.
        return false;
    }

    protected int style() {
        return STYLE_LINES;
    }

    /**
     * Any line index above 1 falls to the third colour.
     */
    protected int colorOf(IndicatorDataSet set, int line) {
        if (!isMain()) {
            return line == 0 ? set.getPointColor1() : line == 1 ? set.getPointColor2() : set.getPointColor3();
        }
        switch (line) {
            case 0:
                return set.getSeriesColor1();
            case 1:
                return set.getSeriesColor2();
            default:
                return set.getSeriesColor3();
        }
    }

    protected int decimals() {
        IndicatorDataSet set = candleChart.getCandleData().getIndicatorDataSet();
        // -1 means the formatter's digits plus one; for example, a formatter with 2 digits gives
        // 3.
        return set.decimalDigits == -1 ? candleChart.getDefaultValueFormatter().getDecimalDigits() + 1 : set.decimalDigits;
    }

    @Override
    public void initBuffers() {
        int n = names().length;
        // Paths are kept between frames and reallocated only when names() changes length.
        if (paths == null || paths.length != n) {
            paths = new Path[n];
            for (int i = 0; i < n; i++) {
                paths[i] = new Path();
            }
        }
    }

    @Override
    public void drawData(Canvas c) {
        if (candleChart.getCandleData() == null || candleChart.getCandleData().getIndicatorDataSet() == null) {
            return;
        }
        if (paths == null) {
            initBuffers();
        }
        IndicatorDataSet set = candleChart.getCandleData().getIndicatorDataSet();
        List<CandleEntry> entries = set.getValues();
        // indexOfEntry is clamped at 0, so a negative result starts at the first entry.
        int minx = Math.max(set.indexOfEntry(set.getEntryForXIndex(minIndex)), 0);
        // The +1 makes maxx exclusive, capped at the list size.
        int maxx = Math.min(set.indexOfEntry(set.getEntryForXIndex(maxIndex)) + 1, entries.size());
        // the last lineType entries are never drawn, as with the candles
        if (maxx > entries.size() - set.lineType) {
            maxx = entries.size() - set.lineType;
        }
        // The X animation phase shortens the range; for minx 10, maxx 50 and phase 0.5, ceil(10 +
        // 20) = 30.
        maxx = (int) Math.ceil(minx + (maxx - minx) * chart.getPhaseX());
        // An empty window or a zero phase draws nothing.
        if (maxx <= minx) {
            return;
        }
        Transformer trans = candleChart.getTransformer(isMain() ? AxisDependency.LEFT : AxisDependency.RIGHT);
        int mode = isMain() ? Transformer.MODE_MAIN : Transformer.MODE_SUB;
        int lines = names().length;
        float phaseY = chart.getPhaseY();

        // x,y pairs per line and candle; the bar width is the distance of two candles
        float[] pts = new float[(maxx - minx) * lines * 2 + 4];
        // Marks which value slots exist, since unset y values stay 0 in pts.
        boolean[] has = new boolean[(maxx - minx) * lines];
        for (int i = minx; i < maxx; i++) {
            float[] v = valuesOf(entries.get(i));
            for (int k = 0; k < lines; k++) {
                int p = ((i - minx) * lines + k);
                // x is set even without a value, so every pair goes through the transform the same
                // way.
                pts[p * 2] = entries.get(i).getXIndex();
                if (v != null && k < v.length && !Float.isNaN(v[k])) {
                    pts[p * 2 + 1] = v[k] * phaseY;
                    has[p] = true;
                }
            }
        }
        // The last four floats are the value points (0,0) and (1,0). After the transform, their x
        // difference is one index step in pixels and the first y is the baseline of zero.
        int zero = pts.length - 4;
        pts[zero] = 0f;
        pts[zero + 1] = 0f;
        pts[zero + 2] = 1f;
        pts[zero + 3] = 0f;
        trans.pointValuesToPixel(pts, mode);
        float slot = pts[zero + 2] - pts[zero];
        float zeroY = pts[zero + 1];

        for (int k = 0; k < lines; k++) {
            int color = colorOf(set, k);
            if (style() == STYLE_LINES) {
                Path path = paths[k];
                path.reset();
                boolean started = false;
                // Missing values are skipped rather than breaking the path, so lineTo joins the
                // points on either side of a gap.
                for (int i = 0; i < maxx - minx; i++) {
                    int p = i * lines + k;
                    if (!has[p]) continue;
                    if (!started) {
                        path.moveTo(pts[p * 2], pts[p * 2 + 1]);
                        started = true;
                    } else {
                        path.lineTo(pts[p * 2], pts[p * 2 + 1]);
                    }
                }
                linePaint.setColor(color);
                // The stroke is twice the set's line width.
                linePaint.setStrokeWidth(set.getLineWidth() * 2);
                c.drawPath(path, linePaint);
            } else {
                for (int i = 0; i < maxx - minx; i++) {
                    int p = i * lines + k;
                    if (!has[p]) continue;
                    // pts is offset by minx, so the entry is looked up at i + minx.
                    CandleEntry e = entries.get(i + minx);
                    if (style() == STYLE_BARS) {
                        barPaint.setColor(e.getClose() >= e.getOpen() ? set.getIncreasingColor() : set.getDecreasingColor());
                        // cornerRadius trims each side as a fraction of the slot; for slot 10 and
                        // 0.1, half is 4, giving an 8 px bar.
                        float half = slot * (0.5f - set.getCornerRadius());
                        // min/max keep top above bottom, so negative values extend below the zero
                        // line.
                        c.drawRect(pts[p * 2] - half, Math.min(pts[p * 2 + 1], zeroY), pts[p * 2] + half,
                                Math.max(pts[p * 2 + 1], zeroY), barPaint);
                    } else {
                        // Uses the increasing colour when the close is at or above the value, for
                        // example a price above its SAR.
                        barPaint.setColor(e.getClose() >= (float) valuesOf(e)[k] ? set.getIncreasingColor() : set.getDecreasingColor());
                        // The radius is a quarter slot, but never below 1.5 dp.
                        c.drawCircle(pts[p * 2], pts[p * 2 + 1], Math.max(Utils2.dpToPx(1.5f), slot / 4f), barPaint);
                    }
                }
            }
        }
    }

    /**
     * Values are shown only through the legend.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null || indices.length == 0 || indices[0] == null) {
            return;
        }
        // Only the first highlight is described.
        drawLegend(c, indices[0].getXIndex());
    }

    @Override
    public void drawExtras(Canvas c) {
        if (candleChart.getCandleData() == null) {
            return;
        }
        // Uses the index one below the highest visible one.
        drawLegend(c, candleChart.getHighestVisibleXIndex() - 1);
    }

    /**
     * Draws the title and the values of the candle at xIndex at the top of the indicator's area.
     */
    protected void drawLegend(Canvas c, int xIndex) {
        IndicatorDataSet set = candleChart.getCandleData().getIndicatorDataSet();
        if (set == null) {
            return;
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(Utils2.dpToPx(10));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Half of the rounded text height plus 2; for descent − top = 13.2, this gives (14 + 2) /
        // 2 = 8.
        float fontH = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        float margin = Utils2.dpToPx(2);
        // The sub chart's legend starts at the content bottom scaled by barRatio plus SUB_GAP.
        float top = isMain() ? candleChart.getContentRect().top
                : candleChart.getContentRect().bottom * (set.barRatio + Transformer.SUB_GAP);
        float y = top + fontH + margin;
        float x = candleChart.getContentRect().left;

        textPaint.setColor(set.getDashColor());
        String title = title();
        c.drawText(title, x, y, textPaint);
        // x advances past each drawn text plus twice the margin.
        x += textPaint.measureText(title) + margin * 2;

        CandleEntry e = set.getEntryForXIndex(xIndex);
        // A lookup that lands on a different index counts as no entry, so only the title is drawn.
        if (e == null || e.getXIndex() != xIndex) {
            return;
        }
        float[] v = valuesOf(e);
        if (v == null) {
            return;
        }
        String[] names = names();
        // Stops at the shorter of names and values.
        for (int k = 0; k < names.length && k < v.length; k++) {
            // A NaN value is skipped without taking up space.
            if (Float.isNaN(v[k])) continue;
            String text = names[k] + ":" + Utils2.formatNumber(v[k], decimals());
            textPaint.setColor(colorOf(set, k));
            c.drawText(text, x, y, textPaint);
            x += textPaint.measureText(text) + margin * 2;
        }
    }
}
