/*
 * Response model carrying one boolean result in data; its Parcel constructor only passes the
 * parcel up to the base response.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class AddRemindModelInfo extends BaseRespModel {
    protected AddRemindModelInfo(Parcel in) {
        super(in);
    }
    public boolean data;
}
