/*
 * Top-level hedging grouping payload: a list of per-exchange HedgingTypeModel entries, each
 * holding its categories, which in turn hold their instruments. Parceling this object writes the
 * whole nested tree, with each level handing its elements to their own writeToParcel and CREATOR.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 对冲分组模型信息
 */
public class HedgingTypeModelInfo extends BaseModel {
    public List<HedgingTypeModel> exchangeList;

    public static final Parcelable.Creator<HedgingTypeModelInfo> CREATOR = new Parcelable.Creator<HedgingTypeModelInfo>() {
        @Override
        public HedgingTypeModelInfo createFromParcel(Parcel source) {
            return new HedgingTypeModelInfo(source);
        }

        @Override
        public HedgingTypeModelInfo[] newArray(int size) {
            return new HedgingTypeModelInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.exchangeList);
    }

    /**
     * Reads only the exchange list, not the superclass part that the parcel constructor reads
     * first.
     */
    public void readFromParcel(Parcel dest) {
        this.exchangeList = dest.createTypedArrayList(HedgingTypeModel.CREATOR);
    }

    public HedgingTypeModelInfo() {
    }

    protected HedgingTypeModelInfo(Parcel in) {
        super(in);
        this.exchangeList = in.createTypedArrayList(HedgingTypeModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
