package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 买卖盘
 */
public class TradeTransactionModel extends BaseModel {

  /**
   * 一档买卖盘：desc 为档位名（买1、卖1...），price 为价格，count 为挂单量
   */
  public static class CurFloatPrice extends BaseModel {
    public String desc = "";
    public String price = "";
    public int count;

    /**
     * Copies desc, price and count from other.
     */
    public void clone(CurFloatPrice other) {
      desc = other.desc;
      price = other.price;
      count = other.count;
    }
  }
}
