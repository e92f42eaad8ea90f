/*
 * Groups the per-variety distribution items for one date; the sample item repeats that date and
 * carries buy, sell and change as strings.
 */
package org.veltarel.finance.quotes.module;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 品种多空分布数组 中元素的数据标准
 */
public class TDDistributeData extends BaseModel {
    /**
     * date : 2017-01-06
     * array : [{"date":"2017-01-06","name":"豆一1701","change":"0.37","sell":"69.63","buy":"30.37"}]
     */

    public String date;
    public List<TDDistributeItem> array;
}
