/*
 * Holds one year of seasonal data, with a separate string field for each month; every field starts
 * empty, so a missing month shows as empty text rather than null.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * year              年份
 * month1->month12   一月--十二月 对应月份的数据
 */
public class SeasonToolBean extends BaseModel{
    public String year = "";
    public String month1 = "";
    public String month2 = "";
    public String month3 = "";
    public String month4 = "";
    public String month5 = "";
    public String month6 = "";
    public String month7 = "";
    public String month8 = "";
    public String month9 = "";
    public String month10 = "";
    public String month11 = "";
    public String month12 = "";
}
