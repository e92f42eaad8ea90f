/*
 * Pairs the buy-side and sell-side net position rankings.
 */
package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

public class NetPosition extends BaseModel {
    public PositionList buyNewPositionList;//买方持仓榜
    public PositionList sellNewPositionList;//卖方持仓榜
}
