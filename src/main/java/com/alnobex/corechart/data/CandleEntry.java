/*
 * Holds one candle (shadows, open, close, volume and traded amount) and computes its indicators
 * from the whole candle list on request. setMainType fills indicator and the entry's values, which
 * DataSet.calcMinMax scans for the value range. setSubType fills subIndicator and the entry's
 * ranges, following the chart type given at construction. KdjIndicator reads the previous entry's
 * indicator, and volume is read through entrys.get(getXIndex()). Entries must therefore be
 * recomputed in ascending xIndex order, over a list whose positions equal the xIndex values.
 */
package com.alnobex.corechart.data;

import java.util.ArrayList;
import java.util.List;

public class CandleEntry extends Entry {
    /**
     * Kept apart from shadowHigh and shadowLow, which the constructor fills; chart type 210 takes
     * its range from this low.
     */
    public float high;
    public float low;
    public String label;
    private float shadowHigh = 0f; //最高价
    private float shadowLow = 0f; //最低价
    private float close = 0f;
    private float open = 0f;
    private float volume = 0f;
    /**
     * The traded amount, written by setAmount and read back by getDealAmount.
     */
    private double rawValue = 0;
    /**
     * Selects what computeMainIndicator builds; 0 is the volume indicator that initialize already
     * sets up.
     */
    private int mainType;
    /**
     * Null until setSubType runs, and null again when chart type 202 gets an unknown subType.
     */
    private IndicatorBase subIndicator;
    private IndicatorBase indicator;
    private int subType;
    /**
     * Chart type from the constructor; it picks the branch of computeSubIndicator and is assigned
     * nowhere else.
     */
    private int type;
    /**
     * Passed to Vwap for chart type 201; computeTimeIndicator stores its hasDealData and digits
     * here.
     */
    private boolean highlighted = false;
    private int highlightIndex = -1;
    private int mode = 1;

    public CandleEntry(int xIndex, float shadowHigh, float shadowLow, float open, float close, float volume, int chartType) {
        // The base sum is the midpoint of the shadows (high 12 and low 8 give 10), which DataSet
        // uses for yMin, yMax and absSum.
        super((shadowHigh + shadowLow) / 2, xIndex, null);
        this.shadowHigh = shadowHigh;
        this.shadowLow = shadowLow;
        this.open = open;
        this.close = close;
        this.volume = volume;
        this.mainType = 0;
        this.type = chartType;
        // Runs last, so the volume indicator and ranges see the fields assigned above.
        initialize();
    }
    /**
     * Same as the other constructor, plus a display mode (1 otherwise) and the traded amount.
     */
    public CandleEntry(int xIndex, float shadowHigh, float shadowLow, float open, float close, float volume, int mode, double rawValue, int chartType) {
        super((shadowHigh + shadowLow) / 2, xIndex, null);
        this.shadowHigh = shadowHigh;
        this.shadowLow = shadowLow;
        this.open = open;
        this.close = close;
        this.volume = volume;
        this.mode = mode;
        this.rawValue = rawValue;
        this.mainType = 0;
        this.type = chartType;
        initialize();
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public String getLabel() {
        return label;
    }

    public IndicatorBase getIndicator() {
        return indicator;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType, List<CandleEntry> entrys) {
        this.mainType = mainType;
        // The list must already hold computed earlier entries, because KdjIndicator reads the
        // previous entry's indicator.
        computeMainIndicator(entrys);
    }

    public void setSubType(int subType, List<CandleEntry> entrys) {
        this.subType = subType;
        computeSubIndicator(entrys);
    }

    public void setSubTypeWithHighlight(int subType, List<CandleEntry> entrys, boolean isSingle, int subTypeSingle) {
        this.subType = subType;
        this.highlighted = isSingle;
        this.highlightIndex = subTypeSingle;
        computeSubIndicator(entrys);
    }

    public IndicatorBase getSubIndicator() {
        return subIndicator;
    }

    /**
     * 初始化数据
     */
    private void initialize() {
        // Gives each new entry the volume indicator, matching the initial mainType 0, before any
        // setMainType call.
        indicator = new FixedValueIndicator(getVolume(), getXIndex());
        // The first entry carries an extra 0 so that DataSet.calcMinMax, which scans every value,
        // pulls valueMin to at most 0 whenever its range includes that entry. Volumes 5 and 7 then
        // give 0 to 7 instead of 5 to 7.
        if (getXIndex() == 0) {
            super.setValues(new float[]{getVolume(), 0});
        } else {
            super.setValues(new float[]{getVolume()});
        }
        // The shadow high and low serve as ranges until setSubType replaces them.
        super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
    }

    /**
     * 通过index 含前值，计算副图Indicator
     */
    private void computeSubIndicator(List<CandleEntry> entrys) {
        // Candle chart: each overlay returns 0 while it lacks history. Only the shadows then go
        // into ranges, so the missing line does not pull the scale down to 0.
        if (type == 202) {
            // Cleared first; an unknown subType leaves subIndicator null, while ranges keep their
            // old contents.
            subIndicator = null;
            if (subType == 100) {
                subIndicator = new MovingAverages(entrys, getXIndex());
                MovingAverages ma = (MovingAverages) subIndicator;
                if (ma.getMa1() == 0f) {
                    super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
                } else {
                    super.setRanges(new float[]{
                            ma.getMa1(),
                            ma.getMa2(),
                            ma.getMa3(),
                            getShadowHigh(),
                            getShadowLow()
                    });
                }
            } else if (subType == 101) {
                subIndicator = new BollingerIndicator(entrys, getXIndex());
                BollingerIndicator bi = (BollingerIndicator) subIndicator;
                if (bi.getMiddleBand() == 0f) {
                    super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
                } else {
                    super.setRanges(new float[]{
                            bi.getMiddleBand(),
                            bi.getUpperBand(),
                            bi.getLowerBand(),
                            getShadowHigh(),
                            getShadowLow()
                    });
                }
            } else if (subType == 102) {
                subIndicator = new BollingerBands(entrys, getXIndex());
                BollingerBands bi = (BollingerBands) subIndicator;
                if (bi.getMiddleBand() == 0f) {
                    super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
                } else {
                    // Adds all six lines, so the range covers the three averages as well as the
                    // bands.
                    super.setRanges(new float[]{
                            bi.getMa5(),
                            bi.getMa10(),
                            bi.getMa20(),
                            bi.getMiddleBand(),
                            bi.getUpperBand(),
                            bi.getLowerBand(),
                            getShadowHigh(),
                            getShadowLow()
                    });
                }
            } else if (subType == 103) {
                subIndicator = new BollingerIndicator2(entrys, getXIndex());
                BollingerIndicator2 bi = (BollingerIndicator2) subIndicator;
                if (bi.getMiddle() == 0f) {
                    super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
                } else {
                    super.setRanges(new float[]{
                            bi.getMiddle(),
                            bi.getUpper(),
                            bi.getLower(),
                            getShadowHigh(),
                            getShadowLow()
                    });
                }
            } else if (subType == 104) {
                subIndicator = new ParabolicSar(entrys, getXIndex());
                ParabolicSar ma = (ParabolicSar) subIndicator;
                if (ma.getSar() == 0f) {
                    super.setRanges(new float[]{getShadowHigh(), getShadowLow()});
                } else {
                    super.setRanges(new float[]{
                            (float) ma.getSar(),
                            getShadowHigh(),
                            getShadowLow()
                    });
                }
            }
        } else if (type == 201) {
            subIndicator = null;
            // Passes the flags that computeTimeIndicator sets from hasDealData and digits.
            subIndicator = new Vwap(entrys, getXIndex(), highlighted, highlightIndex);
            Vwap vw = (Vwap) subIndicator;
            // Until the average exists, only the close sets the range.
            if (vw.getVwap() == 0f) {
                super.setRanges(new float[]{getClose()});
            } else {
                super.setRanges(new float[]{vw.getVwap(), getClose()});
            }
        } else if (type == 204) {
            subIndicator = null;
            subIndicator = new ZeroIndicator(entrys, getXIndex());
            ZeroIndicator vw = (ZeroIndicator) subIndicator;
            super.setRanges(new float[]{getClose()});
        } else if (type == 205) {
            subIndicator = null;
            subIndicator = new PlaceholderIndicator2(entrys, getXIndex());
            PlaceholderIndicator2 vw = (PlaceholderIndicator2) subIndicator;
            super.setRanges(new float[]{getClose()});
        } else if (type == 208) {
            subIndicator = null;
            subIndicator = new EmptyIndicator(entrys, getXIndex());
            // This type ranges by volume rather than by price.
            super.setRanges(new float[]{getVolume()});
        } else if (type == 206) {
            subIndicator = null;
            subIndicator = new PlaceholderIndicator2(entrys, getXIndex());
            super.setRanges(new float[]{getClose(), getOpen()});
        } else if (type == 207) {
            // Builds no new indicator. It reads the subIndicator already held, which must be a
            // PlaceholderIndicator3, and copies its values into ranges one element at a time.
            PlaceholderIndicator3 pi3 = (PlaceholderIndicator3) subIndicator;
            ArrayList<Float> arr = pi3.getValues();

            float[] af = new float[arr.size()];
            for (int j = 0; j < arr.size(); j++) {
                af[j] = arr.get(j);
            }
            super.setRanges(af);
        } else if (type == 209) {
            subIndicator = null;
            subIndicator = new ConstantIndicator(entrys, getXIndex());
            super.setRanges(new float[]{getClose()});
        } else if (type == 210) {
            subIndicator = null;
            subIndicator = new PlaceholderIndicator(entrys, getXIndex());
            // Uses the low field from setLow, not shadowLow, so ranges hold 0 unless low was set
            // first.
            super.setRanges(new float[]{getLow()});
        }
    }

    /**
     * 通过index 含前值，计算主图Indicator
     */
    private void computeMainIndicator(List<CandleEntry> entrys) {
        // Cleared first; an unknown mainType leaves indicator null, while values keep their old
        // contents.
        indicator = null;
        if (mainType == 0) {
            // Reads the volume from the list entry at this xIndex, which is this entry only when
            // positions match xIndex.
            CandleEntry e = entrys.get(getXIndex());
            indicator = new FixedValueIndicator(e.getVolume(), getXIndex());
            if (getXIndex() == 0) {
                // Same extra 0 on the first entry as in initialize.
                super.setValues(new float[]{e.getVolume(), 0});
            } else {
                super.setValues(new float[]{e.getVolume()});
            }
        } else if (mainType == 1) {
            indicator = new Macd(entrys, getXIndex());
            Macd m = (Macd) indicator;
            super.setValues(new float[]{m.getDif(), m.getDea(), m.getMacd()});
        } else if (mainType == 2) {
            indicator = new KdjIndicator(entrys, getXIndex());
            KdjIndicator m = (KdjIndicator) indicator;
            // Before KdjIndicator has a full window, K is 0; a single value of 50 then stands in
            // for K, D and J.
            if (m.getK() == 0) {
                super.setValues(new float[]{50});
            } else {
                super.setValues(new float[]{m.getK(), m.getD(), m.getJ()});
            }
        } else if (mainType == 3) {
            indicator = new BuySellRatio(entrys, getXIndex());
            BuySellRatio m = (BuySellRatio) indicator;
            if (m.getUpRatioShort() == 0) {
                super.setValues(new float[]{50});
            } else {
                super.setValues(new float[]{m.getUpRatioShort(), m.getUpRatioLong(), m.getUpRatioLong()});
            }
        } else if (mainType == 103) {
            indicator = new BollingerIndicator2(entrys, getXIndex());
            BollingerIndicator2 m = (BollingerIndicator2) indicator;
            if (m.getMiddle() == 0) {
                // Until the envelope has envPeriod closes, only the shadows go into values.
                super.setValues(new float[]{getShadowHigh(), getShadowLow()});
            } else {
                super.setValues(new float[]{m.getMiddle(), m.getUpper(), m.getLower(), getShadowHigh(), getShadowLow()});
            }
        } else if (mainType == 4) {
            indicator = new WilliamsRIndicator(entrys, getXIndex());
            WilliamsRIndicator m = (WilliamsRIndicator) indicator;
            if (m.getWilliamsR() == 0f) {
                super.setValues(new float[]{50});
            } else {
                super.setValues(new float[]{m.getWilliamsR()});
            }
        } else if (mainType == 5) {
            indicator = new VolumeRatioIndicator(entrys, getXIndex());
            VolumeRatioIndicator m = (VolumeRatioIndicator) indicator;
            if (m.getRatio() == 0f) {
                super.setValues(new float[]{0});
            } else {
                super.setValues(new float[]{m.getRatio()});
            }
        } else if (mainType == 208) {
            indicator = new ClosePriceIndicator(entrys, getXIndex());
            ClosePriceIndicator m = (ClosePriceIndicator) indicator;
            if (m.getPrice() == 0f) {
                super.setValues(new float[]{0});
            } else {
                super.setValues(new float[]{m.getPrice()});
            }
        } else if (mainType == 209) {
            indicator = new ClosePriceIndicator(entrys, getXIndex());
            ClosePriceIndicator m = (ClosePriceIndicator) indicator;
            if (m.getPrice() == 0f) {
                super.setValues(new float[]{0});
            } else {
                super.setValues(new float[]{m.getPrice()});
            }
        } else if (mainType == 210) {
            // Sets the indicator but leaves values unchanged.
            indicator = new PlaceholderIndicator(entrys, getXIndex());
        } else if (mainType == 6) {
            indicator = new CciIndicator(entrys, getXIndex());
            CciIndicator m = (CciIndicator) indicator;
            if (m.getCci() == 0f) {
                // A zero here is treated as missing and stored as a single 0, as for volume ratio,
                // close price and bias.
                super.setValues(new float[]{0});
            } else {
                super.setValues(new float[]{m.getCci()});
            }
        } else if (mainType == 7) {
            indicator = new BiasIndicator(entrys, getXIndex());
            BiasIndicator m = (BiasIndicator) indicator;
            if (m.getShortBias() == 0f) {
                super.setValues(new float[]{0});
            } else {
                super.setValues(new float[]{m.getShortBias(), m.getMidBias(), m.getLongBias()});
            }
        }
    }



    @Override
    public float getSum() {
        // Returns the shadow midpoint set by the constructor.
        return super.getSum();
    }

    public float getShadowHigh() {
        return shadowHigh;
    }

    public void setShadowHigh(float shadowHigh) {
        // The setters change the field only. The base sum stays the constructor's midpoint, and
        // ranges and values stay as computed until setMainType or setSubType runs again.
        this.shadowHigh = shadowHigh;
    }

    public float getShadowLow() {
        return shadowLow;
    }

    public void setShadowLow(float shadowLow) {
        this.shadowLow = shadowLow;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public double getRawValue() {
        return rawValue;
    }

    public void setRawValue(double rawValue) {
        this.rawValue = rawValue;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getVolume() {
        return volume;
    }

    public int getMode() {
        return mode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getOpen() {
        return open;
    }

    @Override
    public String toString() {
        // Leaves out xIndex, the shadows and the amount.
        return "Entry"
                + ", mOpen: " + open
                + " mVolume: " + volume
                + " mClose: " + close;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public void setLow(float low) {
        this.low = low;
    }

    /**
     * the traded amount, kept as the raw value the VWAP is computed from
     */
    public void setAmount(double amount) {
        setRawValue(amount);
    }

    public float getDealVolume() {
        return getVolume();
    }

    public double getDealAmount() {
        return getRawValue();
    }

    /**
     * Recomputes the time chart's average price of this entry: from amount and volume when the
     * quote has deal data, else as the mean of the closes, rounded to digits. Entries before
     * this one must be computed.
     */
    public void computeTimeIndicator(int subType, List<CandleEntry> entrys, boolean hasDealData, int digits) {
        // Uses hasDealData as the highlight flag and digits as the highlight index, then rebuilds
        // subIndicator and ranges.
        setSubTypeWithHighlight(subType, entrys, hasDealData, digits);
    }


    /**
     * Recomputes the sub chart's indicator (VOL 0 ... BIAS 7), which this entry keeps as its
     * mainType (see setMainType).
     */
    public void computeSubIndicator(int subType, List<CandleEntry> entrys) {
        setMainType(subType, entrys);
    }

    /**
     * Recomputes the main chart's indicator (MA 100, BOLL 101 ...), which this entry keeps as its
     * subType (see setSubType).
     */
    public void computeMainIndicator(int mainType, List<CandleEntry> entrys) {
        setSubType(mainType, entrys);
    }

}
