/*
 * Response wrapper whose data field holds the module SeasonToolPresenter checks and forwards.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 季节性工具接口返回
 */
public class SeasonToolModuleInfo extends BaseRespModel {

    public SeasonToolModule data;
}
