package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 经济指标的国家/地区: 名称, 国旗图片, 首字母 (更多国家中按字母分组)
 */
public class DataCountryModel extends BaseModel {
    public String country = "";
    public String img = "";
    public String letter = "";
}
