/*
 * Response wrapper whose data holds a page of today's fill records; the Parcel constructor only
 * calls the base constructor.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：当日成交 外层 Module
 */

public class QueryTodaySuccessModuleInfo extends BaseRespModel {

    public QueryTodaySuccessModuleData data;

    protected QueryTodaySuccessModuleInfo(Parcel in) {
        super(in);
    }

}
