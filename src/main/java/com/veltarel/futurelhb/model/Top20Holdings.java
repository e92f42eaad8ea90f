/*
 * Top-20 buy and sell holdings for a trade date, plus line models and display rows ready for the
 * trend chart and the yesterday and today figures.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.netmodel.BaseModel;

public class Top20Holdings extends BaseModel {
    public String tradeDate;// 交易日
    public List<Top20BuySellHoldingsItem> buyHoldingsList; //前二十的买方持仓，dataListMode 适配
    public List<Top20BuySellHoldingsItem> sellHoldingList; //前二十的卖方持仓
    /***
     * 俩条线 模型，单独 弄一个字段对应下接口
     */
    public List<List<DataLineModel>> multyModels;
    public List<DataDisplaysModel> keyDisplays;// 多空持仓走势
    public List<DataDisplaysModel> valueDispalys; // 昨日 今日数据
}
