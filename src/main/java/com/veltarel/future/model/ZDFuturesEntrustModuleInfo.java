/*
 * Order list response envelope. The Parcel constructor reads only base-class state, so data is
 * null after it, and the class declares no no-argument constructor.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 委托单列表
 *
 */

public class ZDFuturesEntrustModuleInfo extends BaseRespModel {

    public ZDFuturesEntrustModule data;

    protected ZDFuturesEntrustModuleInfo(Parcel in) {
        super(in);
    }

}
