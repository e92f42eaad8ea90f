/*
 * Supplies three pieces for the common futures transfer home screen: the presenter, the transfer
 * page and the page opened by the right-hand button. createPresenter delegates to hideKeyboard,
 * which builds a TransferPresenter on the application context. The return type requires
 * TransferPresenter to be a FuturesHomeTransferPresenter.
 */
package com.veltarel.future.ui;

import com.veltarel.future.presenter.FuturesHomeTransferPresenter;
import com.veltarel.future.presenter.TransferPresenter;
import com.veltarel.future.ui.xjy.XJYFutureTransferQueryHomeFragment;
import com.veltarel.future.ui.xjy.XJYTransferFragment;

import org.veltarel.finance.util.Navigator;

public class XJYFuturesTradeHomeTransferFragment extends FuturesCommonTradeHomeTransferFragment {
    /**
     * 获取presenter
     *
     * @return presenter
     */
    @Override
    public FuturesHomeTransferPresenter createPresenter() {
        return hideKeyboard();
    }

    /**
     * 打开转账查询页
     */
    @Override
    protected void onRightButtonClick() {
        // Opens the transfer query page inside a generic empty activity, identified by its class
        // name.
        Navigator.openEmptyActivity(getActivity(), XJYFutureTransferQueryHomeFragment.class.getName());
    }

    /**
     * 创建转账Fragment
     *
     * @return Fragment
     */
    @Override
    public FuturesCommonTransferFragment createTransferFragment() {
        return new XJYTransferFragment();
    }

    public TransferPresenter hideKeyboard() {
        return new TransferPresenter(getActivity().getApplicationContext());
    }
}
