/*
 * Presenter for the futures calendar page that sends no requests of its own; it only passes the
 * context to the base presenter.
 */
package com.veltarel.calendar;

import android.content.Context;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;

/**
 * 期货日历页的Presenter, 数据由每日视图各自请求
 */
public class FutureCalendarPresenter extends BasePresenter<IFutureCalendarView, BaseModel> {

    public FutureCalendarPresenter(Context context) {
        super(context);
    }
}
