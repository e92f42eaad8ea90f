package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 模块描述：期货下签，撤单接口请求返回参数
 */

public class ZDFuturesTradeAbortResponseModule extends BaseModel {

    public String OrderStatus = "";//		    string 委托状态
    public String AgreementNo = "";//		string 协议号
    /**
     * All three values are strings. Parse WithdrawAmount before doing arithmetic.
     */
    public String WithdrawAmount = "";//		string 撤单数量

}
