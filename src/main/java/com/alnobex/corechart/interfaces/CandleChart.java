package com.alnobex.corechart.interfaces;

import com.alnobex.corechart.data.IndicatorGroup;

/**
 * A chart of candles whose data the candle and indicator renderers draw.
 */
public interface CandleChart extends BarLineDataProvider {

    IndicatorGroup getCandleData();
}
