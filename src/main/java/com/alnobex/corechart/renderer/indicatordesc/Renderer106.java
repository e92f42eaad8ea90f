package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.interfaces.CandleChart;

import java.util.List;

/**
 * 106: the bull and bear index (BBI指标), the mean of four moving averages of the close.
 */
public class Renderer106 extends IndicatorRenderer {

    public static int[] periods = {3, 6, 12, 24};

    public Renderer106(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        return "BBI(" + periods[0] + "," + periods[1] + "," + periods[2] + "," + periods[3] + ")";
    }

    @Override
    protected String[] names() {
        return new String[]{"BBI"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        IndicatorDataSet set = chart.getCandleData().getDataSet();
        return new float[]{bbi(set.getValues(), set.indexOfEntry(e))};
    }

    /**
     * The BBI at index: the mean of the moving averages over each period ending there; NaN until
     * the longest period is full.
     */
    public static float bbi(List<CandleEntry> entries, int index) {
        float sum = 0f;
        for (int period : periods) {
            if (index < period - 1) {
                return Float.NaN;
            }
            float closes = 0f;
            for (int j = index - period + 1; j <= index; j++) {
                closes += entries.get(j).getClose();
            }
            sum += closes / period;
        }
        return sum / periods.length;
    }
}
