/*
 * Computes K, D and J for one candle from the highest high, lowest low and latest close over the
 * last ChartConfig.kdjN candles. The first full window seeds the smoothing with 46. Later candles
 * smooth from the previous entry's KdjIndicator, so that entry must be computed first with
 * mainType 2. Earlier candles leave all three lines at 0.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.utils.ChartConfig;

import java.util.List;

public class KdjIndicator extends IndicatorBase {

    private float k; //快线
    private float d; //慢线
    private float j; //J线

    public KdjIndicator(List<CandleEntry> entrys, int period) {
        super(entrys, period);
    }

    public float getK() {
        return k;
    }

    public float getD() {
        return d;
    }

    public float getJ() {
        return j;
    }

    @Override
    public void calculate(List<CandleEntry> entrys) {

        if (getPeriod() == ChartConfig.kdjN - 1) {
            float maxPrice = entrys.get(getPeriod() - (ChartConfig.kdjN - 1)).getShadowHigh();
            float minPrice = entrys.get(getPeriod() - (ChartConfig.kdjN - 1)).getShadowLow();

            // latest price
            float tradePrice = entrys.get(getPeriod()).getClose();
            for (int i = 1; i < ChartConfig.kdjN; i++) {
                CandleEntry bar = entrys.get(getPeriod() - (ChartConfig.kdjN - 1) + i);
                if (bar.getShadowHigh() > maxPrice) {
                    maxPrice = bar.getShadowHigh();
                }
                if (bar.getShadowLow() < minPrice) {
                    minPrice = bar.getShadowLow();
                }
            }

            // RSV places the close within the window's range: low 10, high 20 and close 17 give
            // 70. A flat window gives 46.
            float rsv = maxPrice == minPrice ? 46 : (tradePrice - minPrice) / (maxPrice - minPrice) * 100;
            // The previous K and D are taken as 46 here. With kdjM1 and kdjM2 of 3 and RSV 70: K =
            // 46*2/3 + 70/3 = 54, D = 46*2/3 + 54/3 ≈ 48.67, and J = 3*54 − 2*48.67 ≈ 64.67.
            k = (ChartConfig.kdjM1 - 1) * 46f / ChartConfig.kdjM1 + rsv / ChartConfig.kdjM1;
            d = (ChartConfig.kdjM2 - 1) * 46f / ChartConfig.kdjM2 + k / ChartConfig.kdjM2;
            j = 3 * k - 2 * d;

        } else if (getPeriod() > ChartConfig.kdjN - 1) {
            float maxPrice = entrys.get(getPeriod() - (ChartConfig.kdjN - 1)).getShadowHigh();
            float minPrice = entrys.get(getPeriod() - (ChartConfig.kdjN - 1)).getShadowLow();

            // latest price
            float tradePrice = entrys.get(getPeriod()).getClose();
            for (int i = 1; i < ChartConfig.kdjN; i++) {
                CandleEntry bar = entrys.get(getPeriod() - (ChartConfig.kdjN - 1) + i);
                if (bar.getShadowHigh() > maxPrice) {
                    maxPrice = bar.getShadowHigh();
                }
                if (bar.getShadowLow() < minPrice) {
                    minPrice = bar.getShadowLow();
                }
            }
            float rsv = maxPrice == minPrice ? 46 : (tradePrice - minPrice) / (maxPrice - minPrice) * 100;
            // If the previous entry's indicator is null or not a KdjIndicator, this throws; the
            // base constructor catches the exception, and K, D and J stay 0.
            KdjIndicator i = (KdjIndicator) entrys.get(getPeriod() - 1).getIndicator();
            k = i.getK() * (ChartConfig.kdjM1 - 1) / ChartConfig.kdjM1 + rsv / ChartConfig.kdjM1;
            d = i.getD() * (ChartConfig.kdjM2 - 1) / ChartConfig.kdjM2 + k / ChartConfig.kdjM2;
            j = 3 * k - 2 * d;
        }
    }
}
