/*
 * Seasonal analysis result for one contract: rows of yearly changes plus statistics for the
 * current month, held as strings.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class SeasonToolModule extends BaseModel {
    /**
     * Numeric update time; it is 0 when absent.
     */
    public long updateTime;
    public List<SeasonChangeData> allChangeDatas;

    public String futureName;// 合约名称
    public String upOrDown;
    public String nowMonthRiseProbability;// 当前月份上涨的概率
    public String nowMonthRiseNumber;// 当前月份共上涨的年数
    public String averageIncrease;// 当前月份平均增长
    /**
     * A plain array that stays null until assigned.
     */
    public String[] monthlyRisingAccounting;// 各月份上涨占比
    public String isDeliverMonth;
}
