/*
 * One transfer query record: amount, trade date and time, serial, message, availability flag and
 * amount type, each a string defaulting to empty.
 */
package com.veltarel.future.model;

import org.veltarel.netmodel.BaseModel;

public class CTPFuturesTransferQueryBean extends BaseModel {
    public String money = "";
    public String tradeDate = "";
    public String tradeTime = "";
    public String serial = "";
    public String message = "";
    public String availabilityFlag = "";
    public String amountType = "";

}
