package com.welnolin.futures.news.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.NewsTypeBean;

/**
 * Response wrapper whose data is a list of NewsTypeBean.
 */
public class NewsTypeModelInfo extends BaseRespModel {

    public ArrayList<NewsTypeBean> data;

    /**
     * Only super reads from the parcel; data is left null here.
     */
    protected NewsTypeModelInfo(Parcel in) {
        super(in);
    }
}
