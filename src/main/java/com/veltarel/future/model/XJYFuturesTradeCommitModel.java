/*
 * Adds operation flag constants to the shared trade request, here "0" and "1".
 */
package com.veltarel.future.model;

public class XJYFuturesTradeCommitModel extends FuturesTradeCommitModel {

    /**
     * 操作标志
     */
    public static final String OR_ZD = "0";//止盈
    public static final String OR_ZK = "1";//止亏
}
