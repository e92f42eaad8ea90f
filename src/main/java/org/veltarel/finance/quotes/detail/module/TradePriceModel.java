/*
 * Holds a quote's qid, its total traded day volume, a maximum percent starting at 0 and its list
 * of TradePriceBean price levels, which starts null.
 */
package org.veltarel.finance.quotes.detail.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class TradePriceModel extends BaseModel {
    //{"qid":"100121","totalTradeDayVol":"32496",

    // "items":[{"price":"1690.50","buyVol":0,"sellVol":0,"allVol":0},

    public String qid = "";
    public String totalTradeDayVol = "";

    public double maxPercent = 0;

    public ArrayList<TradePriceBean> items;



}
