/*
 * Response whose data is a list of entrust order rows for the ordinary account. Each
 * XJYFuturesEntrustBean keeps its values as public strings filled straight from JSON, alongside an
 * int itemType.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 普通账户新教易委托列表数据接受类 <p/><p/>
 */
public class XJYFuturesEntrustModuleInfo extends BaseRespModel {
    public List<XJYFuturesEntrustBean> data;

    public static class XJYFuturesEntrustBean extends BaseModel {
        /**
         * Has no initializer, so it is 0 unless a parser or caller sets it.
         */
        public int itemType;
        public String entrustType = ""; //"1",//委托类型
        public String entrustNo = ""; //"7589",//委托单号
        public String karatEvenFlag = ""; // "1",//开平标志
        public String entrustAmount = ""; // "1",//委托数量
        public String entrustTime = ""; // "10:48",//委托时间
        public String entrustPrice = ""; // "3300.00",//委托价格
        public String agreementNo = ""; // "22",//合约序列号
        public String businessWay = "";//业务方式
        /**
         * Declared as a String although the sample in its trailing comment is a bare number.
         */
        public String naturalDte = ""; // -2,//自然日
        public String entrustDate = ""; // "2017/08/11",//委托日期
        public String entrustStatus = ""; //"4",//委托状态
        public String agreementCode = ""; //"IF-IMR",//合约代码
        public String bargainAmount = ""; //"0",//成交数量
        public String declareTime = ""; // "10:48",//申报时间
        public String isRevoke = ""; // "Y",//可否撤单
        public String entrustDirection = ""; //"O",//委托方向
        public String entrustStatusName = ""; // "已撤单",//委托状态名称
        /**
         * Carries the variety code here; the CTP entrust model uses showCode for the same role.
         */
        public String financeID = "";//品种代码


        public String agreementName = "";//合约代码
        /**
         * 非强平原因
         */
        public String forceDropReason = "";
        /**
         * 系统编号
         */
        public String orderSysID = "";
    }
}
