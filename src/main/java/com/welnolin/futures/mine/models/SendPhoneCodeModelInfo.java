/*
 * Response wrapper whose data field holds a SendPhoneCodeModel; the protected constructor only
 * passes a Parcel on to BaseRespModel.
 */
package com.welnolin.futures.mine.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class SendPhoneCodeModelInfo extends BaseRespModel {
    public SendPhoneCodeModel data;

    protected SendPhoneCodeModelInfo(Parcel source) {
        super(source);
    }
}
