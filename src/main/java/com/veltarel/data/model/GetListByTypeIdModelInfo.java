/*
 * Response wrapper whose data field carries the list model handed to NewsListView.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 数据资讯列表接口返回
 */
public class GetListByTypeIdModelInfo extends BaseRespModel {

    public GetListByTypeIdModel data;
}
