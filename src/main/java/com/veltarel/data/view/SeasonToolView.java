/*
 * Callbacks for the season tool: data with its passed-back operaType, an error message, or empty.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.SeasonToolModule;

/**
 * 季节性工具
 */
public interface SeasonToolView extends BaseView {

    void showData(SeasonToolModule data, String operaType);

    void showError(String errorMsg);

    void showEmpty();
}
