/*
 * Holds the data for one pie chart and carries it across a Parcel: a list of slices, a separate
 * slice for the remainder, and a float total. The write and read order is superclass part, slice
 * list, the separate slice, then sum.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;
import com.alnobex.corechart.charts.PieData;

import java.util.List;

public class FutureStructChartModel extends BaseModel {

    private List<PieData> data;
    /**
     * Kept apart from the data list rather than stored as one of its elements.
     */
    private PieData otherData;
    private float sum;

    public List<PieData> getData() {
        return data;
    }

    public float getSum() {
        return sum;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    public void setData(List<PieData> data) {
        this.data = data;
    }

    public PieData getOtherData() {
        return otherData;
    }

    public void setOtherData(PieData otherData) {
        this.otherData = otherData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
        // Written with writeParcelable, which records the object's class, so the read side passes
        // PieData's class loader to rebuild it. The list above needs no class name because its
        // reader supplies PieData.CREATOR.
        dest.writeParcelable(this.otherData, flags);
        dest.writeFloat(this.sum);
    }

    public void readFromParcel(Parcel source) {
        this.data = source.createTypedArrayList(PieData.CREATOR);
        this.otherData = source.readParcelable(PieData.class.getClassLoader());
        this.sum = source.readFloat();
    }

    public FutureStructChartModel() {
    }

    protected FutureStructChartModel(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(PieData.CREATOR);
        this.otherData = in.readParcelable(PieData.class.getClassLoader());
        this.sum = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FutureStructChartModel> CREATOR = new Parcelable.Creator<FutureStructChartModel>() {
        @Override
        public FutureStructChartModel createFromParcel(Parcel source) {
            return new FutureStructChartModel(source);
        }

        @Override
        public FutureStructChartModel[] newArray(int size) {
            return new FutureStructChartModel[size];
        }
    };
}
