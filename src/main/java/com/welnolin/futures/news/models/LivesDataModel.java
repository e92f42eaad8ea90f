/*
 * Holds one live-feed entry: exposed strings default to empty, nested detail sits in type_data,
 * and showText holds display text.
 */
package com.welnolin.futures.news.models;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.Expose;

public class LivesDataModel extends BaseModel {

    @Expose
    public String id = "";
    @Expose
    public String icon = "";
    @Expose
    public String time = "";
    @Expose
    public String color = "";
    @Expose
    public String context = "";
    @Expose
    public String type = "";
    @Expose
    public String format = "";
    @Expose
    public NewsDataModel type_data;

    public String showText;
}
