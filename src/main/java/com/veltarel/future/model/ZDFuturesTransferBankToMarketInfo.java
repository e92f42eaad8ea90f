/*
 * Response to a bank-to-market transfer, returning the order number and order time as strings.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

/**
 * 提交银行市场
 *
 */

public class ZDFuturesTransferBankToMarketInfo extends BaseRespModel {
    public ZDFuturesTransferBankToMarketData data;


    public ZDFuturesTransferBankToMarketInfo(Parcel in) {
        super(in);
    }

    /**
     * As a non-static inner class, each instance belongs to an enclosing
     * ZDFuturesTransferBankToMarketInfo instance.
     */
    public class ZDFuturesTransferBankToMarketData extends BaseModel{
        public String EntrustNo = "";//委托单号
        public String EntrustOccasion = "";//委托时间
    }
}
