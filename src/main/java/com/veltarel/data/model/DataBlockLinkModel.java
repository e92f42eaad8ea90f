/*
 * Describes where a data detail item leads: a parent type, event, country, per-platform actions,
 * and a name and typeId used for sharing.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 数据详情页面  数据的跳转类型
 */

public class DataBlockLinkModel extends BaseModel{

    public int parentId; // 父级类型
    public String event;
    public String country;
    public String actionIos;
    public String actionAnd;
    public String actionH5; // 跳转H5 链接
    public int textQuick;
    public String action;
    //分享所需数据
    public String typeId;
    public String name; // 分享的名称
}
