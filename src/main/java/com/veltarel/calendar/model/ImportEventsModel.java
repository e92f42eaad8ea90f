package com.veltarel.calendar.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 重要事件 / 重要指标的一条
 */
public class ImportEventsModel extends BaseModel {

    public String countryImg;//国旗图片
    public String country;//国家
    public String time;//时间 HH:mm
    public String month;//月份/期数
    public String event;//事件或指标名
    public String level;//重要性 1-5 星
    public String lastValue;//前值
    public String forecast;//预期
    public String result;//公布值
}
