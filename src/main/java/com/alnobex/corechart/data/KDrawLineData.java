/*
 * Carries one drawn chart annotation through a Parcel: its anchor points, its golden-section and
 * wave-ruler value lists, its style (width, color, text, font and line size) and its edit and show
 * state. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor, so both sides must change together.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/***
 * draw line data
 */
public class KDrawLineData implements Parcelable {
    /**
     * Starts at 0; the EDIT constant is 1.
     */
    public int editStatus = 0; //是否处于修改状态;

    //批注点x轴的左右
    public List<KDrawPoint> points;
    //对应的黄金分割y轴数据
    public List<KDrawGoldenValue> goldenValue;
    public float storkWidth = 5f;//线宽

    public long lastTimestamp;

    public int color;


    public String text;
    public float textSize;

    public int[] rectPoint;//矩形坐标,有顺序，不能乱

    //画线类型
    public int type;

    public int fontType;

    //代表显示和隐藏状态
    public int showStatus = SHOW;

    //是画上还是画下
    public int goldWay = NONE;

    public int lineType;//0 小线,1 中线,2 大线
    //波浪尺数据
    public List<KDrawGoldenValue> waveRulerValues;

    public static final int EDIT = 1;
    public static final int DISMISS = 1;
    public static final int SHOW = 0;

    public static final int NONE = 0; // not up or down
    public static final int FONT_SMALL = 0;
    public static final int FONT_MIDDLE = 1;
    public static final int FONT_BIG = 2;

    public static final int LINE_SMALL = 0;
    public static final int LINE_MIDDLE = 1;
    public static final int LINE_BIG = 2;

    /**
     * Reads the fields in writeToParcel order. Both list fields are created empty first because
     * readList appends into the list it is given.
     */
    protected KDrawLineData(Parcel in) {
        editStatus = in.readInt();
        // Pairs with writeTypedList and uses KDrawPoint's CREATOR to rebuild each element.
        points = in.createTypedArrayList(KDrawPoint.CREATOR);
        goldenValue = new ArrayList<>();
        in.readList(goldenValue, KDrawGoldenValue.class.getClassLoader());
        storkWidth = in.readFloat();
        lastTimestamp = in.readLong();
        color = in.readInt();
        text = in.readString();
        textSize = in.readFloat();
        // Pairs with writeIntArray, so rectPoint comes back with its elements in the order they
        // were written.
        rectPoint = in.createIntArray();
        type = in.readInt();
        showStatus = in.readInt();
        goldWay = in.readInt();

        // fontType and lineType follow waveRulerValues on both sides. New fields go after them in
        // both this constructor and writeToParcel.
        waveRulerValues = new ArrayList<>();
        in.readList(waveRulerValues, KDrawGoldenValue.class.getClassLoader());
        fontType = in.readInt();
        lineType = in.readInt();

    }

    public KDrawLineData() {
    }

    /**
     * The Parcelable framework looks up this static field to rebuild objects from a Parcel.
     */
    public static final Creator<KDrawLineData> CREATOR = new Creator<KDrawLineData>() {
        @Override
        public KDrawLineData createFromParcel(Parcel in) {
            return new KDrawLineData(in);
        }

        @Override
        public KDrawLineData[] newArray(int size) {
            return new KDrawLineData[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing in this object is a file descriptor, so it reports 0.
        return 0;
    }

    /**
     * Reordering any write here without the same reorder in the Parcel constructor makes every
     * later field read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(editStatus);
        dest.writeTypedList(points);
        // writeList stores each element together with its type, and the constructor reads it back
        // with KDrawGoldenValue's class loader.
        dest.writeList(goldenValue);
        dest.writeFloat(storkWidth);
        dest.writeLong(lastTimestamp);
        dest.writeInt(color);
        dest.writeString(text);
        dest.writeFloat(textSize);
        dest.writeIntArray(rectPoint);
        dest.writeInt(type);
        dest.writeInt(showStatus);
        dest.writeInt(goldWay);

        dest.writeList(waveRulerValues);
        dest.writeInt(fontType);
        dest.writeInt(lineType);
    }
}
