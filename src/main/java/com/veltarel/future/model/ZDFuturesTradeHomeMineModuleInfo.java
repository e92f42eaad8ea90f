/*
 * Home summary response envelope; its public Parcel constructor reads only base-class state, so
 * data starts out null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFuturesTradeHomeMineModuleInfo extends BaseRespModel {

    public ZDFuturesTradeHomeMineModule data;

    public ZDFuturesTradeHomeMineModuleInfo(Parcel in) {
        super(in);
    }
}
