/*
 * Response wrapper whose data field holds a ChangePhoneModel; its constructor only passes a Parcel
 * on to BaseRespModel.
 */
package com.welnolin.futures.mine.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class ChangePhoneModelInfo extends BaseRespModel {

    public ChangePhoneModel data;


    protected ChangePhoneModelInfo(Parcel source) {
        super(source);
    }
}
