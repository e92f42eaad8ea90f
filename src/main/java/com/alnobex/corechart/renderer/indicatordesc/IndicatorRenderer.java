package com.alnobex.corechart.renderer.indicatordesc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Utils2;

/**
 * Describes one main-chart indicator of the candle at an x index in the header strip above the
 * chart: the title, then each line's name and value in the line's colour, in one row. draw with
 * a null canvas only measures.
 */
public abstract class IndicatorRenderer {

    protected CandleChart chart;

    protected Paint textPaint;

    public IndicatorRenderer(CandleChart chart) {
        this.chart = chart;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(Utils2.dpToPx(10));
    }

    /**
     * the title drawn first
     */
    protected abstract String title();

    /**
     * the name of each value
     */
    protected abstract String[] names();

    /**
     * the values of the candle, NaN where there is none yet; null when the candle has none
     */
    protected abstract float[] valuesOf(CandleEntry e);

    protected int colorOf(IndicatorDataSet set, int line) {
        switch (line) {
            case 0:
                return set.getSeriesColor1();
            case 1:
                return set.getSeriesColor2();
            case 2:
                return set.getSeriesColor3();
            case 3:
                return set.getSeriesColor4();
            case 4:
                return set.getSeriesColor5();
            default:
                return set.getSeriesColor6();
        }
    }

    /**
     * Draws the description of the candle at xIndex, or only measures it when c is null, and
     * returns its width. Without a candle at exactly xIndex only the title stands.
     */
    public float draw(Canvas c, int xIndex) {
        IndicatorDataSet set = chart.getCandleData().getDataSet();
        CandleEntry e = set.getEntryForXIndex(xIndex);
        float[] v = e == null || e.getXIndex() != xIndex ? null : valuesOf(e);
        String[] names = names();
        float x = drawText(c, 0f, title(), set.getDashColor());
        for (int k = 0; v != null && k < names.length && k < v.length; k++) {
            if (Float.isNaN(v[k])) continue;
            x = drawText(c, x, names[k] + ":" + Utils2.formatNumber(v[k], set.digits), colorOf(set, k));
        }
        return x;
    }

    /**
     * Draws lines computed by the server; only AutoDesRender reads them, the others draw their
     * own values.
     */
    public void drawIndicator(Canvas c, int xIndex, KIndicatorData data) {
        draw(c, xIndex);
    }

    /**
     * Draws text at x, vertically centred in the strip, and returns where the next text starts.
     */
    protected float drawText(Canvas c, float x, String text, int color) {
        if (text == null || text.length() == 0) {
            return x;
        }
        float margin = Utils2.dpToPx(4);
        if (c != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textPaint.setColor(color == 0 ? Color.GRAY : color);
            c.drawText(text, x, (Utils2.dpToPx(20) - fm.ascent - fm.descent) / 2f, textPaint);
        }
        return x + textPaint.measureText(text) + margin;
    }
}
