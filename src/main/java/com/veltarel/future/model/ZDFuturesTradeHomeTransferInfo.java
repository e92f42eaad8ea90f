/*
 * Response listing the user's bank accounts in data; the Parcel constructor reads only base-class
 * state, leaving data null.
 */
package com.veltarel.future.model;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class ZDFuturesTradeHomeTransferInfo extends BaseRespModel {

    public List<ZDUserBankAccountModel> data;//银行

    public ZDFuturesTradeHomeTransferInfo(Parcel in) {
        super(in);
    }
}
