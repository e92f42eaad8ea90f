/*
 * Carries an indicator's descriptive metadata as nine strings, all initialised to empty, and makes
 * it Parcelable so it can pass between Android components. writeToParcel writes the superclass
 * state and then the nine fields in one fixed order. The Parcel constructor reads them back in
 * that same order, and CREATOR routes unparcelling to that constructor.
 */
package com.veltarel.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 机构、描述信息
 *   institutions   机构
 *   country        国家
 *   method         计量方法
 *   paraphrase     释义
 *   impact         指标影响度
 *   focus          关注点
 *   dataname       数据名称
 *   id             指标数据ID
 *   frequency      频率
 */

public class CalendarDescribBean extends BaseModel {
    public String institutions = "";
    public String country = "";
    public String method = "";
    public String paraphrase = "";
    public String impact = "";
    public String focus = "";
    public String dataname = "";
    public String id = "";
    public String frequency = "";

    public CalendarDescribBean() {
    }

    /**
     * Reads the superclass part first, then the nine strings in exactly the order writeToParcel
     * writes them; reordering or adding a field in only one of the two methods shifts every later
     * value.
     */
    protected CalendarDescribBean(Parcel in) {
        super(in);
        institutions = in.readString();
        country = in.readString();
        method = in.readString();
        paraphrase = in.readString();
        impact = in.readString();
        focus = in.readString();
        dataname = in.readString();
        id = in.readString();
        frequency = in.readString();
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(institutions);
        dest.writeString(country);
        dest.writeString(method);
        dest.writeString(paraphrase);
        dest.writeString(impact);
        dest.writeString(focus);
        dest.writeString(dataname);
        dest.writeString(id);
        dest.writeString(frequency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls to be filled.
     */
    public static final Parcelable.Creator<CalendarDescribBean> CREATOR = new Parcelable.Creator<CalendarDescribBean>() {
        @Override
        public CalendarDescribBean createFromParcel(Parcel in) {
            return new CalendarDescribBean(in);
        }

        @Override
        public CalendarDescribBean[] newArray(int size) {
            return new CalendarDescribBean[size];
        }
    };
}
