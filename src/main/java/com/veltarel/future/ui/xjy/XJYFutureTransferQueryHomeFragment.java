/*
 * Makes the shared transfer-record home screen use the XJY history-query fragment.
 */
package com.veltarel.future.ui.xjy;

import com.veltarel.future.ui.FutureCommonTransferQueryHomeFragment;
import com.veltarel.future.ui.FuturesCommonTransferHistoryQueryFragment;

/**
 * class desc:出入金记录查询首页
 */
public class XJYFutureTransferQueryHomeFragment extends FutureCommonTransferQueryHomeFragment {

    @Override
    public FuturesCommonTransferHistoryQueryFragment createHistoryFragment() {
        return new XJYFuturesTransferHistoryQueryFragment();
    }
}
