/*
 * Groups an account kind, context, account and trade token. The constructor sets only accountKind,
 * leaving the others null.
 */
package org.veltarel.finance.trade.bean;

import android.content.Context;

public class TradeRequestParams {
  public int accountKind;
  public Context context;
  public String account;
  public String tradeToken;

  public TradeRequestParams(int accountKind) {
    this.accountKind = accountKind;
  }
}
