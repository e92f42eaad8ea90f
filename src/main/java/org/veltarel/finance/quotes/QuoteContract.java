/*
 * Groups the marker interface that push channel types implement for subscriptions.
 */
package org.veltarel.finance.quotes;

/**
 * 行情推送的约定
 */
public interface QuoteContract {

    interface Listener {

        /**
         * 推送频道（行情、买卖盘比例、分价等），随订阅一同传给 QuotesSubscriber
         */
        interface Callback {
        }
    }
}
