/*
 * Holds a quote's time-chart window, showstime to showetime, and its list of TimeModule sessions,
 * which stays null until filled.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

/**
 * transaction-time 接口M层
 */
public class TimeChartModule extends BaseModel{
  public String qid = "";
  public String type = "";
  public long showstime;
  public long showetime;

  public ArrayList<TimeModule> data;

}
