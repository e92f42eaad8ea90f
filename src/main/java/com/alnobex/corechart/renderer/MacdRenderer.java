/*
 * Draws a MACD indicator pane: a histogram of vertical bars above and below a zero line, two
 * polylines, axis labels, and a header with the values for one entry. initBuffers sizes the vertex
 * buffer and creates the four reusable paths. drawMacd fills the buffer with the visible entries,
 * transforms it to pixels, builds the paths, strokes them and resets them. drawHighlightValues and
 * drawLegend share the header layout: the first does it per highlighted x index and the second for
 * the last visible index. All drawing mutates the shared textPaint and fillPaint, so each step
 * sets the color, size, style and alignment it needs before drawing.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.QuadBuffer;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.Macd;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

public class MacdRenderer extends DataRenderer {
    /**
     * Holds 8 floats per entry. drawMacd reads offset 0 as bar left x, 1 as bar y, 2 as right x, 4
     * as line x, 5 as the first line's y and 7 as the second line's y.
     */
    private QuadBuffer buffer;
    /**
     * These four paths are filled during one drawMacd call and reset at its end, so nothing
     * carries over between frames.
     */
    private Path difPath;
    private Path deaPath;
    private Path positiveBars;
    private Path negativeBars;

    public MacdRenderer(CandleChart chart, Chart animator,
                           ViewPortHandler viewPortHandler, int axisType) {
        super(chart, animator, viewPortHandler, axisType);
    }

    @Override
    public void initBuffers() {
        IndicatorDataSet circle = candleChart.getCandleData().getIndicatorDataSet();
        // Reallocated on every call to match the current value count, e.g. 100 values give 800
        // floats; the paths below are kept.
        buffer = new QuadBuffer(circle.getValueCount() * 8);
        // Paths are created only on the first call and reused afterwards.
        if (this.difPath == null) {
            this.difPath = new Path();
            this.deaPath = new Path();
            this.positiveBars = new Path();
            this.negativeBars = new Path();
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        // Bars and lines are drawn first so the axis labels sit on top of them.
        drawMacd(canvas, candleChart.getCandleData().getIndicatorDataSet());
        drawAxisLabels(canvas, true);
    }

    private void drawMacd(Canvas canvas, IndicatorDataSet macd) {
        Transformer trans = candleChart.getTransformer(AxisDependency.RIGHT);
        float xv = chart.getPhaseX();
        float yv = chart.getPhaseY();
        List<CandleEntry> entries = macd.getValues();
        // Finds the list positions of the visible x range. minx is clamped to 0, and maxx is an
        // exclusive end capped at the list size.
        Entry fromEntry = macd.getEntryForXIndex(minIndex);
        Entry toEntry = macd.getEntryForXIndex(maxIndex);
        int minx = Math.max(macd.indexOfEntry(fromEntry), 0);
        int maxx = Math.min(macd.indexOfEntry(toEntry) + 1, entries.size());
        // Drops the last lineType entries from the window, e.g. 200 entries with lineType 2 cap
        // maxx at 198.
        if (maxx > entries.size() - macd.lineType)
            maxx = entries.size() - macd.lineType;

        // Number of buffer floats covered by the window: 8 per entry, e.g. minx 10 and maxx 60
        // give 400 floats and 50 loop passes.
        int range = (maxx - minx) * 4 * 2;
        // Animated end index: with phase 0.5, minx 10 and maxx 60 it is ceil(25 + 10) = 35, so
        // later entries are skipped by the range check below.
        int roundMaxx = (int) Math.ceil((maxx - minx) * xv + minx);
        textPaint.setStrokeWidth(macd.getBarSpacing());
        buffer.setOffset(macd.getCornerRadius());

        buffer.setScale(xv, yv);
        buffer.setStartIndex(minx);
        buffer.setEndIndex(maxx);

        // If filling fails, the MACD drawing is abandoned for this frame before any path is
        // touched; drawData still draws the axis labels.
        try {
            buffer.fillBuffer(entries);
        } catch (Exception ex) {
            return;
        }

        // Converts the buffer's value coordinates to pixels in place, so every vertex read below
        // is in screen space.
        trans.pointValuesToPixel(buffer.vertices, 2 * (141 + 60));

        // Both lines start at the first window entry; the loop then only appends segments for
        // later entries.
        float nx1 = buffer.vertices[4];
        float ny1 = buffer.vertices[5];
        float nx2 = buffer.vertices[4];
        float ny2 = buffer.vertices[7];
        difPath.moveTo(nx1, ny1);
        deaPath.moveTo(nx2, ny2);

        // y of the zero line, in the middle of the MACD area
        float calValue = ((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f +
                (1.0f - ((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio - 0.06f) / 2.0f;
        // Worked example: barRatio 0.6 gives 0.66 + 0.34 / 2 = 0.83, so with a content bottom of
        // 1000 the zero line is at y 830.
        float avgLineY = (candleChart.getContentRect().bottom * calValue);

        // Steps one entry (8 floats) at a time; j / 8 + minx maps the step back to its list
        // position.
        for (int j = 0; j < range; j += 2 * 4) {
            CandleEntry e = entries.get(j / (2 * 4) + minx);
            if (isInRange(e.getXIndex(), minIndex, roundMaxx)) {
                float left = buffer.vertices[j];
                float right = buffer.vertices[j + 2];
                float barHeight = 0f;
                Macd macd2 = (Macd) (e.getIndicator());
                // Negative values hang below the zero line, where pixel y grows. A bar shorter
                // than 1 px is stretched to 1 px so it stays visible, e.g. y 830.4 against 830
                // becomes 831.
                if (macd2.getMacd() < 0) {
                    textPaint.setColor(macd.getDecreasingColor());
                    barHeight = buffer.vertices[j + 1];
                    if (barHeight - avgLineY < 1f)
                        barHeight = avgLineY + 1f;
                    negativeBars.moveTo(left, avgLineY);
                    negativeBars.lineTo(left, barHeight);
                } else if (macd2.getMacd() > 0) {
                    textPaint.setColor(macd.getIncreasingColor());
                    barHeight = buffer.vertices[j + 1];
                    if (avgLineY - barHeight < 1f)
                        barHeight = avgLineY - 1f;
                    positiveBars.moveTo(left, barHeight);
                    positiveBars.lineTo(left, avgLineY);
                } else {
                    textPaint.setColor(macd.getNeutralColor());
                    barHeight = avgLineY + 1f;
                    positiveBars.moveTo(left, barHeight);
                    positiveBars.lineTo(left, avgLineY);
                }
                // The first entry was already placed with moveTo, so only later entries add line
                // segments, each at the next entry's line vertices.
                if (j > 0) {
                    nx1 = buffer.vertices[j + 4];
                    ny1 = buffer.vertices[j + 4 + 1];
                    difPath.lineTo(nx1, ny1);

                    nx2 = buffer.vertices[j + 4];
                    ny2 = buffer.vertices[j + 7];
                    deaPath.lineTo(nx2, ny2);
                }
            }
        }

        // The first line uses series color 5 unless it equals defaults[1], in which case it falls
        // back to series color 2.
        if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5() != ChartColors.defaults[1]){
            fillPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5());
        }else {
            fillPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor2());
        }
        canvas.drawPath(difPath, fillPaint);
        // The second line uses series color 6 unless it equals defaults[2], in which case it falls
        // back to series color 1.
        if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6() != ChartColors.defaults[2]){
            fillPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6());
        }else {
            fillPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor1());
        }
        canvas.drawPath(deaPath, fillPaint);
        // Each bar is a single vertical segment, so its width comes from the stroke width set
        // here.
        textPaint.setStrokeWidth(macd.getBarWidth());
        textPaint.setStyle(macd.getBarPaintStyle());

        textPaint.setColor(macd.getDecreasingColor());
        canvas.drawPath(negativeBars, textPaint);
        // Reset right after drawing so the next frame starts from empty paths.
        negativeBars.reset();

        textPaint.setColor(macd.getIncreasingColor());
        canvas.drawPath(positiveBars, textPaint);
        positiveBars.reset();

        difPath.reset();
        deaPath.reset();
    }

    @Override
    public void drawHighlightValues(Canvas canvas, Highlight[] indices) {
        super.drawHighlightValues(canvas, indices);

        for (int i = 0; i < indices.length; i++) {

            final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Half the text height rounded up plus 1 px, truncated: descent minus top of 27.3
            // gives (28 + 2) / 2 = 15.
            final int fontH = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
            final float margin = Utils2.convertDpToPixel(2);
            // The title shows the configured short, long and mid periods.
            String text = "MACD(" + ChartConfig.macdShort + "," + ChartConfig.macdLong + "," + ChartConfig.macdMid + ")";
            float headWidth = textPaint.measureText(text);

            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getLimitColor());
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getDashColor());
            // The baseline sits below the top of the MACD area, bottom * (barRatio + 0.06). With
            // bottom 1000 and barRatio 0.6 that is 660, plus fontH plus margin.
            canvas.drawText(text, candleChart.getContentRect().left,
                    candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + margin, textPaint);

            int xIndex = indices[i].getXIndex();
            IndicatorDataSet set = candleChart.getCandleData().getIndicatorDataSet();
            if (set == null || !set.isHighlightEnabled())
                continue;

            CandleEntry candleEntry = set.getEntryForXIndex(xIndex);
            // An entry whose x index differs from the requested one is skipped, so no values are
            // shown for an index without its own entry.
            if (candleEntry == null || candleEntry.getXIndex() != xIndex) {
                continue;
            }

            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getLimitColor());
            textPaint.setTextSize(Utils2.convertDpToPixel(10));
            if(!(candleEntry.getIndicator() instanceof Macd))
                return;
            Macd macd = (Macd) candleEntry.getIndicator();
            if (macd == null)
                return;
            // Values are scaled by the y phase so the header animates together with the bars.
            String difHeader = formatValue(macd.getDif() * chart.getPhaseY(), 0);
            float difHeaderWidth = textPaint.measureText(difHeader);
            String deaHeader = formatValue(macd.getDea() * chart.getPhaseY(), 1);
            float deaHeaderWidth = textPaint.measureText(deaHeader);
            String macdHeader = formatValue(macd.getMacd() * chart.getPhaseY(), 2);
            float macdHeaderWidth = textPaint.measureText(macdHeader);
            float recordStartX = candleChart.getContentRect().left + headWidth + margin;
            float recordStartY = candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + margin;
            float recordEndY = candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + margin;
            // Box from recordEndY down to fontH plus 2 margins below the pane top, painted in the
            // limit color before the value texts are drawn over it.
            canvas.drawRect(recordStartX, recordEndY, candleChart.getContentRect().left + 3 * margin + difHeaderWidth + deaHeaderWidth +
                            macdHeaderWidth + 2 * margin,
                    candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + 2 * margin + fontH, textPaint);

            // Each value color falls back to a base series color when its custom color equals
            // defaults[0].
            if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor4() != ChartColors.defaults[0]){
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor4());
            }else {
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor3());
            }
            // The texts are laid out left to right as MACD, DIF and DEA, each offset by the
            // earlier widths plus one margin per gap.
            canvas.drawText(macdHeader, recordStartX + margin, recordStartY, textPaint);
            if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5() != ChartColors.defaults[0]){
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5());
            }else {
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor2());
            }
            canvas.drawText(difHeader, recordStartX + 2 * margin + macdHeaderWidth, recordStartY, textPaint);
            if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6() != ChartColors.defaults[0]){
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6());
            }else {
                textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor1());
            }
            canvas.drawText(deaHeader, recordStartX + 3 * margin + macdHeaderWidth + difHeaderWidth, recordStartY, textPaint);

        }
    }

    /**
     * Draws the right-axis max and min for the pane. When the set's XMax is 301, both labels are
     * right-aligned inside the content area at 8 dp. Otherwise they sit left of the content area
     * with text fitted to the left inset, plus a 0.00 label on the zero line.
     */
    private void drawAxisLabels(Canvas canvas, boolean drawLabels) {
        if (!drawLabels) {
            return;
        }
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getBorderColorOrYLabel());

        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final int fontH = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        float margin = Utils2.convertDpToPixel(6);
        float vm = Utils2.convertDpToPixel(2);

        double val = candleChart.getCandleData().getYMax(AxisDependency.RIGHT);
        // One more decimal than the default formatter, floored at 0: 2 digits give 3, and -5 gives
        // 0.
        int decimals = candleChart.getDefaultValueFormatter().getDecimalDigits() + 1;
        decimals = decimals >= 0 ? decimals : 0;
        String valYMax = Utils2.formatNumber(val, decimals);

        if (candleChart.getCandleData().getIndicatorDataSet().getXMax() == 301) {
            textPaint.setTextSize(Utils2.convertDpToPixel(8));
        } else {
            // Sizing uses the max label with a leading minus, so the fitted size leaves room for a
            // sign.
            fitTextSize(candleChart.getContentRect().left, "-" + valYMax);
        }

        // Measured after the text size is chosen, so the width matches what is drawn.
        float headWidth = textPaint.measureText(valYMax);
        if (candleChart.getCandleData().getIndicatorDataSet().getXMax() == 301) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(valYMax,
                    candleChart.getContentRect().right - margin,
                    candleChart.getContentRect().bottom *
                            (((IndicatorDataSet) candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + vm, textPaint);

            String valYMin = Utils2.formatNumber(candleChart.getCandleData().getYMin(AxisDependency.RIGHT),
                    candleChart.getDefaultValueFormatter().getDecimalDigits() + 1 >= 0 ? candleChart.getDefaultValueFormatter().getDecimalDigits() + 1 : 0);
            canvas.drawText(valYMin, candleChart.getContentRect().right - margin,
                    candleChart.getContentRect().bottom - vm, textPaint);
            // Alignment is restored because textPaint is shared with the other drawing methods.
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            // Right-aligned by hand: subtracting the text width and margin puts the label's end
            // margin px left of the content edge.
            canvas.drawText(valYMax, candleChart.getContentRect().left - headWidth - margin,
                    candleChart.getContentRect().bottom *
                            (((IndicatorDataSet) candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + vm, textPaint);
            String valYMin = Utils2.formatNumber(candleChart.getCandleData().getYMin(AxisDependency.RIGHT), candleChart.getDefaultValueFormatter().getDecimalDigits() + 1 >= 0 ? candleChart.getDefaultValueFormatter().getDecimalDigits() + 1 : 0);
            float yMinWidth = textPaint.measureText(valYMin);
            canvas.drawText(valYMin, candleChart.getContentRect().left - yMinWidth - margin,
                    candleChart.getContentRect().bottom - vm, textPaint);

            String valZeroY = "0.00";
            float zeroYWidth = textPaint.measureText(valZeroY);
            // Same y as the histogram zero line in drawMacd, shifted down by half fontH to center
            // the text on that line.
            canvas.drawText(valZeroY, candleChart.getContentRect().left - zeroYWidth - margin,
                    (float) (candleChart.getContentRect().bottom *
                            (((IndicatorDataSet) candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f + (1 - ((IndicatorDataSet) candleChart.getCandleData().getIndicatorDataSet()).barRatio - 0.06) / 2.0)) + fontH / 2f, textPaint);
        }
    }

    @Override
    public void drawLegend(Canvas canvas) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.convertDpToPixel(10));

        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final int fontH = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2);
        final float margin = Utils2.convertDpToPixel(2);
        String text = "MACD(" + ChartConfig.macdShort + "," + ChartConfig.macdLong + "," + ChartConfig.macdMid + ")";
        float headWidth = textPaint.measureText(text);

        textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getLimitColor());
        textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getDashColor());
        canvas.drawText(text, candleChart.getContentRect().left,
                candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + margin, textPaint);

        // With a highest visible index of 120, this reads the entry at 119.
        int xIndex = candleChart.getHighestVisibleXIndex() - 1;
        IndicatorDataSet set = candleChart.getCandleData().getIndicatorDataSet();
        if (set == null)
            return;

        CandleEntry candleEntry = set.getEntryForXIndex(xIndex);
        if (candleEntry == null || candleEntry.getXIndex() != xIndex) {
            return;
        }

        textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getLimitColor());
        textPaint.setTextSize(Utils2.convertDpToPixel(10));
        if(!(candleEntry.getIndicator() instanceof Macd))
            return;
        Macd macd = (Macd) candleEntry.getIndicator();
        if (macd == null)
            return;
        String difHeader = formatValue(macd.getDif() * chart.getPhaseY(), 0);
        float difHeaderWidth = textPaint.measureText(difHeader);
        String deaHeader = formatValue(macd.getDea() * chart.getPhaseY(), 1);
        float deaHeaderWidth = textPaint.measureText(deaHeader);
        String macdHeader = formatValue(macd.getMacd() * chart.getPhaseY(), 2);
        float macdHeaderWidth = textPaint.measureText(macdHeader);
        float recordStartX = candleChart.getContentRect().left + headWidth + margin;
        float recordStartY = candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + fontH + margin;
        float recordEndY = candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + margin;
        canvas.drawRect(recordStartX, recordEndY, candleChart.getContentRect().left + 3 * margin + difHeaderWidth + deaHeaderWidth +
                        macdHeaderWidth + 2 * margin,
                candleChart.getContentRect().bottom * (((IndicatorDataSet)candleChart.getCandleData().getIndicatorDataSet()).barRatio + 0.06f) + 2 * margin + fontH, textPaint);

        if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor4() != ChartColors.defaults[0]){
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor4());
        }else {
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor3());
        }
        canvas.drawText(macdHeader, recordStartX + margin, recordStartY, textPaint);
        // Unlike drawHighlightValues, the DIF and DEA fallbacks compare against defaults[1] and
        // defaults[2], matching the line colors used in drawMacd.
        if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5() != ChartColors.defaults[1]){
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor5());
        }else {
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor2());
        }
        canvas.drawText(difHeader, recordStartX + 2 * margin + macdHeaderWidth, recordStartY, textPaint);
        if(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6() != ChartColors.defaults[2]){
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor6());
        }else {
            textPaint.setColor(candleChart.getCandleData().getIndicatorDataSet().getSeriesColor1());
        }
        canvas.drawText(deaHeader, recordStartX + 3 * margin + macdHeaderWidth + difHeaderWidth, recordStartY, textPaint);
    }

    /**
     * Uses two more decimals than the default formatter, or 2 when its count is negative: 2 digits
     * give 4. Type 0 gives DIF, 1 gives DEA, and any other type gives MACD.
     */
    private String formatValue(double v, int type) {
        int decimals = candleChart.getDefaultValueFormatter().getDecimalDigits();
        decimals = decimals >= 0 ? 2 + candleChart.getDefaultValueFormatter().getDecimalDigits() : 2;
        if (type == 0) {
            return "DIF:" + Utils2.formatNumber(v, decimals);
        } else if (type == 1) {
            return "DEA:" + Utils2.formatNumber(v, decimals);
        } else {
            return "MACD:" + Utils2.formatNumber(v, decimals);
        }
    }

    @Override
    public void drawMarkers(Canvas c) {

    }

}
