/*
 * Hosts a FutureCalendarFragent in its fl_future_calendar container and handles two toolbar
 * clicks. The left icon finishes the activity, and the important-calendar entry calls
 * refreshCalendar on the hosted fragment. It needs no presenter or MVP view, so both factory
 * methods return null.
 */
package com.veltarel.calendar;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

public class FutureContainFragment extends BaseFragment {
    private FutureCalendarFragent calendarFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_future_contain;
    }

    @Override
    protected void initView() {
        calendarFragment = new FutureCalendarFragent();
        FragmentTransaction transactionCalendar = getChildFragmentManager().beginTransaction();
        transactionCalendar.replace(R.id.fl_future_calendar, calendarFragment);
        // commitNowAllowingStateLoss runs the replace at once, so calendarFragment is attached
        // before any click, and it does not throw if state was already saved.
        transactionCalendar.commitNowAllowingStateLoss();

    }

    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.ll_important_calendar})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.ll_important_calendar) {
            if (calendarFragment != null) {
                calendarFragment.refreshCalendar();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }
}
