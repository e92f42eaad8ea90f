/*
 * One page of fund-flow records: nextPage and positionStr hold the paging state, and each record
 * keeps its amount, date and business name as strings.
 */
package com.veltarel.future.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ZDFuturesQueryHistoryMoneyModule extends BaseModel {

    public int nextPage;
    public String positionStr = "";
    public List<ZDFuturesQueryHistoryMoneyBean> array;

    public static class ZDFuturesQueryHistoryMoneyBean extends BaseModel {
        public int itemType;//首页分区标记属性
        /**
         * 金额
         */
        public String TransAmount = "";
        /*
        业务日期
         */
        public String TransDate = "";
        /*
        业务信息
         */
        public String BusinessName = "";
    }
}
