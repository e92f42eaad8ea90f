/*
 * Abstract presenter for transfer-history queries shown in XJYTransferHistoryView. It holds public
 * transferStart and transferEnd strings for callers.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.model.XJYFuturesTransferHistoryQueryModuleInfo;
import com.veltarel.future.view.XJYTransferHistoryView;

public abstract class FuturesTransferHistoryPresenter extends BasePresenter<XJYTransferHistoryView, XJYFuturesTransferHistoryQueryModuleInfo> {

    public String transferStart;

    public String transferEnd;

    public FuturesTransferHistoryPresenter(Context context) {
        super(context);
    }

    /**
     * Subclasses run the query for a time range, a currency and a page, and isSwitch is passed
     * through as given.
     */
    abstract public void queryTransferHistory(boolean isSwitch, String startTime, String endTime, String currency, int page);
}
