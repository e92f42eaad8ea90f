/*
 * Checks the indicator values that CandleEntry computes for the K-line against sums done by hand
 * on five candles. setUp shortens every period in the static ChartConfig and rebuilds the candles
 * before each test, so each test starts from fresh entries and the same settings. The main and sub
 * helpers apply one indicator type to every candle along with the whole list. Each candle's
 * getIndicator or getSubIndicator is then cast to the expected class and read.
 */
package com.alnobex.corechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnobex.corechart.data.BiasIndicator;
import com.alnobex.corechart.data.BollingerIndicator;
import com.alnobex.corechart.data.BollingerIndicator2;
import com.alnobex.corechart.data.BuySellRatio;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CciIndicator;
import com.alnobex.corechart.data.KdjIndicator;
import com.alnobex.corechart.data.Macd;
import com.alnobex.corechart.data.MovingAverages;
import com.alnobex.corechart.data.ParabolicSar;
import com.alnobex.corechart.data.VolumeRatioIndicator;
import com.alnobex.corechart.data.Vwap;
import com.alnobex.corechart.data.WilliamsRIndicator;
import com.alnobex.corechart.renderer.indicatordesc.Renderer106;
import com.alnobex.corechart.utils.ChartConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each indicator the K-line computes, on five candles with short periods, against values worked
 * out by hand. Candles (high, low, open, close, volume): (11,9,10,10,100) (12,10,10,11,200)
 * (13,11,11,12,150) (12,10,12,11,120) (14,11,11,13,300).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class IndicatorsTest {

    /**
     * Absolute tolerance for float comparisons, since the hand values are rounded to four or five
     * places.
     */
    private static final float E = 0.001f;

    private List<CandleEntry> candles;

    @Before
    public void setUp() {
        // ChartConfig fields are static, so they are set again before each test; periods of 2 to 5
        // let five candles fill every window.
        ChartConfig.maPeriod1 = 2;
        ChartConfig.maPeriod2 = 3;
        ChartConfig.maPeriod3 = 5;
        ChartConfig.macdShort = 3;
        ChartConfig.macdLong = 5;
        ChartConfig.macdMid = 3;
        ChartConfig.kdjN = 3;
        ChartConfig.kdjM1 = 3;
        ChartConfig.kdjM2 = 3;
        ChartConfig.rsiPeriod1 = 3;
        ChartConfig.rsiPeriod2 = 5;
        ChartConfig.wrPeriod = 3;
        ChartConfig.vrPeriod = 3;
        ChartConfig.cciPeriod = 3;
        ChartConfig.biasPeriod1 = 2;
        ChartConfig.biasPeriod2 = 3;
        ChartConfig.biasPeriod3 = 4;
        ChartConfig.bollPeriod = 3;
        ChartConfig.envPeriod = 3;
        ChartConfig.envDeviation = 10;
        ChartConfig.sarPeriod = 3;
        ChartConfig.sarStep = 2;
        ChartConfig.sarMaxStep = 20;

        float[][] bars = {{11, 9, 10, 10, 100}, {12, 10, 10, 11, 200}, {13, 11, 11, 12, 150},
                {12, 10, 12, 11, 120}, {14, 11, 11, 13, 300}};
        candles = new ArrayList<>();
        for (int i = 0; i < bars.length; i++) {
            float[] b = bars[i];
            candles.add(new CandleEntry(i, b[0], b[1], b[2], b[3], b[4], 202));
        }
    }

    /**
     * Types 1..7 set through setMainType are read back from getIndicator, and types 100..104 set
     * through setSubType from getSubIndicator.
     */
    private void main(int type) {
        for (CandleEntry e : candles) e.setMainType(type, candles);
    }

    private void sub(int type) {
        for (CandleEntry e : candles) e.setSubType(type, candles);
    }

    @Test
    public void movingAveragesAndBands() {
        sub(100);
        MovingAverages ma = (MovingAverages) candles.get(4).getSubIndicator();
        // Candle 4: MA2 = (11 + 13) / 2 = 12, MA3 = (12 + 11 + 13) / 3 = 12, MA5 = (10 + 11 + 12 +
        // 11 + 13) / 5 = 11.4.
        assertEquals(12f, ma.getMa1(), E);
        assertEquals(12f, ma.getMa2(), E);
        assertEquals(11.4f, ma.getMa3(), E);
        // Candle 0 has no full two-close window, and its average reads 0.
        assertEquals(0f, ((MovingAverages) candles.get(0).getSubIndicator()).getMa1(), E);

        // BOLL: closes 10, 11, 12, mean 11, sample deviation 1
        sub(101);
        BollingerIndicator boll = (BollingerIndicator) candles.get(2).getSubIndicator();
        assertEquals(11f, boll.getMiddleBand(), E);
        // Bands at 13 and 9 sit two sample deviations from the middle.
        assertEquals(13f, boll.getUpperBand(), E);
        assertEquals(9f, boll.getLowerBand(), E);

        // ENV: mean 11 plus and minus 10%
        sub(103);
        BollingerIndicator2 env = (BollingerIndicator2) candles.get(2).getSubIndicator();
        assertEquals(11f, env.getMiddle(), E);
        assertEquals(12.1f, env.getUpper(), E);
        assertEquals(9.9f, env.getLower(), E);

        // BBI over 1, 2, 3 and 5 closes: (13 + 12 + 12 + 11.4) / 4, none before five candles
        Renderer106.periods = new int[]{1, 2, 3, 5};
        assertEquals(12.1f, Renderer106.bbi(candles, 4), E);
        assertTrue(Float.isNaN(Renderer106.bbi(candles, 3)));
    }

    @Test
    public void macd() {
        main(1);
        Macd m1 = (Macd) candles.get(1).getIndicator();
        // EMA3 = 10.5, EMA5 = 10.3333, DEA = 0.2 DIF
        assertEquals(0.16667f, m1.getDif(), E);
        assertEquals(0.03333f, m1.getDea(), E);
        // The bar is twice DIF minus DEA: 2 × (0.16667 − 0.03333) = 0.26667.
        assertEquals(0.26667f, m1.getMacd(), E);
        Macd m2 = (Macd) candles.get(2).getIndicator();
        // EMA3 = 11.25, EMA5 = 10.8889, DEA = 0.5 * 0.0333 + 0.5 * 0.3611
        assertEquals(0.36111f, m2.getDif(), E);
        assertEquals(0.19722f, m2.getDea(), E);
        assertEquals(0.32778f, m2.getMacd(), E);
        // getValues()[0] carries DIF.
        assertEquals(0.16667f, candles.get(1).getValues()[0], E);
    }

    @Test
    public void kdj() {
        main(2);
        // window 0..2: RSV = (12 - 9) / (13 - 9) = 75, previous K and D taken as 46
        KdjIndicator k2 = (KdjIndicator) candles.get(2).getIndicator();
        // K is two thirds of the previous K plus a third of RSV: 2/3 × 46 + 75/3 = 55.667. D does
        // the same with K, and J = 3K − 2D.
        assertEquals(55.6667f, k2.getK(), E);
        assertEquals(49.2222f, k2.getD(), E);
        assertEquals(68.5556f, k2.getJ(), E);
        // window 1..3: RSV = 33.33
        KdjIndicator k3 = (KdjIndicator) candles.get(3).getIndicator();
        // K = 2/3 × 55.667 + 33.33/3 = 48.222, and D = 2/3 × 49.222 + 48.222/3 = 48.889.
        assertEquals(48.2222f, k3.getK(), E);
        assertEquals(48.8889f, k3.getD(), E);
        assertEquals(46.8889f, k3.getJ(), E);
        // not enough candles yet: the values stand at 50
        assertEquals(50f, candles.get(1).getValues()[0], E);
    }

    @Test
    public void rsiWrVrCci() {
        main(3);
        BuySellRatio rsi = (BuySellRatio) candles.get(3).getIndicator();
        // rises 1, 1, then a fall of 1: short 0.667 / (0.667 + 0.333), long 0.8 / (0.8 + 0.2)
        assertEquals(66.6667f, rsi.getUpRatioShort(), E);
        assertEquals(80f, rsi.getUpRatioLong(), E);

        main(4);
        // Window 0..2 has highest 13, lowest 9 and close 12, so −100 × (13 − 12) / (13 − 9) = −25;
        // window 1..3 gives −100 × 2 / 3.
        assertEquals(-25f, ((WilliamsRIndicator) candles.get(2).getIndicator()).getWilliamsR(), E);
        assertEquals(-66.6667f, ((WilliamsRIndicator) candles.get(3).getIndicator()).getWilliamsR(), E);

        main(5);
        // up volume 350, flat 100 split in halves, no down volume
        assertEquals(8f, ((VolumeRatioIndicator) candles.get(2).getIndicator()).getRatio(), E);
        // Window 1..3: rises carrying 200 and 150 against a fall of 120 give 350 / 120.
        assertEquals(2.916667f, ((VolumeRatioIndicator) candles.get(3).getIndicator()).getRatio(), E);

        main(6);
        // typical prices 10, 11, 12: MA 11, MD 0.667
        assertEquals(100f, ((CciIndicator) candles.get(2).getIndicator()).getCci(), 0.01f);
        // typical prices 11, 12, 11: MA 11.333, MD 0.444
        assertEquals(-50f, ((CciIndicator) candles.get(3).getIndicator()).getCci(), 0.01f);
    }

    @Test
    public void biasAndSar() {
        main(7);
        BiasIndicator bias = (BiasIndicator) candles.get(4).getIndicator();
        // Candle 4 closes at 13. Against the 2- and 3-close means, both 12, the bias is 1/12 =
        // 8.333%; against the 4-close mean of 11.75 it is 1.25 / 11.75 = 10.638%.
        assertEquals(8.3333f, bias.getShortBias(), E);
        assertEquals(8.3333f, bias.getMidBias(), E);
        assertEquals(10.6383f, bias.getLongBias(), E);

        sub(104);
        // rising start: SAR at the lowest low 9, extreme point 13, step 0.02; next bar moves it
        // by 0.02 * (12 - 9)
        assertEquals(0.0, ((ParabolicSar) candles.get(2).getSubIndicator()).getSar(), E);
        assertEquals(9.0, ((ParabolicSar) candles.get(3).getSubIndicator()).getSar(), E);
        ParabolicSar sar = (ParabolicSar) candles.get(4).getSubIndicator();
        assertEquals(9.06, sar.getSar(), E);
        // Candle 4's high of 14 passes the extreme point 13, so the extreme point becomes 14 and
        // the step rises by 0.02 to 0.04; sarStep 2 and sarMaxStep 20 thus read as hundredths.
        assertEquals(14.0, sar.getExtremePoint(), E);
        assertEquals(0.04, sar.getStep(), E);
    }

    @Test
    public void biasFromItsFirstFullWindowAndRsiOnFlatCloses() {
        // BIAS2 at candle 1: close 11 against the mean 10.5 of the two closes
        main(7);
        assertEquals(4.7619f, ((BiasIndicator) candles.get(1).getIndicator()).getShortBias(), E);

        // the first two closes are equal: no rise and no fall yet, so no ratio rather than NaN
        candles.set(1, new CandleEntry(1, 11, 9, 10, 10, 200, 202));
        main(3);
        // The indicators are computed again after the swap, so candle 1 sees the equal closes.
        BuySellRatio flat = (BuySellRatio) candles.get(1).getIndicator();
        assertEquals(0f, flat.getUpRatioShort(), E);
        assertEquals(0f, flat.getUpRatioLong(), E);
    }

    @Test
    public void vwapOfTimeChart() {
        // time points (price, volume, amount): the average is amount over volume, and a point
        // without trade keeps the previous one
        double[][] points = {{10, 100, 1000}, {12, 200, 2300}, {11, 0, 0}};
        List<CandleEntry> entries = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            float p = (float) points[i][0];
            entries.add(new CandleEntry(i, p, p, p, p, (float) points[i][1], 1, points[i][2], 201));
        }
        for (CandleEntry e : entries) e.computeTimeIndicator(201, entries, true, 2);
        // Cumulative amount over volume: 1000 / 100 = 10, then 3300 / 300 = 11; the third point
        // adds nothing and stays 11.
        assertEquals(10f, ((Vwap) entries.get(0).getSubIndicator()).getVwap(), E);
        assertEquals(11f, ((Vwap) entries.get(1).getSubIndicator()).getVwap(), E);
        assertEquals(11f, ((Vwap) entries.get(2).getSubIndicator()).getVwap(), E);

        // without deal data the average is the mean of the prices
        for (CandleEntry e : entries) e.computeTimeIndicator(201, entries, false, 2);
        // (10 + 12 + 11) / 3 = 11.
        assertEquals(11f, ((Vwap) entries.get(2).getSubIndicator()).getVwap(), E);
    }
}
