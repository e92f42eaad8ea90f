/*
 * Groups a list of variety rows and a list of chart models under one int type tag, and carries all
 * three across a Parcel. Writing goes superclass part, dataType, data, strctPostions, and the
 * Parcel constructor reads them in the same order. Each list element is written and rebuilt by its
 * own class, so the nested contract lists inside each row travel along.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class FutureEntryPositionModel extends BaseModel {

    /**
     * Five distinct values, 0 to 4, that code can compare dataType against. Nothing in this class
     * checks that dataType is one of them.
     */
    public static final int TYPE_BUY_POSITION = 0;
    public static final int TYPE_SELL_POSITION = 1;
    public static final int TYPE_NET_POSITION = 2;
    public static final int TYPE_VOLUME_POSITION = 3;
    public static final int TYPE_DETAIL_POSITION = 4;

    private int dataType;
    private List<FutureEntryItemModel> data;
    private List<FutureStructChartModel> strctPostions;

    public int getDataType() {
        return dataType;
    }

    public List<FutureStructChartModel> getStrctPostions() {
        return strctPostions;
    }

    public void setStrctPostions(List<FutureStructChartModel> strctPostions) {
        this.strctPostions = strctPostions;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Getter and setter for the data field, despite the mData in their names.
     */
    public List<FutureEntryItemModel> getmData() {
        return data;
    }

    public void setmData(List<FutureEntryItemModel> mData) {
        this.data = mData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.dataType);
        // The row list goes before the chart list. createTypedArrayList with each class's CREATOR
        // reads them back at the same positions.
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.strctPostions);
    }

    public void readFromParcel(Parcel source) {
        this.dataType = source.readInt();
        this.data = source.createTypedArrayList(FutureEntryItemModel.CREATOR);
        this.strctPostions = source.createTypedArrayList(FutureStructChartModel.CREATOR);
    }

    public FutureEntryPositionModel() {
    }

    protected FutureEntryPositionModel(Parcel in) {
        super(in);
        this.dataType = in.readInt();
        this.data = in.createTypedArrayList(FutureEntryItemModel.CREATOR);
        this.strctPostions = in.createTypedArrayList(FutureStructChartModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FutureEntryPositionModel> CREATOR = new Parcelable.Creator<FutureEntryPositionModel>() {
        @Override
        public FutureEntryPositionModel createFromParcel(Parcel source) {
            return new FutureEntryPositionModel(source);
        }

        @Override
        public FutureEntryPositionModel[] newArray(int size) {
            return new FutureEntryPositionModel[size];
        }
    };
}
