/*
 * Response wrapper whose data holds a page of entrust records; the Parcel constructor does nothing
 * beyond calling the base.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货 查询期货委托 外层 Module
 */

public class ZDFuturesEntrustModuleInfo extends BaseRespModel {

    public ZDFuturesEntrustModule data;

    protected ZDFuturesEntrustModuleInfo(Parcel in) {
        super(in);
    }

}
