/*
 * Event holding the selected indicator type, fixed at construction.
 */
package com.welnolin.futures.quotes.event;

/**
 * 横屏K线切换了副图指标，竖屏详情页随之切换
 */
public class IndicatorChangeEvent {

    public int type;

    public IndicatorChangeEvent(int type) {
        this.type = type;
    }
}
