/*
 * Adds operation flag constants to the shared trade request, using "1" and "2" where the XJY
 * variant uses "0" and "1".
 */
package com.veltarel.future.model;

/**
 * 期货交易请求
 *
 */

public class ZDFuturesTradeCommitModel extends FuturesTradeCommitModel {

    /**
     * 操作标志
     */
    public static final String OR_ZD = "1";//止盈
    public static final String OR_ZK = "2";//止亏
}
