/*
 * Four text fields for one future's values, each starting as "--" rather than null.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

public class HedgingMultiAirNetValueModel extends BaseModel {
    public String futureName = "--";
    public String prefixValue = "--";
    public String lastValue = "--";
    public String airNetValue = "--";
}
