/*
 * Builds a futures order-entry panel with a price stepper, a quantity stepper, quick-fill buttons
 * and an operate button whose label, colour and entrustType follow tradeType and entrustDirection.
 * Quotes come in through setQuotes or updateQuotes and fill the price box through getPriceText.
 * Variety data from setPFTradeVarietyModule sets the price precision and the margin formula that
 * getTradeCount uses to derive the tradable quantity. The operate button checks the account
 * session, validates input and shows a confirm dialog. On confirm it builds a channel-specific
 * commit model for the presenter picked in initTradeService, and results come back through
 * tradeCallback. EventBus registration follows window attachment, so ToggleEvent can replay a
 * deferred click and RefreshEvent can close the panel.
 */
package com.veltarel.future.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.RefreshEvent;
import com.veltarel.future.message.ToggleEvent;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.XJYFuturesTradeCommitModel;
import com.veltarel.future.model.ZDFuturesTradeCommitModel;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.presenter.FuturesCommonPresenter;
import com.veltarel.future.presenter.TradeHomePresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.util.FuturesNavigator;
import com.veltarel.future.view.PasswordView2;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import org.ellalix.util.DecimalUtils;
import org.ellalix.util.NumberUtils;
import org.ellalix.util.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.resource.IconFontTextView;

public class ZDFuturePostionMsgView extends RelativeLayout implements View.OnClickListener {
    private OrderSuccessDialog progressDialog;
    private ConstraintLayout rootLayout;
    private TextView priceRangeText;
    private TextView tradeCountText;
    private TextView tradeCountTitle;
    private GkdRangeView priceRangeView;
    private GkdRangeView countRangeView;
    private TextView oneThirdButton;
    private TextView oneHalfButton;
    private TextView allButton;
    private RoundButton operateButton;
    private TextView closeText;
    private AlertDialog alertDialog;
    private FuturesCommonPresenter tradeService;
    private String enableBailMoney = "";
    private String realEnableAmount = "";
    private String usableVolume = "";
    /**
     * Values 1 to 3 also drive updateButtonText, getTradeCount and the buy/sell codes sent on
     * commit; in those places value 2 flips the long/short side.
     */
    private int tradeType = -1;//0平仓，其余开仓
    private Context context;
    private QuotesBean quotesBean;//当前报价信息
    private ImageView bankLogo;
    private TextView accountText;
    private LinearLayout depositLayout;
    private TextView depositText;
    private FrameLayout depositFrame;
    private IconFontTextView depositIcon;
    private boolean popWindowMode;
    private PopupWindow depositPopup;
    private String tradeChannel = "";
    private int entrustDirection = 0;//0买 1卖
    /**
     * Set only by updateButtonText, to a value from 0 to 3, and passed to getQuotePrice to choose
     * which quote price fills the box; it stays -1 until setTradeType runs with a tradeType from 0
     * to 3.
     */
    private int entrustType = -1;
    private FuturesTradeVarietyModule varietyModule = new FuturesTradeVarietyModule();
    public HashMap<String, FuturesTradeVarietyModule> varietyModuleMap = new HashMap<>();
    private PasswordView2 orderCallback;//下单回调
    private PasswordView2 tradeCallback;
    private boolean priceChangeByTcp = true;//是否自动跟随实时价格改变而改变
    private boolean priceFromQuote;//当前的价格是不是从行情中带过来的
    private boolean showProgress = false;//下单成功后是否显示结果对话框
    private CloseListener closeListener;
    private PaySuccessDialog confirmDialog;//确认提交订单对话框
    private View channelView;//通道展示的布局，只在弹出窗口时显示
    private String tradingUnit;//交易单位
    private View clickedView;//校验未通过时被点击的按钮，收到事件后重新点击

    public ZDFuturePostionMsgView(Context context) {
        super(context);
        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads tradeType from XML attributes; the other two leave it at -1
        // until setTradeType is called.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.future_trade_TradePositionMsgView);
        tradeType = ta.getInt(R.styleable.future_trade_TradePositionMsgView_future_trade_type, -1);
        ta.recycle();
        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * bindViews must run before initTradeService, because initTradeService writes into bankLogo
     * and accountText; the Activity cast needs an Activity context or it throws
     * ClassCastException.
     */
    private void init(Context context) {
        this.context = context;
        bindViews(context);
        bindListeners(context);
        initTradeService();
        confirmDialog = new PaySuccessDialog((Activity) context);
    }

    private void bindViews(Context context) {
        // Passing this as the root attaches the inflated layout directly under this
        // RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.future_zd_position_msg_view, this);
        rootLayout = view.findViewById(R.id.rl_parent);
        priceRangeText = view.findViewById(R.id.tv_price_rang);
        tradeCountText = view.findViewById(R.id.tv_trade_count);
        tradeCountTitle = view.findViewById(R.id.tv_trade_count_title);
        priceRangeView = view.findViewById(R.id.trv_price);
        countRangeView = view.findViewById(R.id.trv_count);
        oneThirdButton = view.findViewById(R.id.btn_one_third);
        oneHalfButton = view.findViewById(R.id.btn_one_two);
        allButton = view.findViewById(R.id.btn_all);
        operateButton = view.findViewById(R.id.btn_operate);
        closeText = view.findViewById(R.id.tv_close);
        channelView = view.findViewById(R.id.rl_channel);
        bankLogo = view.findViewById(R.id.bank_logo);
        accountText = view.findViewById(R.id.tv_trade_account);
        depositLayout = view.findViewById(R.id.ll_deposit);
        depositText = view.findViewById(R.id.tv_deposit);
        depositIcon = view.findViewById(R.id.ic_deposit);
        depositFrame = view.findViewById(R.id.fl_deposit);
    }

    private void bindListeners(Context context) {
        setRangeListeners();
        oneThirdButton.setOnClickListener(this);
        oneHalfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        depositFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_one_third) {
            // Quick-fill values use integer division of getTradeCount, so a count of 10 fills 3
            // for one third and 5 for one half.
            countRangeView.setInputText("" + getTradeCount() / 3);
        } else if (v.getId() == R.id.btn_one_two) {
            countRangeView.setInputText("" + getTradeCount() / 2);
        } else if (v.getId() == R.id.btn_all) {
            countRangeView.setInputText("" + getTradeCount());
        } else if (v.getId() == R.id.tv_close) {
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
        } else if (v.getId() == R.id.btn_operate) {
            FuturesAccountCache cache = FuturesAccountCache.getInstance(getContext().getApplicationContext());
            // With no valid session the button is remembered and the keyboard is opened; a later
            // ToggleEvent with enabled set replays this click through onEvent.
            if (!cache.isSessionValid()) {
                setClickedView(operateButton);
                return;
            }
            if (validateOrder()) {
                submitOrder();
            }
        } else if (v.getId() == R.id.fl_deposit) {
            showDepositPopup();
        }
    }

    public void setTradingUnit(String tradingUnit) {
        this.tradingUnit = tradingUnit;
    }

    public String getTradingUnit() {
        return this.tradingUnit;
    }

    private void showCloseButton() {
        closeText.setVisibility(VISIBLE);
    }

    /**
     * Builds the label as side plus action. Direction 0 is long (red) and direction 1 short
     * (green), and tradeType 2 swaps the side. tradeType 0 turns the colour blue and titles the
     * count as exact rather than approximate. Example: direction 1 with tradeType 2 gives a red
     * long-open label and entrustType 3. A tradeType outside 0 to 3 leaves only the side text and
     * keeps the old entrustType. A direction other than 0 or 1 sets an empty label.
     */
    private void updateButtonText() {
        StringBuffer titleBuffer = new StringBuffer();
        if (entrustDirection == 0) {
            if (tradeType == 2) {
                titleBuffer.append("空头");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            } else {
                titleBuffer.append("多头");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            }
            switch (tradeType) {
                case 0:
                    titleBuffer.append("平仓");
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                    tradeCountTitle.setText("可交易数量：");
                    entrustType = 2;
                    break;
                case 1:
                    titleBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    entrustType = 0;
                    break;
                case 2:
                    titleBuffer.append("开仓");
                    entrustType = 2;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
                case 3:
                    titleBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    entrustType = 0;
                    break;
            }
        }
        if (entrustDirection == 1) {
            if (tradeType == 2) {
                titleBuffer.append("多头");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_red_color));
            } else {
                titleBuffer.append("空头");
                operateButton.setNormalColor(getResources().getColor(R.color.quote_green_color));
            }
            switch (tradeType) {
                case 0:
                    titleBuffer.append("平仓");
                    operateButton.setNormalColor(getResources().getColor(R.color.public_blue_color));
                    tradeCountTitle.setText("可交易数量：");
                    entrustType = 3;
                    break;
                case 1:
                    titleBuffer.append("开仓");
                    tradeCountTitle.setText("约可交易数量：");
                    entrustType = 1;
                    break;
                case 2:
                    titleBuffer.append("开仓");
                    entrustType = 3;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
                case 3:
                    titleBuffer.append("开仓");
                    entrustType = 1;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
            }
        }
        operateButton.setText(titleBuffer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // greenrobot EventBus throws if an already registered subscriber registers again, and the
        // view can be attached more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Limits are settlement × (1 ± rangePercent), formatted to varietyModule.digits; for example,
     * settlement 5000 and rangePercent "0.05" with 0 digits give 4750~5250. quotesBean must be
     * non-null here, and every caller assigns it first.
     */
    private void updatePriceRange() {
        if (quotesBean.getDoubleSettlementPrice() != 0) {
            if (TextUtils.equals(varietyModule.rangePercent, "0") || TextUtils.isEmpty(varietyModule.rangePercent)) {
                priceRangeText.setText("--");
                return;
            }
            //低价
            String minPrice = DecimalUtils.formatDecimal(quotesBean.getDoubleSettlementPrice()
                    * (1 - NumberUtils.parseDouble(varietyModule.rangePercent)), varietyModule.digits, false);
            //高价
            String maxPrice = DecimalUtils.formatDecimal(quotesBean.getDoubleSettlementPrice()
                    * (1 + NumberUtils.parseDouble(varietyModule.rangePercent)), varietyModule.digits, false);
            priceRangeText.setText(minPrice + "~" + maxPrice);

        } else {
            // With no settlement price, the text is reset to "--" only when the price did not come
            // from a quote; otherwise the earlier text stays.
            if (!priceFromQuote) {
                priceRangeText.setText("--");
            }
        }
    }

    private void setRangeListeners() {
        priceRangeView.setOnTextChange(new GkdRangeView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // For closing (tradeType 0) the count is set from outside through setTradeCount
                // and does not depend on price, so it is not recomputed here.
                if (tradeType != 0) {
                    tradeCountText.setText("" + getTradeCount());
                }
                if (popWindowMode) {
                    updateDepositAmount();
                }
            }
        });
        priceRangeView.setOnTouchListener(new GkdRangeView.OnTouchCallback() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the price stepper stops live quotes from overwriting the price
                // until setPriceIsChangeByTcp(true) or resetInput.
                setPriceIsChangeByTcp(false);
            }
        });
        countRangeView.setOnTextChange(new GkdRangeView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The deposit line is kept current only in popup mode, where the deposit layout is
                // shown.
                if (popWindowMode) {
                    updateDepositAmount();
                }
            }
        });
    }

    /**
     * 计算每手保证金
     */
    private double calcAmount(String priceStr, int ratio, String percent) {
        // Margin per lot is price × ratio × percent; for example, 3500 × 10 × 0.08 = 2800.
        double price = NumberUtils.parseDouble(priceStr);
        double p = NumberUtils.parseDouble(percent);
        double amount = price * ratio * p;
        return amount;
    }

    /**
     * For closing it reads back the number last written to tradeCountText. Otherwise it returns
     * the floor of available margin divided by margin per lot, so 10000 / 2800 = 3.57 gives 3. It
     * returns 0 when the margin is not positive, is "--", or the per-lot margin is 0.
     */
    private int getVarietyCanMakeDealCount() {
        if (tradeType == 0) {
            return NumberUtils.parseInt(tradeCountText.getText().toString());
        }
        double totalAmount = NumberUtils.parseDouble(enableBailMoney);
        if (totalAmount <= 0) {
            return 0;
        }
        if (TextUtils.equals(enableBailMoney, "--")) {
            return 0;
        }
        double amount = calcAmount(priceRangeView.getInputText(),
                varietyModule.getRatio(),
                varietyModule.percent);
        if (amount == 0) {
            return 0;
        }
        int canMakedDealCount = (int) (totalAmount / amount);
        return canMakedDealCount;
    }

    /**
     * 获取可交易数量
     */
    public int getTradeCount() {
        // When tradeCountKind is nonzero on an opening trade, the count gains the larger holding
        // minus the holding on the side being opened; tradeType 2 measures the opposite side.
        // Example: BuyHoldVolume 5 and SaleHoldVolume 2 with direction 1 and tradeType 1 add 5 − 2
        // = 3, while direction 0 adds 0. Any other tradeType, such as -1, adds the full larger
        // holding. The result is clamped at 0.
        int varietyCanMakeDealCount = getVarietyCanMakeDealCount();
        if (tradeType != 0 && tradeCountKind != 0) {
            int temp = Math.max(varietyModule.BuyHoldVolume, varietyModule.SaleHoldVolume);
            switch (tradeType) {
                case 1:
                case 3:
                    varietyCanMakeDealCount += temp - (entrustDirection == 0 ? varietyModule.BuyHoldVolume : varietyModule.SaleHoldVolume);
                    break;
                case 2:
                    varietyCanMakeDealCount += temp - (entrustDirection == 0 ? varietyModule.SaleHoldVolume : varietyModule.BuyHoldVolume);
                    break;
                default:
                    varietyCanMakeDealCount += temp;
                    break;
            }
            if (varietyCanMakeDealCount < 0) {
                varietyCanMakeDealCount = 0;
            }
        }
        return varietyCanMakeDealCount;
    }

    //不为0时按持仓量对可交易数量做加法
    public int tradeCountKind = 0;

    /**
     * Takes effect at the next getTradeCount call, for example through refreshTradeCount or
     * setEnableBailMoney.
     */
    public void setTradeCountKind(int kind) {
        this.tradeCountKind = kind;
    }

    /**
     * 刷新可交易数量
     */
    public void refreshTradeCount() {
        tradeCountText.setText("" + getTradeCount());
    }

    /**
     * A null module is replaced with a default one. The module passed in is kept and has its
     * digits field written. Price precision comes from the scale of minUnit, so "0.5" gives 1
     * digit and the price stepper steps by minUnit. The price, count and range are then reapplied
     * so they take the new precision and margin values.
     */
    public void setPFTradeVarietyModule(FuturesTradeVarietyModule module) {
        if (module == null) {
            module = new FuturesTradeVarietyModule();
        }
        varietyModule = module;
        //价格精度依据最小波幅计算
        int digits = DecimalUtils.getScale(DecimalUtils.normalize(module.getMinUnit() + ""));
        varietyModule.digits = digits;
        priceRangeView.setStepConfig(module.minUnit, module.minUnit, digits);
        countRangeView.setStepConfig("1", "1", 0);
        // Tapping an empty price box fills it with the current quote price, or with minUnit when
        // there is no quote yet.
        priceRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickCallBack() {
            @Override
            public void onEmptyClick() {
                if (quotesBean != null) {
                    priceRangeView.setInputText(getPriceText(quotesBean));
                } else {
                    priceRangeView.setInputText(varietyModule.minUnit);
                }
            }
        });
        // A quotesBean is created here so that getPriceText and updatePriceRange below never read
        // null.
        if (quotesBean == null) {
            quotesBean = new QuotesBean();
        }
        setPriceText(priceFromQuote, getPriceText(quotesBean));
        setEnableBailMoney(enableBailMoney);
        updatePriceRange();
    }

    /**
     * Stores the view for onEvent(ToggleEvent) to click again, then opens the keyboard through
     * FuturesNavigator.
     */
    private void setClickedView(View view) {
        clickedView = view;
        FuturesNavigator.openKeyboard((Activity) context);
    }

    /**
     * 下单前的验证
     */
    private boolean validateOrder() {
        // Checks in order: a quote exists, the price is non-empty and nonzero, and the count
        // parses to more than 0; each failure shows its own toast and stops the order.
        if (quotesBean == null) {
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
            return false;
        }
        if (TextUtils.isEmpty(priceRangeView.getInputText()) || NumberUtils.parseDouble(priceRangeView.getInputText()) == 0.000) {
            ToastUtils.show(context, "价格不能为空或者为0");
            return false;
        }
        if (NumberUtils.parseInt(countRangeView.getInputText()) <= 0) {
            ToastUtils.show(context, context.getString(R.string.pf_min_count_er));
            return false;
        }
        return true;
    }

    private void submitOrder() {
        if (quotesBean == null) {
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
            return;
        }
        try {
            // In popup mode the text also gets the trading unit, when one is set, and the margin
            // currently shown.
            String content = tradeService.buildOrderText(quotesBean.name, priceRangeView.getInputText(), NumberUtils.parseInt(countRangeView.getInputText()), true);
            if (popWindowMode) {
                //单位
                if (!TextUtils.isEmpty(tradingUnit)) {
                    content = content + "（" + tradingUnit + "）";
                }
                content = content + "\n保证金：" + depositText.getText();
            }
            String title = operateButton.getText().toString();
            if (confirmDialog == null) {
                confirmDialog = new PaySuccessDialog((Activity) context);
            }
            // The dialog title is the operate button's current label, so it matches the side and
            // action set by updateButtonText.
            confirmDialog.showDialog(title, content, context.getString(R.string.ensure), context.getString(R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmOrder();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismissDialog();
                }
            });
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            ToastUtils.show(context, context.getString(R.string.pf_opt_failed));
        }
    }

    private void onConfirmOrder() {
        // Only the "zdqh" and "xjyqh" channels submit; any other tradeChannel value sends nothing.
        if (TextUtils.equals(tradeChannel, "zdqh")) {
            commitZdOrder();
        } else if (TextUtils.equals(tradeChannel, "xjyqh")) {
            commitXjyOrder();
        }
    }

    /**
     * 提交委托下单（zdqh通道）
     */
    private void commitZdOrder() {
        // Closing sends futuresDirection "1" with realEnableAmount and usableVolume, and opening
        // sends "0". For closing and tradeType 2 the buy/sell codes swap, so direction 0 sends "2"
        // there and "1" in other cases. tradeCallback must be set through setOrderCallback
        // beforehand, and the confirm dialog closes right after submit, before any result arrives.
        ZDFuturesTradeCommitModel model = new ZDFuturesTradeCommitModel();
        model.futuEntrustPrice = priceRangeView.getInputText();
        if (tradeType == 0) {
            model.futuresDirection = "1";
            model.realEnableAmount = realEnableAmount;
            model.usableVolume = usableVolume;
        } else {
            model.futuresDirection = "0";
        }
        if (tradeType == 0 || tradeType == 2) {
            model.entrustBs = entrustDirection == 0 ? "2" : "1";
        } else {
            model.entrustBs = entrustDirection == 0 ? "1" : "2";
        }
        model.entrustAmount = countRangeView.getInputText();
        model.futuCode = quotesBean.code;
        tradeService.submitTrade(model, tradeCallback);
        //关闭弹出确认框
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
    }

    /**
     * 提交委托下单（xjyqh通道）
     */
    private void commitXjyOrder() {
        // Follows the same rules as commitZdOrder, but this channel uses the codes "0" and "1" for
        // entrustBs; for example, direction 0 sends "1" when closing and "0" when opening with
        // tradeType 1.
        XJYFuturesTradeCommitModel xjyFuturesTradeCommitModel = new XJYFuturesTradeCommitModel();
        xjyFuturesTradeCommitModel.futuEntrustPrice = priceRangeView.getInputText();
        //0开仓，1平仓
        if (tradeType == 0) {
            xjyFuturesTradeCommitModel.futuresDirection = "1";
            xjyFuturesTradeCommitModel.realEnableAmount = realEnableAmount;
            xjyFuturesTradeCommitModel.usableVolume = usableVolume;
        } else {
            xjyFuturesTradeCommitModel.futuresDirection = "0";
        }
        if (tradeType == 0 || tradeType == 2) {
            xjyFuturesTradeCommitModel.entrustBs = entrustDirection == 0 ? "1" : "0";
        } else {
            xjyFuturesTradeCommitModel.entrustBs = entrustDirection == 0 ? "0" : "1";
        }
        xjyFuturesTradeCommitModel.entrustAmount = countRangeView.getInputText();
        xjyFuturesTradeCommitModel.futuCode = quotesBean.code;
        tradeService.submitTrade(xjyFuturesTradeCommitModel, tradeCallback);
        //关闭弹出确认框
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
    }

    /**
     * Reached through tradeCallback.showLoading. It dismisses the loading dialog, then either
     * starts the countdown dialog, which calls the outer callback's showLoading on confirm, or
     * calls it at once with a toast. It then closes the panel.
     */
    private void onOrderSuccess() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (showProgress) {
            if (progressDialog == null) {
                progressDialog = new OrderSuccessDialog((Activity) context);
            }
            // The listener is set again on each success because the dialog object is reused across
            // orders.
            progressDialog.setListener(new OrderSuccessDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (orderCallback != null) {
                        orderCallback.showLoading();
                    }
                }
            });
            progressDialog.startCountdown();
        } else {
            if (orderCallback != null) {
                orderCallback.showLoading();
            }
            ToastUtils.show(getContext(), "挂单成功");
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * An empty message is replaced with a network-failure text, which is toasted only when
     * isToastShow is set.
     */
    private void onOrderFailed(String failedMessage, boolean isToastShow) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (TextUtils.isEmpty(failedMessage)) {
            failedMessage = "网络连接失败";
        }
        if (isToastShow) {
            ToastUtils.show(getContext(), failedMessage);
        }
    }

    /**
     * The first call only builds the dialog through AlertDialogHelper; later calls show it again
     * if it is hidden.
     */
    private void showLoading() {
        if (alertDialog == null) {
            alertDialog = AlertDialogHelper.create2((Activity) context).createLoadingDialog();
        } else {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * entrustType changes here, but the price box keeps its value until the next setQuotes,
     * updateQuotes or setPFTradeVarietyModule call.
     */
    public void setTradeType(int tradeType, int entrustDirection) {
        this.tradeType = tradeType;
        this.entrustDirection = entrustDirection;
        updateButtonText();
    }

    /**
     * Stores the available margin and recomputes the displayed tradable count right away.
     */
    public void setEnableBailMoney(String moneyText) {
        enableBailMoney = moneyText;
        tradeCountText.setText("" + getTradeCount());
    }

    public void setRealEnableAmount(String realEnableAmount) {
        this.realEnableAmount = realEnableAmount;
    }

    public void setUsableVolume(String usableVolume) {
        this.usableVolume = usableVolume;
    }

    /**
     * 直接设置可交易数量
     */
    public void setTradeCount(String tradeCount) {
        tradeCountText.setText(tradeCount);
    }

    /**
     * A null quote becomes an empty QuotesBean so that later reads of code and prices never hit
     * null.
     */
    public void setQuotes(QuotesBean quotesBean, boolean priceFromQuote) {
        this.quotesBean = quotesBean == null ? new QuotesBean() : quotesBean;
        this.priceFromQuote = priceFromQuote;
        //设置价格
        setPriceText(priceFromQuote, getPriceText(this.quotesBean));
        //更新波动幅度
        updatePriceRange();
    }

    /**
     * 获取当前的报价
     */
    private String getPriceText(QuotesBean quotesBean) {
        // The presenter picks the price field for the current entrustType; when it returns empty,
        // the latest price is used.
        String price = tradeService.getQuotePrice(quotesBean, entrustType);
        if (TextUtils.isEmpty(price)) {
            price = quotesBean.getNowPrice();//取不到报价时取最新价
        }
        return price;
    }

    public void updateQuotes(QuotesBean quotesBean, boolean priceFromQuote) {
        if (quotesBean == null) {
            quotesBean = new QuotesBean();
        }
        // When the contract code changes, the variety data is reset to defaults, so digits and
        // margin values stay default until setPFTradeVarietyModule is called again. The comparison
        // must happen before this.quotesBean is replaced.
        if (this.quotesBean != null && !TextUtils.equals(quotesBean.code, this.quotesBean.code)) {
            this.varietyModule = new FuturesTradeVarietyModule();
        }
        this.quotesBean = quotesBean;
        this.priceFromQuote = priceFromQuote;
        String price = tradeService.getQuotePrice(quotesBean, entrustType);
        if (TextUtils.isEmpty(price)) {
            price = quotesBean.getNowPrice();//取不到报价时取最新价
        }
        setPriceText(priceFromQuote, price);
        //更新波动幅度文本
        updatePriceRange();
    }

    /**
     * A quote-driven price is written only while priceChangeByTcp is true. A price not from a
     * quote is always written and also stops later quote updates. Both are rounded to
     * varietyModule.digits.
     */
    public void setPriceText(boolean priceFromQuote, String priceText) {
        if (priceFromQuote) {
            if (priceChangeByTcp) {
                priceRangeView.setInputText(DecimalUtils.formatRoundDecimal(NumberUtils.parseDouble(priceText), varietyModule.digits, false));
            }
        } else {
            priceChangeByTcp = false;
            priceRangeView.setInputText(DecimalUtils.formatRoundDecimal(NumberUtils.parseDouble(priceText), varietyModule.digits, false));
        }
    }

    public void setPriceIsChangeByTcp(boolean priceChangeByTcp) {
        this.priceChangeByTcp = priceChangeByTcp;
    }

    /**
     * Wraps the caller's callback in tradeCallback, which is what the presenter receives.
     * showLoading triggers onOrderSuccess, showPasswordResult forwards and then runs
     * onOrderFailed, and hideLoading and showSuccess forward first and then toggle this view's own
     * loading dialog. Call it before any order is submitted.
     */
    public void setOrderCallback(boolean isShowProgress, final PasswordView2 callback) {
        this.showProgress = isShowProgress;
        this.orderCallback = callback;
        this.tradeCallback = new PasswordView2() {

            @Override
            public void showLoading() {
                onOrderSuccess();
            }

            @Override
            public void showPasswordResult(String result, boolean isToastShow) {
                if (callback != null) {
                    callback.showPasswordResult(result, isToastShow);
                }
                onOrderFailed(result, isToastShow);
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }
                ZDFuturePostionMsgView.this.showLoading();
            }

            @Override
            public void showSuccess() {
                if (callback != null) {
                    callback.showSuccess();
                }
                ZDFuturePostionMsgView.this.hideLoading();
            }
        };
    }

    /**
     * Only true has an effect: it shows the close text, the channel row and the deposit layout,
     * and turns on margin updates and the margin line in the confirm text.
     */
    public void setIsPopWindow(boolean isPopWindow) {
        this.popWindowMode = isPopWindow;
        if (popWindowMode) {
            showCloseButton();
            //弹出模式下显示通道
            channelView.setVisibility(VISIBLE);
            //显示保证金
            showDepositLayout();
        }
    }

    /**
     * Re-reads the channel so that a channel switch picks the matching presenter, lets quotes
     * drive the price again, and clears the quantity.
     */
    public void resetInput() {
        setPriceIsChangeByTcp(true);
        initTradeService();
        countRangeView.setInputText("");
    }

    /**
     * 根据当前通道初始化交易服务类
     */
    private void initTradeService() {
        // The channel and account come from FuturesAccountCache. The label is
        // getMarketLogoUrl(channel) followed by the account id in brackets. "zdqh" gets
        // FutureTradePresenter and every other channel gets TradeHomePresenter.
        FuturesAccountCache futuresAccountCache = FuturesAccountCache.getInstance(context.getApplicationContext());
        tradeChannel = futuresAccountCache.getCurChannel();
        String accountID = FuturesAccountCache.getInstance(context.getApplicationContext()).getCurAccount();
        //通道logo
        FuturesConfigUtil.showSmallLogo(tradeChannel, bankLogo, getContext());
        //账户名称+账户id
        String accountName = FuturesConfigUtil.getMarketLogoUrl(tradeChannel);
        String accountFullName = accountName + "(" + accountID + ")";
        accountText.setText(accountFullName);
        if (TextUtils.equals(tradeChannel, "zdqh")) {
            tradeService = new FutureTradePresenter(getContext().getApplicationContext());
        } else {
            tradeService = new TradeHomePresenter(getContext().getApplicationContext());
        }
    }

    private void showDepositLayout() {
        depositLayout.setVisibility(VISIBLE);
    }

    /**
     * Total margin is the per-lot margin times the lot count, so 2800 × 3 = 8400, formatted to 2
     * decimals. An empty input or a zero result shows "--".
     */
    private void updateDepositAmount() {
        String priceStr = priceRangeView.getInputText();
        String volumeStr = countRangeView.getInputText();
        if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(volumeStr)) {
            double amount = calcAmount(priceStr, varietyModule.getRatio(), varietyModule.percent);
            amount *= NumberUtils.parseInt(volumeStr);
            if (amount != 0) {
                depositText.setText(DecimalUtils.formatAmount(amount, 2));
            } else {
                depositText.setText("--");
            }
        } else {
            depositText.setText("--");
        }
    }

    /**
     * The popup is built once and reused. It is focusable with outside touch, so a tap outside
     * dismisses it, and setTouchable(false) stops its content from taking touches.
     */
    private void showDepositPopup() {
        if (depositPopup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.future_popwindow_trade_deposit, null);
            depositPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            depositPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            depositPopup.setOutsideTouchable(true);
            depositPopup.setTouchable(false);
        }
        // A negative y offset of content height plus 15dp places the popup above the icon; for
        // example, content 60px and 15dp at density 2 (30px) give y = -90.
        int contentHeight = ToastUtils.measureHeight(depositPopup.getContentView());
        depositPopup.showAsDropDown(depositIcon, 0, -contentHeight - ToastUtils.dp2px(getContext(), 15.0F));
    }

    public void onEvent(ToggleEvent event) {
        if (event.enabled) {
            // clickedView is cleared before performClick, so that if the session is still invalid
            // the click can store the view again without it being wiped afterwards.
            if (clickedView != null) {
                View view = clickedView;
                clickedView = null;
                view.performClick();
            }
        }
    }

    /**
     * 收到刷新事件时通知关闭
     */
    public void onEvent(RefreshEvent event) {
        // Any RefreshEvent posted while the view is attached closes the panel.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setOnclickWithClose(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void release() {
    }

    /**
     * Called by the close text, after a successful order, and on RefreshEvent.
     */
    public interface CloseListener {
        void onClose();
    }
}
