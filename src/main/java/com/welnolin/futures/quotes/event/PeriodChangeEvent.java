/*
 * Event holding the selected period type, fixed at construction.
 */
package com.welnolin.futures.quotes.event;

/**
 * 横屏K线切换了周期，竖屏详情页随之切换
 */
public class PeriodChangeEvent {

    public int type;

    public PeriodChangeEvent(int type) {
        this.type = type;
    }
}
