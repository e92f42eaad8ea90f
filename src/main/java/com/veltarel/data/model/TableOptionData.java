/*
 * Display options for one table cell: content type and text, font size and weight, and night and
 * day colors.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

public class TableOptionData extends BaseModel {

    public String type = "";
    public String data = "";
    public String fontSize = "";
    public String textThick = "";
    public String nightColor = "";
    public String dayTimeColor = "";
}
