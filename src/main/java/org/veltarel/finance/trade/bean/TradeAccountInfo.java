/*
 * Holds a single key and value pair of strings, both null until assigned.
 */
package org.veltarel.finance.trade.bean;

public class TradeAccountInfo {

  public String key;

  public String value;
}
