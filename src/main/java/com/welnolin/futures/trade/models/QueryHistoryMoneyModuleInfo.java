/*
 * Response wrapper around one page of fund flow history; its Parcel constructor only forwards to
 * the base class.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：历史交收流水数据   外层 Module
 */

public class QueryHistoryMoneyModuleInfo extends BaseRespModel {

    public QueryHistoryMoneyModule data;

    protected QueryHistoryMoneyModuleInfo(Parcel in) {
        super(in);
    }

}
