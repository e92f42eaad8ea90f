/*
 * Offers two password kinds and opens ZDFutureChangePassFragment with type 1 for fm_money or type
 * 2 for fm_trade. While its view exists, it is registered on the default EventBus. A ReloadEvent,
 * which the change-password screen posts after showing its message, also finishes this screen.
 * Registration happens in initView and removal in onDestroyView.
 */
package com.veltarel.future.ui;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.message.ReloadEvent;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.view.PublicForm;

public class ZDFutureChooseChangePassFragment extends BaseFragment implements MvpView {
    @BindView(R2.id.fm_money)
    PublicForm fmMoney;
    @BindView(R2.id.fm_trade)
    PublicForm fmTrade;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_choose_change_pass;
    }

    @Override
    public Presenter createPresenter() {
        // Only a plain BasePresenter on the application context is created, and this class calls
        // nothing on it.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // Uses the same EventBus.getDefault().isRegistered(this) check as onDestroyView; keep the two in step.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R2.id.fm_money, R2.id.fm_trade, R2.id.public_tb_tv_icon1_left})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.fm_money) {
            ZDFutureChangePassFragment.start(getActivity(), 1);
        } else if (id == R.id.fm_trade) {
            ZDFutureChangePassFragment.start(getActivity(), 2);
        } else if (id == R.id.public_tb_tv_icon1_left) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收到密码修改成功的消息后 关闭页面
     */
    public void onEvent(ReloadEvent reloadEvent) {
        // greenrobot EventBus delivers to this handler by its public name onEvent and its
        // parameter type, so renaming it or changing the parameter stops delivery. An activity
        // that is already finishing or destroyed is not finished again.
        if (reloadEvent != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }
}
