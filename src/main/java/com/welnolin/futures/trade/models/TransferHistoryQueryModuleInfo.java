/*
 * Response wrapper for a transfer history page, built from a Parcel through BaseRespModel.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class TransferHistoryQueryModuleInfo extends BaseRespModel {

    public TransferHistoryQueryModuleInfo(Parcel in) {
        super(in);
    }

    public TransferHistoryQueryModule data;

}
