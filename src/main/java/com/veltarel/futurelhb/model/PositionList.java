/*
 * One side of a position ranking: yesterday and today totals, change totals as strings, and the
 * ranked rows.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class PositionList extends BaseModel {
    public String yesterdaySum; //昨日总量
    public String toDaySum;
    public String incReductionSum; //增减总量
    public String inReductionTotal; //增减总量
    public List<PositionItem> positionList; //持仓 列表
}
