/*
 * Detail record attached to a live entry. Exposed strings default to empty, while level and effect
 * are ints that start at zero.
 */
package com.welnolin.futures.news.models;

import com.welnolin.finance.mvp.BaseModel;
import com.google.gson.annotations.Expose;

public class NewsDataModel extends BaseModel {

    @Expose
    public String result = "";
    @Expose
    public String forecast = "";
    @Expose
    public String context = "";
    @Expose
    public int level;

    @Expose
    public int effect;
    @Expose
    public String image = "";
    @Expose
    public String revise = "";
    @Expose
    public String show_time = "";
    @Expose
    public String url = "";
    @Expose
    public String country = "";
    @Expose
    public String lastValue = "";
}
