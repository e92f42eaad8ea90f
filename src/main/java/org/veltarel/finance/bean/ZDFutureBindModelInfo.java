/*
 * Wraps one ZDFutureBindModel as the data of a BaseRespModel response and sends it through a
 * Parcel: the base response part first, then data as a nested parcelable. CREATOR rebuilds it
 * through the Parcel constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseRespModel;

public class ZDFutureBindModelInfo  extends BaseRespModel{

    public ZDFutureBindModel data;

    public ZDFutureBindModelInfo() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected ZDFutureBindModelInfo(Parcel in) {
        super(in);
        // The ZDFutureBindModel class loader lets the nested type be rebuilt. A null data written
        // by writeParcelable comes back as null.
        this.data = in.readParcelable(ZDFutureBindModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ZDFutureBindModelInfo> CREATOR = new Parcelable.Creator<ZDFutureBindModelInfo>() {
        @Override
        public ZDFutureBindModelInfo createFromParcel(Parcel source) {
            return new ZDFutureBindModelInfo(source);
        }

        @Override
        public ZDFutureBindModelInfo[] newArray(int size) {
            return new ZDFutureBindModelInfo[size];
        }
    };
}
