/*
 * Carries one itemStart and itemEnd pair as longs, both 0 until set.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

public class ActiveTradeTimeBean extends BaseModel {

  public long itemStart;
  public long itemEnd;
}
