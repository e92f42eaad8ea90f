/*
 * Holds the home-page account summary, with balances as strings and positions nested in a holder
 * whose array lists each open position. Several JSON keys map to differently named fields.
 */
package com.veltarel.future.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesTradeHomeMineModule extends BaseModel {

    /**
     * These nine fields have no default and are null when the response omits them.
     */
    public String beginHoldMargin;
    public String currentBalance;
    public String dropIncome;
    public String entrustFare;
    public String futuImpawnBalance;
    public String holdIncome;
    public String inImpawnBalance;
    public String inPremium;
    public String outPremium;
    public String Floating = "--";//浮动盈亏
    /**
     * riskScale is filled from RiskRate, totalMoney from UsableBalance, usedBailMoney from
     * HoldCautionMoney and enableBailMoney from AllowTransAmount.
     */
    @SerializedName(value = "RiskRate")
    public String riskScale = "";//风险率
    @SerializedName(value = "UsableBalance")
    public String totalMoney = "--";//可用资金  显示处理
    @SerializedName(value = "HoldCautionMoney")
    public String usedBailMoney = "--";//占用保证金 显示处理
    @SerializedName(value = "AllowTransAmount")
    public String enableBailMoney = "--";//可取保证金 显示处理
    public String assetNet = "--";// 资产净值首页和无仓首页
    public String totalFlat = "--"; //浮动盈亏首页和无仓首页
    public int riskLevel; //风险等级首页和无仓首页
    public double balanceDiff;//结存差首页和无仓首页
    public String equityBalance = "--";// 权益结存
    public ZDFuturesTradePosition positions;//持仓

    public static class ZDFuturesTradePosition extends BaseModel {
        public ArrayList<ZDFuturesTradeHomePositionModule> array;
    }
}
