/*
 * Hosts a bottom-anchored PopupWindow for placing a trade. The constructor inflates the subclass
 * layout, wires the operate-position panel, volume bar and back key, and creates the presenter.
 * show() displays the window, resets and reconfigures the panel with the given state and quote,
 * attaches a presenter view and a new TradeOrderConfigModule, and leaves the content hidden behind
 * the loading layout until a subclass calls showContent. Closing from the panel or with the back
 * key goes through dismissPopup, which also notifies the listener.
 */
package org.veltarel.tradeservice.base;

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

import java.lang.reflect.Method;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.resource.GkdShadowView;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.widget.VolPercentView;

/**
 * 基础交易popLayout
 *
 */

public abstract class BaseTradePopupWindow<P extends BaseTradePresenter> {

    protected Context context;

    private PopupWindow popupWindow;
    private View contentView;

    protected BaseTradeOperatePositionView operatePositionView;
    private VolPercentView volPercentView;
    private GkdShadowView shadowView;
    private LoadingLayout loadingLayout;

    private OnPopupActionListener listener;

    protected QuotesBean quotes;
    protected TradeOrderConfigModule orderConfig;
    protected P presenter;

    /**
     * initViews runs inside this constructor, so getLayoutId and createPresenter are called before
     * the subclass constructor body runs. They must not rely on subclass fields.
     */
    public BaseTradePopupWindow(Activity context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        presenter = createPresenter();
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading);
        // The layout must contain the panel, shadow view and volume bar ids; a missing one throws
        // when it is first used below, while loadingLayout is null-checked.
        operatePositionView = (BaseTradeOperatePositionView) contentView.findViewById(R.id.view_operate_position);
        shadowView = (GkdShadowView) contentView.findViewById(R.id.shadow_view);
        operatePositionView.setIsPopWindow(true);
        operatePositionView.setOnclickWithClose(new BaseTradeOperatePositionView.CloseListener() {
            @Override
            public void onClose() {
                dismissPopup();
            }
        });
        operatePositionView.setIsNeedShowSuccessDialog(true);
        volPercentView = (VolPercentView) contentView.findViewById(R.id.vol_percent_view);
        volPercentView.setDrawText(false);

        // Focusable is true so the window can take keyboard input. With ADJUST_RESIZE the keyboard
        // resizes the window instead of covering it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to normal dispatch.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The shadow view must be focusable in touch mode to receive the back key. Back dismisses
        // the popup and is consumed; other keys pass on.
        shadowView.setFocusableInTouchMode(true);
        shadowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopup();
                    return true;
                }
                return false;
            }
        });
        setTouchModal(popupWindow, false);
    }

    /**
     * 反射调用PopupWindow的setTouchModal
     */
    @SuppressLint("PrivateApi")
    public static void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
        // A null window is ignored. Any reflection failure, such as the hidden method being
        // absent, is printed and leaves the window as it was.
        if (popupWindow == null) {
            return;
        }
        Method method = null;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置交易单位
     */
    public void setTradingUnit(String unit) {
        if (operatePositionView != null) {
            operatePositionView.setTradingUnit(unit);
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /**
     * The view returned here is attached to the presenter on every show.
     */
    protected abstract TradeDataView createPresenterView();

    protected void showContent() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
        if (volPercentView != null) {
            volPercentView.setVisibility(View.VISIBLE);
        }
        if (operatePositionView != null) {
            operatePositionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Content goes INVISIBLE rather than GONE, so it keeps its size and the window height stays
     * the same when showContent swaps back.
     */
    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (shadowView != null) {
            shadowView.setVisibility(View.INVISIBLE);
        }
        if (volPercentView != null) {
            volPercentView.setVisibility(View.INVISIBLE);
        }
        if (operatePositionView != null) {
            operatePositionView.setVisibility(View.INVISIBLE);
        }
    }

    public void show(QuotesBean quotes, int tradeStatus, String currentPrice, int lossModel) {
        popupWindow.setAnimationStyle(com.welnolin.middleware.R.style.popwin_anim_style);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // The price input is cleared before the new state and quote are applied, so an old entry
        // never carries over.
        operatePositionView.resetPriceInput();
        updateOperatePosition(tradeStatus, lossModel);
        setQuotes(quotes);
        if (listener != null) {
            listener.onClose();
        }
        // An empty current price leaves the volume bar at its previous percent; otherwise the
        // string is parsed as a float.
        if (!TextUtils.isEmpty(currentPrice)) {
            volPercentView.setPercent(NumberUtils.parseFloat(currentPrice), true);
        }

        presenter.attachView(createPresenterView());
        // Each show starts with a new order config and in the loading state.
        orderConfig = new TradeOrderConfigModule();
        showLoading();
    }

    public void updateOperatePosition(int tradeStatus, int lossModel) {
        operatePositionView.setTradeState(3, tradeStatus, lossModel);
    }

    public void setQuotes(QuotesBean quotes) {
        this.quotes = quotes;
        operatePositionView.setQuote(quotes, true);
    }

    public void setVolPercent(float percent) {
        volPercentView.setPercent(percent, true);
    }

    public void setVolRoundRect(boolean roundRect) {
        if (volPercentView != null) {
            volPercentView.setRoundRect(roundRect);
        }
    }

    public void setVolDrawText(boolean drawText) {
        if (volPercentView != null) {
            volPercentView.setDrawText(drawText);
        }
    }

    public void setVolPadding(int padding) {
        if (volPercentView != null) {
            volPercentView.setPadding(padding);
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * The listener is notified even when the window was not showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void destroyPresenter(){
        if (presenter != null) {
            presenter.createMvpView();
        }
    }

    public interface OnPopupActionListener {
        void onClose();

        void onDismiss();
    }

}
