/*
 * Position-operation activity whose only customisation is to host a new
 * CTPFuturesOperatePositionFragment, created each time getFragment() is called.
 */
package com.veltarel.future.ui.ctp;

import androidx.fragment.app.Fragment;

import org.veltarel.tradeservice.base.BaseTradeOperatePositionActivity;

public class CTPFuturesOperatePositionActivity extends BaseTradeOperatePositionActivity {

    @Override
    protected Fragment getFragment() {
        return new CTPFuturesOperatePositionFragment();
    }
}
