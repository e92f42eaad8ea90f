/*
 * One trade record with id, price, time, volumes, qid, buy and sell values, color and detail
 * kinds, a linked TradePriceModel and a price color.
 */
package org.veltarel.finance.quotes.detail.module;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * 实盘交易的bean
 */

public class TradeRecordModule extends BaseModel {
    /**
     * {
     * "id": "247",
     * "type": "买入",
     * "nowVol": "261",
     * "time": "2015-6-2 11:19",
     * "price": "0.00"
     * },
     */
    public String id = "";
    public String price = "";
    public String time = "";
    public String nowVol = "";

    /**
     * Filled from the JSON key "realType", not "type"; stays -1 when that key is absent.
     */
    @SerializedName("realType")
    public int type = -1;

    public int qid;
    public String totalVol = "";
    public String positionVol = "";

    public boolean isHttp = true;//是否是网络请求得到的数据

    public String buy = "";
    public String sell = "";

    public int kind = 0;//颜色的判断标准    0 上一个交易价、1 买一价、2 卖一价

    public TradePriceModel tradePriceModel;

    public int diffVol = 0;

    public int detailKind = 0;//详情存储类型  0 上面的、1 买一价、2 卖一价

    public int priceColor;

}
