/*
 * Plain holder pairing a session's start and end, in milliseconds, with its TimePointModule
 * points.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

/**
 * 一个交易时段：start、end 为毫秒时间，quotes 为时段内的分时点
 */
public class TimeRegionModule extends BaseModel {
  public long start;
  public long end;
  public ArrayList<TimePointModule> quotes;
}
