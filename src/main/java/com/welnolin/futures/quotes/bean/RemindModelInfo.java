/*
 * Response model holding a list of reminder records in data and a total count.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class RemindModelInfo extends BaseRespModel {

    public RemindModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<RemindBean> data;
    public int total;
}
