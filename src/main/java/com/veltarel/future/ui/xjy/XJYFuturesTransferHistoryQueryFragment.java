/*
 * Connects the shared transfer-history query screen to a QueryTransferHistoryPresenter built on
 * the application context. createPresenter delegates to the public createQueryPresenter, which
 * subclasses can override.
 */
package com.veltarel.future.ui.xjy;

import com.veltarel.future.presenter.FuturesTransferHistoryPresenter;
import com.veltarel.future.presenter.QueryTransferHistoryPresenter;
import com.veltarel.future.ui.FuturesCommonTransferHistoryQueryFragment;

public class XJYFuturesTransferHistoryQueryFragment extends FuturesCommonTransferHistoryQueryFragment {

    @Override
    public FuturesTransferHistoryPresenter createPresenter() {
        return createQueryPresenter();
    }

    public QueryTransferHistoryPresenter createQueryPresenter() {
        return new QueryTransferHistoryPresenter(getActivity().getApplicationContext());
    }

}
