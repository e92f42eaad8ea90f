/*
 * One dated entry, with both the number and the trade date kept as strings.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

public class HedgingMultiAriVoDatas extends BaseModel {
    public String number;
    public String tradeDate;
}
