package com.welnolin.futures.trade.models;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 模块描述：期货委托查询
 */

public class QueryEntrustModule extends BaseModel {

    /**
     * One page of entrust records. Read this together with nextPage and positionStr when paging.
     */
    public List<QueryEntrustBean> array;
    public int nextPage;
    /**
     * Marks where the next page starts. It starts empty rather than null.
     */
    public String positionStr = "";/// { get; set; }/// 下一页位置

    /**
     * Numbers and dates here are strings, for example EntrustPrice "1.09860000" and EntrustDate
     * "20160126". Parse them before comparing or doing arithmetic.
     */
    public static class QueryEntrustBean extends BaseModel {

        /**
         * Takes 0 or 1, and is 0 when the response leaves it out.
         */
        public int itemType; /// { get; set; }/// 0,1

        public String EntrustType = "";//							/// { get; set; }/// 委托类型
        public String EntrustNo = "";/// 委托编号
        public String KaratEvenFlag = "";/// 多空标志
        public String EntrustAmount = "";/// 委托数量
        public String EntrustTime = "";/// 委托时间
        public String EntrustPrice = "";/// 委托价格：1.09860000
        public String AgreementNo = "";/// 协议号    CS0000000018
        public String BusinessWay = "";/// 交收方式	0: 保证金交易 1购买状态  2出售状态
        public String NaturalDte = "";/// 自然日	0:持仓中 1: 非交收 2: 交收
        public String EntrustDate = "";/// 委托日期	20160126
        /**
         * Codes are the strings "1" to "5", so compare them as strings, not ints.
         */
        public String EntrustStatus = "";/// 委托状态	1:委托中 2:全部成交 3: 部分成交 4：委托取消 5: 废单
        public String AgreementCode = "";/// 协议编号	BTCUSD 这里标识期货名称
        public String BargainAmount = "";/// 成交数量	成交数量	
        public String declareTime = "";/// 申报时间	
        public String isRevoke = "";/// 是否允许撤单	Y/N
        /**
         * Codes are the strings "1" to "4". Only "2" opens a short position.
         */
        public String EntrustDirection = "";/// 委托方向	1买入开仓 2卖出开仓(空) 3卖出平仓 4买入平仓
        public String EntrustStatusName = "";/// 委托状态名称	委托状态名称
        public String financeID = "";/// 财务系统标识	财务系统标识 用来获取VARTYPE
        public String AgreementName = "";/// 协议名称	比特币
        public String forcedropReason = "";/// 撤单原因	撤单原因 六个不能强平原因
    }

}
