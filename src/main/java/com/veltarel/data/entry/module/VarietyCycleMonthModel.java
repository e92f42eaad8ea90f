/*
 * One month choice for a variety cycle, with an id and a selection flag.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

public class VarietyCycleMonthModel extends BaseModel {

    public String month = "--";
    public String id = "";
    public boolean isClick = false;
}
