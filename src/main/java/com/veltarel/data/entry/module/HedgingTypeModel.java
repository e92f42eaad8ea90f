/*
 * Groups contract categories under one exchange name and parcels them, nesting a typed list of
 * HedgingTagKindModel whose own CREATOR rebuilds each element. Reading follows the write order:
 * superclass part, category list, then exchange name.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 对冲分组品种
 */
public class HedgingTypeModel extends BaseModel {
    /**
     * Left null until set or read from a parcel, unlike exchangeName, which starts empty.
     */
    public List<HedgingTagKindModel> contractCategoryList;
    public String exchangeName = "";
    public static final Parcelable.Creator<HedgingTypeModel> CREATOR = new Parcelable.Creator<HedgingTypeModel>() {
        @Override
        public HedgingTypeModel createFromParcel(Parcel source) {
            return new HedgingTypeModel(source);
        }

        @Override
        public HedgingTypeModel[] newArray(int size) {
            return new HedgingTypeModel[size];
        }
    };

    public HedgingTypeModel() {
    }

    protected HedgingTypeModel(Parcel in) {
        super(in);
        this.contractCategoryList = in.createTypedArrayList(HedgingTagKindModel.CREATOR);
        this.exchangeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.contractCategoryList);
        dest.writeString(this.exchangeName);
    }

    /**
     * Reads the list before the name to match writeToParcel; it skips the superclass part, so the
     * parcel must already be past it.
     */
    public void readFromParcel(Parcel dest) {
        this.contractCategoryList = dest.createTypedArrayList(HedgingTagKindModel.CREATOR);
        this.exchangeName = dest.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
