package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.BollingerIndicator;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Main indicator 101: the upper, middle and lower Bollinger band over the candles.
 */
public class Indicator101Renderer extends IndicatorLinesRenderer {

    public Indicator101Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return bands(e);
    }

    /**
     * the middle, upper and lower band of the candle (the header strip shows the same values)
     */
    public static float[] bands(CandleEntry e) {
        if (!(e.getSubIndicator() instanceof BollingerIndicator)) {
            return null;
        }
        BollingerIndicator boll = (BollingerIndicator) e.getSubIndicator();
        // the bands stay 0 until the window is full
        if (boll.getMiddleBand() == 0f) {
            return null;
        }
        return new float[]{boll.getMiddleBand(), boll.getUpperBand(), boll.getLowerBand()};
    }

    @Override
    protected String[] names() {
        return new String[]{"MID", "UPPER", "LOWER"};
    }

    @Override
    protected String title() {
        return "BOLL(" + ChartConfig.bollPeriod + ")";
    }

    @Override
    protected boolean isMain() {
        return true;
    }
}
