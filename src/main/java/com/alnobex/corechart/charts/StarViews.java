/*
 * Draws calendar-light markers on top of a candle chart. Each light's x value goes through the
 * chart's left-axis Transformer and becomes a dot near the bottom of the content area. When a
 * marker flag is set, the light at selectedIndex also gets a callout: a leader line, a ring, a
 * vertical bar and one detail box per item with title, effect tags, values and a star rating.
 * Callers must supply the chart through setmChart and the lights through setCalendarLights before
 * anything draws. hide and reset change the public flags and post an invalidate, so the next
 * onDraw reflects them.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.BaseRenderer;
import com.alnobex.corechart.utils.CalendarEffect;
import com.alnobex.corechart.utils.CalendarItem;
import com.alnobex.corechart.utils.CalendarLight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;

import java.util.ArrayList;

import org.ellalix.utils.ToastUtils;

public class StarViews extends View {

    /**
     * Supplies the transformer, content rect, chart height and the IndicatorDataSet that every
     * drawing method reads. drawLights returns early while it is null.
     */
    protected CandleChart chart;

    /**
     * Outer radius of each dot. It also sets where the dashed line starts, just above the dot row.
     */
    private float pointRadius;
    private float pointInnerRadius;//内圆半径

    private float starOuterRadius;//星星外圆半径
    private float starInnerRadius;//星星内圆半径

    /**
     * Base spacing unit (2dp). Most gaps, paddings and tag corners in the detail boxes are
     * multiples of it.
     */
    private float lineSpacing;
    public boolean visible = true;
    /**
     * Front and back markers both call drawSelected. Only the front one adds the dashed line down
     * to the dot row. If both are set, the callout is drawn twice.
     */
    public boolean showFrontMarker;
    public boolean showBackMarker;
    public int selectedIndex;

    /**
     * true while a calendar light is selected on the chart
     */
    public boolean selected;

    /**
     * true on the time chart
     */
    public boolean timeMode;

    /**
     * the light whose detail the time chart's highlight shows
     */
    public int index = -1;

    /**
     * Paint for the effect tag frames. drawDetail resets its color and style for every tag.
     */
    private Paint linePaint;


    public StarViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setmChart(CandleChart candleChart){
        this.chart = candleChart;
    }


    /**
     * Called from both constructors, so every dp size is converted to pixels once per instance.
     */
    public void init() {
        pointRadius = Utils2.convertDpToPixel(3.5f);
        pointInnerRadius = Utils2.convertDpToPixel(2);
        starOuterRadius = Utils2.convertDpToPixel(5);
        starInnerRadius = Utils2.convertDpToPixel(3);
        lineSpacing = Utils2.convertDpToPixel(2);
        // drawDot later overwrites this paint's color and style for each dot, so the red set here
        // does not survive the first dot.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(Utils2.convertDpToPixel(14));
        linePaint = new Paint();
    }


    /**
     * Stored as the given reference, so later changes to the caller's list show up on the next
     * draw.
     */
    private ArrayList<CalendarLight> calendarLights;

    public void setCalendarLights(ArrayList<CalendarLight> list) {
        calendarLights = list;
    }

    /**
     * drawLights returns while visible is false. Nothing in this class sets it back to true.
     */
    public void hide() {
        visible = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLights(canvas);
    }

    public void drawLights(Canvas canvas) {
        // Any missing piece, or hidden state, skips drawing both the dots and the selection
        // callout.
        if (calendarLights == null || chart == null || chart.getCandleData() == null || chart.getCandleData().getDataSet() == null || !visible) {
            return;
        }
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        // Holds x,y pairs for the transformer. Only the x slots are filled and only the x results
        // are read; the y slots stay 0.
        float[] pts = new float[calendarLights.size() * 2];
        for (int i = 0; i < calendarLights.size(); i++) {
            CalendarLight light = calendarLights.get(i);
            pts[i * 2] = light.xValue;
        }
        // Converts the values to pixels in place, so pts[i * 2] becomes the screen x of light i.
        trans.pointValuesToPixel(pts);
        for (int i = 0; i < calendarLights.size(); i++) {
            CalendarLight light = calendarLights.get(i);
            // Lights with negative importance get no dot, but they stay in the list and can still
            // be selected by index.
            if (light.importance < 0){
                continue;
            }
            int color = getLevelColor(Math.abs(light.importance));
            // Every dot sits on one row at 96% of the content rect's bottom edge.
            drawDot(canvas, color, pts[i * 2], chart.getContentRect().bottom * 0.96f, pointRadius, pointInnerRadius, textPaint);
        }
        // The markers are drawn after the dots so the callout covers them.
        if (showFrontMarker) {
            drawSelected(canvas, selectedIndex, false);
        }
        if (showBackMarker) {
            drawSelected(canvas, selectedIndex, true);
        }
    }

    public void drawSelected(Canvas canvas, int index, boolean isBack) {
        if (calendarLights == null) {
            return;
        }
        // An empty list or an index past the last light draws nothing.
        if (calendarLights.size() == 0 || index > calendarLights.size() - 1) {
            return;
        }

        // A fresh paint is used on each call. Its stroke width starts at the data set's line width
        // and is later raised to 3dp for the vertical bar.
        Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        selectedPaint.setStrokeWidth(chart.getCandleData().getDataSet().getLineWidth());
        CalendarLight calendarLight = calendarLights.get(index);

        int innerColor = getLevelColor(Math.abs(calendarLight.importance));
        // Both colors are the level color with reduced alpha: 191 (about 75%) for the leader lines
        // and 76 (about 30%) for the ring and the dashed line.
        int backColor = Color.argb(191, Color.red(innerColor), Color.green(innerColor), Color.blue(innerColor));
        int outColor = Color.argb(76, Color.red(innerColor), Color.green(innerColor), Color.blue(innerColor));
        selectedPaint.setColor(backColor);

        float[] positions = new float[2];
        // Without an explicit position, only x comes from the data. The y set here is replaced
        // after the transform.
        if (calendarLight.position == null) {
            positions[0] = calendarLight.xValue;
            positions[1] = 0;
        } else {
            positions[0] = calendarLight.position[0];
            positions[1] = calendarLight.position[1];
        }
        trans.pointValuesToPixelWithMode(positions, Transformer.MODE_FULL);
        if (calendarLight.position == null) {
            // The fallback point sits 20dp above the content bottom scaled by the data set's
            // bottomRatio.
            positions[1] = chart.getContentRect().bottom * ((IndicatorDataSet) chart.getCandleData().getDataSet()).bottomRatio - Utils2.convertDpToPixel(20);
        }
        if (!isBack) {
            // The dashed line runs from just above the dot row at the same x up to the callout
            // point.
            BaseRenderer.drawDashedLine(canvas, outColor, positions[0], chart.getContentRect().bottom * ((IndicatorDataSet) chart.getCandleData().getDataSet()).bottomRatio - pointRadius, positions[0], positions[1], chart.getCandleData().getDataSet(), true);
        }

        float vw = 0;
        // Before layout the width is 0, so an estimate is derived from markerWidth divided by
        // 0.43, minus 24dp.
        if (getWidth() == 0){
            vw = ((IndicatorDataSet) chart.getCandleData().getDataSet()).markerWidth / .43f - ToastUtils.dp2px(getContext(), 24);
        } else {
            vw = getWidth();
        }
        // A point in the right half gets a leftward leader (negative px). The leader is short
        // (5dp) when the point lies between 3/8 and 5/8 of the width, and 22dp otherwise. Example:
        // width 1000 and x 700 gives isRight true, and since 700 is not below 625, px is -22dp.
        boolean isRight = positions[0] > vw / 2;
        float px = 0;
        if (isRight){
            px = -(positions[0] < (vw * 5 / 8) ? Utils2.convertDpToPixel(5) : Utils2.convertDpToPixel(22));
        } else {
            px = positions[0] > (vw * 3 / 8) ?  Utils2.convertDpToPixel(5) : Utils2.convertDpToPixel(22);
        }
        float x = positions[0] + px;
        float py = 0;
        // isRight is reused for the vertical half. A point below mid height gets an upward step.
        // |py| equals |px|, so the first segment is a 45-degree diagonal.
        isRight = positions[1] > chart.getHeight() / 2;
        if (isRight){
            py = -Math.abs(px);
        } else {
            py = Math.abs(px);
        }
        float y = positions[1] + py;
        // The diagonal is followed by a horizontal segment of length |px|. x is advanced by px and
        // the line runs back to the diagonal's end, forming an elbow.
        canvas.drawLine(positions[0], positions[1], x, y, selectedPaint);
        x += px;
        canvas.drawLine(x, y, x - px, y, selectedPaint);
        selectedPaint.setColor(outColor);
        // The ring is drawn after the lines so it covers their starting ends.
        canvas.drawCircle(positions[0], positions[1], pointRadius, selectedPaint);
        selectedPaint.setColor(innerColor);
        canvas.drawCircle(positions[0], positions[1], pointInnerRadius, selectedPaint);

        selectedPaint.setTextSize(Utils2.convertDpToPixel(9));
        Paint.FontMetrics fm = selectedPaint.getFontMetrics();
        // Half of (ceil(descent - top) + 2) at 9dp, truncated to an int. It is used as the height
        // of one small text row. topHeight2 is the same measure at 11dp and advances each title
        // line.
        float smallTextHeight = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);
        selectedPaint.setTextSize(Utils2.convertDpToPixel(11));
        fm = selectedPaint.getFontMetrics();
        float topHeight2 = (int) ((Math.ceil(fm.descent - fm.top) + 2) / 2);

        // Height of a detail box with one title line: 26dp, half a spacing, one title row and two
        // small-text rows. vHight adds a second title row and 1.5 spacings. Every box with more
        // than one title line uses vHight, so the formula covers at most two lines.
        float topHeight = Utils2.convertDpToPixel(24 + 2) + (lineSpacing / 2 + topHeight2);
        topHeight = topHeight + smallTextHeight * 2;

        float vHight = topHeight + topHeight2 + lineSpacing * 1.5f;
        float vNo1RHa = 0;
        float vNo1RH = 0;
        // Adds up the box heights with the same adjustments the drawing loop applies to msgHeight.
        // An extra row is added for 修正前, an effect-tag row for non-empty effects, and the value
        // row is removed for type != 0. The two loops must stay in step, or the bar and boxes will
        // not line up.
        for (int i = 0; i < calendarLight.items.size(); i++) {
            vNo1RHa = calendarLight.items.get(i).titleLines.length == 1 ? topHeight : vHight;
            vNo1RH += vNo1RHa;
            if (calendarLight.items.get(i).previous.contains("修正前")) {
                vNo1RH += 1 * smallTextHeight + lineSpacing * 3.5f;
            }
            if (calendarLight.items.get(i).effects.size() > 0) {
                vNo1RH += lineSpacing * 3.5f + smallTextHeight;
            }
            if (calendarLight.items.get(i).type != 0) {
                vNo1RH -= smallTextHeight + lineSpacing * 3;
            }
        }

        // Adds one spacing between consecutive boxes.
        float height = vNo1RH + (calendarLight.items.size() - 1) * lineSpacing;
        float offset = 0;
        // The vertical bar stands 3.5dp past the elbow's end, on the side the leader points to.
        if (px > 0) {
            offset = (x + Utils2.convertDpToPixel(3.5f));
        } else {
            offset = (x - Utils2.convertDpToPixel(3.5f));
        }
        // Keeps the stack 10px from the top and bottom of the chart. The bottom clamp runs second,
        // so it wins when the stack is taller than the chart height minus 20. Example: chart
        // height 500, height 200 and y 450 give top 350, which is clamped to 290.
        float top = y - height / 2 < 10 ? 10 : y - height / 2;
        top = top > chart.getHeight() - height - 10 ? (chart.getHeight() - height - 10) : top;
        float bottom = top + height;
        selectedPaint.setStrokeWidth(Utils2.convertDpToPixel(3));
        canvas.drawLine(offset, top, offset, bottom, selectedPaint);
        // Boxes sit to the right of the bar for a rightward leader and end 3.5dp left of it
        // otherwise. Each box is markerWidth wide.
        float left = px > 0 ? offset + Utils2.convertDpToPixel(3.5f) : offset - Utils2.convertDpToPixel(3.5f) - ((IndicatorDataSet) chart.getCandleData().getDataSet()).markerWidth;
        float TextHegiht = smallTextHeight;
        for (int i = 0; i < calendarLight.items.size(); i++) {
            CalendarItem item = calendarLight.items.get(i);
            float msgHeight = item.titleLines.length == 1 ? topHeight : vHight;
            if (item.previous.contains("修正前")) {
                msgHeight = msgHeight + smallTextHeight * 1 + lineSpacing * 3.5f;
            }
            if (item.type != 0) {
                msgHeight = msgHeight - smallTextHeight - lineSpacing * 3;
            }
            if (item.effects.size() > 0) {
                msgHeight += lineSpacing * 3.5f + smallTextHeight;
            }
            // Each following box starts below the previous one. The previous item's height, the
            // spacing and the same three adjustments are added, matching the total computed above.
            if (i > 0) {
                CalendarItem preItem = calendarLight.items.get(i - 1);
                float itemHeight = preItem.titleLines.length == 1 ? topHeight : vHight;
                top += itemHeight + lineSpacing;

                if (preItem.effects.size() > 0) {
                    top += lineSpacing * 3.5f + smallTextHeight;
                }
                if (preItem.previous.contains("修正前")) {
                    top = top + smallTextHeight + lineSpacing * 3.5f;
                }
                if (preItem.type != 0) {
                    top = top - smallTextHeight - lineSpacing * 3;
                }

            }
            // The box fill comes from the data set's importance palette, indexed by the absolute
            // importance.
            selectedPaint.setColor(getPaletteColor(Math.abs(calendarLight.importance)
            ));
            // topHeight2 is passed as the per-title-line advance, and msgHeight as this box's full
            // height.
            drawDetail(canvas, item, left, top, topHeight2, TextHegiht,
                    msgHeight, selectedPaint);
        }

    }

    Paint textPaint;

    /**
     * Draws one box top-down: background, title lines, a row of effect tags, the values and the
     * star rating, with rowTop as the running baseline. It leaves selectedPaint's color and text
     * size changed, so the caller resets the color before each item.
     */
    public void drawDetail(Canvas canvas, CalendarItem item, float left, float top, float itemHeight, float TextHegiht, float markerHeight, Paint selectedPaint) {
        canvas.drawRect(left, top, left + ((IndicatorDataSet) chart.getCandleData().getDataSet()).markerWidth, top + markerHeight, selectedPaint);
        selectedPaint.setTextSize(Utils2.convertDpToPixel(11));
        selectedPaint.setColor(((IndicatorDataSet) chart.getCandleData().getDataSet()).textColor);
        // Baseline cursor that starts four spacings below the box top. Each title line moves it
        // down by itemHeight, plus two spacings from the second line on.
        float msgHeight = top + lineSpacing * 4;
        float rowTop = 0;
        for (int i = 0; i < item.titleLines.length; i++) {
            msgHeight += itemHeight;
            if (i > 0) {
                msgHeight += lineSpacing * 2;
            }
            canvas.drawText(item.titleLines[i], left + lineSpacing, msgHeight, selectedPaint);
        }
        // Baseline of the row after the titles, one small row plus three spacings lower.
        rowTop = msgHeight + (lineSpacing * 3 + TextHegiht);
        float eLeft = left;
        boolean isValue = false;
        for (int i = 0; i < item.effects.size(); i++) {
            CalendarEffect effect = item.effects.get(i);
            // A positive effect uses the increasing color, a negative one the decreasing color and
            // zero the text color. A magnitude other than 1 gives a filled tag with white text.
            // Exactly 1 or -1 gives an outlined tag with colored text.
            if (effect.effect > 0) {
                linePaint.setColor(chart.getCandleData().getDataSet().getIncreasingColor());
                if (effect.effect != 1) {
                    selectedPaint.setColor(Color.WHITE);
                    isValue = true;
                } else {
                    selectedPaint.setColor(chart.getCandleData().getDataSet().getIncreasingColor());
                    isValue = false;
                }

            } else if (effect.effect >= 0) {
                linePaint.setColor(((IndicatorDataSet) chart.getCandleData().getDataSet()).textColor);
                selectedPaint.setColor(((IndicatorDataSet) chart.getCandleData().getDataSet()).textColor);
                isValue = false;
            } else {
                linePaint.setColor(chart.getCandleData().getDataSet().getDecreasingColor());
                if (effect.effect != -1) {
                    selectedPaint.setColor(Color.WHITE);
                    isValue = true;
                } else {
                    selectedPaint.setColor(chart.getCandleData().getDataSet().getDecreasingColor());
                    isValue = false;
                }
            }
            // The first tag moves the row down half a spacing and switches to 9dp text before any
            // text is measured. Together with the three spacings added after the loop, this
            // matches the 3.5 spacings reserved in the height sum.
            if (i == 0) {
                rowTop += lineSpacing * 0.5f;
                selectedPaint.setTextSize(Utils2.convertDpToPixel(9));
            }
            String text = effect.desc;
            float tw = selectedPaint.measureText(text);
            // The tag frame pads the text by one spacing on each side. It spans from one small row
            // plus 1.5 spacings above the baseline to one spacing below it.
            RectF rectF = new RectF(eLeft + lineSpacing, rowTop - TextHegiht - 1.5f * lineSpacing, eLeft + lineSpacing + tw + lineSpacing * 2, lineSpacing + rowTop);
            linePaint.setStyle(isValue ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, lineSpacing, lineSpacing, linePaint);
            canvas.drawText(text, rectF.left + lineSpacing, rectF.bottom - lineSpacing - Utils2.convertDpToPixel(0.5f), selectedPaint);
            // The next tag starts after this text plus five spacings. Tags stay on one row and are
            // not wrapped to the box width.
            eLeft += tw + lineSpacing + lineSpacing * 4;
        }
        if (item.effects.size() > 0) {
            rowTop += TextHegiht + lineSpacing * 3;
        }
        float precent = 3;
        // Splits the inner box width into three equal columns for the three values.
        float sw = (((IndicatorDataSet) chart.getCandleData().getDataSet()).markerWidth - lineSpacing * 2) / precent;
        selectedPaint.setColor(Color.rgb(0x89, 0x89, 0x89));
        selectedPaint.setTextSize(Utils2.convertDpToPixel(9));

        // Without 修正前, type 0 items show previous, forecast and actual side by side in three
        // columns. With it, previous takes its own row and the other two share the next row, which
        // is the extra row counted in the height sum. Items with type != 0 skip the values
        // entirely.
        if (!item.previous.contains("修正前")) {
            if (item.type == 0) {
                canvas.drawText("前值:" + item.previous, left + lineSpacing, rowTop, selectedPaint);
                selectedPaint.setColor(Color.rgb(0x47, 0xb0, 0x18));
                canvas.drawText("预测值:" + item.forecast, left + lineSpacing + sw, rowTop, selectedPaint);
                selectedPaint.setColor(Color.rgb(0xe2, 0x55, 0x34));
                canvas.drawText("公布值:" + item.actual, left + lineSpacing + sw * 2, rowTop, selectedPaint);
                rowTop += lineSpacing * 3 + TextHegiht;
            }
            selectedPaint.setColor(((IndicatorDataSet) chart.getCandleData().getDataSet()).textColor);
            canvas.drawText(item.starLabel, left + lineSpacing, rowTop, selectedPaint);
            // Stars start after the label width plus one outer radius and three spacings. Each
            // following star is one diameter plus one spacing further right.
            float tw = selectedPaint.measureText(item.starLabel) + starOuterRadius + lineSpacing * 3;
            // starCount stars are drawn at full alpha (getAlphaColor(5) gives 255), then dimmed
            // stars at alpha 102 up to five in total. A starCount of 5 or more draws no dimmed
            // stars.
            for (int i = 0; i < item.starCount; i++) {
                int animIndex = 5;
                int color = getAlphaColor(animIndex);
                drawStar(canvas, color, left + tw + (starOuterRadius * 2 + lineSpacing) * i, rowTop - TextHegiht / 2, starOuterRadius, starInnerRadius, selectedPaint);
            }
            for (int i = item.starCount; i < 5; i++) {
                int color = Color.argb(0xff * 4 / 10, 0xa3, 0xaf, 0xc7);
                drawStar(canvas, color, left + tw + (starOuterRadius * 2 + lineSpacing) * i, rowTop - TextHegiht / 2, starOuterRadius, starInnerRadius, selectedPaint);
            }
        } else {
            if (item.type == 0) {
                canvas.drawText("前值:" + item.previous, left + lineSpacing, rowTop, selectedPaint);
                rowTop += lineSpacing * 3 + TextHegiht;
                selectedPaint.setColor(Color.rgb(0x47, 0xb0, 0x18));
                canvas.drawText("预测值:" + item.forecast, left + lineSpacing, rowTop, selectedPaint);
                selectedPaint.setColor(Color.rgb(0xe2, 0x55, 0x34));
                canvas.drawText("公布值:" + item.actual, left + lineSpacing + sw * 1, rowTop, selectedPaint);
                rowTop += lineSpacing * 3 + TextHegiht;
            }
            selectedPaint.setColor(((IndicatorDataSet) chart.getCandleData().getDataSet()).textColor);
            canvas.drawText(item.starLabel, left + lineSpacing, rowTop, selectedPaint);
            float tw = selectedPaint.measureText(item.starLabel) + starOuterRadius + lineSpacing * 3;
            for (int i = 0; i < item.starCount; i++) {
                int animIndex = 5;
                int color = getAlphaColor(animIndex);
                drawStar(canvas, color, left + tw + (starOuterRadius * 2 + lineSpacing) * i, rowTop - TextHegiht / 2, starOuterRadius, starInnerRadius, selectedPaint);
            }
            for (int i = item.starCount; i < 5; i++) {
                int color = Color.argb(0xff * 4 / 10, 0xa3, 0xaf, 0xc7);
                drawStar(canvas, color, left + tw + (starOuterRadius * 2 + lineSpacing) * i, rowTop - TextHegiht / 2, starOuterRadius, starInnerRadius, selectedPaint);
            }
        }
    }

    /**
     * Importance 3, 4 and 5 each get their own color. Any other value gets the fallback.
     */
    int getLevelColor(int Importance) {
        switch (Importance) {
            case 3:
                return Color.rgb(0x47, 0xb0, 0x18);
            case 4:
                return Color.rgb(0xfe, 0xad, 0x2e);
            case 5:
                return Color.rgb(0xf3, 0x53, 0x2e);
        }
        return Color.rgb(0x3f, 0x97, 0xe3);
    }

    private void drawDot(Canvas canvas, int color, float x, float y, float o, float i, Paint paint) {
        // The outer disc is the color at alpha 76 (255 * 3 / 10). The inner disc is drawn over it
        // at full opacity.
        paint.setColor(Color.argb(0xff * 3 / 10, Color.red(color), Color.green(color), Color.blue(color)));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, o, paint);
        paint.setColor(color);
        canvas.drawCircle(x, y, i, paint);
    }

    /**
     * Uses importanceColors[a - 1] when the palette has at least a entries. Otherwise it returns a
     * fixed color with alpha 51 * a. Example: a = 3 with a two-entry palette gives alpha 153.
     */
    int getPaletteColor(int a) {
        if (((IndicatorDataSet) chart.getCandleData().getDataSet()).importanceColors.length >= a) {
            int animIndex = a - 1;
            return ((IndicatorDataSet) chart.getCandleData().getDataSet()).importanceColors[animIndex];
        }
        return Color.argb(0xff / 5 * a, 0xfe, 0xbf, 0x2e);
    }

    /**
     * Alpha rises 51 per step, so 5 gives 255 and 1 gives 51.
     */
    int getAlphaColor(int animIndex) {
        return Color.argb(0xff / 5 * animIndex, 0xfe, 0xbf, 0x2e);
    }

    /**
     * The ten points alternate between the outer and inner radius, and t flips between them with
     * XOR. Each step turns 36 degrees (π/5), so ten steps make a full turn. The fill closes the
     * open path back to the top point.
     */
    private void drawStar(Canvas canvas, int color, float X, float Y, float o, float i, Paint paint) {
        Path star = new Path();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        int t = 1;
        //从顶部开始，外圆与内圆半径交替的十个顶点
        double offsetAngle = -Math.PI / 2;
        for (int j = 0; j < 10; j++) {
            float r = (t == 1 ? o : i);
            if (j == 0) {
                star.moveTo((float) (Math.cos(offsetAngle) * r) + X, (float) (Math.sin(offsetAngle) * r) + Y);
            } else {
                star.lineTo((float) (Math.cos(offsetAngle) * r) + X, (float) (Math.sin(offsetAngle) * r) + Y);
            }
            offsetAngle += 0.62831855f;
            t = t ^ 1;
        }
        canvas.drawPath(star, paint);
    }

    /**
     * Drops the selection and the markers.
     */
    public void reset() {
        // Clears both marker flags and the selection indices, so the next draw shows only the
        // dots.
        selected = false;
        selectedIndex = 0;
        index = -1;
        showFrontMarker = false;
        showBackMarker = false;
        postInvalidate();
    }
}
