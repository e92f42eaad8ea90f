/*
 * Callbacks for the data list: one payload on success, or a bare error.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.InfrastructureData;

/**
 * 数据列表
 */
public interface DataView extends BaseView {

    void showData(InfrastructureData infrastructureData);

    void showError();
}
