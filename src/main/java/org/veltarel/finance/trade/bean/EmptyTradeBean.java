/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package org.veltarel.finance.trade.bean;

public class EmptyTradeBean {
}
