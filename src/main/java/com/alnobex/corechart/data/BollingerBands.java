/*
 * Computes, for the candle whose index in the list is getPeriod(), three simple moving averages of
 * closing prices and a Bollinger band over the last bollPeriod closes. Each value stays at 0 until
 * enough earlier candles exist to fill its window. The band uses the population standard deviation
 * and lies two deviations either side of the mean close.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;
import java.util.List;

/**
 * 布林带指标
 */

public class BollingerBands extends IndicatorBase {

    private float upperBand;//上轨
    private float middleBand;//中轨
    private float lowerBand;//下轨
    private float ma5;
    private float ma10;
    private float ma20;

    public BollingerBands(List<CandleEntry> entries, int _period) { //布林带指标
        super(entries, _period);
    }
    public float getUpperBand() {
        return upperBand;
    }

    public float getMiddleBand() {
        return middleBand;
    }

    public float getLowerBand() {
        return lowerBand;
    }

    public float getMa20() {
        return ma20;
    }

    public float getMa5() {
        return ma5;
    }

    public float getMa10() {
        return ma10;
    }
    @Override
    public void calculate(List<CandleEntry> entries) {
        // The window ends at the current index, so index maPeriod1 - 1 is the first one with a
        // full window; with maPeriod1 = 5 at index 7, closes 3 through 7 are summed.
        if (getPeriod() >= ChartConfig.maPeriod1 - 1) {
            //ma5
            float sum = 0.0f;
            for (int j = 0; j < ChartConfig.maPeriod1; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod1-1) + j).getClose();
            ma5 = sum / ChartConfig.maPeriod1;
        }

        if (getPeriod() >= ChartConfig.maPeriod2- 1) {
            //ma10
            float sum = 0.0f;
            for (int j = 0; j < ChartConfig.maPeriod2; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod2-1) + j).getClose();
            ma10 = sum / ChartConfig.maPeriod2;
        }

        if (getPeriod() >= ChartConfig.maPeriod3- 1) {
            //ma20
            float sum = 0.0f;
            for (int j = 0; j < ChartConfig.maPeriod3; j++)
                sum += entries.get(getPeriod() - (ChartConfig.maPeriod3-1) + j).getClose();
            ma20 = sum / ChartConfig.maPeriod3;
        }

        if (getPeriod() >= ChartConfig.bollPeriod - 1) {
        //筛选周期内的收盘价
            float closes[] = new float[ChartConfig.bollPeriod];
            for (int k = 0; k < ChartConfig.bollPeriod; k++)
                closes[k] = entries.get(getPeriod() - ChartConfig.bollPeriod + 1+ k).getClose();

            // Example: closes 1, 2, 3 give mean 2 and deviation sqrt(2/3) ≈ 0.816, so the upper
            // band is about 3.633 and the lower about 0.367.
            float std = standardDeviation(closes);

            middleBand = (float)mean(closes);

            upperBand = middleBand + 2*std;
            lowerBand = middleBand - 2*std;
        }
    }


    public double mean(float[] data){
        double sum = 0;
        for(int i = 0; i < data.length; i++){
            sum +=data[i];
        }
        return sum/data.length;
    }

    /**
     * Divides by n rather than n - 1, so this is the population deviation; an empty array gives
     * NaN through mean.
     */
    public float standardDeviation(float[]data){
        double avg = mean(data);
        double sum = 0;
        for(int i = 0; i < data.length; i++){
            sum +=((data[i] - avg)*(data[i] - avg));
        }
        return (float) Math.sqrt(sum/data.length);
    }

    @Override
    public String toString() {
        return "MA5 " + ma5 + " MA10 " + ma10 + " MA20 " + ma20 + " UPER " + upperBand + " LOWER " + lowerBand + " MIDDLE " + middleBand;
    }
}
