/*
 * One month's seasonal figures with a checked flag and a type; both rates are kept as strings.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.netmodel.BaseModel;

public class QuotesSeasonItemModule extends BaseModel {
    public boolean checked;
    public int month;
    public String nowMonthRisingAccounting;
    public String nowMonthlyAverageIncrease;
    public int type;
}
