/*
 * Response model whose data wraps a single note string in the nested Hold model; the constructor
 * reads from a Parcel through the base class.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

public class ChargesNoticeModelInfo extends BaseRespModel {

    public ChargesNoticeModelInfo(Parcel in) {
        super(in);
    }

    public Hold data;

    public static class Hold extends BaseModel{
        public String note;
    }
}
