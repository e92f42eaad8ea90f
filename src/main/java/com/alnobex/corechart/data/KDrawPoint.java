/*
 * Holds one point of a drawn line as a timestamp and a price so that it can be passed in a Parcel.
 * writeToParcel writes the long and then the float, and the Parcel constructor reads them back in
 * that same order. Changing one side without the other would mix up the two values.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of a drawn line: its time (x) and price (y).
 */
public class KDrawPoint implements Parcelable {

    public long timestamp;
    public float price;

    public KDrawPoint() {
    }

    public KDrawPoint(long timestamp, float price) {
        this.timestamp = timestamp;
        this.price = price;
    }

    protected KDrawPoint(Parcel in) {
        timestamp = in.readLong();
        price = in.readFloat();
    }

    public static final Creator<KDrawPoint> CREATOR = new Creator<KDrawPoint>() {
        @Override
        public KDrawPoint createFromParcel(Parcel in) {
            return new KDrawPoint(in);
        }

        @Override
        public KDrawPoint[] newArray(int size) {
            return new KDrawPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeFloat(price);
    }
}
