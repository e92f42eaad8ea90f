package org.veltarel.tradeservice.base;

/**
 * 行为监听器
 */

public interface TradeActionListener {
    /**
     * 行为触发器
     */
    void onAction();
}
