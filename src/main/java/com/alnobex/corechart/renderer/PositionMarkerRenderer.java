/*
 * Draws a price-style line chart and position markers on top of it. drawData fills candleBuffer
 * with four floats per entry from the x range minIndex..maxIndex. The first two floats of each
 * entry form the main line and its gradient-filled area, and the last two form an optional
 * secondary line. The same pass draws a dashed middle line, labels the first points that sit
 * exactly on the upper and lower values, and then draws the buy and sell markers. drawHighlighted
 * reuses the candleBuffer pixels and leftTransformer from the last drawData to draw a crosshair,
 * axis labels and a reference box, and it notifies the detail listener. initBuffers must run
 * before drawData, and setMarkers must run before any marker is drawn.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.WhiskerBuffer;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.data.Vwap;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.listener.TimeMoreDetailListener;
import com.alnobex.corechart.utils.CalendarLight;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.PositionMarker;
import com.alnobex.corechart.utils.StarMark;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;
import org.ellalix.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓标记渲染器
 */
public class PositionMarkerRenderer extends BaseRenderer {


    /**
     * Buy and sell markers drawn by drawMarkers; null or empty means no markers are drawn.
     */
    private List<PositionMarker> markers;

    /**
     * Entries read by drawHighlighted through a sub-indicator's startIndex to choose the crosshair
     * color and the star view index; setStars replaces it.
     */
    private ArrayList<CalendarLight> positions;

    protected CandleChart chart7;

    /**
     * Pixel vertices for the visible entries, four floats per entry (main x, main y, secondary x,
     * secondary y); sized in initBuffers and refilled on each drawData.
     */
    private WhiskerBuffer candleBuffer;

    /**
     * Make sure only the first point matching the upper or lower value gets a label in one frame;
     * drawData clears both before each pass.
     */
    private boolean maxDrawn = false;
    private boolean minDrawn = false;
    /**
     * Paths created once in initBuffers and reset at the end of each drawHighLowLines so the next
     * frame starts empty.
     */
    private Path linePath;

    private Path secondaryPath;

    private Path fillPath;

    /**
     * Buffer offsets j (a multiple of 4) of the points that got the upper and lower labels,
     * compared against the last point to choose the point view color.
     */
    private int maxIndex2;
    private int minIndex2;

    /**
     * Left-axis transformer saved by drawHighLowLines so drawHighlighted and drawExtras can place
     * markers without looking it up again; null until the first successful data pass.
     */
    private Transformer leftTransformer;


    /**
     * 画笔
     */
    private Paint markerPaint, dashPaint;
    private Paint labelPaint;
    private float dotRadius = 0, lineWidth = 0;
    private float labelOffset = 0, labelPadding = 0;

    private Paint infoPaint;



    /**
     * When true, the secondary line starts only at the first entry whose sub-indicator has a
     * positive cumulative amount; when false, it starts at the first point.
     */
    private boolean trendMode = false;

    /**
     * Converts fixed dp sizes to pixels once, so the drawing code uses device pixels; infoPaint is
     * the paint for the reference box in drawReferenceLabel.
     */
    public PositionMarkerRenderer(CandleChart chart, Chart c, ViewPortHandler viewPortHandler, int index) {
        super(c, viewPortHandler, index);
        this.chart7 = chart;

        dotRadius = Utils2.dpToPx(3.5f);
        lineWidth = Utils2.dpToPx(2f);
        labelOffset = Utils2.dpToPx(5f);
        labelPadding = Utils2.dpToPx(3f);

        strokeWidth = Utils2.dpToPx(2f);

        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setStyle(Paint.Style.FILL);
        infoPaint.setTextSize(Utils2.dpToPx(8));
        infoPaint.setStrokeWidth(1.0f);

    }


    public void setTrendMode(boolean trendMode) {
        this.trendMode = trendMode;
    }

    /**
     * Returns the live list set by setStars, not a copy; may be null.
     */
    public ArrayList<CalendarLight> getPositions() {
        return positions;
    }

    /**
     * Returns without creating anything when there is no data, so drawData must not run before
     * data exists.
     */
    @Override
    public void initBuffers() {

        ///初始化buffer
        IndicatorGroup indicatorGroup = chart7.getCandleData();

        if (indicatorGroup == null) return;

        IndicatorDataSet dataSet = (IndicatorDataSet) indicatorGroup.getIndicatorDataSet();


        // Four floats per value, matching the stride of 4 used by every loop over
        // candleBuffer.vertices; for example, 60 values need 240 floats.
        candleBuffer = new WhiskerBuffer(dataSet.getValueCount() * 4);

        // The paths are created only once and then reused; drawHighLowLines resets them after each
        // frame.
        if (linePath == null) {
            linePath = new Path();
            secondaryPath = new Path();
            fillPath = new Path();
        }
    }

    /**
     * Clears the label flags before each frame so the upper and lower labels can move to whichever
     * point matches the new data.
     */
    @Override
    public void drawData(Canvas c) {

        IndicatorGroup indicatorGroup = chart7.getCandleData();

        maxDrawn = false;
        minDrawn = false;
        List<ValueEntry> valueEntries = indicatorGroup.getValueEntries();
        drawHighLowLines(c, (IndicatorDataSet) indicatorGroup.getIndicatorDataSet(), valueEntries);
    }


    private float strokeWidth;

    RectF labelRect = new RectF();

    /**
     * 繪製高低點标记
     *
     * @param c
     * @param dataSet
     */
    private void drawHighLowLines(Canvas c, IndicatorDataSet dataSet, List<ValueEntry> valueEntries) {


        // A single data set whose first value is 0 skips the whole pass, including the markers
        // drawn at its end.
        if (chart7.getCandleData().getDataSetCount() == 1) {
            ///如果只有一根線且值为0，那么就不显示
            if (chart7.getCandleData().getValueEntries().get(0).value == 0) {
                return;
            }
        }

        // Saved in leftTransformer so highlight and extras passes use the same value-to-pixel
        // mapping as this frame.
        Transformer trans = chart7.getTransformer(YAxis.AxisDependency.LEFT);
        this.leftTransformer = trans;
        float phaseX = chart.getPhaseX();
        float phaseY = chart.getPhaseY();

        List<CandleEntry> entries = dataSet.getCandleEntries();
        Entry first = dataSet.getEntryForXIndex(minIndex);
        Entry last = dataSet.getEntryForXIndex(maxIndex);

        // indexOfEntry may give -1, so minx is held at 0 or more; maxx is exclusive and capped at
        // the list size, so minx=10, last index 14 gives maxx=15.
        int minx = Math.max(dataSet.indexOfEntry(first), 0);
        int maxx = Math.min(dataSet.indexOfEntry(last) + 1, entries.size());

        // Only the y values of these pairs matter: once converted to pixels they give the screen
        // rows of the middle, upper and lower values, which are compared with the vertex y values
        // below.
        float[] points = {
                0, dataSet.getMiddleValue(),
        };

        float [] bands = {
                0, dataSet.getUpperValue(),
                0,dataSet.getLowerValue()
        };
        candleBuffer.setScale(phaseX, phaseY);
        candleBuffer.setStartIndex(minx);
        candleBuffer.setEndIndex(maxx);
        // If filling the buffer throws, the frame is abandoned quietly: no line, fill or markers
        // are drawn in this pass.
        try {
            candleBuffer.fillBuffer(entries, valueEntries);
        }catch (Exception e) {
            return;
        }


        trans.pointValuesToPixel(candleBuffer.vertices, Transformer.MODE_FULL);
        trans.pointValuesToPixel(points, Transformer.MODE_FULL);
        trans.pointValuesToPixel(bands, Transformer.MODE_FULL);

        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(chart7.getCandleData().getIndicatorDataSet().getHighlightAlpha());

        // A fresh path for the dashed middle line across the content width; it is reset and reused
        // for the main line once drawn.
        linePath = new Path();
        linePath.moveTo(chart7.getContentRect().left, points[1]);

        linePath.lineTo(chart7.getContentRect().right, points[1]);
        p.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        c.drawPath(linePath, p);

        // Number of floats to walk: with minx=10 and maxx=15, range=20 and j takes 0, 4, 8, 12,
        // 16, the entries at index minx + j/4 = 10..14.
        int range = 4 * (maxx - minx);
        int x = maxIndex, width = 0;

        width = (int) Math.ceil(minx + (range / 4) * phaseX);

        textPaint.setTextSize(Utils2.dpToPx(10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);

        ///阴影
        float shadowWidth = Utils2.dpToPx(2f);

        ///最高最低値线的长度
        float lineLength = Utils2.dpToPx(10f);

        float LabelLineLength = Utils2.dpToPx(25f);

        // Half of the rounded text height plus 2: for a descent minus top of 13.2, ceil gives 14,
        // plus 2 is 16, and halved is 8.
        float h = (int) ((Math.ceil(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().top) + 2) / 2f);



        // linePath is reused for the main series after the dashed middle line was drawn with it.
        linePath.reset();
        linePath.moveTo(candleBuffer.vertices[0], candleBuffer.vertices[1]);
        // In normal mode the secondary line starts at the first point; in trend mode it waits for
        // the loop to find a point with a positive cumulative amount.
        if (!trendMode) {
            secondaryPath.moveTo(candleBuffer.vertices[2], candleBuffer.vertices[3]);
        }
        fillPath.moveTo(candleBuffer.vertices[0], candleBuffer.vertices[1]);
        IndicatorDataSet indicatorDataSet = ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet());
        boolean isFind = false;
        // Each step of 4 is one entry; the main line and fill get every point after the first,
        // since the first was used by moveTo above.
        for (int j = 0; j < range; j += 4) {
            if (j > 0) {
                linePath.lineTo(candleBuffer.vertices[j], candleBuffer.vertices[j + 1]);
                fillPath.lineTo(candleBuffer.vertices[j], candleBuffer.vertices[j + 1]);
                if (!trendMode) {
                    secondaryPath.lineTo(candleBuffer.vertices[j + 2], candleBuffer.vertices[j + 3]);

                } else {
                    // In trend mode, entries whose sub-indicator has no positive cumulative amount
                    // add no segment. The line begins at the first positive one (isFind) and then
                    // joins later positive points directly, bridging any gaps.
                    if (indicatorDataSet == null) {
                        continue;
                    }
                    CandleEntry entry = entries.get(minx + j / 4);
                    if (entry == null) {
                        continue;
                    }
                    Vwap vwap = (Vwap) entry.getSubIndicator();
                    if (vwap.getCumulativeAmount() > 0) {
                        if (!isFind) {
                            secondaryPath.moveTo(candleBuffer.vertices[j + 2], candleBuffer.vertices[j + 3]);
                            isFind = true;
                        }
                        secondaryPath.lineTo(candleBuffer.vertices[j + 2], candleBuffer.vertices[j + 3]);
                    }
                }

            } else if (j == 0) {
                CandleEntry entry = entries.get(minx);
                if (entry == null) {
                    continue;
                }
                Vwap vwap = (Vwap) entry.getSubIndicator();
                if (vwap.getCumulativeAmount() > 0) {
                    if (!isFind) {
                        secondaryPath.moveTo(candleBuffer.vertices[j + 2], candleBuffer.vertices[j + 3]);
                        isFind = true;
                    }
                    secondaryPath.lineTo(candleBuffer.vertices[j + 2], candleBuffer.vertices[j + 3]);
                }
            }




            // Labels only the first point whose pixel y equals the upper value's pixel row
            // exactly, so the label appears only when a point lands exactly on that value.
            if (chart7.getCandleData().getIndicatorDataSet().isDrawUpperHighlight()) {
                if (!maxDrawn) {
                    if (candleBuffer.vertices[j + 1] == bands[1]) {
                        ///画線
                        textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getRedColor());
                        String maxValue = Utils2.format(dataSet.getUpperValue(), dataSet.selectedColor);

                        float len = textPaint.measureText(maxValue);

                        // If the point sits in the right half of customXMax, the leader line and
                        // label go to its left, otherwise to its right, keeping the label inside
                        // the chart.
                        if ((((BarLineChartBase) chart7).getPointPosition(j / 4).x > (((BarLineChartBase) chart7).customXMax / 2))) {
                            ///画線
                            c.drawLine(candleBuffer.vertices[j] - LabelLineLength, candleBuffer.vertices[j + 1] - lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1] - lineLength, textPaint);
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] - lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1], textPaint);
                            ///画背景
                            c.drawRect(candleBuffer.vertices[j] - len - LabelLineLength - shadowWidth * 3, candleBuffer.vertices[j + 1] - h / 2f - shadowWidth - lineLength, candleBuffer.vertices[j] - LabelLineLength - shadowWidth, candleBuffer.vertices[j + 1] + h / 2f + shadowWidth - lineLength, textPaint);

                            textPaint.setColor(Color.WHITE);
                            ///画文字
                            c.drawText(maxValue, candleBuffer.vertices[j] - len - LabelLineLength - shadowWidth * 2, candleBuffer.vertices[j + 1] + h / 2f - lineLength, textPaint);
                        } else {
                            ///画線
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] - lineLength, candleBuffer.vertices[j] + LabelLineLength, candleBuffer.vertices[j + 1] - lineLength, textPaint);
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] - lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1], textPaint);

                            ///画背景
                            c.drawRect(candleBuffer.vertices[j] + LabelLineLength + shadowWidth, candleBuffer.vertices[j + 1] - h / 2f - shadowWidth - lineLength, candleBuffer.vertices[j] + len + LabelLineLength + shadowWidth * 3, candleBuffer.vertices[j + 1] + h / 2f + shadowWidth - lineLength, textPaint);
                            textPaint.setColor(Color.WHITE);
                            ///画文字
                            c.drawText(maxValue, candleBuffer.vertices[j] + LabelLineLength + shadowWidth * 2, candleBuffer.vertices[j + 1] + h / 2f - lineLength, textPaint);
                        }

                        // Records which buffer offset got the label, so the last-point check can
                        // tell whether the label sits on the final point.
                        maxIndex2 = j;
                        maxDrawn = true;
                    }
                }
            }

            if (chart7.getCandleData().getIndicatorDataSet().isDrawLowerHighlight()) {

                if (!minDrawn) {
                    // Mirrors the upper case with the lower value: the leader line and box are
                    // drawn lineLength below the point instead of above it.
                    if (candleBuffer.vertices[j + 1] == bands[3]) {
                        ///画線
                        textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getGreenColor());
                        String minValue = Utils2.format(dataSet.getLowerValue(), dataSet.selectedColor);

                        float len = textPaint.measureText(minValue);

                        if ((((BarLineChartBase) chart7).getPointPosition(j / 4).x > (((BarLineChartBase) chart7).customXMax / 2))) {
                            ///画線
                            c.drawLine(candleBuffer.vertices[j] - LabelLineLength, candleBuffer.vertices[j + 1] + lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1] + lineLength, textPaint);
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] + lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1], textPaint);
                            ///画背景
                            c.drawRect(candleBuffer.vertices[j] - len - LabelLineLength - shadowWidth * 3, candleBuffer.vertices[j + 1] - h / 2f - shadowWidth + lineLength, candleBuffer.vertices[j] - LabelLineLength - shadowWidth, candleBuffer.vertices[j + 1] + h / 2f + shadowWidth + lineLength, textPaint);
                            ///画文字
                            textPaint.setColor(Color.WHITE);
                            c.drawText(minValue, candleBuffer.vertices[j] - len - LabelLineLength - shadowWidth * 2, candleBuffer.vertices[j + 1] + h / 2f + lineLength, textPaint);
                        } else {
                            ///画線
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] + lineLength, candleBuffer.vertices[j] + LabelLineLength, candleBuffer.vertices[j + 1] + lineLength, textPaint);
                            c.drawLine(candleBuffer.vertices[j], candleBuffer.vertices[j + 1] + lineLength, candleBuffer.vertices[j], candleBuffer.vertices[j + 1], textPaint);

                            ///画背景
                            c.drawRect(candleBuffer.vertices[j] + LabelLineLength + shadowWidth, candleBuffer.vertices[j + 1] - h / 2f - shadowWidth + lineLength, candleBuffer.vertices[j] + len + LabelLineLength + shadowWidth * 3, candleBuffer.vertices[j + 1] + h / 2f + shadowWidth + lineLength, textPaint);

                            textPaint.setColor(Color.WHITE);
                            ///画文字
                            c.drawText(minValue, candleBuffer.vertices[j] + LabelLineLength + shadowWidth * 2, candleBuffer.vertices[j + 1] + h / 2f + lineLength, textPaint);
                        }

                        minIndex2 = j;
                        minDrawn = true;
                    }
                }
            }

            // On the last point, pointView takes the bar color if that point got the upper label
            // and the low bar color if it got the lower label; otherwise it takes the upper color.
            if ((j == range - 4)) {
                String text = "" + entries.get(j / 4).getClose();
                textPaint.measureText(text);

                if (candleBuffer.vertices[j + 1] == bands[1] && j == maxIndex2) {
                    ((BarLineChartBase) chart7).pointView.color = chart7.getCandleData().getIndicatorDataSet().getBarColor();
                } else if (candleBuffer.vertices[j + 1] == bands[3] && j == minIndex2) {
                    ((BarLineChartBase) chart7).pointView.color = chart7.getCandleData().getIndicatorDataSet().getLowBarColor();
                } else {
                    ((BarLineChartBase) chart7).pointView.color = chart7.getCandleData().getIndicatorDataSet().getUpperColor();
                    textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getUpperColor());
                }
            }

        }


        // Closes the area from the last point down to bottom*barRatio and back to the first
        // point's x, so the fill covers the region under the line.
        fillPath.lineTo(candleBuffer.vertices[range - 4], chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio);
        fillPath.lineTo(candleBuffer.vertices[0], chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio);
        if (chart7.getCandleData().getIndicatorDataSet().isDrawHighlight()) {
            // Vertical gradient from the content top to the same baseline used for the fill, so
            // the gradient ends where the filled area ends.
            final LinearGradient leftLinearGradient = new
                    LinearGradient(0, chart7.getContentRect().top, 0, chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio,
                    chart7.getCandleData().getIndicatorDataSet().getShadowColor(), chart7.getCandleData().getIndicatorDataSet().getLabelColor(),
                    Shader.TileMode.MIRROR);
            textPaint.setShader(leftLinearGradient);
        } else {
            textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getShadowColor());
        }
        c.drawPath(fillPath, textPaint);

        // Clears the shader so later text and box drawing with textPaint uses flat colors instead
        // of the gradient.
        textPaint.setShader(null);

        fillPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getUpperColor());
        c.drawPath(linePath, fillPaint);
        fillPaint.setColor(((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).dotColor);
        // The secondary path is always built but drawn only when the data set enables it.
        if (chart7.getCandleData().getIndicatorDataSet().isDrawSecondary()) {
            c.drawPath(secondaryPath, fillPaint);
        }

        // All three paths are reset here, so the next frame's moveTo calls start new shapes
        // instead of adding to this frame's.
        linePath.reset();
        secondaryPath.reset();
        fillPath.reset();

        ///绘制持仓标记
        drawMarkers(trans,c);
    }

    /**
     * Levels 3, 4 and 5 each map to their own color, and any other value gets the default. Callers
     * pass the absolute importance, so -4 and 4 give the same color.
     */
    int colorForLevel(int level) {
        switch (level) {
            case 3:
                return Color.rgb(71, 176, 24);
            case 4:
                return Color.rgb(254, 173, 46);
            case 5:
                return Color.rgb(243, 83, 46);
        }
        return Color.rgb(63, 151, 227);
    }

    @Override
    public void drawValues(Canvas c) {
    }


    /**
     * Markers are drawn before the crosshair, so the crosshair lines and labels cover them.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        //画持仓标记点
        drawMarkers(leftTransformer, c);

        for (int i = 0; i < indices.length; i++) {

            int xIndex = indices[i].getXIndex();

            if (chart7 instanceof BarLineChartBase) {
                TimeMoreDetailListener timeMoreDetailListener = ((BarLineChartBase) chart7).getTimeMoreDetailListener();
                if (timeMoreDetailListener != null) {
                    // Tells the listener that details are shown for this x index; drawExtras later
                    // sends the matching hide call.
                    timeMoreDetailListener.onShowDetail(true, xIndex, chart.getPhaseY());
                }
            }

            IndicatorGroup indicatorGroup = chart7.getCandleData();
            IndicatorDataSet indicatorDataSet = ((IndicatorDataSet) indicatorGroup.getIndicatorDataSet());

            if (indicatorDataSet == null) continue;

            if (indicatorDataSet.isHighlightEnabled()) {


                CandleEntry e = indicatorDataSet.getEntryForXIndex(xIndex);


                // Skips the highlight when no entry exists at exactly this x index, so the
                // crosshair never snaps to a nearby entry.
                if (e == null || e.getXIndex() != xIndex) {
                    continue;
                }

                textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getLimitColor());
                textPaint.setStrokeWidth(1f);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(Utils2.dpToPx(10));
                float h = (int) ((Math.ceil(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().top) + 2) / 2f);


                Vwap detailLight = (Vwap) e.getSubIndicator();

                float shadowWidth = Utils2.dpToPx(2f);
                // The bottom label is the value entry's label at this x index, and the left label
                // is the close scaled by phaseY, so it grows with the Y animation.
                String bottomText = chart7.getCandleData().getValueEntries().get(xIndex).label;

                float w2 = textPaint.measureText(bottomText);

                String leftText = Utils2.format(e.getClose() * chart.getPhaseY(), (((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).selectedColor));

                float f = textPaint.measureText(leftText);

                int highLightColor = chart7.getCandleData().getIndicatorDataSet().getSeriesColor1();

                // A startIndex other than -1 points into positions; an index past its end ends the
                // whole method, leaving any later highlights undrawn.
                if (detailLight.startIndex != -1) {
                    if(detailLight.startIndex>=positions.size()){
                        return;
                    }
                    highLightColor = colorForLevel(Math.abs(positions.get(detailLight.startIndex).importance));
                }

                float limit = (float) e.getClose();

                float middle = (float) chart7.getCandleData().getIndicatorDataSet().getMiddleValue();

                float limit3 =(float) chart7.getCandleData().getIndicatorDataSet().getMiddleValue();

                int position = (chart7.getHighestVisibleXIndex()+chart7.getLowestVisibleXIndex())/2;

                // Reads the pixel point for this x index straight from the buffer filled by the
                // last drawData, at stride 4.
                float y = candleBuffer.vertices[xIndex * 4 + 1];
                float x = candleBuffer.vertices[xIndex * 4];

                float r1 ;




                // Clamps the bottom label box inside the content rect. With left=0, right=300,
                // w2=40 and shadowWidth=4: x=10 gives -14 so r1=0; x=290 gives 266 > 252 so
                // r1=252; x=150 gives r1=126.
                if(candleBuffer.vertices[xIndex * 4]-w2/2-shadowWidth<chart7.getContentRect().left){
                    r1 =  chart7.getContentRect().left;
                }else if(candleBuffer.vertices[xIndex * 4]-w2/2-shadowWidth >chart7.getContentRect().right -w2 -shadowWidth*2){
                    r1 = chart7.getContentRect().right-w2 -shadowWidth*2;
                }else{
                    r1 =  candleBuffer.vertices[xIndex * 4]-w2/2-shadowWidth;
                }



                float l1 = chart7.getContentRect().left;
                float r2 =  chart7.getContentRect().right;

                // Horizontal then vertical crosshair line through the point, in the color chosen
                // above; the vertical one ends at bottom*barRatio like the fill.
                drawDashedLine(c, highLightColor, l1,   y,  r2, y, (IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet(),false);



                drawDashedLine(c, highLightColor, x, chart7.getContentRect().top,  x, chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio, (IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet(),false);



                // In this display mode both label boxes are drawn inside the content rect, with
                // the bottom label just above bottom*barRatio; other modes draw outside or at the
                // top, depending on flags.
                if(chart7.getCandleData().getIndicatorDataSet().getDisplayMode()== 301){
                    textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getBgColor());
                    c.drawRect(r1, chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio-h-shadowWidth*2, r1 + w2+shadowWidth*2, chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio, textPaint);

                    ///画左标签
                    c.drawRect(chart7.getContentRect().left, y-h/2f-shadowWidth, chart7.getContentRect().left+f+shadowWidth*2, y+h/2f+shadowWidth, textPaint);

                    textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getHighlightWidth());
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(bottomText, r1+shadowWidth, chart7.getContentRect().bottom * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio-shadowWidth, textPaint);
                    c.drawText(leftText, chart7.getContentRect().left+shadowWidth, y+h/2f, textPaint);
                }else{
                    ///画背景
                    textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getBgColor());

                    ////画左标签
                    if (chart7.getCandleData().getIndicatorDataSet().isDrawLeftLabel()) {
                        // The left label box is placed to the left of the content rect, ending at
                        // its left edge; with right alignment below, its text ends one shadowWidth
                        // inside that edge.
                        c.drawRect(chart7.getContentRect().left - f -shadowWidth*2, y -h/2f -shadowWidth, chart7.getContentRect().left, y +h/2f +shadowWidth, textPaint);
                    }

                    ///画底部标签
                    if (chart7.getCandleData().getIndicatorDataSet().isDrawRightLabel()) {
                        // The x-axis label box sits below top*barRatio, at the clamped horizontal
                        // position r1.
                        c.drawRect(r1, chart7.getContentRect().top * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio, r1 + w2 +shadowWidth*2, chart7.getContentRect().top * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio + h +shadowWidth*2, textPaint);
                    }
                    textPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getHighlightWidth());

                    ////y轴标注
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    if (chart7.getCandleData().getIndicatorDataSet().isDrawLeftLabel()) {
                        c.drawText(leftText, chart7.getContentRect().left-shadowWidth, y +h/2f, textPaint);
                    }
                    ////x轴标注
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    if (chart7.getCandleData().getIndicatorDataSet().isDrawRightLabel()) {
                        c.drawText(bottomText, r1+shadowWidth, chart7.getContentRect().top * ((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).barRatio + h + shadowWidth, textPaint);
                    }


                    ///画参考线
                    if (chart7.getCandleData().getIndicatorDataSet().isDrawReferenceLabel()) {
                        // The reference box is anchored at the point's x and the content top.
                        drawReferenceLabel(c, e, xIndex,  candleBuffer.vertices[xIndex * 4], chart7.getContentRect().top);
                    }
                }


                // Shows the star view for entries linked to positions and hides it otherwise;
                // findNearestXIndex is called with -1 after the index is set.
                if (detailLight.startIndex!=-1){
                    ((BarLineChartBase) chart7).starViews.visible=true;
                    ((BarLineChartBase) chart7).starViews.index=detailLight.startIndex;
                    ((BarLineChartBase) chart7).findNearestXIndex(-1);
                }else{
                    ((BarLineChartBase) chart7).starViews.visible=false;
                }

            }
        }
    }

    /**
     * Runs when no highlight is shown: it sends the hide call to the listener, redraws the markers
     * and hides the star view.
     */
    @Override
    public void drawExtras(Canvas c) {
        if (chart7 instanceof BarLineChartBase) {
            TimeMoreDetailListener timeMoreDetailListener = ((BarLineChartBase) chart7).getTimeMoreDetailListener();
            if (timeMoreDetailListener != null) {
                timeMoreDetailListener.onShowDetail(false, -1, 0);
            }
        }

        ///画持仓标记点
        drawMarkers(leftTransformer, c);
        ((BarLineChartBase) chart7).starViews.visible=false;
    }


    /**
     * 添加标记点
     *
     * @param markers
     */
    public void setMarkers(List<PositionMarker> markers) {
        // The list is stored as given, and the paints are rebuilt on every call; drawMarkers does
        // nothing until this has run, because it checks for a null markerPaint.
        this.markers = markers;


        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStrokeWidth(1f);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setTextSize(Utils2.dpToPx(10));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(Utils2.dpToPx(8));
        labelPaint.setStrokeWidth(1.0f);


    }

    /**
     * Colors for buy and sell markers; drawMarker copies them into both markerPaint and dashPaint.
     */
    private int buyColor = Color.rgb(226, 85, 52);
    private int sellColor = Color.rgb(71, 176, 24);
    /**
     * Reused by drawReferenceLabel so each highlight frame creates no new rectangle.
     */
    RectF tempRect = new RectF();

    /**
     * Layout state carried between markers in one drawMarkers pass. prevCenterY is set only for
     * the first marker, and the widths always hold the previous marker's panel widths.
     */
    private boolean hasPrevious = false;
    private float prevLeftWidth = 0, prevRightWidth = 0, prevCenterY = 0;
    /**
     * padding is used by drawMarker; drawReferenceLabel declares its own local padding and gap
     * that hide these fields.
     */
    float padding = Utils2.dpToPx(2f);
    float gap = Utils2.dpToPx(4f);
    float margin = Utils2.dpToPx(6f);

    /**
     * 繪製標記
     *
     * @param transformer
     * @param c
     */
    public void drawMarkers(Transformer transformer, Canvas c) {
        // No markers, or setMarkers never called, means nothing to draw.
        if (this.markers == null || this.markers.size() <= 0 || markerPaint == null) {
            return;
        }

        // hasPrevious is false only for the first marker, which records prevCenterY; every later
        // marker is tested against that first center to decide whether to shift sideways.
        hasPrevious = false;
        Paint.FontMetrics fm = markerPaint.getFontMetrics();
        for (PositionMarker marker : markers) {
            drawMarker(c, marker.isBuy, marker, transformer, fm);
            hasPrevious = true;
        }

    }

    /**
     * 繪製標記
     *
     * @param c
     * @param isBuy
     * @param m
     * @param transformer
     */
    public void drawMarker(Canvas c, boolean isBuy, PositionMarker m, Transformer transformer, Paint.FontMetrics fm) {

        // Without a transformer, as before the first successful drawData, no marker can be placed.
        if (transformer == null || m == null) return;

        float y;
        String title;
        if (isBuy) {
            y = (float) m.buyPrice;
            title = Utils2.formatValue(m.buyAmount);

            markerPaint.setColor(buyColor);
            dashPaint.setColor(buyColor);
        } else {
            y = (float) m.sellPrice;
            title = Utils2.formatValue(m.sellAmount);

            markerPaint.setColor(sellColor);
            dashPaint.setColor(sellColor);
        }

        //内容高度
        float height = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2d);

        //绘制范围
        float Top = chart7.getContentRect().top;
        // The lower limit is 92% of the content bottom, so markers priced below it are pinned to a
        // band ending there.
        float Bottom = 0.92f * chart7.getContentRect().bottom;


        float contentHeight = height + padding * 2;

        float[] itemValues = new float[]{
                0, y
        };
        // Only the y value matters: the price becomes the pixel row where the marker is centered.
        transformer.pointValuesToPixel(itemValues, Transformer.MODE_FULL);

        float position = itemValues[1];

        String buyStr = "";

        // A single marker gets one fixed label; with several, the label comes from each marker's
        // isBuy flag.
        if (markers.size() == 1) {
            buyStr = "持仓均价";
        } else {
            if (m.isBuy == true) {
                buyStr = "买入持仓";
            } else {
                buyStr = "卖出持仓";
            }
        }


        float buyStrWidth = markerPaint.measureText(buyStr);
        float buyStrAreaWidth = buyStrWidth + padding * 2;

        float buyTitleWidth = markerPaint.measureText(title);
        float buyTitleAreaWidth = buyTitleWidth + padding * 2;

        // A price above the top band pins both panels to the content top; a price below the bottom
        // band pins them to Bottom; otherwise both panels are centered on the price row.
        if (position < Top + contentHeight / 2f) {
            //绘制顶部

            ///panel1 文字左上角x
            float x1 = chart7.getContentRect().left;
            ///panel1 文字左上角y
            float y1 = chart7.getContentRect().top;


            float space = padding * 2;
            float x2 = x1 + buyStrWidth + space;

            float y2 = y1 + height + space;

            float point = (y1 + y2) / 2f;

            // If the first marker's center is within contentHeight of this one, the left panel is
            // moved right by the previous label panel's width so the two do not overlap.
            if (hasPrevious) {
                float dis = prevCenterY - point;
                if (Math.abs(dis) < contentHeight) {
                    x1 = chart7.getContentRect().left + prevLeftWidth;
                    x2 = x1 + buyStrWidth + padding * 2;
                }

            } else {
                prevCenterY = point;
            }

            // Centers the text baseline on the panel: with font top -11 and bottom 3, the baseline
            // is point + 4.
            int describeY = (int) (point - fm.top / 2f - fm.bottom / 2f);

            float describeX = (x1 + x2) / 2f;

            c.drawRect(x1, y1, x2, y2, markerPaint);


            ///panel2 文字左上角x
            float x3 = chart7.getContentRect().right - buyTitleAreaWidth - padding * 2;
            ///panel2 文字左上角y
            float y3 = chart7.getContentRect().top;


            float x4 = chart7.getContentRect().right;
            float z4 = y3 + height + padding * 2;

            float describeY2 = (int) (point - fm.top / 2f - fm.bottom / 2f);


            // Moves the right panel left by the previous amount panel's width when the centers are
            // close: with x3=250 and prevRightWidth=30, the panel spans 220 to 250.
            if (hasPrevious) {
                float dis = prevCenterY - point;
                if (Math.abs(dis) < contentHeight) {
                    float shifted = x3 - prevRightWidth;
                    x4 = x3;
                    x3 = shifted;
                }
            } else {
                prevCenterY = point;
            }

            c.drawRect(x3, y3, x4, z4, markerPaint);

            markerPaint.setColor(Color.WHITE);

            c.drawText(buyStr, describeX, describeY, markerPaint);

            markerPaint.setColor(Color.WHITE);

            float titleH = (x4 + x3) / 2f;

            c.drawText(title, titleH, describeY2, markerPaint);
            // Joins the label panel's right edge to the amount panel in the marker's color.
            drawDashedLine(c, x2, y1, x3, y3);
        } else if (position > Bottom - contentHeight / 2f) {
            //绘制底部

            ///panel1 文字左上角x
            float x1 = chart7.getContentRect().left;

            // The bottom band ends at Bottom, not at the content bottom, leaving the space below
            // for other content.
            float y1 = Bottom - height - padding * 2;
            float space = padding * 2;
            float x2 = x1 + buyStrWidth + space;

            float y2 = Bottom;


            float point = (y1 + y2) / 2f;

            if (hasPrevious) {
                float dis = prevCenterY - point;
                if (Math.abs(dis) < contentHeight) {
                    x1 = chart7.getContentRect().left + prevLeftWidth;
                    x2 = x1 + buyStrWidth + padding * 2;
                }

            } else {
                prevCenterY = point;
            }

            int describeY = (int) (point - fm.top / 2f - fm.bottom / 2f);
            float describeX = (x1 + x2) / 2f;

            c.drawRect(x1, y1, x2, y2, markerPaint);


            ///panel2 文字左上角x
            float x3 = chart7.getContentRect().right - buyTitleWidth - padding * 2;
            ///panel2 文字左上角y
            float y3 = Bottom - height - padding * 2;


            float x4 = chart7.getContentRect().right;
            float z4 = Bottom;
            if (hasPrevious) {
                float dis = prevCenterY - point;
                if (Math.abs(dis) < contentHeight) {
                    float shifted = x3 - prevRightWidth;
                    x4 = x3;
                    x3 = shifted;
                }
            } else {
                prevCenterY = point;
            }

            c.drawRect(x3, y3, x4, z4, markerPaint);
            float titleH = (x4 + x3) / 2f;

            markerPaint.setColor(Color.WHITE);

            c.drawText(buyStr, describeX, describeY, markerPaint);
            c.drawText(title, titleH, describeY, markerPaint);
            drawDashedLine(c, x2, y2, x3, y2);

        } else {

            // The panels stay at the price row; y1 is the lower edge and y2 the upper, which is
            // why drawRect takes y2 first.
            transformer.pointValuesToPixel(itemValues, Transformer.MODE_FULL);

            float x1 = chart7.getContentRect().left;
            float y1 = position + height / 2 + padding;
            ///panel1 文字左上角y
            float y2 = position - height / 2 - padding;

            float space = padding * 2;
            float x2 = x1 + buyStrWidth + space;


            if (hasPrevious) {
                float dis = prevCenterY - position;
                if (Math.abs(dis) < contentHeight) {
                    x1 = chart7.getContentRect().left + prevLeftWidth;
                    x2 = x1 + buyStrWidth + padding * 2;
                }

            } else {
                prevCenterY = position;
            }
            int describeY = (int) (position - fm.top / 2f - fm.bottom / 2f);

            float describeX = (x1 + x2) / 2f;

            c.drawRect(x1, y2, x2, y1, markerPaint);


            ///panel2 文字左上角x
            float x3 = chart7.getContentRect().right - buyTitleWidth - padding * 2;
            ///panel2 文字左上角y
            float y3 = position - height / 2 - padding;

            float x4 = chart7.getContentRect().right;
            float z4 = position + height / 2 + padding;

            if (hasPrevious) {
                float dis = prevCenterY - position;
                if (Math.abs(dis) < contentHeight) {
                    float shifted = x3 - prevRightWidth;
                    x4 = x3;
                    x3 = shifted;
                }
            } else {
                prevCenterY = position;
            }

            c.drawRect(x3, y3, x4, z4, markerPaint);

            float titleH = (x4 + x3) / 2f;

            markerPaint.setColor(Color.WHITE);

            c.drawText(buyStr, describeX, describeY, markerPaint);

            c.drawText(title, titleH, describeY, markerPaint);
            drawDashedLine(c, x2, position, x3, position);
        }

        // Saved after drawing, so the next marker shifts by this marker's panel widths rather than
        // the first marker's.
        prevLeftWidth = buyStrAreaWidth;
        prevRightWidth = buyTitleAreaWidth;

    }

    /**
     * Builds a two-point path with dashes and gaps of 2dp each. dashPaint carries the color last
     * set by drawMarker and exists only after setMarkers.
     */
    public void drawDashedLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {


        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);

        float width = Utils2.dpToPx(2f);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{width, width, width, width}, 1);

        dashPaint.setPathEffect(pathEffect);
        canvas.drawPath(path, dashPaint);

    }

    /**
     * 繪製參考線
     *
     * @param canvas
     * @param entry
     */
    public void drawReferenceLabel(Canvas canvas, CandleEntry entry, int position, float x, float y) {

        infoPaint.setColor(((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).fillColor);


        String date = chart7.getCandleData().getValueEntries().get(position).label;

        String price = "参考金价：" + Utils2.format(entry.getClose(), (((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).selectedColor)) + "元/克";
        float priceLen = Math.max(infoPaint.measureText(date), infoPaint.measureText(price));

        Logger.d("TimeRenderer", "x坐标" + x + "  " + priceLen + " " + infoPaint.measureText(price));

        Paint.FontMetrics infoMetrics = infoPaint.getFontMetrics();

        // Space between the content's left edge and the point; if the text is wider than that, the
        // box goes to the right of the point instead of the left.
        float leftMax = x - chart7.getContentRect().left;

        float h = (int) ((Math.ceil(infoMetrics.descent - infoMetrics.top) + 2) / 2f);

        float shadowWidth = Utils2.dpToPx(4f);

        float gap = Utils2.dpToPx(3f);


        float padding = Utils2.dpToPx(2f);


        float edge = Utils2.dpToPx(2f);


        // With x=50, left=0 and priceLen=80, leftMax is 50 < 80, so the box spans 52 to 138; with
        // x=200 it spans 118 to 198, ending edge pixels left of the point.
        if (leftMax < priceLen) {

            // The box height is two text rows, the gap between them and shadowWidth above and
            // below; the date sits on the first row and the price on the second.
            tempRect.set(x + edge, y, priceLen + x + padding * 2 + edge, y + h * 2 + gap + shadowWidth * 2);
            canvas.drawRect(tempRect, infoPaint);

            // The text color replaces the box color only after the box is drawn, because both use
            // infoPaint.
            infoPaint.setColor(((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).referenceTextColor);
            canvas.drawText(date, x + padding + edge, y + h + shadowWidth, infoPaint);
            canvas.drawText(price, x + padding + edge, y + h * 2 + shadowWidth + gap, infoPaint);
        } else {

            tempRect.set(x - priceLen - padding * 2 - edge, y, x - edge, y + h * 2 + gap + shadowWidth * 2);
            canvas.drawRect(tempRect, infoPaint);

            infoPaint.setColor(((IndicatorDataSet) chart7.getCandleData().getIndicatorDataSet()).referenceTextColor);
            canvas.drawText(date, x - padding - priceLen - edge, y + h + shadowWidth, infoPaint);
            canvas.drawText(price, x - padding - priceLen - edge, y + h * 2 + shadowWidth + gap, infoPaint);
        }


    }

    private boolean hasDealData = false;

    /**
     * true if the quote's time points carry amount and volume
     */
    public void setHasDealData(boolean hasDealData) {
        this.hasDealData = hasDealData;
    }

    /**
     * Sets the calendar lights of the time chart.
     */
    public void setStars(ArrayList<StarMark> stars) {
        // Stores a new list holding the given items, or null; later changes to the caller's list
        // do not reach positions.
        this.positions = stars == null ? null : new ArrayList<CalendarLight>(stars);
    }

}
