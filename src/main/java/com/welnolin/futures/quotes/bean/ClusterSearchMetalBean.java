/*
 * Search result bean with display fields for a name, color, codes, id and type strings, plus a
 * readable string form.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 聚类搜索，贵金属相关 bean 类
 */
public class ClusterSearchMetalBean extends BaseModel {
    /**
     * Defaults to an empty string; the other fields stay null until set.
     */
    public String icon_code = "";
    public String base_name;
    public String color;
    public String rel_type;
    public String show_code;
    public String id;
    public String second_type;


    @Override
    public String toString() {
        // icon_code is not included in this output, and null fields print as the text null inside
        // the quotes.
        final StringBuilder sb = new StringBuilder("ClusterSearchMetalBean{");
        sb.append("base_name='").append(base_name).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append(", rel_type='").append(rel_type).append('\'');
        sb.append(", show_code='").append(show_code).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", second_type='").append(second_type).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
