/*
 * Hosts a MainCardView and drives a CalendarEventDeleter bound to it. The controller is resumed
 * when the page resumes or is refreshed, and paused when the page pauses.
 */
package com.veltarel.calendar.fragment;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.calendar.CalendarEventDeleter;
import com.veltarel.calendar.MainCardView;
import com.veltarel.calendar.R;

import org.veltarel.finance.common.inter.Refreshable;

public class FinancialEventsFragment extends BaseFragment implements Refreshable {

    private MainCardView cardView;
    private CalendarEventDeleter controller;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_events;
    }

    @Override
    protected void initView() {
        cardView = (MainCardView) rootView.findViewById(R.id.main_card_view);
        // The controller is built here without checking isEnabled, so once initView has run,
        // refresh always takes its first branch.
        controller = new CalendarEventDeleter(getContext(), cardView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initController() {
        if (controller == null) {
            controller = new CalendarEventDeleter(getContext(), cardView);
        }
    }

    /**
     * Resumes an existing controller; with none yet, it builds one only when
     * CalendarEventDeleter.isEnabled() returns true.
     */
    public void refresh() {
        if (controller != null) {
            controller.resume();
        } else {
            if (CalendarEventDeleter.isEnabled()) {
                initController();
                if (controller != null) {
                    controller.resume();
                }
            }
        }
    }

    public void onRefresh() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the resume in onResume, so the controller is paused whenever the fragment
        // leaves the resumed state.
        pauseController();
    }

    public void pauseController() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * Neither a presenter nor an MVP view is supplied; this page works through the controller.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }
}
