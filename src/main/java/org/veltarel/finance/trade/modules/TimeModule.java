/*
 * One trading session: start, end and display times, start and end day offsets, and a region span
 * with its sub-regions. It also carries startOffsetTime, endOffsetTime and dayTime, which the
 * field comments mark as custom values.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class TimeModule extends BaseModel{
  public long starttime;
  public long endtime;
  public long showstime;

  public long showetime;
  public String date = "";
  public String id = "";

  public int type;
  public int offsetStartDay = 0;
  public int offsetEndDay = 0;
  public long regionStime;
  public long regionEtime;
  public ArrayList<TimeRegionModule> region;

  /** 以下是自定义参数  **/
  public long startOffsetTime; // 日间 没有跨天 加1天
  public long endOffsetTime;// 交易时间在同一天
  public long dayTime = 0;

}
