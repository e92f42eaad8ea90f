/*
 * Computes three simple moving averages of closing prices for the candle at index getPeriod(),
 * with window lengths maPeriod1, maPeriod2 and maPeriod3. Each average keeps its default 0 until
 * the index reaches its window length minus one.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;
import java.util.List;

public class MovingAverages extends IndicatorBase {
    private float ma1;
    private float ma2;
    private float ma3;

    public float getMa3() {
        return ma3;
    }

    public float getMa1() {
        return ma1;
    }

    public float getMa2() {
        return ma2;
    }

    public MovingAverages(List<CandleEntry> entries, int _period) {
        super(entries, _period);
    }

    @Override
    public void calculate(List<CandleEntry> entries) {
        //第一个均线图
        if (getPeriod() >= ChartConfig.maPeriod1 - 1) {
            //ma5
            float sum = 0.0f;
            // Sums the maPeriod1 closes ending at the current index; with maPeriod1 = 5 at index 4
            // this is closes 0 through 4.
            for (int j = 0; j < ChartConfig.maPeriod1; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod1-1) + j).getClose();
            ma1 = sum / ChartConfig.maPeriod1;
        }
        //第二个均线图
        if (getPeriod() >= ChartConfig.maPeriod2- 1) {
            //ma10
            float sum = 0.0f;
            for (int j = 0; j < ChartConfig.maPeriod2; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod2-1) + j).getClose();
            ma2 = sum / ChartConfig.maPeriod2;
        }
        //第三个均线图
        if (getPeriod() >= ChartConfig.maPeriod3- 1) {
            //ma20
            float sum = 0.0f;
            // The window starts at getPeriod() - maPeriod3 + 1, so the guard above keeps that
            // start from going below 0.
            for (int j = 0; j < ChartConfig.maPeriod3; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod3-1) + j).getClose();
            ma3 = sum / ChartConfig.maPeriod3;
        }
    }
}
