/*
 * Holds one pie slice so that it can be passed in a Parcel. writeToParcel writes the name, the
 * value and the percent, and the Parcel constructor reads them back in that order. Changing the
 * order or the fields on one side alone makes the other side read wrong values.
 */
package com.alnobex.corechart.charts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A slice of a pie chart: its name, value and share in percent.
 */
public class PieData implements Parcelable {

    public String name;
    public float value;
    public float percent;

    public PieData() {
    }

    protected PieData(Parcel in) {
        name = in.readString();
        value = in.readFloat();
        percent = in.readFloat();
    }

    public static final Creator<PieData> CREATOR = new Creator<PieData>() {
        @Override
        public PieData createFromParcel(Parcel in) {
            return new PieData(in);
        }

        @Override
        public PieData[] newArray(int size) {
            return new PieData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(value);
        dest.writeFloat(percent);
    }
}
