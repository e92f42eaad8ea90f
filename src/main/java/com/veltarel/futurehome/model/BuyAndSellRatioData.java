/*
 * Response for the buy/sell ratio screen: the per-product position counts and the trade date shown
 * above the list.
 */
package com.veltarel.futurehome.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class BuyAndSellRatioData extends BaseModel {

    public List<BuyAndSellRatioModel> positionRatioList;//列表
    public String tradeDate;//交易时间,
}
