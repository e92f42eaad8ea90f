/*
 * Response model whose data is a flat list of search result beans.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 聚类搜索数据解析
 */
public class ClusteringSearchModelInfo extends BaseRespModel {

    public ArrayList<ClusterSearchMetalBean> data;

    @Override
    public String toString() {
        // The list's own string form calls each bean's toString, so every entry appears in full.
        final StringBuilder sb = new StringBuilder("ClusteringSearchModelInfo{");
        sb.append("data=").append(data);
        sb.append('}');
        return sb.toString();
    }
}
