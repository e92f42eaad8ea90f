/*
 * Response model whose data is a list of task entries; the constructor passes the parcel up to the
 * base.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class NoticesModelInfo extends BaseRespModel {

    protected NoticesModelInfo(Parcel in) {
        super(in);
    }

    public List<NoticesModel> data;
}
