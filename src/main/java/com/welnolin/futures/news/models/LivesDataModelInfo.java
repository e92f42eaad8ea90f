/*
 * Wraps a list of live-feed entries in the shared response base type.
 */
package com.welnolin.futures.news.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class LivesDataModelInfo extends BaseRespModel {

    public ArrayList<LivesDataModel> data;
}
