/*
 * Login response envelope that can be parceled: base-class state goes first, then the nested
 * FuturesLoginModel as a single parcelable.
 */
package com.veltarel.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 登录
 */

public class ZDFuturesLoginModelInfo extends BaseRespModel {

    public FuturesLoginModel data;

    public ZDFuturesLoginModelInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name with its contents so readParcelable can
        // rebuild the right type; a null data writes a null marker.
        dest.writeParcelable(data, flags);
    }

    protected ZDFuturesLoginModelInfo(Parcel in) {
        super(in);
        // Passing the FuturesLoginModel class loader lets the stored class be found; this read
        // must come after super(in) to match the write order.
        data = in.readParcelable(FuturesLoginModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFuturesLoginModelInfo> CREATOR = new Parcelable.Creator<ZDFuturesLoginModelInfo>() {
        @Override
        public ZDFuturesLoginModelInfo createFromParcel(Parcel source) {
            return new ZDFuturesLoginModelInfo(source);
        }

        @Override
        public ZDFuturesLoginModelInfo[] newArray(int size) {
            return new ZDFuturesLoginModelInfo[size];
        }
    };
}
