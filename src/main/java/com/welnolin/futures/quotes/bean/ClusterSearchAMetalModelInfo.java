/*
 * Response model for paged search results: data holds the result beans and a page count.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 聚类搜索数据解析
 */
public class ClusterSearchAMetalModelInfo extends BaseRespModel {

    public ClusterMetalData data;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class ClusterMetalData extends BaseModel {
        public ArrayList<ClusterSearchMetalBean> result;
        public int pageCount;
    }
}
