/*
 * Response wrapper whose data field holds the payload shown by DataView.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 数据列表 (利率决议等) 接口返回
 */
public class InfrastructureDataModelInfo extends BaseRespModel {

    public InfrastructureData data;
}
