/*
 * Pairs a quote id with the text shown in its bubble.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * 行情详情中：特征行情，对应的主力合约行情
 */

public class ForecastQuoteDetail extends BaseModel {
  public String qid;
  //对应气泡的文案
  public String bubbleCopywriting;
}
