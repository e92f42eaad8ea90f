/*
 * Cancel-order response envelope whose public Parcel constructor reads only base-class state, so
 * data is left null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTradeAbortResponseModuleInfo extends BaseRespModel {
    public ZDFuturesTradeAbortResponseModule data;

    public ZDFuturesTradeAbortResponseModuleInfo(Parcel in) {
        super(in);
    }
}
