/*
 * Callbacks for the indicator description screen: content, empty and network-error states, plus a
 * retry hook.
 */
package com.veltarel.data.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.CalendarDescribBean;

/**
 * 财经日历指标说明
 */
public interface CalendarIntroduceView extends BaseView {

    void showCalendarDescribe(CalendarDescribBean bean);

    void showEmpty();

    void showNetworkError();

    void onRetry();
}
