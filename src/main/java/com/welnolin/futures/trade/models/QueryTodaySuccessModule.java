package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 模块描述：当日成交
 */

public class QueryTodaySuccessModule extends BaseModel {

    /**
     * Defaults to 0 when the response leaves it out.
     */
    public int itemType;
    public String BargainAmount = "";/// { get; set; }/// 成交数量	
    public String EntrustNo = "";/// 委托编号
    public String BargainNo = "";/// 成交编号
    public String BargainPrice = "";/// 成交价格
    /**
     * Amounts, prices and dates are all strings, for example "20160126". Parse them before
     * arithmetic or ordering.
     */
    public String BargainDate = "";/// 成交日期	20160126
    public String Charge = "";/// 手续费
    /**
     * Codes are the strings "0", "1" and "2", compared as text.
     */
    public String BusinessWay = "";/// 交收方式	0: 保证金交易 1购买状态 2出售状态
    public String BargainTime = "";/// 成交时间
    public String AgreementCode = "";/// 协议编号	BTCUSD 这里标识期货名称
    public String BargainMoney = "";/// 合約金額
    public String NaturalDte = "";/// 自然日	0:持仓中 1: 非交收 2: 交收
    public String KaratEvenFlag = "";/// 多空标志
    public String StrongEvenFlag = "";/// 强平标志
    public String EntrustDirection = "";/// 买卖标志
    public String AgreementName = "";/// 协议名称

}
