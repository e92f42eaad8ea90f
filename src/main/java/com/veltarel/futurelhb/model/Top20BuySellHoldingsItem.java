/*
 * One point of a top-20 holdings series: a trade date string and an integer quantity.
 */
package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

public class Top20BuySellHoldingsItem extends BaseModel {

    /***
     * 当前交易日
     */
    public String tradeDate;
    /***
     * 数量
     */
    public int number;
}
