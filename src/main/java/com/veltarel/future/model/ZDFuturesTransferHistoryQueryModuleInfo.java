/*
 * Transfer history response envelope; the public Parcel constructor reads only base-class state,
 * leaving data null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * mine 资金流水
 *
 */

public class ZDFuturesTransferHistoryQueryModuleInfo extends BaseRespModel {

    public ZDFuturesTransferHistoryQueryModule data;

    public ZDFuturesTransferHistoryQueryModuleInfo(Parcel in) {
        super(in);
    }
}
