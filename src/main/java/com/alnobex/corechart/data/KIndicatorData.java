/*
 * Holds one chart indicator made of several named lines (out_vars), with its name, a highlight
 * flag that defaults to true and a digits count that defaults to 2. convertToMap flattens the
 * lines into a lookup from line name to values.
 */
package com.alnobex.corechart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * K线图的每个指标(可含多条线)
 *
 */
public class KIndicatorData implements Parcelable {

    private List<KIndicatorItemData> out_vars;
    private String indicatorName;
    private boolean drawHighLight = true;
    public int digits=2;

    public List<KIndicatorItemData> getOut_vars() {
        return out_vars;
    }


    /**
     * Keys are each line's name and values are its data list. A null or empty out_vars gives an
     * empty map, and when two lines share a name the later one wins.
     */
    public HashMap<String, List<Double>> convertToMap() {
        HashMap<String, List<Double>> map = new HashMap<String, List<Double>>();
        if (null != out_vars && out_vars.size() != 0) {
            for (KIndicatorItemData data : out_vars) {
                map.put(data.getName(), data.getDatas());
            }
        }
        return map;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public void setDrawHighLight(boolean drawHighLight) {
        this.drawHighLight = drawHighLight;
    }

    public boolean isDrawHighLight() {
        return drawHighLight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
