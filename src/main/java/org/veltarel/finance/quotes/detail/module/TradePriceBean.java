/*
 * One price level of a trade-price distribution: price, buy, sell, exchange and total volume
 * strings, a percent, a kind flag, an integer total, a maximum percent and the last close.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 交易价信息，kind为0是上涨或者无变化，kind为1是下跌
 *
 */

public class TradePriceBean extends BaseModel {
    public String price = "";// 交易价
    public String buyVol = "";
    public String sellVol = "";
    public String exchangeVol = "";
    public String allVol = "";

    //{"qid":"100121","price":"1704.70","buyVol":0,"sellVol":209,"allVol":209,"percent":"-2.45"}
    public String percent = "";
    public int kind = 0;
    public int allVolInt;
    public double maxPercent;
    public double last_close;
}
