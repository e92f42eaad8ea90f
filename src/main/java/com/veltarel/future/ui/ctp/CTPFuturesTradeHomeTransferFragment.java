/*
 * Transfer home screen that supplies a FuturesTransferPresenter, creates and keeps a
 * CTPTransferFragment as its transfer page, and opens the transfer query screen from the right
 * button.
 */
package com.veltarel.future.ui.ctp;

import com.veltarel.future.presenter.FuturesHomeTransferPresenter;
import com.veltarel.future.presenter.transfer.FuturesTransferPresenter;
import com.veltarel.future.ui.FuturesCommonTradeHomeTransferFragment;
import com.veltarel.future.ui.FuturesCommonTransferFragment;

public class CTPFuturesTradeHomeTransferFragment extends FuturesCommonTradeHomeTransferFragment {

  private CTPTransferFragment transferFragment;

    @Override
    public FuturesHomeTransferPresenter createPresenter() {
        return createTransferPresenter();
    }

    @Override
    protected void onRightButtonClick() {
        // Passes the transfer page's bankId to the query screen, or an empty string if
        // createTransferFragment() has not run yet.
        String bankId = "";
        if(transferFragment != null){
            bankId = transferFragment.bankId;
        }
        CTPFuturesTransferQueryFragment.start(getContext(),bankId);
    }

    @Override
    public FuturesCommonTransferFragment createTransferFragment() {
        transferFragment = new CTPTransferFragment();
        return transferFragment;
    }

    public FuturesHomeTransferPresenter createTransferPresenter() {
        return new FuturesTransferPresenter(getContext().getApplicationContext());
    }


}
