/*
 * Fund transfer response carrying the user's bank account details in data; the public Parcel
 * constructor only forwards to the base.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：资金划转
 */

public class TradeHomeTransferInfo extends BaseRespModel {

    public UserBankAccountModel data;


    public TradeHomeTransferInfo(Parcel in) {
        super(in);
    }

}
