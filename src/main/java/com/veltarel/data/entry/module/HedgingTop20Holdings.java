/*
 * Model holding one float, the position share kept in number.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

public class HedgingTop20Holdings extends BaseModel {
    public float number;//持仓占比
}
