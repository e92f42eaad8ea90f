package org.veltarel.finance.event;

/**
 * 财经数据需要重新绑定
 */
public class FinanceEvent {
}
