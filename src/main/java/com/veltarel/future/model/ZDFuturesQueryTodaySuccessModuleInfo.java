/*
 * Filled-trade response envelope; the Parcel constructor reads only base-class state, so data
 * starts out null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 成交
 */

public class ZDFuturesQueryTodaySuccessModuleInfo extends BaseRespModel {

    public ZDFuturesQueryTodaySuccessModuleData data;

    protected ZDFuturesQueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }
}
