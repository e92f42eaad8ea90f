package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 期货开户状态数据model
 */

public class OpenAccountSetpStatusModel extends BaseModel {
  /**
   * id holds the status code, not a record id.
   */
  public int id;//状态,1:开户状态; 2:申请提交状态; 3:申请失败状态; 4:审核通过状态
  public String desc;//状态描述

}
