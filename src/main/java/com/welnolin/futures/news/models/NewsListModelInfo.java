package com.welnolin.futures.news.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 新闻列表类
 */
public class NewsListModelInfo extends BaseRespModel {

    /**
     * Response wrapper carrying one NewsListV2Bean as data.
     */
    public NewsListV2Bean data;
    /**
     * Only super reads from the parcel; data is left null here.
     */
    protected NewsListModelInfo(Parcel in) {
        super(in);
    }
}
