/*
 * One broker row in a position ranking: its quantity, its change, a sort key and top-three or
 * bottom-three flags.
 */
package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

public class PositionItem extends BaseModel {
    public String number; //持仓数量
    public String futuresName; //期货公司名称
    public String incReduction; //增减
    public boolean isTopMaxThree; //是否是前三，展开样式区分
    public boolean isTopMinThree; //是否后3
    public int futuresSort;

}
