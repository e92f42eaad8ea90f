package com.alnobex.corechart.utils;

import java.util.List;

/**
 * Indicator parameters shared by the indicators and their renderers. The quote screens copy the
 * user's settings into these fields before the candles are computed.
 */
public class ChartConfig {

    // MA
    public static int maPeriod1 = 5;
    public static int maPeriod2 = 10;
    public static int maPeriod3 = 20;
    public static int maPeriod4 = 30;
    public static int maPeriod5 = 60;
    public static int maPeriod6 = 120;

    // BOLL
    public static int bollPeriod = 20;
    public static float bollWidth = 2;

    // MACD
    public static int macdShort = 12;
    public static int macdLong = 26;
    public static int macdMid = 9;

    // KDJ
    public static int kdjN = 9;
    public static int kdjM1 = 3;
    public static int kdjM2 = 3;

    // RSI
    public static int rsiPeriod1 = 6;
    public static int rsiPeriod2 = 12;
    public static int rsiPeriod3 = 24;

    // WR, VR, CCI
    public static int wrPeriod = 14;
    public static int vrPeriod = 26;
    public static int cciPeriod = 14;

    // BIAS
    public static int biasPeriod1 = 6;
    public static int biasPeriod2 = 12;
    public static int biasPeriod3 = 24;

    // ENV: period and deviation in percent
    public static int envPeriod = 14;
    public static int envDeviation = 6;

    // SAR: period, step and maximum step in hundredths
    public static int sarPeriod = 10;
    public static int sarStep = 2;
    public static int sarMaxStep = 20;

    /**
     * quote ids whose prices may be zero or negative
     */
    public static List<Integer> specialQids;
    public static List<Integer> qids;
    public static List<Integer> zeroPriceQuoteIds;
    public static List<Integer> pinnedQuoteIds;
    public static List<Integer> favorQids;
}
