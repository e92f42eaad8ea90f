/*
 * Seasonal statistics for one commodity: per-month items in datas, plus a description, names and
 * an update time held as a long.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class QuotesSeasonModule extends BaseModel {

    public List<QuotesSeasonItemModule> datas;
    //当年上涨月份占比
    public String description;
    //商品季节性名称
    public String name;
    //近5年季节性
    public String seasonShowName;
    //更新时间
    public long updateTime;
}
