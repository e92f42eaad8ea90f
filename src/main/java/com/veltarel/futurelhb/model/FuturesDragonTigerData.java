/*
 * Holds one trade date's ranking data: net positions, buy and sell lists, turnover and top-20
 * holdings.
 */
package com.veltarel.futurelhb.model;

import org.veltarel.netmodel.BaseModel;

public class FuturesDragonTigerData extends BaseModel {
    public long tradeDate;

    public NetPosition netPosition;
    public BuyAndSellPositionList buyAndSellPositionList;
    public TurnoverPositionList turnover;
    public Top20Holdings top20Holdings;

}
