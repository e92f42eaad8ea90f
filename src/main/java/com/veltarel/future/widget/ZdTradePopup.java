/*
 * Bottom trading popup for futures accounts bound to one of two channels, zdqh or xjyqh. show
 * opens the window in a loading state, clears the order input and pushes the quote into
 * ZDFuturePostionMsgView. Once initTradeService has created the presenter for the cached channel,
 * show attaches this object and loads data for the quote's code. The presenter answers through the
 * TradeView and PasswordView2 callbacks. showVariety keeps the variety configuration, while
 * showItem adds held volumes and the quote's tick to it, passes it to the position view and
 * switches from loading to content. ZdPopupListener is told when show and dismiss run.
 */
package com.veltarel.future.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.presenter.FuturesCommonPresenter;
import com.veltarel.future.presenter.TradeHomePresenter;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.TradeView;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.XJYFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.XJYFuturesTradeHomePositionModule;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeHomePositionModule;

import java.lang.reflect.Method;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.resource.GkdShadowView;
import org.veltarel.tradeservice.widget.VolPercentView;

/**
 * Description : 交易弹窗
 */
public class ZdTradePopup implements TradeView, PasswordView2 {

    private ZDFuturePostionMsgView positionMsgView;
    private VolPercentView volPercentView;
    private LoadingLayout loadingLayout;
    private GkdShadowView shadowView;
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;

    /**
     * Set by showVariety and read in showItem. It is null until the variety reply
     * arrives.
     */
    FuturesTradeVarietyModule variety;//基本配置

    /**
     * Replaced with a newly created presenter on each show for a supported channel.
     */
    private FuturesCommonPresenter tradeService;

    /**
     * Last quote passed to setQuotes; showItem reads its tradeNumber, qid and minPrice.
     */
    private QuotesBean quotes;

    /**
     * Channel name read in initTradeService; showItem uses it to choose which result type to cast
     * to.
     */
    private String tradeType;

    private ZdPopupListener listener;

    public ZdTradePopup(Activity context) {
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.future_zd_layout_trade_popwindow, null);
        positionMsgView = (ZDFuturePostionMsgView) contentView.findViewById(R.id.zd_position_msg_view);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading);
        shadowView = (GkdShadowView) contentView.findViewById(R.id.shadow_view);
        // The position view's close action and order callbacks are routed back to this popup, and
        // setOrderCallback registers this object.
        positionMsgView.setIsPopWindow(true);
        positionMsgView.setOnclickWithClose(new ZDFuturePostionMsgView.CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        positionMsgView.setOrderCallback(true, this);
        volPercentView = (VolPercentView) contentView.findViewById(R.id.vol_percent_view);
        volPercentView.setDrawText(false);
        // The fourth argument makes the window focusable, which lets it take key input for the
        // back handling and soft-input resizing set up below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        // 不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //set back
        shadowView.setFocusableInTouchMode(true);
        // Back is caught by shadowView's key listener, which receives keys only while that view
        // holds focus; being focusable in touch mode lets it take focus after touches.
        shadowView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Turning touch modality off means touches outside the popup area go to the windows behind
        // it.
        setTouchModal(popupWindow, false);
    }

    public void setTradingUnit(String tradingUnit) {
        if (positionMsgView != null)
            positionMsgView.setTradingUnit(tradingUnit);
    }

    public interface ZdPopupListener {
        void onShown();

        void onHidden();
    }

    /**
     * Reverses showLoading6; called from showItem after data arrives and from showErrorWithCode on
     * failure.
     */
    private void showContent() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
        if (volPercentView != null) {
            volPercentView.setVisibility(View.VISIBLE);
        }
        if (positionMsgView != null) {
            positionMsgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The content views become INVISIBLE rather than GONE, so they keep their space and the popup
     * keeps its height while loading.
     */
    private void showLoading6() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (shadowView != null) {
            shadowView.setVisibility(View.INVISIBLE);
        }
        if (volPercentView != null) {
            volPercentView.setVisibility(View.INVISIBLE);
        }
        if (positionMsgView != null) {
            positionMsgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 通过反射调用PopupWindow的setTouchModal
     */
    @SuppressLint("PrivateApi")
    public static void setTouchModal(PopupWindow popUpWindow, boolean isModal) {
        if (popUpWindow == null)
            return;
        Method method;
        try {
            // The lookup and the call both sit inside the try, so if either fails, the exception
            // is printed and the window keeps its default modality.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popUpWindow, isModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(QuotesBean quotesBean, int mTradeType, String volPercent) {
        Logger.log("TestFTO", "--show--minPrce: " + quotesBean.minPrice);

        popupWindow.setAnimationStyle(com.welnolin.middleware.R.style.popwin_anim_style);
        // The window opens before the channel is checked. An unsupported channel therefore shows
        // it briefly and closes it through dismiss, which fires onHidden without a prior onShown.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        //显示加载框
        showLoading6();

        // The position view gets a cleared input, the trade mode and the new quote before any
        // presenter is created.
        positionMsgView.resetInput();
        setSortMode(mTradeType);
        setQuotes(quotesBean, true);
        if (initTradeService()) {
            tradeService.attachView(this);
            tradeService.loadData(quotesBean.code);
        } else {
            dismiss();
            return;
        }
        // An empty volPercent leaves the percent view at its previous value.
        if (!TextUtils.isEmpty(volPercent)) {
            volPercentView.setPercent(NumberUtils.toFloat(volPercent), true);
        }
        if (listener != null) {
            listener.onShown();
        }
    }

    private boolean initTradeService() {
        // 读取当前绑定的交易渠道
        FuturesAccountCache mFuturesAccountCache = FuturesAccountCache.getInstance(context.getApplicationContext());
        // Read on every show, so a channel change between openings takes effect the next time the
        // popup opens.
        tradeType = mFuturesAccountCache.getBoundChannel();
        // Only "zdqh" and "xjyqh" are handled, each with its own presenter. tradeType later
        // decides how showItem casts its argument.
        if (TextUtils.equals(tradeType, "zdqh")) {
            tradeService = new FutureTradePresenter(context.getApplicationContext());
            return true;
        } else if (TextUtils.equals(tradeType, "xjyqh")) {
            tradeService = new TradeHomePresenter(context.getApplicationContext());
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // onHidden fires on every call, even when the window was already closed.
        if (listener != null) {
            listener.onHidden();
        }
    }

    public void release() {
        if (tradeService != null)
            tradeService.createMvpView();
        positionMsgView.release();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setVolPercent(float volPercent) {
        volPercentView.setPercent(volPercent, true);
    }

    public void setSortMode(int sortMode) {
        positionMsgView.setTradeType(3, sortMode);
    }

    public void setQuotes(QuotesBean quotes, boolean notify) {
        // The stored quote is what showItem later matches positions against; show passes notify
        // true.
        this.quotes = quotes;
        this.positionMsgView.updateQuotes(quotes, notify);
        Logger.log("TestFTO", "--setQuoteBean--minPrce: " + quotes.minPrice);
    }

    @Override
    public void showErrorWithCode(VolleyError ex, boolean isPullToRefresh, int errorCode) {
        // Clears the loading state so the form is visible again behind the toast.
        ToastUtils.showToast(context, ex.getMessage());
        showContent();
    }

    /**
     * These TradeView callbacks are left empty; this popup shows its loading state through
     * showLoading6 and clears it through showContent.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showVariety(FuturesTradeVarietyModule info) {
        variety = info;
        // The presenter's loading flag is cleared as soon as the variety reply is stored.
        tradeService.setLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        // The error text goes where the position view shows the available margin, through
        // setEnableBailMoney.
        positionMsgView.setEnableBailMoney(errorMsg);
    }

    @Override
    public void showQuotes(QuotesModelInfo info) {

    }

    @Override
    public void showSuccess() {
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void showPasswordResult(String data, boolean isSuccess) {

    }

    @Override
    public void showRecord(TradeRecordInfo info) {

    }

    @Override
    public void showQuotesWithFlag(QuotesModelInfo info, boolean complete) {

    }

    @Override
    public <T> void showItem(T t, boolean isLocalPosition) {
        // Hold volumes are filled only when quotes.tradeNumber is 1; otherwise the variety keeps
        // whatever volumes it already had.
        if (quotes.tradeNumber == 1) {
            try {
                // tradeType decides the cast. If t is not the expected type, the
                // ClassCastException is swallowed by the catch below and no volumes are set.
                if (TextUtils.equals(tradeType, "zdqh")) {
                    ZDFuturesTradeHomeMineModuleInfo info = (ZDFuturesTradeHomeMineModuleInfo) t;
                    ZDFuturesTradeHomePositionModule position;
                    if (info != null && info.data != null && info.data.positions != null && info.data.positions.array != null) {
                        for (int i = 0; i < info.data.positions.array.size(); i++) {
                            position = info.data.positions.array.get(i);
                            if (position == null) continue;
                            // Positions are matched on quotes.qid and the first match wins. For
                            // example, with positions for qids A and B and quotes.qid B, B's buy
                            // and sell volumes are copied and the loop stops.
                            if (TextUtils.equals(position.qid, quotes.qid)) {
                                variety.BuyHoldVolume = position.getIntBuyHoldVolume();
                                variety.SaleHoldVolume = position.getIntSaleHoldVolume();
                                break;
                            }
                        }
                    }
                } else if (TextUtils.equals(tradeType, "xjyqh")) {
                    XJYFuturesTradeHomeMineModuleInfo info = (XJYFuturesTradeHomeMineModuleInfo) t;
                    XJYFuturesTradeHomePositionModule position;
                    if (info != null && info.data != null && info.data.positions != null && info.data.positions.data != null) {
                        for (int i = 0; i < info.data.positions.data.size(); i++) {
                            position = info.data.positions.data.get(i);
                            if (position == null) continue;
                            if (TextUtils.equals(position.qid, quotes.qid)) {
                                variety.BuyHoldVolume = position.getIntBuyHoldVolume();
                                variety.SaleHoldVolume = position.getIntSaleHoldVolume();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        if (positionMsgView != null) {
            // A non-empty quote tick replaces the variety's minUnit; for example, a minUnit of 0.5
            // and quotes.minPrice 1 give 1, while an empty minPrice keeps 0.5.
            if (!TextUtils.isEmpty(quotes.minPrice)) {
                variety.minUnit = quotes.minPrice;
            }
            Logger.log("TestFTO", "--pop--minPrce: " + variety.minUnit + "--quotes: " + quotes.minPrice);
            positionMsgView.setPFTradeVarietyModule(variety);
        }
        // The form is revealed after the variety has been handed over, and also when
        // positionMsgView is null.
        showContent();
    }
}
