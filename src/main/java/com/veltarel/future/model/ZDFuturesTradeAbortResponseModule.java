/*
 * Result of cancelling an order: status, contract number and withdrawn amount, all strings that
 * start empty.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesTradeAbortResponseModule extends BaseModel {

    public String OrderStatus = "";
    public String AgreementNo = "";// 合约号
    public String WithdrawAmount = "";

}
