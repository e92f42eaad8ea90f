package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 财经日历 - 主要指标详情页 - 上方数据model
 *   date          发布时间
 *   result        发布结果
 *   lastValue     上一次值
 *   level         icon对应数值
 *   difference    差异（与上次的差异值）
 *   forecast      预测值
 *   desc          影响力度描述
 *   affect        icon对应数值
 */
public class FinanceTableBean extends BaseModel{
    public String date = "--";
    public String result = "--";
    /**
     * lastValue and level start empty, while most other strings start as "--".
     */
    public String lastValue = "";
    public String level = "";
    public String difference = "--";
    public String forecast = "--";
    public String desc = "--";
    /**
     * affect starts at -3, not 0, which is the value an unset int would otherwise have.
     */
    public int affect = -3;
}
