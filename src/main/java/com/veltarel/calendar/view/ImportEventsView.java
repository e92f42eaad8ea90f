/*
 * Callbacks that ImportEventsPresenter uses to deliver a successful reply or failure message text.
 */
package com.veltarel.calendar.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.calendar.model.ImportEventsModuleInfo;

/**
 * 重要事件与指标
 */
public interface ImportEventsView extends BaseView {

    void onLoadSuccess(ImportEventsModuleInfo info);

    void onLoadFailed(String result);
}
