package com.welnolin.futures.news.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Response wrapper carrying one NewsSlideBean as data.
 */
public class NewsSlideModelInfo extends BaseRespModel {

    public NewsSlideBean data;

    /**
     * Only super reads from the parcel; data is left null here.
     */
    protected NewsSlideModelInfo(Parcel in) {
        super(in);
    }
}
