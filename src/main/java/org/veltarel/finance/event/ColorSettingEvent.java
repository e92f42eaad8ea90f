package org.veltarel.finance.event;

/**
 * 涨跌颜色设置改变
 */
public class ColorSettingEvent {
}
