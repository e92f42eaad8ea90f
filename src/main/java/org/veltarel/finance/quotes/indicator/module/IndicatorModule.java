/*
 * Plain data holder for one indicator entry: a selected flag, a locked flag that starts true, a
 * category number and a name.
 */
package org.veltarel.finance.quotes.indicator.module;

import org.veltarel.netmodel.BaseModel;

/**
 *指标 Module
 */

public class IndicatorModule extends BaseModel {

    /**
     * 是否选中
     */
    public boolean checked = false;

    /**
     * 是否锁定
     */
    public boolean locked = true;

    /**
     * 指标类别
     */
    public int type = 0;

    public String name = "";

}
