/*
 * Computes, for the candle at index getPeriod(), either a volume-weighted average price or, when
 * vwapMode is false, a running mean of every close from index 0. Both modes build on the previous
 * candle's Vwap read through getSubIndicator(), so candles must be calculated in index order.
 * Before being stored, the result is passed through NumberUtils.formatNumber with scale.
 */
package com.alnobex.corechart.data;

import java.util.List;
import org.ellalix.log.Logger;
import org.veltarel.finance.util.NumberUtils;

/**
 * VWAP AND SMA INDICATOR
 */
public class Vwap extends IndicatorBase {

    private float vwap;
    public int startIndex = -1;
    public boolean vwapMode = false;
    /**
     * Running totals carried from candle to candle; the next candle adds its own amount and volume
     * to these.
     */
    private double cumulativeAmount = 0;
    private double cumulativeVolume = 0;
    private double cumulativeSum = 0;
    //value - 是否合理
    private boolean valid = true;
    private int scale = -1;

    public Vwap(List<CandleEntry> entries, int _period, boolean vwapMode, int scale) {
        super();
        this.vwapMode = vwapMode;
        this.scale = scale;
        setPeriod(_period);
        // The constructor runs the calculation itself and only prints any exception, so a failed
        // candle keeps vwap 0 and valid true unless those fields were set before the failure.
        try {
            calculate(entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getVwap() {
        return vwap;
    }

    public double getCumulativeAmount() {
        return cumulativeAmount;
    }

    public double getCumulativeSum() {
        return cumulativeSum;
    }

    public double getCumulativeVolume() {
        return cumulativeVolume;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The setters change only the stored totals; vwap and valid are not recomputed.
     */
    public void setCumulativeAmount(double cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }

    public void setCumulativeVolume(double cumulativeVolume) {
        this.cumulativeVolume = cumulativeVolume;
    }

    @Override
    public void calculate(List<CandleEntry> values) {
        if (vwapMode) {
            if (getPeriod() == 0) { //period == 0
                CandleEntry first = values.get(getPeriod());
                double amount = first.getRawValue();
                float volume = first.getVolume();
                // VWAP is amount over volume divided by the candle's getMode(); amount 1000,
                // volume 50 and mode 1 give 20.
                if (amount>0 && volume>0) {
                    vwap = (float) ((amount / volume)/first.getMode());
                    cumulativeAmount = amount;
                    cumulativeVolume = volume;
                    valid = true;
                } else {
                    vwap = first.getClose(); //当数据有问题时，用收盘价代替
                    cumulativeAmount = 0;
                    cumulativeVolume = 0;
                    valid = false;
                }
            } else {
                CandleEntry last = values.get(getPeriod() - 1);
                CandleEntry first = values.get(getPeriod());
                //当前值
                double amount = first.getRawValue();
                float volume = first.getVolume();
                //若本周期有交易，正常计算，若本周期无交易，vwap沿用上周期

                if (amount>0 && volume>0) {
                    cumulativeAmount = ((Vwap)last.getSubIndicator()).cumulativeAmount + amount;
                    cumulativeVolume = ((Vwap)last.getSubIndicator()).cumulativeVolume + volume;
                    vwap = (float) ((cumulativeAmount / cumulativeVolume)/first.getMode());
                    valid = true;
                } else {
                    vwap = ((Vwap)last.getSubIndicator()).vwap; //沿用上一条
                    // The totals still add this candle's amount and volume without trading, and
                    // validity then depends only on whether any amount has built up.
                    cumulativeAmount = ((Vwap)last.getSubIndicator()).cumulativeAmount + amount;
                    cumulativeVolume = ((Vwap)last.getSubIndicator()).cumulativeVolume + volume;
                    if (cumulativeAmount > 0) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                }
            }
        } else {
            //当vwapMode为false 的时候我们采用 均线的算法
            calculateMovingAverage(values);
        }
        vwap = NumberUtils.toFloat(NumberUtils.formatNumber(vwap,scale,false));
    }

    /**
     * 普通均线算法
     * @param values
     */
    private void calculateMovingAverage(List<CandleEntry> values){
        if(getPeriod() == 0) {
            CandleEntry first = values.get(getPeriod());
            vwap = first.getClose();
            cumulativeSum = first.getClose();
        } else {
            // This local named vwap hides the field, which is why the field is written through
            // this.vwap below.
            Vwap vwap = (Vwap)values.get(getPeriod() - 1).getSubIndicator();
            // Adds the close to the previous running sum through NumberUtils.addDecimal on their
            // string forms, then divides by the candle count index + 1; closes 10, 12, 14 give 10,
            // 11, 12.
            cumulativeSum = NumberUtils.toDouble(NumberUtils.addDecimal(vwap.getCumulativeSum() + "", values.get(getPeriod()).getClose() + ""));
            this.vwap =(float)(cumulativeSum/(getPeriod() + 1));
        }
        Logger.logWithTag("TestMA5",getPeriod()+"----->" + vwap + "---" + cumulativeSum + " ---"+ values.get(getPeriod()).getClose());
    }

    /**
     * Alias accessors under other names; each forwards to the matching vwap, validity or total
     * method.
     */
    public float getPrice() {
        return getVwap();
    }

    /**
     * true if the average price is backed by amount and volume
     */
    public boolean getRate() {
        return isValid();
    }

    public double getTotalAmount() {
        return getCumulativeAmount();
    }

    public double getTotalVolume() {
        return getCumulativeVolume();
    }

    public void setTotalAmount(double totalAmount) {
        setCumulativeAmount(totalAmount);
    }

    public void setTotalVolume(double totalVolume) {
        setCumulativeVolume(totalVolume);
    }

}
