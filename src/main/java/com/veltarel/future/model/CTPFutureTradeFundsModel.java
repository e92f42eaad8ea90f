package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标:期货资金实体 <p/><p/>
 */
public class CTPFutureTradeFundsModel extends BaseModel {
    /**
     * The "--" defaults let a screen show a placeholder for any field the payload leaves out.
     */
    public String assetNet = "--";//资产净值  字符型   M
    public String totalFlat = "--";//参考总浮盈 字符型  M
    /**
     * Per the inline note, -1 means the account is not opened, so it is not a real risk rate.
     */
    public int riskLevel = -1;//风险率  整型  M  -1未开户
    public String usableBalance = "--";//可用余额  字符型  M
    public String remainBalance = "";//总浮盈  字符型   M
    public String preBalance = "";//上次结算准备金  字符型  M
    public String withdraw = "";//可取金额  字符型  M
    public String deposit = "";//入金金额  字符型  M
    public String closeProfit = "";//平仓浮盈  字符型  M
    public String positionProfit = "";
    public String commission = "";//手续费  字符型  M
    public String currMargin = "--";//总保证金  字符型  M
    /**
     * Per the inline note, "1" flags a fault.
     */
    public String isSure = "";//1有故障  字符型  M
    public CTPFuturesTradePosition positions;
}
