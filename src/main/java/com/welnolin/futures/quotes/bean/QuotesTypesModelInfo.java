/*
 * Response model whose data is a list of type groups, each with its own quotes list.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class QuotesTypesModelInfo extends BaseRespModel {

    protected QuotesTypesModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<TypeBean> data;
}
