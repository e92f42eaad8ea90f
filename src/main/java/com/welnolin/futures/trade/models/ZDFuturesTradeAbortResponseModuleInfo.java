/*
 * Response to placing or cancelling an order, holding order status, agreement number and withdraw
 * amount in data.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货下签，撤单接口请求返回数据
 */

public class ZDFuturesTradeAbortResponseModuleInfo extends BaseRespModel{
    public ZDFuturesTradeAbortResponseModule data;

    public ZDFuturesTradeAbortResponseModuleInfo(Parcel in) {
        super(in);
    }

}
