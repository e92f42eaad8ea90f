/*
 * Carries a bind flag and a fund account through an Android Parcel, after the BaseModel part.
 * isBind travels as an int and fundAccount as a string, in that order both ways, and CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class ZDFutureBindModel extends BaseModel {

    public int isBind;
    public String fundAccount;

    public ZDFutureBindModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads the base part, then isBind,
        // then fundAccount.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isBind);
        dest.writeString(this.fundAccount);
    }

    protected ZDFutureBindModel(Parcel in) {
        super(in);
        this.isBind = in.readInt();
        this.fundAccount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFutureBindModel> CREATOR = new Parcelable.Creator<ZDFutureBindModel>() {
        @Override
        public ZDFutureBindModel createFromParcel(Parcel source) {
            return new ZDFutureBindModel(source);
        }

        @Override
        public ZDFutureBindModel[] newArray(int size) {
            return new ZDFutureBindModel[size];
        }
    };
}
