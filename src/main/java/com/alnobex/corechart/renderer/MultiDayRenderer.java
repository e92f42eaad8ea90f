package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.MarkerBuffer;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * The time chart over several trading days: each day's line in its equal-width part of the chart,
 * with the day's date at the top of it.
 */
public class MultiDayRenderer extends PositionMarkerRenderer {

    private String[] dates = new String[0];

    private Paint datePaint;

    public MultiDayRenderer(CandleChart chart, Chart c, ViewPortHandler viewPortHandler, int index) {
        super(chart, c, viewPortHandler, index);
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(Color.GRAY);
        datePaint.setTextSize(Utils2.dpToPx(9));
        datePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param dates the days' dates joined with "|", oldest first
     */
    public void setDates(String dates) {
        this.dates = dates == null || dates.isEmpty() ? new String[0] : dates.split("\\|");
    }

    /**
     * Each day's closes as a line in its part, over the main chart's share of the height (as the
     * grid): a point's x is its seconds into the session (the entry's open, as MarkerBuffer reads
     * it); an entry of volume -1 starts the next day.
     */
    @Override
    public void drawData(Canvas c) {
        List<CandleEntry> entries = chart7.getCandleData().getIndicatorDataSet().getCandleEntries();
        MarkerBuffer buffer = new MarkerBuffer(entries.size() * 2);
        buffer.setEndIndex(entries.size());
        buffer.fillBuffer(entries, null);
        chart7.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(buffer.vertices, Transformer.MODE_MAIN);
        float left = transformer.contentLeft();
        int days = buffer.markedIndices.size() + 1;
        Path line = new Path();
        int day = 0;
        boolean first = true;
        for (int i = 0; i < entries.size(); i++) {
            if (buffer.markedIndices.contains(i)) {
                day++;
                first = true;
                continue;
            }
            float x = left + (day * transformer.contentWidth() + buffer.vertices[i * 2] - left) / days;
            if (first) {
                line.moveTo(x, buffer.vertices[i * 2 + 1]);
            } else {
                line.lineTo(x, buffer.vertices[i * 2 + 1]);
            }
            first = false;
        }
        fillPaint.setColor(chart7.getCandleData().getIndicatorDataSet().getUpperColor());
        c.drawPath(line, fillPaint);
    }

    @Override
    public void drawExtras(Canvas c) {
        super.drawExtras(c);
        if (dates.length == 0) {
            return;
        }
        float dayWidth = transformer.contentWidth() / dates.length;
        float y = transformer.contentTop() - datePaint.ascent() + Utils2.dpToPx(2);
        for (int i = 0; i < dates.length; i++) {
            c.drawText(dates[i], transformer.contentLeft() + dayWidth * (i + 0.5f), y, datePaint);
        }
    }
}
