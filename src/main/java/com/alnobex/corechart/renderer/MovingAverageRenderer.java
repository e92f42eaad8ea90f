/*
 * Draws three moving-average lines over a candle chart, plus a legend with their values in the
 * top-left corner of the content area. initBuffers sizes a shared vertex buffer and creates three
 * reusable paths. drawData then fills that buffer for the visible entries, maps it to pixels, and
 * builds, draws and resets one path per average. drawExtras labels the entry one before the
 * highest visible x index, while drawHighlighted labels each highlighted entry; both share one box
 * layout and take their text from formatLabel. The three ChartConfig periods decide where each
 * line and label begins.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.RadarBuffer;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.MovingAverages;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

public class MovingAverageRenderer extends BaseRenderer {
    /**
     * Supplies candle data, the left-axis transformer and the content rectangle, while the
     * inherited chart supplies the animation phases.
     */
    protected CandleChart chart6;
    private RadarBuffer buffer;
    private Path linePath1;
    private Path linePath2;
    private Path linePath3;

    public MovingAverageRenderer(CandleChart chart, Chart chart1, ViewPortHandler viewPortHandler, int
            renderType) {
        super(chart1, viewPortHandler, renderType);
        this.chart6 = chart;
    }

    @Override
    public void initBuffers() {
        IndicatorDataSet set = chart6.getCandleData().getDataSet();
        // Each entry takes six floats, so 100 entries give a 600-float buffer; this must be called
        // again when the entry count grows.
        buffer = new RadarBuffer(set.getValueCount() * 6);
        // The paths are created once and reused on every frame, and drawMaLines resets them after
        // drawing.
        if (linePath1 == null) {
            linePath1 = new Path();
            linePath2 = new Path();
            linePath3 = new Path();
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        drawMaLines(canvas, chart6.getCandleData().getDataSet());
    }

    private void drawMaLines(Canvas c, IndicatorDataSet dataSet) {
        Transformer trans = chart6.getTransformer(AxisDependency.LEFT);
        float scaleX = this.chart.getPhaseX();
        float scaleY = this.chart.getPhaseY();
        List<CandleEntry> entries = dataSet.getValues();
        Entry entryFrom = dataSet.getEntryForXIndex(minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(maxIndex);
        // Clamps the visible range to valid list positions; with 100 entries and lineType 2, maxx
        // is then capped at 98 by the check below.
        int minx = Math.max(dataSet.indexOfEntry(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOfEntry(entryTo) + 1, entries.size());
        // Trims lineType entries off the end of the range.
        if (maxx > entries.size() - dataSet.lineType) {
            maxx = entries.size() - dataSet.lineType;
        }


        buffer.setOffset(dataSet.getCornerRadius());
        buffer.setScale(scaleX, scaleY);
        buffer.setStartIndex(minx);
        buffer.setEndIndex(maxx);

        // If filling fails, the frame draws no averages at all.
        try {
            buffer.fillBuffer(entries);
        }catch (Exception e){
            return;
        }
        trans.pointValuesToPixel(buffer.vertices, Transformer.MODE_MAIN);
        // Floats to walk for the visible entries; for example minx 10 and maxx 50 give 240.
        int nbuffer = (maxx - minx) * 6;
        // Right limit of the drawing during the X animation; for example minx 10, maxx 50 and
        // phase 0.5 give 30.
        float endX = (int) Math.ceil(minx + (maxx - minx) * scaleX);

        float prex1 = 0;
        float prey1 = 0;
        float prex2 = 0;
        float prey2 = 0;
        float prex3 = 0;
        float prey3 = 0;

        // Buffer slot of the first entry that has a first average. With maPeriod1 5 and minx 0, j
        // is 4 and index1 is 24; once minx is 4 or more, j is 0. A slot past the buffer end means
        // the line is not drawn.
        int j = ChartConfig.maPeriod1 - minx - 1 > 0 ? ChartConfig.maPeriod1 - minx - 1 : 0;
        int index1 = j * 6;
        boolean hasLine1 = true;
        if (index1 > buffer.vertices.length - 1) {
            hasLine1 = false;
        } else {
            prex1 = buffer.vertices[index1];
            prey1 = buffer.vertices[index1 + 1];
        }
        linePath1.moveTo(prex1, prey1);

        int k = ChartConfig.maPeriod2 - minx - 1 > 0 ? ChartConfig.maPeriod2 - minx - 1 : 0;
        int index2 = k * 6;
        boolean hasLine2 = true;
        if (index2 > buffer.vertices.length - 1) {
            hasLine2 = false;
        } else {
            prex2 = buffer.vertices[index2];
            // The second average's y sits at offset 3 of its six-float slot.
            prey2 = buffer.vertices[index2 + 3];
        }
        linePath2.moveTo(prex2, prey2);

        int l = ChartConfig.maPeriod3 - minx - 1 > 0 ? ChartConfig.maPeriod3 - minx - 1 : 0;
        int index3 = l * 6;
        boolean hasLine3 = true;
        if (index3 > buffer.vertices.length - 1) {
            hasLine3 = false;
        } else {
            prex3 = buffer.vertices[index3];
            prey3 = buffer.vertices[index3 + 5];
        }
        linePath3.moveTo(prex3, prey3);

        // each entry takes six floats: x, then the three MA y values at offsets 1, 3 and 5
        for (int i = 0; i < nbuffer; i += 6) {
            int xIndex = entries.get(i / 6 + minx).getXIndex();
            if (isInRange(xIndex, minIndex, endX) && i > 0
                    && (minx >= ChartConfig.maPeriod1 || i / 6 >= ChartConfig.maPeriod1 - minx)) {
                float x = buffer.vertices[i];
                float y1 = buffer.vertices[i + 1];
                linePath1.lineTo(x, y1);
                if (minx >= ChartConfig.maPeriod2 || i / 6 >= ChartConfig.maPeriod2 - minx) {
                    float y2 = buffer.vertices[i + 3];
                    linePath2.lineTo(x, y2);
                    if (minx >= ChartConfig.maPeriod3 || i / 6 >= ChartConfig.maPeriod3 - minx) {
                        float y3 = buffer.vertices[i + 5];
                        linePath3.lineTo(x, y3);
                    }
                }
            }
        }

        // Colours pair in reverse: seriesColor3 for the first average and seriesColor1 for the
        // third, the same as in the labels.
        fillPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor3());
        if (hasLine1)
            c.drawPath(linePath1, fillPaint);
        fillPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor2());
        if (hasLine2)
            c.drawPath(linePath2, fillPaint);
        fillPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor1());
        if (hasLine3)
            c.drawPath(linePath3, fillPaint);

        // Clears the paths so the next frame does not append to this one.
        linePath1.reset();
        linePath2.reset();
        linePath3.reset();
    }

    @Override
    public void drawValues(Canvas c) {

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // For each highlight, the background box and the "MA " prefix are drawn again before the
        // values.
        for (int i = 0; i < indices.length; i++) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Half the rounded-up text height plus 2, cut to an int; a descent-minus-top of 27.3
            // gives (28 + 2) / 2 = 15.
            float fontHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2.0) / 2.0);
            float w = Utils2.convertDpToPixel( 2);
            float beforeWidth = textPaint.measureText("MA ");
            textPaint.setColor(chart6.getCandleData().getDataSet().getLimitColor());
            c.drawRect(chart6.getContentRect().left, chart6.getContentRect().top + w, chart6.getContentRect()
                    .left + w * 3 + beforeWidth + w, chart6.getContentRect().top + w * 2 + fontHeight, textPaint);

            textPaint.setColor(chart6.getCandleData().getDataSet().getDashColor());
            c.drawText("MA ", chart6.getContentRect().left, chart6.getContentRect().top + fontHeight + w,
                    textPaint);

            int index = indices[i].getXIndex();
            IndicatorDataSet dataSet = chart6.getCandleData().getDataSet();
            if (dataSet == null || !dataSet.isHighlightEnabled())
                continue;
            CandleEntry entry = dataSet.getEntryForXIndex(index);
            // Only an entry whose x index matches exactly is labelled, so gaps in the data produce
            // no values.
            if (entry == null || entry.getXIndex() != index)
                continue;
            textPaint.setColor(chart6.getCandleData().getDataSet().getLimitColor());
            textPaint.setTextSize(Utils2.convertDpToPixel( 10));
            // Leaves the whole method, so highlights later in the array are not drawn either.
            if (!(entry.getSubIndicator() instanceof MovingAverages)){
                return;
            }
            MovingAverages movingAverages = (MovingAverages) entry.getSubIndicator();
            if (movingAverages == null){
                return;
            }
                // The values are scaled by phaseY, so the labels grow with the Y animation just
                // like the lines.
                String singlef1 = formatLabel(movingAverages.getMa1() * chart.getPhaseY(), 0);
                float single1Width = textPaint.measureText(singlef1);
                String singlef2 = formatLabel(movingAverages.getMa2() * chart.getPhaseY(), 1);
                float single2Width = textPaint.measureText(singlef2);
                String singlef3 = formatLabel(movingAverages.getMa3() * chart.getPhaseY(), 2);
                float single3Width = textPaint.measureText(singlef3);
                // Labels run left to right after the prefix, each separated by a gap w from the
                // one before.
                float left1 = chart6.getContentRect().left + beforeWidth + w;
                float left2 = left1 + single1Width + w;
                float left3 = left2 + single2Width + w;

                float top1 = chart6.getContentRect().top + fontHeight + w;

                // The value box spans from the first label to the prefix width plus all three
                // label widths and the gaps.
                c.drawRect(left1, chart6.getContentRect().top + w,
                        chart6.getContentRect().left + beforeWidth + w * 3 + single1Width + single2Width +
                                single3Width + w * 2,
                        chart6.getContentRect().top + fontHeight + w * 2, textPaint);
                textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor3());
                c.drawText(singlef1, left1, top1, textPaint);
                textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor2());
                c.drawText(singlef2, left2, top1, textPaint);
                textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor1());
                c.drawText(singlef3, left3, top1, textPaint);

        }
    }

    @Override
    public void drawExtras(Canvas c) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils2.convertDpToPixel(10));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (int) ((Math.ceil(fontMetrics.descent - fontMetrics.top) + 2.0) / 2.0);
        float w = Utils2.convertDpToPixel( 2);
        float beforeWidth = textPaint.measureText("MA ");
        textPaint.setColor(chart6.getCandleData().getDataSet().getLimitColor());
        c.drawRect(chart6.getContentRect().left, chart6.getContentRect().top + w, chart6.getContentRect()
                .left + w * 3 + beforeWidth + w, chart6.getContentRect().top + w * 2 + fontHeight, textPaint);

        textPaint.setColor(chart6.getCandleData().getDataSet().getDashColor());
        c.drawText("MA ", chart6.getContentRect().left, chart6.getContentRect().top + fontHeight + w, textPaint);

        // Labels the entry one before the highest visible x index, not the highlighted one.
        int index = chart6.getHighestVisibleXIndex() - 1;
        IndicatorDataSet dataSet = chart6.getCandleData().getDataSet();
        if (dataSet == null)
            return;
        // As in drawHighlighted, the entry must match the index exactly or no values are shown.
        CandleEntry entry = dataSet.getEntryForXIndex(index);
        if (entry == null || entry.getXIndex() != index)
            return;
        textPaint.setColor(chart6.getCandleData().getDataSet().getLimitColor());
        textPaint.setTextSize(Utils2.convertDpToPixel( 10));
        // When the sub-indicator is not a MovingAverages, only the prefix box appears.
        if (entry.getSubIndicator() instanceof MovingAverages) {
            MovingAverages movingAverages = (MovingAverages) entry.getSubIndicator();
            if (movingAverages == null){
                return;
            }
            String singlef1 = formatLabel(movingAverages.getMa1() * chart.getPhaseY(), 0);
            float single1Width = textPaint.measureText(singlef1);
            String singlef2 = formatLabel(movingAverages.getMa2() * chart.getPhaseY(), 1);
            float single2Width = textPaint.measureText(singlef2);
            String singlef3 = formatLabel(movingAverages.getMa3() * chart.getPhaseY(), 2);
            float single3Width = textPaint.measureText(singlef3);
            float left1 = chart6.getContentRect().left + beforeWidth + w;
            float left2 = left1 + single1Width + w;
            float left3 = left2 + single2Width + w;

            float top1 = chart6.getContentRect().top + fontHeight + w;

            c.drawRect(left1, chart6.getContentRect().top + w,
                    chart6.getContentRect().left + beforeWidth + w * 3 + single1Width + single2Width + single3Width + w
                            * 2, chart6.getContentRect().top + fontHeight + w * 2, textPaint);
            textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor3());
            c.drawText(singlef1, left1, top1, textPaint);
            textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor2());
            c.drawText(singlef2, left2, top1, textPaint);
            textPaint.setColor(chart6.getCandleData().getDataSet().getSeriesColor1());
            c.drawText(singlef3, left3, top1, textPaint);
        }
    }

    /**
     * singleType 0, 1 or 2 chooses the period shown in the prefix, for example "MA" followed by
     * maPeriod1. The number of decimals is the data set's selectedColor, unless that is -1; then
     * it is the default formatter's digits plus one, so 2 digits give 3.
     */
    private String formatLabel(float volume, int singleType) {
        String singlef1 = singleType == 0 ? "MA" + ChartConfig.maPeriod1 + ":" + Utils2.formatNumber(volume,
                ((IndicatorDataSet) chart6.getCandleData().getDataSet()).selectedColor == -1 ? chart6
                        .getDefaultValueFormatter().getDecimalDigits() + 1 : ((IndicatorDataSet) chart6
                        .getCandleData().getDataSet())
                        .selectedColor) : singleType == 1 ? "MA" + ChartConfig.maPeriod2 + ":" + Utils2.formatNumber(volume,
                ((IndicatorDataSet) chart6.getCandleData().getDataSet()).selectedColor == -1 ? chart6
                        .getDefaultValueFormatter().getDecimalDigits() + 1 : ((IndicatorDataSet) chart6
                        .getCandleData().getDataSet())
                        .selectedColor) : "MA" + ChartConfig.maPeriod3 + ":" + Utils2.formatNumber(volume,
                ((IndicatorDataSet) chart6.getCandleData().getDataSet()).selectedColor == -1 ? chart6.getDefaultValueFormatter().getDecimalDigits() + 1 :
                        ((IndicatorDataSet) chart6.getCandleData().getDataSet())
                        .selectedColor);
        return singlef1;
    }
}
