/*
 * Response wrapper whose data field holds the list of countries.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 经济指标国家列表接口返回
 */
public class DataCountryModelInfo extends BaseRespModel {
    public List<DataCountryModel> data;
}
