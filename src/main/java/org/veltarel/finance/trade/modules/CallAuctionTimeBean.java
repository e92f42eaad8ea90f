/*
 * Carries one startTime and endTime pair as longs, both 0 until set.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class CallAuctionTimeBean extends BaseModel {

  public long endTime;
  public long startTime;
}
