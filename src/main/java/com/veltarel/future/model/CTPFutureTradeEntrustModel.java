package com.veltarel.future.model;

import org.veltarel.tradeservice.base.BaseTradeEntrustModel;

/**
 * @目标:期货委托单实体 <p/><p/>
 */
public class CTPFutureTradeEntrustModel extends BaseTradeEntrustModel {

    /**
     * Every field, numbers included, is kept as a string and defaults to "" rather than null.
     */
    private String entrustType = "";//委托类型	其他	M
    private String entrustNo = "";//委托单号	其他	M
    private String karatEvenFlag = "";//	开平标志	字符型	M
    private String entrustAmount = "";//委托数量	字符型	M
    private String entrustTime = "";//委托时间	字符型	M
    private String entrustPrice = "";//委托价格	字符型	M
    private String agreementNo = "";//合约序列号	其他	M
    private String businessWay = "" ;//业务方式	其他	M
    private String naturalDte = "" ;//自然日	整型	M
    private String entrustDate = "" ;//委托日期	字符型	M
    private String entrustStatus = "";//委托状态	字符型	M
    private String agreementCode = "" ;//合约代码	字符型	M
    private String bargainAmount = "";//成交数量	字符型	M
    private String declareTime = "";//申报时间	字符型	M
    private String isRevoke = "" ;//可否撤单	字符型	M
    private String entrustDirection = "";//委托方向	字符型	M
    private String entrustStatusName = "" ;//委托状态名称	字符型	M
    /**
     * qid, agreementName and showCode are public fields, while the rest stay private behind
     * getters.
     */
    public  String qid = "" ;//合约id	字符型	M
    /**
     * getAgreementName returns this field, not agreementCode, even though both carry the same
     * inline label.
     */
    public String agreementName = "" ;//合约代码	字符型	M
    private String forceDropReason = "" ;//非强平
    private String orderSysID = "" ;//系统编号
    public  String showCode = "";//品种代码

    /**
     * Each override returns its field unchanged, with no parsing or fallback, so "" passes through
     * to callers.
     */
    @Override
    public String getQid() {
        return qid;
    }

    @Override
    public String getKaratEvenFlag() {
        return karatEvenFlag;
    }

    @Override
    public String getEntrustAmount() {
        return entrustAmount;
    }

    @Override
    public String getEntrustTime() {
        return entrustTime;
    }

    @Override
    public String getEntrustStatusName() {
        return entrustStatusName;
    }

    @Override
    public String getEntrustPrice() {
        return entrustPrice;
    }

    @Override
    public String getAgreementName() {
        return agreementName;
    }

    @Override
    public String getAgreementNo() {
        return agreementNo;
    }

    @Override
    public String getIsRevoke() {
        return isRevoke;
    }

    @Override
    public String getOrderSysID() {
        return orderSysID;
    }

    @Override
    public String getEntrustDirection() {
        return entrustDirection;
    }

    /**
     * The amount filled so far stays a raw string, so callers parse it themselves.
     */
    @Override
    public String getBargainAmount() {

        return bargainAmount;
    }

    @Override
    public String getForceDropReason() {
        return forceDropReason;
    }

    @Override
    public String getBusinessWay() {
        return businessWay;
    }
}
