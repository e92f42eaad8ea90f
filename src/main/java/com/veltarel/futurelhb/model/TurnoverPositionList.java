/*
 * Turnover ranking in the same shape as PositionList, with totals as strings and the ranked rows
 * in turnoverList.
 */
package com.veltarel.futurelhb.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class TurnoverPositionList extends BaseModel {
    public String yesterdaySum;
    public String toDaySum;
    public String incReductionSum;
    public String inReductionTotal; //增减总量
    public List<PositionItem> turnoverList; //成交量列表
}
