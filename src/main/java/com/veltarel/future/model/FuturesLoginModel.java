/*
 * Carries the futures login result: the trade token, its lifetime and the account credentials. It
 * is Parcelable, so it can be passed between Android components.
 */
package com.veltarel.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 期货客户端登陆信息
 */

public class FuturesLoginModel extends BaseModel {

    /**
     * 期货客户端登陆信息
     */
    public String tradeToken = "";

    /**
     * token生命周期
     */
    public int availableTime = 0;

    public String account = "";

    public String passWord = "";


    public FuturesLoginModel() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base class reads its
     * own part. Changing one side without the other shifts every later value.
     */
    protected FuturesLoginModel(Parcel in) {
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
     * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
     * and newArray only delegate to the two build helpers.
     */
    public static final Parcelable.Creator<FuturesLoginModel> CREATOR = new Parcelable.Creator<FuturesLoginModel>() {

        @Override
        public FuturesLoginModel createFromParcel(Parcel source) {
            return buildFromParcel(source);
        }


        public FuturesLoginModel buildFromParcel(Parcel source) {
            return new FuturesLoginModel(source);
        }

        @Override
        public FuturesLoginModel[] newArray(int size) {
            return buildArray(size);
        }


        public FuturesLoginModel[] buildArray(int size) {
            return new FuturesLoginModel[size];
        }
    };
}
