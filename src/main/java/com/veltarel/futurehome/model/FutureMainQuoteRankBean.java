/*
 * Integer counts of products that rose, fell, hit limit up, hit limit down or stayed flat; each
 * count is 0 until set.
 */
package com.veltarel.futurehome.model;

import org.veltarel.netmodel.BaseModel;

public class FutureMainQuoteRankBean extends BaseModel {
    public int up;// 上涨品种数,
    public int donw;// 下跌品种数,
    public int limitUp;// 涨停品种数,
    public int limitDown;// 跌停品种数,
    public int sideways;// 持平品种数

}
