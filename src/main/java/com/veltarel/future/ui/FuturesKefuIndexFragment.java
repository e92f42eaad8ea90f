/*
 * Hosts the futures customer-service home screen. It inflates its layout, builds its presenter
 * from the application context and acts as its own MVP view. Its one interaction is a tap on the
 * kefu text view, which opens online consultation through FuturesNavigator; the two loading
 * callbacks do nothing.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.future.R;
import com.veltarel.future.presenter.FuturesKefuIndexPresenter;

import org.veltarel.finance.view.LoadingView;

/**
 * 期货客服中心首页
 */
public class FuturesKefuIndexFragment extends BaseFragment implements BaseView, LoadingView {

    private AlertDialog dialog = null;

    @Override
    public BasePresenter createPresenter() {
        return createIndexPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_kefu_index_future;
    }

    public FuturesKefuIndexPresenter createIndexPresenter() {
        // Passes the application context, not the activity itself; getActivity() must be non-null
        // here, so this can only run while the fragment is attached.
        return new FuturesKefuIndexPresenter(this.getActivity().getApplicationContext());
    }


    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
    }

    @Override
    @OnClick({R.id.tv_future_kefu})
    public void onClick(View v) {
        // The id check makes the method ignore any other view that is passed in.
        if (v.getId() == R.id.tv_future_kefu) {
            com.veltarel.future.util.FuturesNavigator.openOnlineConsult(getActivity());
        }
    }

    @Override
    public void onLoadingShow() {
    }

    @Override
    public void onLoadingHide() {

    }
}
