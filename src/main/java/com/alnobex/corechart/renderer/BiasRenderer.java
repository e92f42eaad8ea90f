/*
 * Draws a three-line bias indicator panel under a candle chart. The indicator data set's values
 * are loaded into a shared buffer, turned into pixel coordinates and traced as three paths, one
 * per configured period, each starting where its period has enough earlier entries. Alongside the
 * lines it writes the panel's max and min labels, a title naming the three periods, and the three
 * values for a highlighted entry or for the last visible entry. prepare must run before drawData,
 * since it creates the buffer and the reusable paths that drawBiasLines fills and resets each
 * frame.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.CandleBuffer;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.BiasIndicator;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Extends DataRenderer and draws with its inherited minIndex, maxIndex, mRenderPaint and
 * mTextPaint.
 */
public class BiasRenderer extends DataRenderer {

    /**
     * Holds six floats per visible entry, first in value units and, after pointValuesToPixel, in
     * pixels; drawBiasLines and valueAt both read it.
     */
    private CandleBuffer lineBuffer;
    /**
     * One path per bias period, created once in prepare and reset at the end of every
     * drawBiasLines so each frame starts empty.
     */
    private Path bias1Path;
    private Path bias2Path;
    private Path bias3Path;

    public BiasRenderer(CandleChart candleChart, Chart chart, ViewPortHandler viewPortHandler, int renderType) {
        super(candleChart, chart, viewPortHandler, renderType);
    }

    @Override
    public void prepare() {
        // Capacity is valueCount * 2 * 3, six floats per entry, the same stride the draw loop
        // steps by; the buffer is rebuilt on every prepare so its size follows the data set.
        IndicatorDataSet set = mCandleChart.getCandleData().getIndicatorDataSet();
        lineBuffer = new CandleBuffer(set.getValueCount() * 2 * 3);
        // The paths are created only on the first call and then reused.
        if(bias1Path == null){
            bias1Path = new Path();
            bias2Path = new Path();
            bias3Path = new Path();
        }
    }

    @Override
    public void drawData(Canvas c) {
        // Lines are drawn first, then the max and min labels on top of them.
        drawBiasLines(c,mCandleChart.getCandleData().getIndicatorDataSet());
        drawAxisLabels(c,true);
    }

    private void drawBiasLines(Canvas c, IndicatorDataSet dataSets){
        // All three lines use the right-axis transformer, the same axis whose max and min
        // drawAxisLabels prints.
        Transformer trans = mCandleChart.getTransformer(AxisDependency.RIGHT);
        float phaseX = mChart.getPhaseX();
        float phaseY = mChart.getPhaseY();
        //蜡烛dataSet
        List<CandleEntry> itemEntries = dataSets.getValues();
        // Turns the visible x range minIndex..maxIndex into list positions; minx is floored at 0,
        // and maxx is exclusive and capped at the list size.
        Entry min = dataSets.getEntryForXIndex(minIndex);
        Entry max = dataSets.getEntryForXIndex(maxIndex);
        int minx = Math.max(dataSets.indexOfEntry(min), 0);
        int maxx = Math.min(dataSets.indexOfEntry(max) + 1, itemEntries.size());
        // Also trims lineType entries off the end of the list: with 100 entries and lineType 1,
        // maxx is at most 99.
        if (maxx > itemEntries.size() - dataSets.lineType) {
            maxx = itemEntries.size() - dataSets.lineType;
        }

        lineBuffer.setOffset(dataSets.getCornerRadius());
        lineBuffer.setScale(phaseX, phaseY);
        lineBuffer.setStartIndex(minx);
        lineBuffer.setEndIndex(maxx);
        // If filling fails, no lines are drawn this frame; nothing has been added to the paths
        // yet.
        try {
            lineBuffer.fillBuffer(itemEntries);
        }catch (Exception e){
            return;
        }
        // Converts in place; from here on, vertices hold pixel positions.
        trans.pointValuesToPixel(lineBuffer.vertices, Transformer.MODE_SUB);
        // setSize counts the slice's floats: minx 10 and maxx 40 give 180. maxSize caps how far x
        // reaches while phaseX animates: phaseX 0.5 gives ceil(30 * 0.5 + 10) = 25.
        int setSize = (maxx - minx) * 6;
        int maxSize = (int) Math.ceil((maxx - minx) * phaseX + minx);
        // Each line starts at the slice entry equal to its period minus minx, floored at 0. Period
        // 6 with minx 0 starts at entry 6; with minx 10 it starts at entry 0.
        int shortsize = ChartConfig.biasPeriod1 - minx;
        shortsize = shortsize > 0 ? shortsize : 0;

        int midsize = ChartConfig.biasPeriod2 - minx;
        midsize = midsize > 0 ? midsize : 0;

        int longsize = ChartConfig.biasPeriod3 - minx;
        longsize = longsize > 0 ? longsize : 0;
        // A flag turns off a line whose start falls past the end of the buffer; a line that is off
        // is neither extended nor drawn.
        boolean b1 = true;
        boolean b2 = true;
        boolean b3 = true;

        // each entry takes six values: x at offset 0, the three bias values at offsets 1, 3 and 5
        shortsize = shortsize * 6;
        // Start point for the short line: x at offset 0 and the first bias value at offset 1 of
        // its start entry.
        if (shortsize > lineBuffer.vertices.length - 1) {
            b1 = false;
        } else {
            float bias1start = valueAt(shortsize);
            float bias1end = valueAt(shortsize + 1);
            bias1Path.moveTo(bias1start,bias1end);
        }

        // Same start-point logic for the mid line, reading its value at offset 3.
        midsize = midsize * 6;
        if (midsize > lineBuffer.vertices.length - 1) {
            b2 = false;
        }else{
            float bias2start = valueAt(midsize);
            float bias2end = valueAt(midsize + 3);
            bias2Path.moveTo(bias2start,bias2end);
        }

        longsize = longsize * 6;
        if (longsize > lineBuffer.vertices.length - 1) {
            b3 = false;
        }else{
            // The long line reads the buffer directly at offset 5.
            float bias3start = lineBuffer.vertices[longsize];
            float bias3end = lineBuffer.vertices[longsize + 5];
            bias3Path.moveTo(bias3start,bias3end);

        }
        // Steps one entry, six floats, at a time; i is the slice entry and i + minx its list
        // position.
        for (int j = 0; j < setSize; j = j + 6) {
            int i = j / 6;
            // Entries with an x index outside minIndex..maxSize are skipped, which keeps the part
            // not yet revealed by phaseX hidden.
            if (isInBoundsX(itemEntries.get(i+minx).getXIndex(),minIndex,maxSize)) {
                // The first slice entry is never joined by lineTo; it can only be a start point.
                if (j > 0 ) {
                    // Both tests come down to i + minx >= period + 1, so a line grows from the
                    // entry after its start point. With period 6 and minx 0, moveTo uses entry 6
                    // and lineTo begins at i = 7.
                    if( minx >= ChartConfig.biasPeriod1 + 1 || i >= ChartConfig.biasPeriod1 + 1 - minx){
                        // value1 is the x pixel and is shared by all three lines.
                        float value1 = valueAt(j);
                        if (b1 ) {
                            float value1end = valueAt(j + 1);
                            bias1Path.lineTo(value1,value1end);
                        }
                        // The mid and long checks are nested inside the short one, so those lines
                        // only extend when the short period's check passes as well.
                        if (minx >= ChartConfig.biasPeriod2 + 1 || i >= ChartConfig.biasPeriod2 + 1 - minx){
                            if (b2) {
                                float value2end = valueAt(j + 3);
                                bias2Path.lineTo(value1,value2end);
                            }
                            if (minx >= ChartConfig.biasPeriod3 + 1 || i >= ChartConfig.biasPeriod3 + 1 - minx){
                                if (b3) {
                                    float value3end = valueAt(j + 5);
                                    bias3Path.lineTo(value1,value3end);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each line uses the same fixed color as its value label in drawHighlights and
        // drawSummary.
        if(b1) {
            mRenderPaint.setColor(Color.parseColor("#a8a8a8"));
            c.drawPath(bias1Path, mRenderPaint);
        }
        if(b2) {
            mRenderPaint.setColor(Color.parseColor("#ffbb22"));
            c.drawPath(bias2Path, mRenderPaint);
        }
        if(b3) {
            mRenderPaint.setColor(Color.parseColor("#aa20af"));
            c.drawPath(bias3Path, mRenderPaint);
        }
        // Reset after drawing so that the next frame's moveTo does not join old segments.
        bias1Path.reset();
        bias2Path.reset();
        bias3Path.reset();
    }

    /**
     * Returns 0 instead of throwing when the buffer is missing or the index is past its end.
     */
    private float valueAt(int index){
        return lineBuffer != null && lineBuffer.vertices != null && index < lineBuffer.vertices.length ? lineBuffer.vertices[index] : 0;
    }

    @Override
    public void drawValues(Canvas c) {

    }

    @Override
    public void drawHighlights(Canvas c, Highlight[] indices) {
        // For each highlight, the title is drawn first and then the highlighted entry's values;
        // the title is drawn even when the entry checks below skip the values.
        for (int i = 0; i < indices.length; i++) {
            Paint.FontMetrics fmText = mTextPaint.getFontMetrics();
            // Half the text height, rounded up: descent - top of 13.4 gives ceil 14, plus 2 is 16,
            // halved to 8.
            int lineHeight = (int) ((Math.ceil(fmText.descent - fmText.top) + 2) / 2);

            float offset =  Utils2.convertDpToPixel(2);

            String kdj = "BIAS(" + ChartConfig.biasPeriod1 +
                    "," + ChartConfig.biasPeriod2 +
                    "," + ChartConfig.biasPeriod3 + ")";
            float kdjlength = mTextPaint.measureText(kdj);
            mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getLimitColor());
            mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getDashColor());
            // Baseline is content bottom * (barRatio + 0.06) plus lineHeight and offset; with
            // bottom 1000 and barRatio 0.7 that is 760 + lineHeight + offset.
            c.drawText(kdj,
                    mCandleChart.getContentRect().left,
                    mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight+offset,
                    mTextPaint);


            int xIndex = indices[i].getXIndex();
            IndicatorDataSet dataSet = mCandleChart.getCandleData().getIndicatorDataSet();

            // Skips when highlighting is off or when the entry found has a different x index from
            // the highlighted one.
            if (dataSet == null || !dataSet.isHighlightEnabled())
                continue;
            CandleEntry e = dataSet.getEntryForXIndex(xIndex);
            if (e == null || e.getXIndex() != xIndex)
                continue;

            mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getLimitColor());
            mTextPaint.setTextSize( Utils2.convertDpToPixel(10));

            // Only BiasIndicator entries carry the three values; any other entry gets the title
            // alone.
            if(e.getIndicator() instanceof BiasIndicator) {
                BiasIndicator indicator = (BiasIndicator) e.getIndicator();

                // Values are scaled by phaseY so they follow the y animation.
                String bias1 = formatLabel(indicator.getShortBias() * mChart.getPhaseY(),0);
                float bias1length = mTextPaint.measureText(bias1);

                String bias2 = formatLabel(indicator.getMidBias() * mChart.getPhaseY(),1);
                float bias2length = mTextPaint.measureText(bias2);

                String bias3 = formatLabel(indicator.getLongBias() * mChart.getPhaseY(),2);

                // Values start just after the title; ly is the top of the row, one lineHeight
                // above the baseline y.
                float x = kdjlength+offset + mCandleChart.getContentRect().left;
                float y = mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight+offset;
                float ly = mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + offset;
                mTextPaint.setColor(0);
                c.drawRect(x, ly, mCandleChart.getContentRect().left + 3 * offset + bias1length + bias2length + 2 * offset,
                        ly + lineHeight + offset, mTextPaint);

                // The three values sit side by side, each shifted right by the widths of the ones
                // before it plus an offset per gap.
                mTextPaint.setColor(Color.parseColor("#a8a8a8"));
                c.drawText(bias1,
                        x,
                        y,
                        mTextPaint);

                mTextPaint.setColor(Color.parseColor("#ffbb22"));
                c.drawText(bias2,
                        x + offset + bias1length,
                        y,
                        mTextPaint);

                mTextPaint.setColor(Color.parseColor("#aa20af"));
                c.drawText(bias3,
                        x + offset + bias1length +offset+ bias2length,
                        y,
                        mTextPaint);

            }


        }

        // The base class's highlight drawing runs after the labels.
        super.drawHighlights(c,indices);
    }

    /**
     * With allData false nothing is drawn; drawData always passes true.
     */
    private void drawAxisLabels(Canvas c, boolean allData) {
        if(allData ) {
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getHighlightColor());



            // Max label comes from the right-axis y max, with two decimals.
            String txt = Utils2.formatNumber((double) mCandleChart.getCandleData().getYMax(AxisDependency.RIGHT), 2);
            // When the data set's x max equals 301, the text is a fixed 8dp and goes right-aligned
            // inside the right edge; otherwise fitTextSize sizes it to the space left of the
            // content rect and the labels go there.
            if (mCandleChart.getCandleData().getIndicatorDataSet().getXMax() == 301) {
                mTextPaint.setTextSize(Utils2.convertDpToPixel(8));
            } else {
                fitTextSize(mCandleChart.getContentRect().left, txt);
            }

            Paint.FontMetrics fmText = mTextPaint.getFontMetrics();
            int lineHeight = (int) ((Math.ceil(fmText.descent - fmText.top) + 2) / 2);
            float offset = Utils2.convertDpToPixel(6);
            float offset2 = Utils2.convertDpToPixel(2);

            float txtLength = mTextPaint.measureText(txt);
            if (mCandleChart.getCandleData().getIndicatorDataSet().getXMax() == 301) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(txt,
                        mCandleChart.getContentRect().right-offset,
                        mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight + offset2,
                        mTextPaint);



                // Min label sits at the panel bottom on the same side as the max label.
                String txt2 = Utils2.formatNumber((double) mCandleChart.getCandleData().getYMin(AxisDependency.RIGHT), 2);
                mTextPaint.measureText(txt2);
                c.drawText(txt2,
                        mCandleChart.getContentRect().right - offset,
                        mCandleChart.getContentRect().bottom - offset2,
                        mTextPaint);
                // Restores left alignment, since the other drawText calls here place text by its
                // left edge.
                mTextPaint.setTextAlign(Paint.Align.LEFT);
            } else {
               // Right-aligned by hand: it starts at left - width - offset, so the text ends
               // offset pixels left of the content.
               c.drawText(txt,
                        mCandleChart.getContentRect().left - txtLength - offset,
                        mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight + offset2,
                        mTextPaint);

               String txt2 = Utils2.formatNumber((double) mCandleChart.getCandleData().getYMin(AxisDependency.RIGHT), 2);
               float txt2Length = mTextPaint.measureText(txt2);
               c.drawText(txt2,
                        mCandleChart.getContentRect().left -txt2Length - offset,
                        mCandleChart.getContentRect().bottom-  offset2,
                        mTextPaint);
            }
        }
    }

    /**
     * Same layout as drawHighlights, but for a fixed entry instead of a highlight.
     */
    @Override
    public void drawSummary(Canvas c) {
        mTextPaint.setStyle(Paint.Style.FILL);

        mTextPaint.setTextSize(Utils2.convertDpToPixel(10));

        Paint.FontMetrics fmText = mTextPaint.getFontMetrics();
        int lineHeight = (int) ((Math.ceil(fmText.descent - fmText.top) + 2) / 2);

        float offset =  Utils2.convertDpToPixel(2);

        String kdj = "BIAS(" + ChartConfig.biasPeriod1 +
                "," + ChartConfig.biasPeriod2 +
                "," + ChartConfig.biasPeriod3 + ")";
        float kdjlength = mTextPaint.measureText(kdj);
        mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getLimitColor());
        mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getDashColor());
        c.drawText(kdj,
                mCandleChart.getContentRect().left,
                mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight+offset,
                mTextPaint);


        // Shows the entry one before the highest visible x index.
        int xIndex = mCandleChart.getHighestVisibleXIndex() - 1;
        IndicatorDataSet dataSet = mCandleChart.getCandleData().getIndicatorDataSet();

        // Missing data, or no entry at exactly that x index, ends the summary after the title.
        if (dataSet == null )
            return;
        CandleEntry e = dataSet.getEntryForXIndex(xIndex);
        if (e == null || e.getXIndex() != xIndex)
            return;

        mTextPaint.setColor(mCandleChart.getCandleData().getIndicatorDataSet().getLimitColor());
        mTextPaint.setTextSize(Utils2.convertDpToPixel(10));

        if(e.getIndicator() instanceof BiasIndicator) {
            BiasIndicator indicator = (BiasIndicator) e.getIndicator();

            String bias1 = formatLabel(indicator.getShortBias() * mChart.getPhaseY(),0);
            float bias1length = mTextPaint.measureText(bias1);

            String bias2 = formatLabel(indicator.getMidBias() * mChart.getPhaseY(),1);
            float bias2length = mTextPaint.measureText(bias2);

            String bias3 = formatLabel(indicator.getLongBias() * mChart.getPhaseY(),2);

            float x = kdjlength+offset + mCandleChart.getContentRect().left;
            float y = mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + lineHeight+offset;
            float ly = mCandleChart.getContentRect().bottom*(mCandleChart.getCandleData().getIndicatorDataSet().barRatio + 0.06f) + offset;
            mTextPaint.setColor(0);
            c.drawRect(x, ly, mCandleChart.getContentRect().left + 3 * offset + bias1length + bias2length + 2 * offset,
                    ly + lineHeight + offset, mTextPaint);

            mTextPaint.setColor(Color.parseColor("#a8a8a8"));
            c.drawText(bias1,
                    x,
                    y,
                    mTextPaint);

            mTextPaint.setColor(Color.parseColor("#ffbb22"));
            c.drawText(bias2,
                    x + offset + bias1length,
                    y,
                    mTextPaint);

            mTextPaint.setColor(Color.parseColor("#aa20af"));
            c.drawText(bias3,
                    x + offset + bias1length + offset + bias2length,
                    y,
                    mTextPaint);

        }
    }


    /**
     * Positions 0 to 2 are labelled BIAS1 to BIAS3; any other position uses the third period in
     * the label.
     */
    private String formatLabel(double b,int position){
        if(position == 0) {
            return "BIAS1:" + Utils2.formatNumber(b, 2);
        }else if(position == 1){
            return "BIAS2:" + Utils2.formatNumber(b, 2);
        }else if(position == 2){
            return "BIAS3:" + Utils2.formatNumber(b, 2);
        }
        return "BIAS"+ChartConfig.biasPeriod3+":"+ Utils2.formatNumber(b, 2);
    }
}
