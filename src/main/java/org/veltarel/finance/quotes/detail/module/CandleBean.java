/*
 * Carries one candle of a K-line or time-share chart: open, close, high, low, position, volume and
 * amount as doubles with a date string, each read from a one-letter JSON key. It also keeps a
 * timestamp and the times at which the open, close, high and low occurred, and can be copied with
 * clone().
 */
package org.veltarel.finance.quotes.detail.module;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * 蜡烛图（K线和分时）的bean类
 */
public class CandleBean extends BaseModel implements Cloneable {
    /**
     * o : 开盘价o
     * c : 收盘价c
     * p : 持仓p
     * t : 日期t
     * h : 最高价h
     * l : 最低价l
     * v : 交易量v
     */
    @SerializedName("o")
    public double open;
    @SerializedName("c")
    public double close;
    @SerializedName("p")
    public double position;
    @SerializedName("t")
    public String date;
    @SerializedName("h")
    public double high;
    @SerializedName("l")
    public double low;
    @SerializedName("v")
    public double volume;
    @SerializedName("a")
    public double amount;

    public long ts;

    private long openTime;
    private long closeTime;
    private long highTime;
    private long lowTime;

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    @Override
    public CandleBean clone() {
        CandleBean candleBean = null;
        try {
            candleBean = (CandleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            //CloneNotSupportedException是不应该会发生的，因为我们实现了Cloneable
        }
        return candleBean;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setHighTime(long highTime) {
        this.highTime = highTime;
    }

    public void setLowTime(long lowTime) {
        this.lowTime = lowTime;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getHighTime() {
        return highTime;
    }

    public long getLowTime() {
        return lowTime;
    }

}
