/*
 * Hosts a FutureCalendarFragment in the fl_future_calendar container, reusing one the child
 * fragment manager already holds instead of adding a second. Tab selections are forwarded to that
 * child's onPageScrolled, and refreshCalendar asks it to toggleLoading. There is no presenter or
 * MVP view; both factory methods return null.
 */
package com.veltarel.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import org.ellalix.widget.GKDTabLayout;

/**
 * 期货日历
 */

public class FutureCalendarFragent extends BaseFragment {

    private GKDTabLayout tabLayout;
    private FutureCalendarFragment futureFragment;

    private void initViews() {
        // After recreation the child manager may already hold the restored child, and reusing it
        // avoids stacking a second copy in the container.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_future_calendar);
        if (existing instanceof FutureCalendarFragment) {
            futureFragment = (FutureCalendarFragment) existing;
        } else {
            futureFragment = new FutureCalendarFragment();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_future_calendar, futureFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved; the
            // transaction is then lost if state is later restored.
            transaction.commitAllowingStateLoss();
        }

        tabLayout = (GKDTabLayout) rootView.findViewById(R.id.gkd_tbs_indicator);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Passes the tab index through unchanged.
                futureFragment.onPageScrolled(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_future_calendar;
    }

    @Override
    protected void initView() {
        initViews();
    }

    public void refreshCalendar() {
        // futureFragment is null until initView has run, so an early call does nothing.
        if (futureFragment == null) return;
        futureFragment.toggleLoading();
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
