/*
 * Names the two quote push channels and serves as a subscription Callback.
 */
package org.veltarel.finance.push.tcp.model;

import org.veltarel.finance.quotes.QuoteContract;

/**
 * 行情推送的频道: 行情和买卖盘比例
 */
public enum PushType implements QuoteContract.Listener.Callback {
    QUOTE,
    BBR
}
