/*
 * Response for a type's list page: its tag list and news list, both null until assigned.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

/**
 * 页头前六个图标返回数据 javaBean
 */
public class GetListByTypeIdModel extends BaseModel {
    public List<GetListByTypeTageBean> tags;
    public List<GetListByTypeIdNewsBean> mapList;
}
