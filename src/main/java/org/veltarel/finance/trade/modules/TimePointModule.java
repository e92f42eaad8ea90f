package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 分时点：接口给出字符串 t（时间，毫秒）、c（价格）、v（成交量）、a（成交额），
 * formateData 把 t、c 解析到 time、price 供画图使用
 */
public class TimePointModule extends BaseModel {
  public String t = "";
  public String c = "";
  public String v = "";
  public String a = "";

  public long time;
  public double price;

  /**
   * A value that does not parse leaves 0.
   */
  public void formateData() {
    try {
      time = Long.parseLong(t.trim());
    } catch (Exception e) {
      time = 0;
    }
    try {
      price = Double.parseDouble(c.trim());
    } catch (Exception e) {
      price = 0;
    }
  }
}
