/*
 * One daily receipt report row: the variety, change, held and actual volumes, unit, date and
 * conversion formula.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

public class TradeReportDailyModel extends BaseModel{
    public String quoteName = ""; /** 品种*/
    public int changeVolume;   /** 增加/减少*/
    public int holdVolume;     /** 持有量*/
    public int actualVolume;   /** 实际仓单量*/
    public String unit = "";       /** 单位*/
    /**
     * Numeric date; 0 when absent.
     */
    public long date;
    public int id;
    public String conversionFormula = "";

}
