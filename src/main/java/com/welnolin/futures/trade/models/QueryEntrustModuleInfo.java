/*
 * Wraps one page of entrust query results in data; the Parcel constructor only forwards to the
 * base and restores no field itself.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货委托查询 外层 Module
 */

public class QueryEntrustModuleInfo extends BaseRespModel {

    public QueryEntrustModule data;

    protected QueryEntrustModuleInfo(Parcel in) {
        super(in);
    }

}
