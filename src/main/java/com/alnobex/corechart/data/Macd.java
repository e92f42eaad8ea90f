/*
 * Computes MACD values for the candle at index getPeriod(): fast and slow exponential averages of
 * close, their difference dif, the smoothed dea, and macd = 2 × (dif - dea). From index 2 on, each
 * value builds on the previous candle's Macd read through getIndicator(), so candles must be
 * calculated in index order.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;
import java.util.List;

/**
 * MACD 算法
 */

public class Macd extends IndicatorBase {
    private float dif;
    private float dea;
    private float macd;
    private float[] emaValues;	//0 - macdFastPeriod  1 - macdSlowPeriod

    public float getDif() {
        return dif;
    }

    public float getDea() {
        return dea;
    }

    public float getMacd() {
        return macd;
    }

    public Macd(List<CandleEntry> entries, int _period) {
        super(entries, _period);
    }

    @Override
    public void calculate(List<CandleEntry> values) {
        emaValues = new float[2];
        if (getPeriod() == 0) {
            macd = 0.0f;
            dea = 0.0f;
            dif = 0.0f;
        } else if (getPeriod() == 1){
            CandleEntry last = values.get(getPeriod() - 1);
            CandleEntry cd = values.get(getPeriod());
            // Index 1 seeds both averages with the previous close, weighting it (N - 1)/(N + 1)
            // and the current close 2/(N + 1); with N = 12, closes 10 then 13 give 136/13 ≈ 10.46.
            emaValues[0] = (ChartConfig.macdShort-1)*last.getClose()/(ChartConfig.macdShort+1)
                    + 2*cd.getClose()/(ChartConfig.macdShort+1);
            emaValues[1] = (ChartConfig.macdLong-1)*last.getClose()/(ChartConfig.macdLong+1)
                    + 2*cd.getClose()/(ChartConfig.macdLong+1);
            dif = emaValues[0] - emaValues[1];
            // No earlier dea exists here, so the previous dea is taken as 0 and dif gets a fixed
            // weight of 0.2.
            dea = 0.2f*dif + 0;
            macd = (dif - dea)*2;
        } else {
            CandleEntry last = values.get(getPeriod() - 1);
            CandleEntry cd = values.get(getPeriod());
            Macd lidx = (Macd)last.getIndicator();
            emaValues[0] = (ChartConfig.macdShort-1)*lidx.emaValues[0]/(ChartConfig.macdShort+1)
                    + 2*cd.getClose()/(ChartConfig.macdShort+1);
            emaValues[1] = (ChartConfig.macdLong-1)*lidx.emaValues[1]/(ChartConfig.macdLong+1)
                    + 2*cd.getClose()/(ChartConfig.macdLong+1);
            dif = emaValues[0] - emaValues[1];
            dea = (ChartConfig.macdMid-1)*lidx.dea/(ChartConfig.macdMid+1)
                    + 2*dif/(ChartConfig.macdMid+1);
            macd = (dif - dea)*2;
        }
    }

}
