/*
 * Fund-flow response envelope; its Parcel constructor reads only base-class state and leaves data
 * null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 资金流水
 *
 */

public class ZDFuturesQueryHistoryMoneyModuleInfo extends BaseRespModel {

    public ZDFuturesQueryHistoryMoneyModule data;

    protected ZDFuturesQueryHistoryMoneyModuleInfo(Parcel in) {
        super(in);
    }

}
