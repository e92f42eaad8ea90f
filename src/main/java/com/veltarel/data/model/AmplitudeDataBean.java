/*
 * Holds one amplitude record as strings; all start empty except result and resultDesc, which start
 * as a dash.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 振幅数据
 */
public class AmplitudeDataBean extends BaseModel {
    public String date = "";
    public String result = "--";
    public String forecast = "";
    public String dir = "";
    public String amplitude = "";
    public String affectDesc = "";
    public String resultDesc = "--";
}
