/*
 * One variety's long-short split, held as strings; in the sample, sell 69.63 plus buy 30.37 makes
 * 100.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 品种多空分布数据标准
 */

public class TDDistributeItem extends BaseModel {
    /**
     * date : 2017-01-06
     * name : 豆一1701
     * change : 0.37
     * sell : 69.63
     * buy : 30.37
     */

    public String date;
    public String name;
    public String change;
    public String sell;
    public String buy;
}
