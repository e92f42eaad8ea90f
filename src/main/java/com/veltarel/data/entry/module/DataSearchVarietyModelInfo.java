/*
 * Search response wrapper that adds a list of search results, in data, to BaseRespModel.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 数据搜索接口返回
 */
public class DataSearchVarietyModelInfo extends BaseRespModel {

    public List<DataSearchVarietyModel> data;
}
