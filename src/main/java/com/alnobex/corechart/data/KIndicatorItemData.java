/*
 * Describes one line of an indicator: its name, its numeric values in datas, its drawing settings
 * in draw and a list of property strings, with getters for all four and setters for datas and
 * properties.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * K线图每个指标的每条线(可含多个属性字段)
 *
 */
public class KIndicatorItemData implements Parcelable {
    private String name;
    /**
     * These values are what KIndicatorData.convertToMap stores under this line's name.
     */
    private List<Double> datas;
    private KIndicatorDrawData draw;
    private List<String> properties;

    public List<String> getProperties() {
        return properties;
    }

    public String getName() {
        return name;
    }

    public List<Double> getDatas() {
        return datas;
    }

    public KIndicatorDrawData getDraw() {
        return draw;
    }

    public void setDatas(List<Double> datas) {
        this.datas = datas;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
