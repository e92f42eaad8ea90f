/*
 * A BaseFragment with no presenter, no MVP view and an empty initView, so showing it only inflates
 * R.layout.fragment_empty.
 */
package org.veltarel.finance.common;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.middleware.R;

public class EmptyFragment extends BaseFragment {

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createMvpView() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }
}
