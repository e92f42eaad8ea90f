/*
 * One candle of price data, filled by Gson from JSON keys that are single letters.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.SerializedName;

public class CandleBean extends BaseModel {
    @SerializedName("c")
    public double close;

    @SerializedName("o")
    public double open;

    @SerializedName("h")
    public double high;

    @SerializedName("l")
    public double low;

    @SerializedName("t")
    public String date;

    @SerializedName("v")
    public double volume;

    /**
     * ts has no SerializedName, so Gson reads it only from a JSON key named ts.
     */
    public long ts;
}
