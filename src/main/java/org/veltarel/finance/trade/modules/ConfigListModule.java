/*
 * Holds one configuration entry whose text fields default to empty strings rather than null.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 配置   期货开关配置
 */

public class ConfigListModule extends BaseModel{
  public String imgUrl="";
  public String description="";
  public String name="";
  public String action="";
  public String code="";
  public String url="";
  /**
   * Maps the JSON key switch, a Java keyword, onto sw.
   */
  @SerializedName("switch")
  public int sw;
  public long updateTime;
}
