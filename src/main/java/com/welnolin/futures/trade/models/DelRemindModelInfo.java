/*
 * Response model that adds only a boolean data flag to BaseRespModel.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class DelRemindModelInfo extends BaseRespModel {


    public boolean data;

    protected DelRemindModelInfo(Parcel in) {
        super(in);
    }

}
