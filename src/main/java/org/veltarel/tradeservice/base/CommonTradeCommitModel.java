/*
 * Holds the fields for a trade request, plus string constants for option and order-type codes.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能说明 交易接口需要用到的Model
 */

public class CommonTradeCommitModel extends BaseModel {

    public static final String OPT_PC = "1";
    public static final String OPT_KC = "0";

    /**
     * 0：涨跌 1：折扣
     **/
    public static final String OR_ZD = "0";
    public static final String OR_ZK = "1";

    /**
     * isFloat, agreementNo, entrustPrice, profit, loss and entrustAmount start as null, while the
     * other String fields start as empty strings.
     */
    public String isFloat;
    public int floatValue = 0;
    public String agreementNo;
    public String volume = "";
    public String entrustPrice;
    public String profit;
    public String loss;
    public String tradeToken = "";
    public String karatEvenFlag = "";
    public String businessWay = "";
    public String realEnableAmount = "";
    public String entrustAmount;
    public String isAlwaysValid = ""; // 是否持续有效

}
