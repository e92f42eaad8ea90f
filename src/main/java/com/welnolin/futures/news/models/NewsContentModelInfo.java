/*
 * Response wrapper holding one NewsBean; the Parcel constructor only forwards to the base class
 * and reads nothing itself.
 */
package com.welnolin.futures.news.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class NewsContentModelInfo extends BaseRespModel {

    public NewsBean data;

    protected NewsContentModelInfo(Parcel in) {
        super(in);
    }
}
