/*
 * Computes an envelope for one candle: the mean close of the ChartConfig.envPeriod candles ending
 * at this index, with bands a fixed percentage above and below it. All three fields stay 0 until
 * enough candles exist, and CandleEntry reads that 0 as no value.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

public class BollingerIndicator2 extends IndicatorBase {
    private float upper; //上轨
    private float middle; //中线
    private float lower; //下轨

    public BollingerIndicator2(List<CandleEntry> entrys, int period) {
        super(entrys, period);
    }

    public float getUpper() {
        return upper;
    }

    public float getMiddle() {
        return middle;
    }

    public float getLower() {
        return lower;
    }

    @Override
    public void calculate(List<CandleEntry> entrys) {
        if (getPeriod() >= ChartConfig.envPeriod - 1) {
            float[] data = new float[ChartConfig.envPeriod];
            for (int i = 0; i < ChartConfig.envPeriod; i++) {
                // With envPeriod 20 and period 19, this reads the closes at indexes 0 through 19.
                data[i] = entrys.get(getPeriod() - (ChartConfig.envPeriod - 1) + i).getClose();
            }

            middle = (float) calcAverage(data);
            // The 1.0f keeps the percentage in floating point. With envDeviation 2 and middle 100,
            // upper is 102 and lower is 98.
            upper = (float) (middle * (1 + ChartConfig.envDeviation * 1.0f / 100));
            lower = (float) (middle * (1 - ChartConfig.envDeviation * 1.0f / 100));
        }
    }

    public double calcAverage(float[] data){
        double sum = 0;
        for(int i = 0; i < data.length; i++){
            sum += data[i];
        }

        // An empty array gives 0/0, which is NaN for a double.
        return sum/data.length;
    }
}
