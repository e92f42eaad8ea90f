/*
 * Draws an envelope as two paths, an upper band and a lower band, over the candle data, and prints
 * a top-left legend with the period, deviation and upper and lower values. initBuffers must run
 * first to size the buffers and create the two paths. drawEnvelope fills the buffers for the
 * visible window, projects them to pixels and builds both paths from points whose slot is past the
 * warm-up period, then resets them for the next frame. drawHighlighted and drawExtras share the
 * same legend layout; the former reads the highlighted entry and the latter the entry before the
 * highest visible x index.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.BoxBuffer;
import com.alnobex.corechart.buffer.HistogramBuffer;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.BollingerIndicator2;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Envelope Renderer
 */

public class EnvelopeRenderer extends BaseRenderer {

    /**
     * Six floats per entry: index 0 is the x used for both bands, index 3 the upper y and index 5
     * the lower y.
     */
    private BoxBuffer lineBuffer;
    private HistogramBuffer fillBuffer;


    private Path upperPath;
    private Path lowerPath;

    /**
     * Chart-side source of candle data, content rect, transformer and value formatter; the
     * inherited chart field supplies animation phases.
     */
    protected CandleChart chart4;

    public EnvelopeRenderer(CandleChart chart, Chart chartw, ViewPortHandler transformer, int index) {
        super(chartw, transformer, index);
        this.chart4 = chart;

    }

    /**
     * Buffers are re-sized on every call, while the paths are created only once and reused.
     */
    @Override
    public void initBuffers() {
        IndicatorDataSet candleData = chart4.getCandleData().getData();
        lineBuffer = new BoxBuffer(candleData.getValueCount() * 6);
        fillBuffer = new HistogramBuffer(candleData.getValueCount() * 4);

        if (upperPath == null) {
            upperPath = new Path();
            lowerPath = new Path();
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        drawEnvelope(canvas, chart4.getCandleData().getData());
    }

    /**
     * The visible window comes from minIndex and maxIndex like the candle renderer, but maxx is
     * capped at size - lineType instead of size - 1.
     */
    private void drawEnvelope(Canvas c, IndicatorDataSet dataSet) {
        Transformer trans = chart4.getTransformer(AxisDependency.LEFT);

        float phaseX = this.chart.getPhaseX();
        float phaseY = this.chart.getPhaseY();

        List<CandleEntry> values = dataSet.getValues();

        Entry entryFrom = dataSet.getEntryForXIndex(this.minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(this.maxIndex);

        int minx = Math.max(dataSet.indexOfEntry(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOfEntry(entryTo) + 1, values.size());
        if (maxx > values.size() - dataSet.lineType) {
            maxx = values.size() - dataSet.lineType;
        }

        // Example: minx 0, maxx 40 and phaseX 1 give len 240 floats and ends 40.
        int size = (maxx - minx);
        float len = size * 6;
        int ends = (int) Math.ceil((size) * phaseX + minx);

        lineBuffer.setOffset(dataSet.getCornerRadius());
        lineBuffer.setScale(phaseX, phaseY);
        lineBuffer.setStartIndex(minx);
        lineBuffer.setEndIndex(maxx);

        // A fill that throws ends the frame before any path is built.
        try {
            lineBuffer.fillBuffer(values);
        } catch (Exception e) {
            return;
        }

        trans.pointValuesToPixel(lineBuffer.vertices, Transformer.MODE_MAIN);

        // The histogram buffer is filled and projected the same way, but this method builds the
        // paths only from lineBuffer.
        fillBuffer.setOffset(dataSet.getCornerRadius());
        fillBuffer.setScale(phaseX, phaseY);
        fillBuffer.setStartIndex(minx);
        fillBuffer.setEndIndex(maxx);

        fillBuffer.fillBuffer(values);
        trans.pointValuesToPixel(fillBuffer.vertices, Transformer.MODE_MAIN);

        //设置计算时的起始点
        int maxPeiod = ChartConfig.envPeriod;
        // Start slot is envPeriod - minx - 1, floored at 0, times six floats. Example: envPeriod
        // 20 and minx 5 give 14 * 6 = 84.
        int gets = (maxPeiod - minx - 1 > 0 ? maxPeiod - minx - 1 : 0) * 6;
        int max1 = ChartConfig.envPeriod;
        // If the start offset falls past the buffer, nothing is drawn this frame.
        if (gets > lineBuffer.vertices.length - 1) {
            return;
        }
        // Both paths begin at the start slot's x, at its upper and lower y.
        upperPath.moveTo(lineBuffer.vertices[gets], lineBuffer.vertices[gets + 3]);
        lowerPath.moveTo(lineBuffer.vertices[gets], lineBuffer.vertices[gets + 5]);
        for (int i = 0; i < len; i += 6) {
            int k = i / 6 + minx;//添加最小的的index
            CandleEntry e = values.get(k);
            if (!isInRange(e.getXIndex(), this.minIndex, ends))
                continue;
            // Slot 0 is skipped, so lineTo never repeats an implicit origin.
            if (i <= 0) {
                continue;
            }
            // Points join once minx is at least envPeriod, or once i / 6 reaches envPeriod - minx.
            // Example: envPeriod 20 and minx 5 need i / 6 >= 15, first met at i = 90 (slot 15).
            if (minx >= max1 || i / 6 >= max1 - minx) {
                upperPath.lineTo(lineBuffer.vertices[i], lineBuffer.vertices[i + 3]);
                lowerPath.lineTo(lineBuffer.vertices[i], lineBuffer.vertices[i + 5]);
            }
        }

        // Upper band uses series colour 2 and lower band series colour 1; resetting afterwards
        // keeps the next frame from appending to these points.
        fillPaint.setColor(chart4.getCandleData().getData().getSeriesColor2());
        c.drawPath(upperPath, fillPaint);
        fillPaint.setColor(chart4.getCandleData().getData().getSeriesColor1());
        c.drawPath(lowerPath, fillPaint);
        upperPath.reset();
        lowerPath.reset();

    }

    @Override
    public void drawValues(Canvas c) {


    }

    /**
     * Draws the legend once per highlight; the header uses whatever text size is current, since
     * 10dp is set only after it.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        for (int i = 0; i < indices.length; i++) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Half the line height, rounded down. Example: descent - top = 13.4 gives ceil 14,
            // plus 2 is 16, halved to 8.
            float textH = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
            float padding = Utils2.dpToPx(2);
            String mid = "ENV(" + ChartConfig.envPeriod + "," + ChartConfig.envDeviation + ")";
            float midWidth = textPaint.measureText(mid);
            textPaint.setColor(chart4.getCandleData().getData().getLimitColor());
            // Background box in the limit colour, with header text over it in the dash colour at
            // the content's top-left.
            c.drawRect(
                    chart4.getContentRect().left,
                    chart4.getContentRect().top + padding,
                    chart4.getContentRect().left + padding * 3 + midWidth + padding,
                    chart4.getContentRect().top + padding * 2 + textH, textPaint);
            textPaint.setColor(chart4.getCandleData().getData().getDashColor());
            c.drawText(mid, chart4.getContentRect().left,
                    chart4.getContentRect().top + textH + padding, textPaint);

            Highlight h = indices[i];
            int xIndex = h.getXIndex();
            IndicatorDataSet set = chart4.getCandleData().getData();
            // A missing set, disabled highlighting or no exact entry for the xIndex skips only
            // this highlight.
            if (set == null)
                continue;
            if (!set.isHighlightEnabled())
                continue;
            CandleEntry e = set.getEntryForXIndex(xIndex);
            if (e == null || e.getXIndex() != xIndex) {
                continue;
            }

            textPaint.setColor(chart4.getCandleData().getData().getLimitColor());
            textPaint.setTextSize(Utils2.dpToPx(10));

            // A non-Bollinger sub-indicator returns from the method, so any later highlights are
            // not drawn.
            if (!(e.getSubIndicator() instanceof BollingerIndicator2)) return;
            BollingerIndicator2 l = (BollingerIndicator2) e.getSubIndicator();
            if (l == null) return;
            // Values are scaled by phaseY, so the printed numbers grow with the vertical
            // animation.
            String up = formatLabel(l.getUpper() * chart.getPhaseY(), 0);
            float up_textWidth = textPaint.measureText(up);
            String down = formatLabel(l.getLower() * chart.getPhaseY(), 2);
            float down_textWidth = textPaint.measureText(down);

            // The value box starts right after the header width, with upper text first and lower
            // text one padding past its width.
            float startX = chart4.getContentRect().left + midWidth + padding;
            float startY = chart4.getContentRect().top + textH + padding;
            c.drawRect(
                    startX,
                    chart4.getContentRect().top + padding,
                    chart4.getContentRect().left + midWidth + padding * 3 + up_textWidth + down_textWidth + padding * 2,
                    chart4.getContentRect().top + padding * 2 + textH, textPaint);
            textPaint.setColor(chart4.getCandleData().getData().getSeriesColor2());
            c.drawText(up, startX, startY, textPaint);
            textPaint.setColor(chart4.getCandleData().getData().getSeriesColor1());
            c.drawText(down, startX + padding + up_textWidth, startY, textPaint);
        }

    }

    /**
     * Same legend as drawHighlighted, but the text size is set to 10dp before measuring, and it
     * reports the entry one before the highest visible x index.
     */
    @Override
    public void drawExtras(Canvas c) {

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.dpToPx(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textH = (int) ((Math.ceil(metrics.descent - metrics.top) + 2) / 2);
        float padding = Utils2.dpToPx(2);
        String mid = "ENV(" + ChartConfig.envPeriod + "," + ChartConfig.envDeviation + ")";
        float midWidth = textPaint.measureText(mid);
        textPaint.setColor(chart4.getCandleData().getData().getLimitColor());
        c.drawRect(
                chart4.getContentRect().left,
                chart4.getContentRect().top + padding,
                chart4.getContentRect().left + padding * 3 + midWidth + padding,
                chart4.getContentRect().top + padding * 2 + textH, textPaint);
        textPaint.setColor(chart4.getCandleData().getData().getDashColor());
        c.drawText(mid, chart4.getContentRect().left,
                chart4.getContentRect().top + textH + padding, textPaint);


        // Example: highest visible index 50 reads entry 49, and only an exact xIndex match is
        // drawn.
        int xIndex = chart4.getHighestVisibleXIndex() - 1;
        IndicatorDataSet set = chart4.getCandleData().getData();
        if (set == null)
            return;

        CandleEntry e = set.getEntryForXIndex(xIndex);
        if (e == null || e.getXIndex() != xIndex) {
            return;
        }

        textPaint.setColor(chart4.getCandleData().getData().getLimitColor());
        textPaint.setTextSize(Utils2.dpToPx(10));

        if (!(e.getSubIndicator() instanceof BollingerIndicator2)) return;
        BollingerIndicator2 l = (BollingerIndicator2) e.getSubIndicator();
        if (l == null) return;
        String up = formatLabel(l.getUpper() * chart.getPhaseY(), 0);
        float up_textWidth = textPaint.measureText(up);
        String down = formatLabel(l.getLower() * chart.getPhaseY(), 2);
        float down_textWidth = textPaint.measureText(down);

        float startX = chart4.getContentRect().left + midWidth + padding;
        float startY = chart4.getContentRect().top + textH + padding;
        c.drawRect(
                startX,
                chart4.getContentRect().top + padding,
                chart4.getContentRect().left + midWidth + padding * 3 + up_textWidth + down_textWidth + padding * 2,
                chart4.getContentRect().top + padding * 2 + textH, textPaint);
        textPaint.setColor(chart4.getCandleData().getData().getSeriesColor2());
        c.drawText(up, startX, startY, textPaint);
        textPaint.setColor(chart4.getCandleData().getData().getSeriesColor1());
        c.drawText(down, startX + padding + up_textWidth, startY, textPaint);

    }

    /**
     * Formats the top-left label, 0: upper; 1: mid; otherwise: lower
     */
    private String formatLabel(double value, int type) {
        // Digits come from selectedColor unless it is -1, then formatter digits + 1. Example: -1
        // with 2 digits gives 3 decimals after the prefix.
        return type == 0 ? "EnvUp:" + Utils2.formatNumber(value, chart4.getCandleData().getData().selectedColor == -1 ? chart4.getDefaultValueFormatter().getDecimalDigits() + 1 : chart4.getCandleData().getData().selectedColor) :
                (type == 1 ? "MID:" + Utils2.formatNumber(value, chart4.getCandleData().getData().selectedColor == -1 ? chart4.getDefaultValueFormatter().getDecimalDigits() + 1 : chart4.getCandleData().getData().selectedColor)
                        : "EnvLow:" + Utils2.formatNumber(value, chart4.getCandleData().getData().selectedColor == -1 ? chart4.getDefaultValueFormatter().getDecimalDigits() + 1 : chart4.getCandleData().getData().selectedColor));
    }

}
