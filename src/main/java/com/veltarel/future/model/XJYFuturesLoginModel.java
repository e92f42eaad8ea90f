/*
 * Carries a login request's trade token, attempt count, account and password, and lets the object
 * be passed between Android components as a Parcelable. Base-class state is written first and read
 * first, then the four fields follow in one fixed order.
 */
package com.veltarel.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 登录,创建交易账户
 *
 */

public class XJYFuturesLoginModel extends BaseModel {
    public String tradeToken = "";
    public int availableTime = 0;//尝试可用次数
    public String account = "";
    public String passWord = "";

    public XJYFuturesLoginModel() {
        super();
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; any reordering shifts
     * every later value into the wrong field.
     */
    protected XJYFuturesLoginModel(Parcel in) {
        super(in);
        tradeToken = in.readString();
        availableTime = in.readInt();
        account = in.readString();
        passWord = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tradeToken);
        dest.writeInt(availableTime);
        dest.writeString(account);
        dest.writeString(passWord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this creator to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<XJYFuturesLoginModel> CREATOR = new Parcelable.Creator<XJYFuturesLoginModel>() {
        @Override
        public XJYFuturesLoginModel createFromParcel(Parcel source) {
            return new XJYFuturesLoginModel(source);
        }

        @Override
        public XJYFuturesLoginModel[] newArray(int size) {
            return new XJYFuturesLoginModel[size];
        }
    };
}
