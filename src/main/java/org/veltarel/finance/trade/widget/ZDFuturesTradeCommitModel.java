/*
 * Holds the string parameters of one futures order as the position view fills them, plus constants
 * for side and open/close codes. Every field starts as an empty string.
 */
package org.veltarel.finance.trade.widget;

import com.welnolin.finance.mvp.BaseModel;

public class ZDFuturesTradeCommitModel extends BaseModel {
    /**
     * tradeToken 交易授权码
     */
    public String tradeToken = "";
    /**
     * futuCode（期货代码）；
     */
    public String futuCode = "";
    /**
     * entrustBs（委托方向，可选 买入或者卖出）；
     */
    public String entrustBs = "";
    /**
     * 0开仓，1平仓
     */
    public String futuresDirection = "";

    /**
     * 交易数量
     */
    public String entrustAmount = "";

    /**
     * 交易价格
     */
    public String futuEntrustPrice = "";

    /**
     * Set by the position view only for closing orders.
     */
    public String realEnableAmount = "";
    public String usableVolume = "";

    /**
     * 买入或卖出
     */
    public static final String OR_ZD = "1";// 买
    public static final String OR_ZK = "2";// 卖

    /**
     * 开仓或平仓
     */
    public static final String OPT_KC = "0";//开仓
    public static final String OPT_PC = "1";//平仓

}
