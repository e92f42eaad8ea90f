/*
 * Holds one bar of a horizontal chart: a single value or, when isRange is 1, a from–to range.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 横向图表数据
 */
public class HorizonalChartModule extends BaseModel{
    public String value = ""; // 每个数值
    public String yData; // 集合描述
    public boolean cur;
    public int isRange;// 1 针对最低最高 区间
    public Rang range;

    /**
     * Non-static inner class, so each instance needs an enclosing chart module.
     */
    public class Rang extends BaseModel{
        public String to ;// 数值
        public String from;
    }
}
