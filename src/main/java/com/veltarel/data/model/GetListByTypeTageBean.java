/*
 * Holds a tag for the list page: a numeric id and its display code.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 列表详情 标签bean
 */
public class GetListByTypeTageBean extends BaseModel {
    public int id;
    public String code = "";//标签名称
}
