/*
 * Computes two up-ratio percentages for the candle at index getPeriod(), each comparing smoothed
 * upward close changes with smoothed downward ones, one over rsiPeriod1 and one over rsiPeriod2.
 * Smoothing reads the sums held by the previous candle's getIndicator(), which must be a
 * BuySellRatio, so candles must be calculated in index order. Index 0 computes nothing and keeps
 * both ratios at 0.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;
import java.util.List;

public class BuySellRatio extends IndicatorBase {

    private float upRatioShort;
    private float upRatioLong;

    /**
     * Smoothed gains and losses: slots 0 and 1 feed the short ratio, slots 2 and 3 the long ratio,
     * and the next candle reads them.
     */
    private float[] sums;

    public float getUpRatioShort() {
        return upRatioShort;
    }

    public float getUpRatioLong() {
        return upRatioLong;
    }
    public BuySellRatio(List<CandleEntry> entry, int _period) { //多空比
        super(entry, _period);
    }
    @Override
    public void calculate(List<CandleEntry> entries) {
        // A fresh zeroed array on each call, so the additions below start from 0 rather than
        // piling up across calls.
        sums = new float[4];
        if (getPeriod() >= 1) {
            // Index 1 has no smoothed history yet, so the sums are just the raw up and down change
            // from the previous close.
            if (getPeriod() == 1){
                double[] changes = upAndDownChanges(entries, getPeriod());
                sums[0] = (float)(sums[0] + changes[0]);
                sums[1] = (float)(sums[1] + changes[1]);
            } else {
                double[] changes = upAndDownChanges(entries, getPeriod());
                //获取前一个位置的 BuySellRatio 对象
                BuySellRatio cvalues = (BuySellRatio)entries.get(getPeriod() - 1).getIndicator();
                // Each new sum is change / N + previous sum × (N - 1) / N; with N = 6, an up move
                // of 2 and a previous up sum of 1 give 2/6 + 5/6 ≈ 1.167.
                sums[0] = (float)(sums[0] + (changes[0]*1.0/ChartConfig.rsiPeriod1
                        + (cvalues.sums[0] * (ChartConfig.rsiPeriod1 - 1))/ChartConfig.rsiPeriod1));
                sums[1] = (float)(sums[1] + (changes[1]*1.0/ChartConfig.rsiPeriod1
                        + (cvalues.sums[1] * (ChartConfig.rsiPeriod1 - 1))/ChartConfig.rsiPeriod1));
            }
            // The result lies between 0 and 100. If both sums are 0 (flat closes) the ratio is 0,
            // as for entry 0.
            upRatioShort = (sums[0] + sums[1]) == 0 ? 0 : sums[0] / (sums[0] + sums[1]) * 100;
        }

        if (getPeriod() >= 1) {
            if (getPeriod() == 1){
                double[] changes = upAndDownChanges(entries, getPeriod());
                sums[2] = (float)(sums[2] + changes[0]);
                sums[3] = (float)(sums[3] + changes[1]);
            } else {
                double[] changes = upAndDownChanges(entries, getPeriod());
                BuySellRatio cvalues = (BuySellRatio)entries.get(getPeriod() - 1).getIndicator();
                sums[2] = (float)(sums[2] + (changes[0]*1.0/ChartConfig.rsiPeriod2
                        + (cvalues.sums[2]* (ChartConfig.rsiPeriod2 - 1))/ChartConfig.rsiPeriod2));
                sums[3] = (float)(sums[3] + (changes[1]*1.0/ChartConfig.rsiPeriod2
                        + (cvalues.sums[3] * (ChartConfig.rsiPeriod2 - 1))/ChartConfig.rsiPeriod2));
            }
            upRatioLong = (sums[3] + sums[2]) == 0 ? 0 : sums[2] / (sums[3] + sums[2]) * 100;
        }
    }

    /**
     * Returns {gain, loss} for close i against close i - 1; at most one is positive, and equal
     * closes give both as 0.
     */
    private double[] upAndDownChanges(List<CandleEntry> entries, int i) {
        double sum0 = entries.get(i).getClose();
        double sum1 = entries.get(i - 1).getClose();
        double change0 = (sum0 > sum1) ? (sum0 - sum1) : 0;
        double change1 = (sum0 < sum1) ? (sum1 - sum0) : 0;
        return new double[] {change0, change1};
    }
}
