/*
 * CTP futures order entry: checks the trading session, validates the form, asks for confirmation,
 * then sends the order through OrderCommitPresenter. When the session is not valid, submitOrder
 * parks the operate button and opens the keyboard, and the base class replays the click on a later
 * enabled ToggleEvent. Otherwise it runs bindListeners and then showCloseButton. Confirming the
 * dialog calls updatePriceRange, which maps openMode and side onto the commit model's flags.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.presenter.OrderCommitPresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.util.FuturesNavigator;

import org.ellalix.utils.ParseUtils;
import org.ellalix.utils.ToastUtils;
import org.veltarel.tradeservice.base.CommonTradeCommitModel;
import org.veltarel.tradeservice.widget.TradeInputDialog;

public class CTPFuturesOperatePositionView extends BaseFuturesOperatePositionView<OrderCommitPresenter> {


    public CTPFuturesOperatePositionView(Context context) {
        super(context);
    }

    public CTPFuturesOperatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns a new presenter on every call, built on the application context.
     */
    @Override
    protected OrderCommitPresenter getPresenter() {
        return new OrderCommitPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void findViews(Context context) {
        super.findViews(context);
        String account = FuturesAccountCache.getInstance(context.getApplicationContext()).getCurAccount();
        String curChannel = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        //通过渠道选择显示不同的logo
        FuturesConfigUtil.showSmallLogo(curChannel, bankLogo, getContext());
        // The account label is the value from getMarketLogoUrl for the current channel, followed
        // by the account in brackets.
        String brokerName = FuturesConfigUtil.getMarketLogoUrl(curChannel);
        tradeAccountText.setText(brokerName + "(" + account + ")");
    }

    @Override
    protected void submitOrder() {
        boolean isSessionValid = FuturesAccountCache.getInstance(getContext().getApplicationContext()).isSessionValid();
        // With no valid session the button is parked for replay and the keyboard is opened instead
        // of submitting.
        if(!isSessionValid){
            openSelector(operateButton);
            return;
        }
        if (bindListeners()) {
            showCloseButton();
        }
    }

    private void openSelector(View v) {
        rootView = v;
        FuturesNavigator.openKeyboard((Activity)context);
    }

    /**
     * Shows a toast and returns false when no quote is loaded or the entered count is not
     * positive; true lets the order go on to confirmation.
     */
    private boolean bindListeners() {

        //校验合约数据
        if (quotes == null) {
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
            return false;
        }
        int showCount = ParseUtils.toInt(countRangeView.getInputText());
        if (showCount <= 0) {
            ToastUtils.show(context, context.getString(R.string.pf_min_count_er));
            return false;
        }
        return true;
    }


    private void showCloseButton() {
        if (quotes == null) {
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
            return;
        }
        try {
            String title = presenter.buildOrderSummary(quotes.name, priceRangeView.getInputText(), ParseUtils.toInt(countRangeView.getInputText()));
            // In popup mode the summary also gets the trading unit in full-width brackets, when
            // one is set, and a new line with the margin text.
            if (isPopWindow) {
                if (!TextUtils.isEmpty(tradingUnit)) {
                    title = title + "（" + tradingUnit + "）";
                }
                title = title + "\n保证金：" + depositText.getText();
            }
            String buttonString = operateButton.getText().toString();
            // The confirm dialog is created once and reused; confirm sends the order, cancel only
            // dismisses.
            if (tradeInputDialog == null) {
                tradeInputDialog = new TradeInputDialog((Activity) context);
            }

            tradeInputDialog.showDialog(buttonString, title, context.getString(R.string.ensure), context.getString(R.string.cancel),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            updatePriceRange();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tradeInputDialog.dismissDialog();
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
        }
    }

    /**
     * Builds and sends the order. openMode 0 sets the flag to "1" and carries the configured
     * enable amount and volume, and any other mode sets "0". In modes 0 and 2, businessWay is "1"
     * for side 0 and "0" otherwise; in other modes it is reversed, so openMode 1 with side 0 gives
     * "0".
     */
    private void updatePriceRange() {
        CommonTradeCommitModel cModel = new CommonTradeCommitModel();
        cModel.entrustPrice = priceRangeView.getInputText();
        if (openMode == 0) {
            cModel.karatEvenFlag = "1";
            cModel.realEnableAmount = orderConfig.realEnableAmount;
            cModel.volume = orderConfig.usableVolume;
        } else {
            cModel.karatEvenFlag = "0";
        }

        if (openMode == 0 || openMode == 2) {
            cModel.businessWay = side == 0 ? "1" : "0";
        } else {
            cModel.businessWay = side == 0 ? "0" : "1";
        }

        cModel.entrustAmount = countRangeView.getInputText();
        cModel.agreementNo = quotes.code;
        presenter.commitOrder(cModel);

        if (tradeInputDialog != null) {
            tradeInputDialog.dismissDialog();
        }
    }

}
