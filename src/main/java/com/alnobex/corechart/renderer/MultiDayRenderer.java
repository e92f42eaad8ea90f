package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * The time chart over several trading days; draws as the one-day time chart, with each day's date
 * at the top of its equal-width part of the chart.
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
