/*
 * Shared base for futures order-entry views: it supplies the layout, handles the outcome of a
 * submitted order, and replays a deferred click. After a commit, refreshData closes the loading
 * dialog, tells the commitOrder callback, and then fires closeListener. The callback runs either
 * at once with a toast or when the success dialog is confirmed. onEvent replays a click that a
 * subclass stored in rootView, once a ToggleEvent reports enabled.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.future.R;
import com.veltarel.future.message.ToggleEvent;

import org.ellalix.utils.ToastUtils;
import org.veltarel.tradeservice.base.BaseTradeOperatePositionView;
import org.veltarel.tradeservice.base.QuotePriceProvider;

/**
 * 委托类
 */
public abstract class BaseFuturesOperatePositionView<P extends QuotePriceProvider> extends BaseTradeOperatePositionView<P> {

    private OrderSuccessDialog dialog;

    public BaseFuturesOperatePositionView(Context context) {
        super(context);
    }

    public BaseFuturesOperatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.future_zd_position_msg_view;
    }

    @Override
    protected void refreshData() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (showSuccessDialog) {
            // The dialog is kept and reused; its listener is replaced on each success.
            if(dialog == null){
                dialog = new OrderSuccessDialog((Activity)context);
            }
            dialog.setListener(new OrderSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    //交易成功回调刷新
                    if (commitOrder != null) {
                        commitOrder.onComplete();
                    }
                }
            });
            dialog.startCountdown();
        } else {
            if (commitOrder != null) {
                commitOrder.onComplete();
            }
            ToastUtils.show(getContext(), "挂单成功");
        }

        // closeListener fires straight away in both branches, without waiting for the dialog to be
        // confirmed.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void setIsPopWindow(boolean isPopWindow) {
        super.setIsPopWindow(isPopWindow);
        // In popup mode the channel row is shown; otherwise its visibility is left as the base
        // class set it.
        if (isPopWindow) {
            channelLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * rootView is cleared before the click, so the stored click is replayed only once even if it
     * leads back to parking the button again.
     */
    public void onEvent(ToggleEvent event) {
        if (event.enabled) {
            if (rootView != null) {
                View v = rootView;
                rootView = null;
                v.performClick();
            }
        }
    }
}
