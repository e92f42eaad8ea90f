/*
 * Holds one year's row of seasonal change values, kept as strings in allDatas.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

public class SeasonChangeData extends BaseModel {

    public String year = "";
    public List<String> allDatas;// 3.3987,1.8571,1.5957,1.4157,2.0375,8.8676,-5,3.1393,8.8725,4.7481,-2.6693,-3.041
}
