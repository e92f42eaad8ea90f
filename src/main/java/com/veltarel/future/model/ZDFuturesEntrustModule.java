/*
 * One page of order records: nextPage and positionStr hold the paging state, and array holds the
 * orders. Each order bean stores its values as strings under capitalized names, along with two
 * extra fields, itemType and showTopLine.
 */
package com.veltarel.future.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesEntrustModule extends BaseModel {

    /**
     * nextPage is an int here, while the XJY transfer history keeps its page marker as a string.
     */
    public int nextPage;
    public String positionStr = "";
    public List<ZDFuturesEntrustBean> array;

    /**
     * Every string field starts empty except AgreementName, which starts as "--", so a missing
     * name shows that placeholder.
     */
    public static class ZDFuturesEntrustBean extends BaseModel {
        public int itemType;//首页分区标记属性

        /**
         * 委托类型
         */
        public String EntrustType = "";
        public String EntrustNo = "";
        /**
         * 开平仓标志
         */
        public String KaratEvenFlag = "";
        /**
         * 委托数量
         */
        public String EntrustAmount = "";
        public String EntrustTime = "";
        public String EntrustPrice = "";
        public String AgreementNo = "";
        /**
         * 买卖
         */
        public String BusinessWay = "";
        /**
         * 委托指令
         */
        public String NaturalDte = "";
        /**
         * 委托日期
         */
        public String EntrustDate = "";
        public String EntrustStatus = "";
        public String AgreementCode = "";
        public String BargainAmount = "";
        /**
         * 更新时间
         */
        public String declareTime = "";
        /**
         * 是否可撤
         */
        public String isRevoke = "";
        /**
         * 买卖
         */
        public String EntrustDirection = "";
        /**
         * 状态
         */
        public String EntrustStatusName = "";
        /**
         * 商品ID
         */
        public String financeID = "";
        /**
         * 商品名字
         */
        public String AgreementName = "--";
        /**
         * 强平原因
         */
        public String forcedropReason = "";
        /**
         * Starts as true; nothing in this class changes it.
         */
        public boolean showTopLine = true;
    }

}
