/*
 * Response model whose data is a list of plain strings, with a readable string form.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class ClusterSearchHotWordsModelInfo extends BaseRespModel {

    public ArrayList<String> data;

    @Override
    public String toString() {
        // Produces text like ClusterSearchHotWordsModelInfo{data=[a, b]}; a null list prints as
        // null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ClusterSearchHotWordsModelInfo{");
        stringBuilder.append("data=").append(data);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
