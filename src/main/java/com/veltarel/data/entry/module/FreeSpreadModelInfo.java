/*
 * Free spread response whose data is one InfrastructureItem, which FreeSpreadsPresenter passes to
 * showSpreadData.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.data.model.InfrastructureItem;

/**
 * 自由价差接口返回
 */
public class FreeSpreadModelInfo extends BaseRespModel {

    public InfrastructureItem data;
}
