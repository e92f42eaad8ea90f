/*
 * Hosts the notification layout with a MinePresenter and itself as the view; initView does
 * nothing, so the screen shows only what the layout defines.
 */
package com.welnolin.futures.mine.fragment;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.presenter.MinePresenter;
import com.welnolin.futures.mine.view.MineView;

public class NotificationFragment extends BaseFragment implements MineView {
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter receives the application context, not the activity.
     */
    public MinePresenter newPresenter() { //设置presenter方法
        return new MinePresenter(getActivity().getApplicationContext());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {

    }
}
