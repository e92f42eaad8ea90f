package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

/**
 * Long and short holdings side by side; either list may be null.
 */
public class BuyAndSellPositionList extends BaseModel {
    public PositionList buyPositionList; //多头 持仓情况 列表
    public PositionList sellPositionList; //空头 持仓情况 列表
}
