/*
 * Provides an abstract order-entry panel with a price input and a quantity input. It derives the
 * quantity a user can trade and the margin shown in the deposit box. `setTradeState` fixes the
 * open/close mode and side, which chooses the button label, colour and the `quoteType` passed to
 * the presenter. `setQuote` then pulls a price through that presenter into the price input. Edits
 * to price or quantity recompute the tradeable count and the deposit amount. Subclasses supply the
 * layout, the presenter, `refreshData` and `submitOrder`. Attach and detach hooks register the
 * view with the presenter and with EventBus.
 */
package org.veltarel.tradeservice.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.ParseUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.widget.TradeInputDialog;

/**
 * P is the presenter that turns a quote and a `quoteType` into a price string; the
 * `TradeOperateView` callbacks below are where it reports loading and order results.
 */
public abstract class BaseTradeOperatePositionView<P extends QuotePriceProvider> extends RelativeLayout implements View.OnClickListener, TradeOperateView {

    /**
     * When 0, `getTradeCount` skips the held-volume adjustment and returns only the margin- or
     * text-based count.
     */
    public int tradeCountKind;

    /**
     * Called when the panel's close text is tapped, if a listener was set through
     * `setOnclickWithClose`.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * 0：平仓，1~3：开仓
     */
    protected int openMode = -1;

    /**
     * 0：买，1：卖
     */
    protected int side = 0;

    /**
     * RangeView
     */
    protected GkdRangeView priceRangeView, countRangeView;
    /**
     * 变数：购买/可售数量
     */
    private TextView tradeCountText, tradeCountTitle;
    /**
     * 买入/卖出/平多/平空
     */
    protected RoundButton operateButton;
    /**
     * 点击关闭浮层
     */
    private TextView tvClose, btnOneThird, btnOneHalf, btnAll;
    protected CloseListener closeListener;
    protected TradeInputDialog tradeInputDialog;
    protected QuotesBean quotes;
    protected P presenter;
    /**
     * 传给 presenter 取价的类型
     */
    private int quoteType = -1;
    private TextView priceRangeText;
    private LinearLayout llDeposit;
    protected TextView depositText;
    private IconFontTextView icDeposit;
    private FrameLayout flDeposit;
    private PopupWindow depositPopup;
    protected boolean isPopWindow;
    /**
     * Last flag given to `setQuote`; `updatePriceRange` and `setConfigModule` reuse it.
     */
    private boolean isSnapshot;
    protected Context context;
    protected String tradingUnit;
    protected View channelLayout, rootView;
    protected ImageView bankLogo;
    protected TextView tradeAccountText;
    protected TradeStatusView commitOrder;
    /**
     * Starts non-null so that margin and count calculations work before `setConfigModule` is
     * called.
     */
    protected TradeOrderConfigModule orderConfig = new TradeOrderConfigModule();
    /**
     * 1：买入/卖出模式，其它：多空开平仓模式
     */
    private int orderMode = 2;
    /**
     * While true, snapshot prices overwrite the price input. Touching the price input or receiving
     * a non-snapshot price sets it false, and `resetPriceInput` sets it true again.
     */
    private boolean followsTcpPrice = true;
    /**
     * Available margin as text, set by `setEnableBailMoney`; the value "--" is treated as zero
     * tradeable count.
     */
    private String bailMoney = "";
    protected AlertDialog loadingDialog;
    /**
     * 是否显示成功的dialog, 默认false
     */
    protected boolean showSuccessDialog = false;

    public BaseTradeOperatePositionView(Context context) {
        super(context);
        init(context);
    }

    public BaseTradeOperatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This runs from the constructors, before any subclass field initializers, so `getPresenter`
     * and `getLayoutRes` must not rely on subclass instance fields. The cast requires the context
     * to be an Activity, otherwise it throws ClassCastException.
     */
    protected void init(Context context) {
        presenter = getPresenter();
        this.context = context;
        findViews(context);
        bindListeners();
        tradeInputDialog = new TradeInputDialog((Activity) context);
    }

    protected abstract int getLayoutRes();

    protected void findViews(Context context) {
        // Inflating with `this` as root attaches the subclass layout into this view; every id
        // below must exist in that layout.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        priceRangeText = (TextView) view.findViewById(R.id.tv_price_rang);
        tradeCountText = (TextView) view.findViewById(R.id.tv_trade_count);
        tradeCountTitle = (TextView) view.findViewById(R.id.tv_trade_count_title);
        priceRangeView = (GkdRangeView) view.findViewById(R.id.trv_price);
        countRangeView = (GkdRangeView) view.findViewById(R.id.trv_count);
        btnOneThird = (TextView) view.findViewById(R.id.btn_one_third);
        btnOneHalf = (TextView) view.findViewById(R.id.btn_one_two);
        btnAll = (TextView) view.findViewById(R.id.btn_all);
        operateButton = (RoundButton) view.findViewById(R.id.btn_operate);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        channelLayout = view.findViewById(R.id.rl_channel);
        bankLogo = (ImageView) view.findViewById(R.id.bank_logo);
        tradeAccountText = (TextView) view.findViewById(R.id.tv_trade_account);

        llDeposit = (LinearLayout) view.findViewById(R.id.ll_deposit);
        depositText = (TextView) view.findViewById(R.id.tv_deposit);
        icDeposit = (IconFontTextView) view.findViewById(R.id.ic_deposit);
        flDeposit = (FrameLayout) view.findViewById(R.id.fl_deposit);
    }

    /**
     * Must run after `findViews`, because every view it touches is assigned there.
     */
    private void bindListeners() {
        bindRangeListeners();
        btnOneThird.setOnClickListener(this);
        btnOneHalf.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        flDeposit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Integer division truncates: with a tradeable count of 10, one third fills 3 and one half
        // fills 5.
        if (v.getId() == R.id.btn_one_third) {
            countRangeView.setInputText(getTradeCount() / 3 + "");
        } else if (v.getId() == R.id.btn_one_two) {
            countRangeView.setInputText(getTradeCount() / 2 + "");
        } else if (v.getId() == R.id.btn_all) {
            countRangeView.setInputText(getTradeCount() + "");
        } else if (v.getId() == R.id.tv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (v.getId() == R.id.btn_operate) {
            submitOrder();
        } else if (v.getId() == R.id.fl_deposit) {
            showDepositPopup();
        }
    }

    /**
     * A null module is replaced by defaults. The price input uses `minUnit` as both its minimum
     * and step with `digits` decimals, while the quantity input steps by whole units from 1. If a
     * quote is already set, the price and range are redrawn with the new precision.
     */
    public void setConfigModule(TradeOrderConfigModule configModule) {
        if (configModule == null) {
            configModule = new TradeOrderConfigModule();
        }
        orderConfig = configModule;
        priceRangeView.setInputConfig(String.valueOf(configModule.minUnit), String.valueOf(configModule.minUnit), configModule.digits);
        countRangeView.setInputConfig("1", "1", 0);
        priceRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickCallBack() {
            @Override
            public void onEmptyClick() {
                if (quotes != null) {
                    priceRangeView.setInputText(getQuotePrice(quotes));
                } else {
                    priceRangeView.setInputText(orderConfig.minUnit);
                }
            }
        });

        if (quotes != null) {
            setPriceText(isSnapshot, getQuotePrice(quotes));
            updatePriceRange();
        }
    }

    public void setTradeCount(String count) {
        tradeCountText.setText(count);
    }

    public void setTradeCountKind(int kind) {
        tradeCountKind = kind;
    }

    /**
     * Redraws the tradeable count because, in open mode, it is derived from this margin amount.
     */
    public void setEnableBailMoney(String bailMoney) {
        this.bailMoney = bailMoney;
        tradeCountText.setText("" + getTradeCount());
    }


    /**
     * 设置买卖和开平状态
     *
     * @param openMode 0：平仓，1~3：开仓
     * @param side     0：买，1：卖
     */
    public void setTradeState(int openMode, int side, int orderMode) {
        this.openMode = openMode;
        this.side = side;
        this.orderMode = orderMode;
        updateButtonText();
    }

    /**
     * 显示是否使用弹出框样式
     *
     * @param isPopWindow
     */
    public void setIsPopWindow(boolean isPopWindow) {
        this.isPopWindow = isPopWindow;
        if (this.isPopWindow) {
            //点击关闭浮层
            showCloseButton();
            //保证金
            showDepositLayout();
        }
    }

    /**
     * 显示关闭浮层按钮
     */
    private void showCloseButton() {
        tvClose.setVisibility(View.VISIBLE);
    }


    /**
     * 结算价不为0且涨跌幅比例有效时：范围=结算价×(1±涨跌幅比例)
     */
    private void updatePriceRange() {
        // The range is only computed from a non-zero settlement price. For example, settlement 100
        // and `rangePercent` "0.1" give about 90~110, formatted to `digits`. A zero settlement
        // leaves a snapshot's text untouched but shows "--" for live data. Callers must set
        // `quotes` first.
        if (quotes.getDoubleSettlementPrice() != 0) {
            if (null != orderConfig && !TextUtils.equals(orderConfig.rangePercent, "0") && !TextUtils.isEmpty(orderConfig.rangePercent)) {
                String downRangePercent = DecimalUtils.format(quotes.getDoubleSettlementPrice() * (1 - ParseUtils.parseDouble(orderConfig.rangePercent)), orderConfig.digits, false);
                String upRangePercent = DecimalUtils.format(quotes.getDoubleSettlementPrice() * (1 + ParseUtils.parseDouble(orderConfig.rangePercent)), orderConfig.digits, false);
                priceRangeText.setText(downRangePercent + "~" + upRangePercent);
            } else {
                priceRangeText.setText("--");
            }
        } else if (!this.isSnapshot) {
            priceRangeText.setText("--");
        }
    }

    private void bindRangeListeners() {
        priceRangeView.setOnTextChange(new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String s) {
                // In close mode (openMode 0) the count comes from `setTradeCount`, so only open
                // modes recompute it from price.
                if (openMode != 0) {
                    tradeCountText.setText("" + getTradeCount());
                }
                if (isPopWindow) {
                    updateDepositAmount();
                }
            }
        });
        priceRangeView.setOnTouchListener(new GkdRangeView.OnRangeTouchListener() {
            @Override
            public void onRangeTouch(View view, MotionEvent event) {
                // Any touch on the price input stops later snapshot prices from overwriting what
                // the user enters.
                setPriceIsChangeByTcp(false);
            }
        });
        countRangeView.setOnTextChange(new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String s) {
                if (isPopWindow) {
                    updateDepositAmount();
                }
            }
        });
    }

    /**
     * Margin per unit is price × ratio × percent. For example, price "100", ratio 10 and percent
     * "0.1" give 100.
     */
    private double calcMoney(String price, int ratio, String percent) {
        return ParseUtils.parseDouble(price) * ratio * ParseUtils.parseDouble(percent);
    }

    public void refreshTradeCount() {
        tradeCountText.setText("" + getTradeCount());
    }

    /**
     * The base count comes from `getVarietyCanMakeDealCount`. When opening with `tradeCountKind`
     * non-zero, it adds the gap between the larger held volume and one side's volume. For example,
     * with buy-held 5 and sale-held 2 (max 5): mode 1 or 3 adds 0 on the buy side and 3 on the
     * sell side, and mode 2 swaps them. Any other non-zero mode, including -1, adds the whole max.
     * The result is clamped at 0.
     */
    public int getTradeCount() {
        int tradeCount = getVarietyCanMakeDealCount();

        if (openMode != 0 && tradeCountKind != 0) {
            int max = Math.max(orderConfig.buyHoldVolume, orderConfig.saleHoldVolume);
            if (openMode == 1 || openMode == 3) {
                if (side == 0) {
                    tradeCount += max - orderConfig.buyHoldVolume;
                } else {
                    tradeCount += max - orderConfig.saleHoldVolume;
                }
            } else if (openMode == 2) {
                if (side == 0) {
                    tradeCount += max - orderConfig.saleHoldVolume;
                } else {
                    tradeCount += max - orderConfig.buyHoldVolume;
                }
            } else {
                tradeCount += max;
            }
            if (tradeCount < 0) {
                tradeCount = 0;
            }
        }


        return tradeCount;
    }

    private int getVarietyCanMakeDealCount() {
        if (openMode == 0) {
            // In close mode the displayed text is read back, so whatever `setTradeCount` wrote is
            // the count; nothing is added later because openMode is 0.
            return ParseUtils.parseInt(tradeCountText.getText().toString());
        }
        // A non-positive margin, the text "--", or a zero per-unit margin all yield 0, which also
        // avoids dividing by zero.
        double bail = ParseUtils.parseDouble(bailMoney);
        if (bail <= 0) {
            return 0;
        }
        if (TextUtils.equals(bailMoney, "--")) {
            return 0;
        }
        double money = calcMoney(priceRangeView.getInputText(), orderConfig.ratio, orderConfig.percent);
        if (money == 0) {
            return 0;
        }
        // The result is truncated toward zero: margin 250 at 100 per unit gives 2.
        double count = bail / money;
        return (int) count;
    }

    /**
     * 传值商品的单位
     *
     * @param unit 商品的单位
     */
    public void setTradingUnit(String unit) {
        this.tradingUnit = unit;
    }

    public void setPriceIsChangeByTcp(boolean priceIsChangeByTcp) {
        this.followsTcpPrice = priceIsChangeByTcp;
    }

    /**
     * A snapshot price is written only while following is on. A live price is always written and
     * turns following off, so later snapshots cannot replace it until `resetPriceInput`.
     */
    public void setPriceText(boolean isSnapshot, String price) {
        if (isSnapshot) {
            if (followsTcpPrice) {
                priceRangeView.setInputText(DecimalUtils.formatPrice(ParseUtils.parseDouble(price), orderConfig.digits, false));
            }
        } else {
            followsTcpPrice = false;
            priceRangeView.setInputText(DecimalUtils.formatPrice(ParseUtils.parseDouble(price), orderConfig.digits, false));
        }
    }

    /**
     * 获取行情的价格
     */
    private String getQuotePrice(QuotesBean quotesBean) {
        String price = presenter.getQuotePrice(quotesBean, quoteType);
        if (TextUtils.isEmpty(price)) {
            price = quotesBean.getNowPrice();
        }
        return price;
    }

    public void setQuote(QuotesBean quotes, boolean isSnapshot) {
        if (quotes == null) {
            // A null quote is replaced by an empty bean so the price and range steps below can run
            // without null checks.
            quotes = new QuotesBean();
        }
        this.quotes = quotes;
        this.isSnapshot = isSnapshot;
        setPriceText(isSnapshot, getQuotePrice(quotes));
        updatePriceRange();
    }

    protected abstract void refreshData();

    protected abstract void submitOrder();

    /**
     * With orderMode 1, side 0 gives a red buy label (`quoteType` 0) and side 1 a green sell label
     * (`quoteType` 1). In other order modes, a long or short prefix is joined to close or open.
     * openMode 2 flips the prefix, and close mode overrides the colour with blue. `quoteType` is 2
     * (side 0) or 3 (side 1) for modes 0 and 2, and 0 or 1 for modes 1 and 3. Any other openMode
     * sets only the prefix and colour and leaves `quoteType` and the title unchanged.
     */
    private void updateButtonText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (orderMode == 1) {
            if (side == 0) {
                stringBuffer.append("买入");
                tradeCountTitle.setText("约可交易数量：");
                quoteType = 0;
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            } else if (side == 1) {
                stringBuffer.append("卖出");
                tradeCountTitle.setText("可交易数量：");
                quoteType = 1;
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            }

        } else {
            if (side == 0) {
                if (openMode == 2) {
                    stringBuffer.append("空头");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
                } else {
                    stringBuffer.append("多头");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
                }
                if (openMode == 0) {
                    stringBuffer.append("平仓");
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                    tradeCountTitle.setText("可交易数量：");
                    quoteType = 2;
                } else if (openMode == 2) {
                    stringBuffer.append("开仓");
                    quoteType = 2;
                    tradeCountTitle.setText("约可交易数量：");
                } else if (openMode == 1) {
                    stringBuffer.append("开仓");
                    quoteType = 0;
                    tradeCountTitle.setText("约可交易数量：");
                } else if (openMode == 3) {
                    stringBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    quoteType = 0;
                }
            }
            if (side == 1) {
                if (openMode == 2) {
                    stringBuffer.append("多头");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
                } else {
                    stringBuffer.append("空头");
                    operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
                }
                if (openMode == 0) {
                    stringBuffer.append("平仓");
                    tradeCountTitle.setText("可交易数量：");
                    quoteType = 3;
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                } else if (openMode == 2) {
                    stringBuffer.append("开仓");
                    quoteType = 3;
                    tradeCountTitle.setText("约可交易数量：");
                } else if (openMode == 1) {
                    stringBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    quoteType = 1;
                } else if (openMode == 3) {
                    stringBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    quoteType = 1;
                }
            }
        }
        operateButton.setText(stringBuffer);
    }

    public void setCommitOrder(TradeStatusView commitOrder) {
        this.commitOrder = commitOrder;
    }

    /**
     * 设置是否显示成功时dialog, 默认不显示
     *
     * @param showSuccessDialog - 是否
     */
    public void setIsNeedShowSuccessDialog(boolean showSuccessDialog) {
        this.showSuccessDialog = showSuccessDialog;
    }

    /**
     * 显示保证金的布局
     */
    private void showDepositLayout() {
        llDeposit.setVisibility(View.VISIBLE);
    }

    /**
     * The deposit is per-unit margin × quantity, shown with 2 decimals. For example, price 100,
     * ratio 10, percent 0.1 and quantity 3 give 300. An empty input or a zero result shows "--".
     */
    private void updateDepositAmount() {
        String price = priceRangeView.getInputText();
        String count = countRangeView.getInputText();
        if ( !TextUtils.isEmpty(price) && !TextUtils.isEmpty(count) ) {
            double tradeFees = calcMoney(price, orderConfig.ratio, orderConfig.percent) * ParseUtils.parseInt(count);
            if(tradeFees == 0){
                depositText.setText("--");
                return;
            }else{
                depositText.setText(DecimalUtils.formatAmount(tradeFees, 2));
            }
          return;
        }

        depositText.setText("--");
    }

    @Override
    public void onDataLoaded() {
        refreshData();
    }

    /**
     * The status view hears the result first, then any loading dialog is closed and the message is
     * toasted when `canNotify` is true.
     */
    @Override
    public void onOperateResult(String msg, boolean canNotify) {
        if (commitOrder != null) {
            commitOrder.onStatusResult(msg, canNotify);
        }
        showError(msg, canNotify);
    }

    private void showError(String msg, boolean showToast) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty message is replaced by a default network-failure text, so a toast is never
        // blank.
        if (TextUtils.isEmpty(msg)) {
            msg = "网络连接失败";
        }
        if (showToast) {
            ToastUtils.show(getContext(), msg);
        }
    }

    /**
     * The first call only builds the dialog without showing it; later calls show the existing
     * dialog if it is hidden.
     */
    @Override
    public void onRefreshSuccess() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.from((Activity) context).build();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onRefreshEmpty() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Restores snapshot price following and clears the quantity; the price input keeps its current
     * text.
     */
    public void resetPriceInput() {
        setPriceIsChangeByTcp(true);
        countRangeView.setInputText("");
    }

    /**
     * 显示保证金详情的弹窗
     */
    private void showDepositPopup() {
        // The popup is built once and reused. It is focusable, dismisses on outside touches and
        // does not take touches itself.
        if (depositPopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_trade_deposit, null);
            depositPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            depositPopup.setBackgroundDrawable(new ColorDrawable(0));
            depositPopup.setOutsideTouchable(true);
            depositPopup.setTouchable(false);
        }
        // Shifting the anchor offset up by the content height plus 15dp places the popup above the
        // deposit icon rather than below it.
        int y = ToastUtils.measureHeight(depositPopup.getContentView());
        depositPopup.showAsDropDown(icDeposit, 0, -y - ToastUtils.dp2px(getContext(), 15.0F));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // The check prevents a second registration if the view is attached again without having
        // been detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // On detach the presenter gets `createMvpView` rather than this view, and the EventBus
            // subscription is removed so events stop arriving.
            presenter.createMvpView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract P getPresenter();

    /**
     * Stores the listener that the close text triggers; passing null makes tapping close do
     * nothing.
     */
    public void setOnclickWithClose(CloseListener listener) {
        this.closeListener = listener;
    }
}
