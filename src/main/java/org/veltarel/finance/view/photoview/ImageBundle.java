/*
 * Parcelable carrier for image viewer arguments: full and small image address arrays, a start
 * index, a width and height, and per-image x and y arrays. The parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package org.veltarel.finance.view.photoview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 看大图的参数: 图片地址、缩略图地址、起始位置、缩略图在屏幕上的大小和中心点
 */
public class ImageBundle implements Parcelable {
    public String[] imgs;
    public String[] imgSmall;
    public int location;
    public int width;
    public int height;
    public int[] locationX;
    public int[] locationY;

    public ImageBundle() {
    }

    protected ImageBundle(Parcel in) {
        // Read order mirrors writeToParcel; changing one side without the other shifts every later
        // field.
        imgs = in.createStringArray();
        imgSmall = in.createStringArray();
        location = in.readInt();
        width = in.readInt();
        height = in.readInt();
        locationX = in.createIntArray();
        locationY = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a marker length and read back as null by the matching create
        // call.
        dest.writeStringArray(imgs);
        dest.writeStringArray(imgSmall);
        dest.writeInt(location);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeIntArray(locationX);
        dest.writeIntArray(locationY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the system can rebuild instances and arrays of them from a parcel.
     */
    public static final Creator<ImageBundle> CREATOR = new Creator<ImageBundle>() {
        @Override
        public ImageBundle createFromParcel(Parcel in) {
            return new ImageBundle(in);
        }

        @Override
        public ImageBundle[] newArray(int size) {
            return new ImageBundle[size];
        }
    };
}
