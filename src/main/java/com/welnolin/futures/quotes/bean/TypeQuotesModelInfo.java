/*
 * Response model whose data is one quotes node; the constructor passes the parcel to the base.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TypeQuotesModelInfo extends BaseRespModel {

    protected TypeQuotesModelInfo(Parcel in) {
        super(in);
    }

    public TypeQuotesModel data;
}
