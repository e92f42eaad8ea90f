/*
 * Computes a Parabolic SAR point and a percentage band around the mean close for the candle at
 * index getPeriod(). Candles before index sarPeriod, and calls with invalid step settings, get a
 * SAR of 0. At index sarPeriod the trend, extreme point and first SAR come from the first
 * sarPeriod candles; later calls read the previous candle's ParabolicSar through
 * getSubIndicator(), so candles must be calculated in index order. Steps are fractions: sarStep
 * and sarMaxStep are divided by 100.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.ellalix.log.Logger;

/**
 * 抛物线指标
 */
public class ParabolicSar extends IndicatorBase {

    private double sar;//SAR指标当前值,即抛物线点的数值
    private double step;//当前调整步数
    private double extremePoint;//前期最高/低点数
    private boolean up;//SAR指标的走势 true为上涨趋势
    private double prevSar;//上一个SAR指标值
    private double prevStep;//上一步调整步数
    private double prevExtremePoint;//前期最高/低点数
    private boolean prevUp; //前一个SAR指标的走势,即当前上涨或下跌的情况,true为上涨
    /**
     * meanValue is the mean of the last sarPeriod closes, and upperBand and lowerBand sit
     * sarPeriod percent above and below it.
     */
    private float upperBand;
    private float meanValue;
    private float lowerBand;
    private float lowestLow(List<CandleEntry> entries) {
        if (entries == null || entries.size() <= 0) {
            return -1;
        }
        // -1 marks an empty cache, so a cached value of 0 or below is recomputed; this needs at
        // least sarPeriod entries.
        if (cachedLow <= 0) {
            List<Float> lowList = new ArrayList<>();
            for (int i = 0; i < ChartConfig.sarPeriod; i++) {
                lowList.add(entries.get(i).getShadowLow());
            }
            cachedLow = Collections.min(lowList.subList(0, ChartConfig.sarPeriod));
        }
        return cachedLow;
    }
    private float cachedLow = -1;
    private float cachedHigh = -1;
    private float highestHigh(List<CandleEntry> entries) {
        if (entries == null || entries.size() <= 0) {
            return -1;
        }
        if (cachedHigh <= 0) {
            List<Float> highList = new ArrayList<>();
            for (int i = 0; i < ChartConfig.sarPeriod; i++) {
                highList.add(entries.get(i).getShadowHigh());
            }
            cachedHigh = Collections.max(highList.subList(0, ChartConfig.sarPeriod));
        }
        return cachedHigh;
    }
    public ParabolicSar(List<CandleEntry> entries, int _period) {
        super(entries, _period);
    }
    public double getSar() {
        return sar;
    }

    public double getStep() {
        return step;
    }

    public double getExtremePoint() {
        return extremePoint;
    }

    public boolean isUp() {
        return up;
    }
    @Override
    public void calculate(List<CandleEntry> entries){
        if (entries == null || entries.size() <= 0) {
            return;
        }
        // Rejects a non-positive period or step, or a maximum below the start step; only sar is
        // reset here.
        if (ChartConfig.sarPeriod <= 0 || ChartConfig.sarStep <= 0 || ChartConfig.sarMaxStep <= 0 ||
                ChartConfig.sarMaxStep < ChartConfig.sarStep) {
            sar = 0;
            return;
        }
        //设置布林带价格
        int currentX = getPeriod();
        if (currentX < ChartConfig.sarPeriod) {
            sar = 0;
            return;
        } else {
            if (currentX >= ChartConfig.sarPeriod - 1) {
            //筛选周期内的收盘价
                float closes[] = new float[ChartConfig.sarPeriod];
                for (int k = 0; k < ChartConfig.sarPeriod; k++)
                    closes[k] = entries.get(currentX - (ChartConfig.sarPeriod-1) + k).getClose();

                meanValue = (float)mean(closes);

                // With sarPeriod = 10 and a mean close of 50, upperBand is 55 and lowerBand is 45.
                upperBand = meanValue * (ChartConfig.sarPeriod*1.0f/100 + 1);
                lowerBand = meanValue * (1 - ChartConfig.sarPeriod*1.0f/100);
            }
        }
        // Seed step: the trend is up when the close of candle sarPeriod - 1 is above the open of
        // candle 0. An up trend starts SAR at the lowest low and tracks the highest high, a down
        // trend the reverse.
        if (currentX == ChartConfig.sarPeriod) {
            //当前是上涨还是下跌
            if (entries.get(ChartConfig.sarPeriod - 1).getClose() > entries.get(0).getOpen()) {
                up = true;
            } else {
                up = false;
            }
            if (up) {
                //调整系数
                extremePoint = highestHigh(entries);
                step = ChartConfig.sarStep / 100d;
                sar = lowestLow(entries);
            } else {
                //调整系数
                extremePoint = lowestLow(entries);
                step = ChartConfig.sarStep / 100d;
                sar = highestHigh(entries);
            }
            Logger.log("CulcValue--currentX=" + currentX + "--SAR=" + sar + "--EP=" + extremePoint + "--step=" + step);
            return;
        }
        // If the previous candle has no sub-indicator, the prev fields keep what this object
        // already holds, which is 0 and false on a new instance.
        ParabolicSar PriorSubIdx = (ParabolicSar)entries.get(currentX - 1).getSubIndicator();
        if (PriorSubIdx != null) {
            if (currentX > ChartConfig.sarPeriod) {
                prevStep = PriorSubIdx.getStep();
                prevExtremePoint = PriorSubIdx.getExtremePoint();
                prevUp = PriorSubIdx.isUp();
                prevSar = PriorSubIdx.getSar();
            }
        }
        //当前值
        CandleEntry currEntry = entries.get(currentX);
        CandleEntry lastEntry = entries.get(currentX - 1);
        //上次是否是上涨趋势
        up = prevUp;
        float toValue = 0;
        // SAR moves toward the previous candle's high (its low in a down trend) by prevStep of the
        // gap; prevSar 10, prevStep 0.02 and a high of 12 give 10.04.
        if (prevUp) {
            //sar值计算
            sar = prevSar + prevStep * (lastEntry.getShadowHigh() - prevSar);
            //计算前期最高点
            toValue = currEntry.getShadowHigh();
            // The extreme point follows the highest high so far; the step grows by sarStep / 100
            // on every call, capped at sarMaxStep / 100, so with 2 and 20 it runs 0.02, 0.04 …
            // 0.20.
            extremePoint = Math.max(prevExtremePoint, toValue);
            //计算调整系数
            step = Math.min((ChartConfig.sarMaxStep / 100d), prevStep + (ChartConfig.sarStep / 100d));
            Logger.log("CulcValue--currentX=" + currentX + "--lastIsUP" + prevUp + "--lastEP=" + prevExtremePoint + "--high=" + toValue + "--lastStep=" + prevStep);
            //判断是否升转降
            double tempVale = currEntry.getShadowLow();
            // A low under the new SAR reverses the trend to down: SAR jumps to the extreme point,
            // this low becomes the new extreme point and the step resets.
            if (tempVale < sar) {
                up = false;
                sar = extremePoint;
                extremePoint = tempVale;
                step = ChartConfig.sarStep / 100d;
            }
        } else {
            sar = prevSar + prevStep * (lastEntry.getShadowLow() - prevSar);
            //计算前期最低点
            toValue = currEntry.getShadowLow();
            extremePoint = Math.min(prevExtremePoint, toValue);
            //计算调整系数
            step = Math.min((ChartConfig.sarMaxStep / 100d), prevStep + (ChartConfig.sarStep / 100d));
            Logger.log("CulcValue--currentX=" + currentX + "--lastIsUP" + prevUp + "--lastEP=" + prevExtremePoint + "--low=" + toValue + "--lastStep=" + prevStep);
            //判断是否降转升值
            double tempVale = currEntry.getShadowHigh();
            // A high above SAR turns the trend up in the same way.
            if (tempVale > sar) {
                up = true;
                sar = extremePoint;
                extremePoint = tempVale;
                step = ChartConfig.sarStep / 100d;
            }
        }
        Logger.log("CulcValue--currentX=" + currentX + "--SAR=" + sar + "--EP=" + extremePoint + "--step=" + step);
    }

    public double mean(float[] data){
        double sum = 0;
        for(int i = 0; i < data.length; i++){
            sum +=data[i];
        }
        return sum/data.length;
    }
}
