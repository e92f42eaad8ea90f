/*
 * Draws a candle-style series as filled bars between a baseline and each entry's projected y,
 * joins neighbouring bars with connector lines, and marks the entry whose label equals
 * selectedKey. initBuffers must run before drawData so that candleBuffer exists. drawData then
 * fills that buffer for the visible index window, projects it to pixels through the left-axis
 * Transformer and walks it six floats per entry. The sign of each entry's low and the hollow flag
 * pick the bar colour. The value, highlight and extras passes draw nothing.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.ColumnBuffer;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.components.YAxis.AxisDependency;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * Candle renderer
 */

public class CandleRenderer extends BaseRenderer {

    //  pixel buffer
    private ColumnBuffer candleBuffer;

    /**
     * Chart-side source of candle data, content rect and transformer; the inherited chart field is
     * used only for the animation phases.
     */
    protected CandleChart chart2;
    //  k line body
    private Path bodyPath;
    //  k line shadow line
    private Path shadowPath;

    private RectF bodyRect;

    /**
     * Fill paint reused for every bar; its colour is reset per entry before each draw.
     */
    private Paint bodyPaint;
    /**
     * Used when the entry's low is zero or above; decreasingColor is used when it is below zero.
     */
    private int increasingColor;
    private int decreasingColor;

    //  selected k line paint control
    private int selectedIncreasingColor;
    private int selectedDecreasingColor;


    /**
     * Paints the connector lines between bars, and its colour is reused for the dashed connector.
     */
    private Paint shadowPaint;
    private int shadowColor;

    //  dotted line and dot color of the selected entry
    private int openCloseColor;
    private int dotColor;

    //  selected key
    private String selectedKey = "";

    /**
     * When true, every colour lookup takes the matching *Hollow field instead of the plain one.
     */
    private boolean hollow = false;

    private int increasingColorHollow;
    private int shadowColorHollow;
    private int selectedIncreasingColorHollow;
    private int selectedDecreasingColorHollow;
    private int decreasingColorHollow;
    private int openCloseColorHollow;

    /**
     * Creates the paths, rect and paints once so that drawing allocates only the per-call
     * dashed-line and dot paints.
     */
    public CandleRenderer(CandleChart chart, Chart chartw, ViewPortHandler transformer, int index) {
        super(chartw, transformer, index);
        this.chart2 = chart;
        bodyPath = new Path();
        shadowPath = new Path();
        bodyRect = new RectF();
        bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Reserves six floats per value in the data set, which matches the stride of the drawing loop.
     */
    @Override
    public void initBuffers() {
        IndicatorDataSet set = chart2.getCandleData().getData();
        this.candleBuffer = new ColumnBuffer(set.getValueCount() * 6);
    }

    @Override
    public void drawData(Canvas canvas) {
        IndicatorGroup data = chart2.getCandleData();
        drawCandles(canvas, data.getData(), data.getDataSets());
    }

    /**
     * Slot k of the buffer holds entry minx + k, so values.get(i / 6 + minx) pairs each entry with
     * its vertices.
     */
    private void drawCandles(Canvas c, IndicatorDataSet dataSet, List<ValueEntry> mainLineData) {
        Transformer trans = chart2.getTransformer(AxisDependency.LEFT);

        float phaseX = chart.getPhaseX();
        float phaseY = chart.getPhaseY();

        List<CandleEntry> values = dataSet.getValues();

        Entry entryFrom = dataSet.getEntryForXIndex(this.minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(this.maxIndex);

        // indexOfEntry may return a negative index, which is raised to 0 here and then to 1 below;
        // maxx is capped at size - 1, so the last value is never drawn.
        int minx = Math.max(dataSet.indexOfEntry(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOfEntry(entryTo) + 1, values.size());
        if (maxx > values.size() - 1) {
            maxx = values.size() - 1;
        }
        if (minx < 1) {
            minx = 1; //to avoid Exception
        }

        // The buffer is configured with the corner radius as offset, the animation phases and the
        // index window, then filled; a failed fill ends the frame with nothing drawn.
        candleBuffer.setOffset(dataSet.getCornerRadius());
        candleBuffer.setScale(phaseX, phaseY);
        candleBuffer.setStartIndex(minx);
        candleBuffer.setEndIndex(maxx);

        try {
            candleBuffer.fillBuffer(values);
        } catch (Exception e) {
            return;
        }

        // Converts the buffer's value coordinates to pixels in place, so from here on the vertices
        // are screen positions.
        trans.pointValuesToPixel(candleBuffer.vertices, Transformer.MODE_FULL);

        // Example: minx 1, maxx 11 and phaseX 0.5 give size 10, len 60 floats and ends ceil(10 *
        // 0.5 + 1) = 6, so during the animation only xIndex values up to 6 pass the range check.
        int size = (maxx - minx);
        float len = size * 6;
        int ends = (int) Math.ceil((size) * phaseX + minx);


        // The shadow colour is fixed once per frame, so every connector in this pass shares it.
        bodyPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(hollow ? shadowColorHollow : shadowColor);
        shadowPaint.setStrokeWidth(Utils2.dpToPx(1));
        boolean isRaiseBody;
        float marginWidth;
        if (len > 0) {
            // body width is capped at 10dp and then centered in its slot
            marginWidth = candleBuffer.vertices[2] - candleBuffer.vertices[0];
            if (marginWidth > Utils2.dpToPx(10)) {
                marginWidth = Utils2.dpToPx(10);
                isRaiseBody = true;
            } else {
                isRaiseBody = false;
            }
        } else {
            marginWidth = 0;
            isRaiseBody = false;
        }
        float preLeft = 0;
        float preRight = 0;
        float preLow = 0;
        boolean hasPre = false;
        // Steps one entry at a time; pre* carry the previous drawn bar for the connector.
        for (int i = 0; i < len; i += 6) {

            int k = i / 6 + minx;
            CandleEntry e = values.get(k);
            // Entries outside minIndex..ends are skipped and do not update pre*, so the next
            // connector starts from the last bar actually drawn.
            if (!isInRange(e.getXIndex(), this.minIndex, ends)) {//not in range
                continue;
            }
            bodyPath.reset();
            float height = chart2.getContentRect().bottom;
            float ratio = dataSet.barRatio;
            float bodyLeft, bodyRight;
            // Capped width: the bar is centred on the slot midpoint. Uncapped: it fills the slot
            // from its left to its right edge.
            if (isRaiseBody) {
                bodyLeft = (candleBuffer.vertices[i] + candleBuffer.vertices[i + 2]) / 2 - marginWidth / 2;
                bodyRight = (candleBuffer.vertices[i] + candleBuffer.vertices[i + 2]) / 2 + marginWidth / 2;
            } else {
                bodyLeft = candleBuffer.vertices[i];
                bodyRight = candleBuffer.vertices[i + 2];
            }
            // Index i + 1 is the bar's top y and i + 5 the y used as the connector end and dot
            // centre.
            float bodyTop = candleBuffer.vertices[i + 1];
            float bodyBottom = candleBuffer.vertices[i + 5];
            float shadowTopY;
            // Either branch yields the same rectangle between transformer.getOffset() and the
            // buffered top y; only which edge the path starts on changes.
            if (e.getLow() <= 0) {
                float diff = bodyTop - transformer.getOffset();
                bodyTop = transformer.getOffset();
                shadowTopY = diff + bodyTop;
            } else {
                shadowTopY = transformer.getOffset();
            }
            if (e.getHigh() <= 0) {
                float diff = bodyBottom - transformer.getOffset();
                bodyBottom = transformer.getOffset() + diff;
            }

            // The path traces three sides, and filling closes the fourth, giving a rectangle from
            // shadowTopY to bodyTop.
            bodyPath.moveTo(bodyLeft, shadowTopY);
            bodyRect.left = bodyLeft;
            float barW = (marginWidth) / 2;
            bodyRect.top = bodyTop - barW;
            bodyRect.right = bodyRight;
            bodyRect.bottom = bodyTop + barW;

            bodyPath.lineTo(bodyLeft, bodyTop);
            bodyPath.lineTo(bodyRight, bodyTop);
            bodyPath.lineTo(bodyRight, shadowTopY);
            // Equality with the entry label picks the selected colour pair; a low of exactly 0
            // counts as increasing.
            if (selectedKey.equals(e.getLabel())) {
                if (e.getLow() < 0) {
                    bodyPaint.setColor(hollow ? selectedDecreasingColorHollow : selectedDecreasingColor);
                } else {
                    bodyPaint.setColor(hollow ? selectedIncreasingColorHollow : selectedIncreasingColor);
                }
            } else {
                if (e.getLow() < 0) {
                    bodyPaint.setColor(hollow ? decreasingColorHollow : decreasingColor);
                } else {
                    bodyPaint.setColor(hollow ? increasingColorHollow : increasingColor);
                }
            }

            c.drawPath(bodyPath, bodyPaint);
            // The connector runs from the previous drawn body's centre at preLow to this body's
            // centre at bodyBottom. The pre* values start at 0, so before any entry is drawn it
            // would start at (0, 0). The first drawn entry skips it, xIndex 1 except on the last slot.
            if (i == len - 6 && hasPre) {
                if (e.getLow() == 0) {
                    drawDashedLine(c, shadowPaint.getColor(), (preLeft + preRight) / 2, preLow, (bodyLeft + bodyRight) / 2, bodyBottom, chart2.getCandleData().getData(), true);
                } else {
                    c.drawLine((preLeft + preRight) / 2, preLow, (bodyLeft + bodyRight) / 2, bodyBottom, shadowPaint);
                }
            } else if (e.getXIndex() != 1 && hasPre) {
                c.drawLine((preLeft + preRight) / 2, preLow, (bodyLeft + bodyRight) / 2, bodyBottom, shadowPaint);
            }

            // The selected entry also gets a vertical dashed guide at its bar centre and a 2dp dot
            // at bodyBottom.
            if (selectedKey.equals(e.getLabel())) {
                int lineStyleColor = hollow ? openCloseColorHollow : openCloseColor;
                float x = (bodyLeft + bodyRight) / 2;
                // The guide runs from the content bottom scaled by barRatio to the transformer's y
                // offset.
                drawDashedLine(c, lineStyleColor, x, chart2.getContentRect().bottom * dataSet.barRatio,
                        x, transformer.getOffsetY(), chart2.getCandleData().getData(), true);
                drawDot(c, dotColor, x, bodyBottom, Utils2.dpToPx(2));
            }
            // Stored after drawing so the next entry's connector starts at this bar's centre and
            // bodyBottom.
            preRight = bodyRight;
            preLow = bodyBottom;
            preLeft = bodyLeft;
            hasPre = true;
        }
    }

    /**
     * draw operation cursor dot
     *
     * @param c
     * @param color
     * @param x
     * @param y
     * @param radius
     */
    public void drawDot(Canvas c, int color, float x, float y, float radius) {
        // Allocates a new anti-aliased paint on each call and fills a circle in the given colour.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        c.drawCircle(x, y, radius, p);
    }

    /**
     * This renderer draws no value labels, highlights or extras; these overrides are empty.
     */
    @Override
    public void drawValues(Canvas c) {

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

    }

    @Override
    public void drawExtras(Canvas c) {

    }

}
