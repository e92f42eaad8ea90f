/*
 * Payload for the basic data detail page: list items, their id codes and a share title, all null
 * until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 基础数据详情页面 bean
 */
public class InfrastructureData extends BaseModel {
    public List<InfrastructureItem> mapList;

    public List<String> codes; // id数组
    public String shareTitle;
}
