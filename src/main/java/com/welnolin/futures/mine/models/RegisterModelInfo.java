/*
 * Response wrapper whose data field holds a RegisterModel; the protected constructor only passes a
 * Parcel on to BaseRespModel.
 */
package com.welnolin.futures.mine.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class RegisterModelInfo extends BaseRespModel {

    public RegisterModel data;

    protected RegisterModelInfo(Parcel source) {
        super(source);
    }


}
