/*
 * Abstract base for one row of the position list: subclasses provide prices, volumes, freezes and
 * contract data for buy and sell sides.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能说明 仓位Module 基类
 */

public abstract class BaseTradePositionModule extends BaseModel {
    /**
     * Set by subclasses or callers; not read in this class.
     */
    public boolean isbuy;
    /**
     * Chooses the row in the position adapter: 1 error, 2 no data, 3 cleared, any other value a
     * real position row.
     */
    public int itemType;
    /**
     * Defaults to 2 when no one sets it.
     */
    public int digits = 2;

    /***
     * 持仓均价
     * *
     */
    public abstract String getBuyEvenPrice();

    public abstract double getDoubleBuyEvenPrice();

    /***
     * 持仓均价
     * *
     */
    public abstract String getSaleEvenPrice();

    public abstract double getDoubleSaleEvenPrice();

    /***
     * 新价
     * *
     */
    public abstract double getDoubleNewPrice();

    public abstract String getAgreementName();

    public abstract String getAgreementCode();

    public abstract String getConsultFlat();


    public abstract double getDoubleAmountPerHand();



    public abstract String getDirect();

    public abstract int getIntBuyHoldVolume();

    public abstract int getIntSaleHoldVolume();

    //持仓冻结买
    public abstract int getIntBuyHoldFreeze();
    //持仓冻结卖
    public abstract int getIntSaleHoldFreeze();
}
