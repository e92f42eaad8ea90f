/*
 * Holds the fields sent when submitting a futures order: token, variety code, side, open-or-close
 * flag, amount, price and the two amount limits.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标:期货交易提交 <p/><p/>
 */
public class FuturesTradeCommitModel extends BaseModel {
    public String tradeToken = "";
    public String futuCode = "";//期货品种代码

    //0 做多/买入  1 做空/卖出
    public String entrustBs = "";
    //0 开仓  1 平仓
    public String futuresDirection = "";

    public String entrustAmount = "";//委托数量
    public String futuEntrustPrice = "";//委托价格
    public String realEnableAmount = "";//最大可下单量
    public String usableVolume = "";//止损止盈可用量

    /**
     * OPT_KC and OPT_PC are the two futuresDirection values, "0" for open and "1" for close.
     */
    public static final String OPT_KC = "0";
    public static final String OPT_PC = "1";
}
