/*
 * Holds one of the day's filled trades, with every trade value kept as a string that starts empty
 * rather than null.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 成交queryTodaySuccess
 *
 */

public class XJYFuturesQueryTodaySuccessModule extends BaseModel {
    public String bargainAmount = "";//货量
    public String entrustNo = "";//委托号
    public String bargainNo = "";//成交号
    public String bargainPrice = "";//成交价
    public String bargainDate = "";//成交时间
    public String charge = "";//手续费
    public String businessWay = "";//买卖方向
    public String bargainTime = "";//成交时间
    public String agreementCode = "";//合约代码商品代号
    public String bargainMoney = "";//成交金额
    public String naturalDte = "";//委托指令
    public String karatEvenFlag = "";//开平仓标志
    public String strongEvenFlag = "";//投机套保
    /**
     * 买卖
     */
    public String entrustDirection = "";
    public String agreementName = "";
    /**
     * itemType has no default and starts at zero; nothing in this class sets it.
     */
    public int itemType;
}
