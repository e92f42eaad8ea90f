/*
 * Abstract base for one order row: subclasses supply every field of an order as a string through
 * the abstract getters. The public itemType field is left for other code to set.
 */
package org.veltarel.tradeservice.base;

import org.veltarel.netmodel.BaseModel;

public abstract class BaseTradeEntrustModel extends BaseModel {
    /**
     * Plain public int that stays 0 until a caller assigns it. Nothing in this class reads it.
     */
    public int itemType;

    public abstract String getQid();

    public abstract String getKaratEvenFlag();

    public abstract String getIsRevoke();


    /**
     *    挂单编号
     */
    public abstract String getAgreementNo();

    /**
     *  买卖方向
     */
    public abstract String getEntrustDirection();

    /**
     *  买卖类别
     */
    public abstract String getBusinessWay();

    /**
     *  委托价
     */
    public abstract String getEntrustPrice();

    /**
     *  委托量
     */
    public abstract String getEntrustAmount();

    /**
     *  成交量
     */
    public abstract String getBargainAmount();

    /**
     * 成交回报/  委托时间
     */
    public abstract String getEntrustTime();

    public abstract String getOrderSysID();

    public abstract String getEntrustStatusName();

    public abstract String getAgreementName();

    public abstract String getForceDropReason();


}
