package com.alnobex.corechart.renderer.indicatordesc;

import android.graphics.Canvas;
import android.graphics.Color;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.KIndicatorItemData;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Utils2;

import java.util.List;

/**
 * 自动获取: describes an indicator computed by the server (KIndicatorData), with the name,
 * lines and colours the server sends; value i of a line belongs to the candle at x index i.
 */
public class AutoDesRender extends IndicatorRenderer {

    public AutoDesRender(CandleChart chart) {
        super(chart);
    }

    public float measureWidth(int xIndex, KIndicatorData data) {
        return drawData(null, xIndex, data);
    }

    @Override
    public void drawIndicator(Canvas c, int xIndex, KIndicatorData data) {
        drawData(c, xIndex, data);
    }

    /**
     * without server data there is nothing to describe
     */
    @Override
    public float draw(Canvas c, int xIndex) {
        return 0f;
    }

    private float drawData(Canvas c, int xIndex, KIndicatorData data) {
        if (data == null) {
            return 0f;
        }
        float x = drawText(c, 0f, data.getIndicatorName(), Color.GRAY);
        List<KIndicatorItemData> lines = data.getOut_vars();
        for (int k = 0; lines != null && k < lines.size(); k++) {
            KIndicatorItemData line = lines.get(k);
            List<Double> values = line.getDatas();
            if (values == null || xIndex < 0 || xIndex >= values.size() || values.get(xIndex) == null) {
                continue;
            }
            x = drawText(c, x, line.getName() + ":" + Utils2.formatNumber(values.get(xIndex), data.digits), colorOf(line));
        }
        return x;
    }

    private int colorOf(KIndicatorItemData line) {
        try {
            return Color.parseColor(line.getDraw().getColor());
        } catch (RuntimeException e) {
            // no colour sent, or one Color cannot read
            return Color.GRAY;
        }
    }

    @Override
    protected String title() {
        return "";
    }

    @Override
    protected String[] names() {
        return new String[0];
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return null;
    }
}
