/*
 * Holds the account summary for the home page: asset, balance and margin figures as strings, plus
 * the nested open positions.
 */
package com.veltarel.future.model;

import com.google.gson.annotations.SerializedName;

import org.veltarel.netmodel.BaseModel;

/**
 * 首页mine
 *
 */

public class XJYFuturesTradeHomeMineModule extends BaseModel {
    /**
     * Several fields start as "--" and the rest as empty, so a field the response omits keeps that
     * placeholder.
     */
    public String assetNet = "--";// 资产净值
    public String totalFlat = "--"; // 浮动盈亏
    public int riskLevel = -1; //风险等级
    public double balanceDiff = 0.0;// 结存差
    /**
     * 可用余额
     */
    @SerializedName("usableBalance")
    public String totalMoney = "--";

    public String remainBalance = "";// 剩余金额
    public String preBalance = "";// 昨日结存
    public String withdraw = "";// 出金
    public String deposit = "";// 入金
    public String closeProfit = "";// 平仓盈亏
    public String positionProfit = "";// 持仓盈亏
    public String commission = "";// 开仓手续费
    public String preMargin = "";// 昨日保证金
    public String frozenMargin = "";// 冻结保证金
    public String frozenCommission = "";// 冻结手续费
    public String deliveryMargin = "";// 交割保证金
    public String currMargin = "--";//当前保证金
    public String isSure = "";//是否正确

    public XJYFuturesTradePosition positions;
}
