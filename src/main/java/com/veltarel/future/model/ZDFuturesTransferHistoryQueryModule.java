/*
 * One page of bank transfer records, with an int nextPage and a string positionStr as paging
 * state.
 */
package com.veltarel.future.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 查询银期出入金订单号
 *
 */

public class ZDFuturesTransferHistoryQueryModule extends BaseModel {

    public int nextPage;
    public String positionStr = "";
    public List<ZDFuturesTransferHistoryQueryBean> array;

    /**
     * Declared as a non-static inner class, so Java ties each record to an enclosing page object.
     */
    public class ZDFuturesTransferHistoryQueryBean extends BaseModel {

        public String TransAmount = "";//    金额
        public String TransTime = "";
        public String AmountType = "";
        public String TransDate = "";   //    成交日期
        public String BankStatus = "";//   出入金状态
    }
}
