/*
 * Holds one bank-futures transfer record as strings; isShow starts as "0" while every other field
 * starts empty.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 查询银期出入金订单号
 *
 */

public class XJYFuturesTransferHistoryQueryBean extends BaseModel {

    public String money = "";
    public String entrustTime = "";//   银期时间
    public String entrustDate = "";//    成交日期
    public String dealResult = "";
    public String appId = "";
    public String amountType = "";
    public String explainResult = "";
    public String isShow = "0";
}
