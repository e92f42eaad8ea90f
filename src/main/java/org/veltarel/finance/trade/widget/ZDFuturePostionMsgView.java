/*
 * Futures order panel with a price input, a count input and quick-fraction buttons. It shows a
 * computed tradable count and an allowed price band, and submits an order after confirmation.
 * Callers configure it through the public setters. setPositionType picks the button label and
 * priceSide. setPFTradeVarietyModule supplies digits, ratio and percent. setQuote seeds the price
 * input, and setEnableBailMoney supplies the money that getVarietyCanMakeDealCount divides by the
 * margin per lot. On submit, the panel checks login, validates input and shows a confirm dialog.
 * commitEntrust then builds a ZDFuturesTradeCommitModel and hands it to FuturesTradePresenter with
 * the callback wrapped by setCommitCallback. The priceChangeByTcp flag decides whether pushed
 * quotes may overwrite the price input.
 */
package org.veltarel.finance.trade.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.FutureMultyAccountData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.number.NumberParser;
import org.veltarel.finance.util.DigitUtil;
import org.veltarel.finance.util.FragmentUtil;
import org.veltarel.finance.util.LoadingDialogUtil;
import org.veltarel.finance.util.NumberUtil;
import org.veltarel.finance.util.PriceFormatter;
import org.veltarel.finance.util.ToastUtil;
import org.veltarel.finance.trade.callback.TradeCommitCallback;
import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.trade.common.FuturesLoginHelper;
import org.veltarel.finance.trade.modules.ZDFuturesTradeVarietyModule;
import org.veltarel.finance.trade.presenter.FuturesTradePresenter;

/**
 * setPositionType should run before setQuote and setPFTradeVarietyModule, because they fetch the
 * price by priceSide, which only updateDirectionView assigns.
 */
public class ZDFuturePostionMsgView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    // 涨跌幅、可交易数量
    private TextView priceRangeText;
    private TextView tradeCountText;
    private TextView tradeCountTitle;

    // 中部的value
    private ZDFuturesTradeRangeView priceRangeView;
    private ZDFuturesTradeRangeView countRangeView;
    // 快速交易
    private Button oneThirdButton;
    private Button oneHalfButton;
    private Button allButton;

    private Button operateButton;

    private TextView goldNumText;
    private TextView bankIconText;

    private String bailMoney = "";
    private Preferences preferences;
    private TradeConfirmDialog confirmDialog;

    private AlertDialog loadingDialog;//正在委托的提示框
    private TradeCommitCallback commitCallback;
    private boolean fromTcp;
    private QuotesBean quote;

    private String realEnableAmount = "";
    private String usableVolume = "";
    private String positionText = "";
    /**
     * Only the constructor that takes attributes reads this from XML; the other constructors keep
     * -1 until setPositionType.
     */
    private int tradeType = -1;
    private int holdMode = 0;
    private int direction = 0;
    /**
     * Stays -1 until updateDirectionView assigns 0 to 3 for a known direction and trade type.
     */
    private int priceSide = -1;
    private ConstraintLayout parentLayout;
    private CloseListener closeCallback;
    private ImageView closeButton;

    private FuturesTradePresenter orderManager;
    /**
     * Cleared by resetInput so that updateMinCount may fill the count input with its maximum
     * again.
     */
    private boolean maxCountApplied = false; //是否以及应用过最大可交易数量了
    private ZDFuturesTradeVarietyModule variety = new ZDFuturesTradeVarietyModule();
    private boolean priceChangeByTcp = true;//刚登录的时候 默认按照tcp推过来的数据 如果用户输入了之后就不在随着tcp推的数据改变输入了
    private TradeCommitCallback externalCallback;
    /**
     * When true, a successful commit does not call closeCallback.
     */
    private boolean keepOpen = false;
    private FutureMultyAccountData accountData;
    private FuturesCommonTradeData tradeData;
    private View fragmentView;

    public ZDFuturePostionMsgView(Context context) {
        super(context);
        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradePositionMsgView);
        tradeType = ta.getInt(R.styleable.m_trade_TradePositionMsgView_m_trade_type, -1);
        ta.recycle();

        init(context);
    }

    public ZDFuturePostionMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * bindViews must run first because bindListeners attaches to the views it finds. initData
     * casts the context to Activity, so this view must be created with an Activity context or the
     * cast throws ClassCastException.
     */
    private void init(Context context) {
        this.context = context;
        bindViews(context);
        bindListeners(context);
        initData(context);
    }

    private void bindViews(Context context) {
        // Inflates with this as the root, so the layout is attached here and the findViewById
        // calls below search this panel.
        View view = LayoutInflater.from(context).inflate(R.layout.zd_futures_positionmsg_view, this);
        //父布局 弹窗时设置背景
        parentLayout = (ConstraintLayout) view.findViewById(R.id.rl_parent);
        // 中部value
        priceRangeText = (TextView) view.findViewById(R.id.tv_price_rang);
        tradeCountText = (TextView) view.findViewById(R.id.tv_trade_count);
        tradeCountTitle = (TextView) view.findViewById(R.id.tv_trade_count_title);
        goldNumText = (TextView) view.findViewById(R.id.tv_gold_num);
        bankIconText = (TextView) view.findViewById(R.id.tv_bank_icon);
        priceRangeView = (ZDFuturesTradeRangeView) view.findViewById(R.id.trv_price);
        countRangeView = (ZDFuturesTradeRangeView) view.findViewById(R.id.trv_count);
        // 快速交易数量
        oneThirdButton = (Button) view.findViewById(R.id.btn_one_third);
        oneHalfButton = (Button) view.findViewById(R.id.btn_one_two);
        oneFourthButton = (Button) view.findViewById(R.id.btn_one_four);//1/4仓交易
        allButton = (Button) view.findViewById(R.id.btn_all);
        // 操作
        operateButton = (Button) view.findViewById(R.id.btn_operate);

        closeButton = (ImageView) view.findViewById(R.id.tv_close);
    }

    private void bindListeners(Context context) {
        bindRangeListeners();
        oneThirdButton.setOnClickListener(this);
        oneHalfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        oneFourthButton.setOnClickListener(this);//1/4
    }

    private void initData(Context context) {
        preferences = Preferences.getInstance(context.getApplicationContext());
        confirmDialog = new TradeConfirmDialog((Activity) context);
        tradeData = FuturesCommonTradeData.getInstance(context.getApplicationContext());
        orderManager = new FuturesTradePresenter<>(getContext().getApplicationContext());
    }

    /**
     * The quick-fraction buttons write a share of the tradable count into the count input. The
     * submit button first opens the login page when FuturesLoginHelper.needLogin returns true,
     * then validates, then asks for confirmation.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //计算可以交易的数量
        if (v.getId() == R.id.btn_one_four) {//1/4
            // Integer arithmetic truncates; with a tradable count of 10, the quarter, third, half
            // and all buttons write 2, 3, 5 and 10.
            countRangeView.setInputText(1 * getVarietyCanMakeDealCount() / 4 + "");
        } else if (v.getId() == R.id.btn_one_third) {
            countRangeView.setInputText(1 * getVarietyCanMakeDealCount() / 3 + "");
        } else if (v.getId() == R.id.btn_one_two) {
            countRangeView.setInputText(1 * getVarietyCanMakeDealCount() / 2 + "");
        } else if (v.getId() == R.id.btn_all) {
            countRangeView.setInputText(getVarietyCanMakeDealCount() + "");
        } else if (v.getId() == R.id.tv_close) {//关闭弹窗
            if (closeCallback != null) {
                closeCallback.onClick();
            }
        } else if (v.getId() == R.id.btn_operate) {//提交
            boolean islogin = FuturesLoginHelper.needLogin(getContext());
            if (islogin) {
                showLoginPage(operateButton);
                return;
            }
            if (!validateInput()) {
                return;
            }
            showConfirmDialog();
        }
    }

    /**
     * 设置成弹窗形式
     */
    private void applyPopupBackground() {
        int color = getResources().getColor(R.color.public_dialog_bg_color);
        parentLayout.setBackgroundColor(color);
    }

    private void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * The direction picks a long or short label and a red or green button, and tradeType 2 swaps
     * both. tradeType then appends close, add or open, sets the count title and assigns priceSide.
     * For example, direction 0 with tradeType 0 gives long close, a red button and priceSide 2.
     * Direction 1 with tradeType 2 gives long open, red and priceSide 3. Any other direction
     * leaves the label empty and priceSide unchanged.
     */
    private void updateDirectionView() {
        StringBuffer text = new StringBuffer();
        int direction = this.direction;

        if (direction == 0) {
            if (tradeType == 2) {
                text.append("空头");
                operateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_green));
            } else {
                text.append("多头");
                operateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_red));
            }
            switch (tradeType) {
                case 0:
                    text.append("平仓");
                    // Only closing uses the title without the approximate prefix, since its count
                    // comes from the position rather than from money divided by margin.
                    tradeCountTitle.setText("可交易数量：");
                    priceSide = 2;
                    break;
                case 1:
                    text.append("补仓");
                    tradeCountTitle.setText("约可交易数量：");
                    priceSide = 0;
                    break;
                case 2:
                    text.append("开仓");
                    priceSide = 2;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
                case 3:
                    text.append("开仓");
                    priceSide = 0;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
            }
        }


        if (direction == 1) {
            if (tradeType == 2) {
                text.append("多头");
                operateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_red));
            } else {
                text.append("空头");
                operateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_bg_green));
            }
            switch (tradeType) {
                case 0:
                    text.append("平仓");
                    tradeCountTitle.setText("可交易数量：");
                    priceSide = 3;
                    break;
                case 1:
                    text.append("补仓");
                    priceSide = 1;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
                case 2:
                    text.append("开仓");
                    priceSide = 3;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
                case 3:
                    text.append("开仓");
                    priceSide = 1;
                    tradeCountTitle.setText("约可交易数量：");
                    break;
            }
        }

        operateButton.setText(text);
    }


    /**
     * The band is settlement price × (1 ± rangePercent), formatted to variety.digits. For example,
     * settlement 100 with rangePercent "0.05" gives 95~105. Callers must have set quote, as
     * setQuote and setPFTradeVarietyModule both do.
     */
    private void updateRangeText() {
        String text;

        if (quote.getDoubleSettlementPrice() != 0) {
            if (TextUtils.equals(variety.rangePercent, "0") || TextUtils.isEmpty(variety.rangePercent)) {
                priceRangeText.setText("--");
                return;
            }
            String leftPart = PriceFormatter.formatRangePrice(quote.getDoubleSettlementPrice() * (1 - NumberParser.toDouble(variety.rangePercent)), variety.digits, false);
            String rightPart = PriceFormatter.formatRangePrice(quote.getDoubleSettlementPrice() * (1 + NumberParser.toDouble(variety.rangePercent)), variety.digits, false);
            text = leftPart + "~" + rightPart;

            if (!TextUtils.equals(text, priceRangeText.getText().toString())) {
                priceRangeText.setText(text);
            }
        } else {
            // With no settlement price, only a non-pushed update resets the text to "--", so a
            // pushed quote lacking settlement keeps the previous band.
            if (!fromTcp) {
                priceRangeText.setText("--");
            }
            return;
        }
    }


    private void bindRangeListeners() {
        priceRangeView.setOnTextChange(new ZDFuturesTradeRangeView.OnTextChangeListener() {
            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                // Closing counts do not depend on price, so price edits leave them alone.
                if (tradeType == 0) {
                    return;
                }
                String tradeCount = "" + getVarietyCanMakeDealCount();
                if (!TextUtils.equals(tradeCount, tradeCountText.getText().toString())) {
                    tradeCountText.setText(tradeCount);
                }
            }
        });

        // Touching the price input stops pushed quotes from overwriting what the user types, until
        // resetInput turns tracking back on.
        priceRangeView.setOnFocusChage(new ZDFuturesTradeRangeView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, MotionEvent event) {
                //点击输入框 行情tcp数据不再进行修改
                setPriceIsChangeByTcp(false);
            }
        });
    }

    /**
     * Returns count × ratio × percent. It is called with the price input as count, giving margin
     * per lot; for example "3500", 10 and "0.1" give 3500.0.
     */
    private double calcMarginAmount(String count, int ratio, String percent) {
        return NumberParser.toDouble(count) * ratio * NumberParser.toDouble(percent);
    }


    /**
     * For closing, the count is whatever tradeCountText shows. Otherwise the count is available
     * money divided by margin per lot, truncated: 10000 / 3500 gives 2. Money that is ≤ 0 or shown
     * as "--", or a zero margin, gives 0.
     */
    private int getVarietyCanMakeDealCount() {
        int res = 0;
        if (tradeType == 0) {
            res = NumberParser.toInt(tradeCountText.getText().toString());
        } else {

            double enableMoney = NumberParser.toDouble(bailMoney);
            if (enableMoney <= 0 || TextUtils.equals(bailMoney, "--")) {
                return 0;
            }
            double amount = calcMarginAmount(priceRangeView.getInputText(), variety.getRatio(), variety.percent);
            if (amount != 0) {
                res = (int) (enableMoney / amount);
            }
        }
        return res;
    }

    private Button oneFourthButton;

    /**
     * 设置期货品种
     */
    public void setPFTradeVarietyModule(ZDFuturesTradeVarietyModule pfVariety) {
        if (pfVariety == null) {
            pfVariety = new ZDFuturesTradeVarietyModule();
        }

        variety = pfVariety;

        this.variety.digits = DigitUtil.getDigits(PriceFormatter.toPlainString("" + variety.getMinUnit()));

        priceRangeView.setPFTradeVarietyModule(pfVariety);

        if (quote == null) {
            quote = new QuotesBean();
        }
        String priceText = orderManager.getTradePrice(quote, priceSide);

        if (TextUtils.isEmpty(priceText)) {
            priceText = quote.getNowPrice();
        }

        // This passes the stored fromTcp. If the last quote was not pushed, this write also
        // switches off later pushed price updates.
        updatePriceInput(fromTcp, priceText);

        setEnableBailMoney(this.bailMoney);

        updateRangeText();
    }


    private void showLoginPage(View view1) {
        fragmentView = view1;
        // Opens the login fragment by class name; submission stops here and the user must press
        // submit again.
        FragmentUtil.open(context, "com.welnolin.futures.trade.fragment.ZDFuturesFullLoginFragment");
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Rejects input when there is no quote, when the price is empty or parses to 0, or when
        // the count parses to ≤ 0, showing a toast each time.
        boolean flag = true;
        if (quote == null) {
            ToastUtil.show(context, context.getString(R.string.tr_opt_failed));
            return false;
        }

        if (TextUtils.isEmpty(priceRangeView.getInputText()) ||
                NumberParser.toDouble(priceRangeView.getInputText()) == 0) {
            ToastUtil.show(context, "价格不能为空或者为0");
            return false;
        }

        if (NumberParser.toInt(countRangeView.getInputText()) <= 0) {
            ToastUtil.show(context, context.getString(R.string.tr_min_count_er));
            return false;
        }
        return flag;
    }

    /**
     * 提交交易信息
     */
    private void showConfirmDialog() {
        if (quote == null) {
            ToastUtil.show(context, context.getString(R.string.tr_opt_failed));
            return;
        }

        try {
            if (confirmDialog == null) {
                confirmDialog = new TradeConfirmDialog((Activity) context);
            }
            String price = priceRangeView.getInputText();

            // Shown as the account title followed by the stored account in parentheses.
            String accountNo = FuturesLoginHelper.getAccountTitle(context) + "(" + tradeData.getAccount() + ")";

            String title = operateButton.getText().toString();

            String text = "确认";
            // The confirm button triggers commitEntrust, which dismisses the dialog itself; the
            // cancel button only dismisses.
            confirmDialog.setButtons(title, text, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    commitEntrust();
                }
            }, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    confirmDialog.dismiss();
                }
            });

            // The count is shown after int parsing, so an input such as "03" appears as 3.
            confirmDialog.show(accountNo, quote.name, NumberParser.toInt(countRangeView.getInputText()) + "", price);

        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            ToastUtil.show(context, context.getString(R.string.tr_opt_failed));
        }
    }


    /**
     * 委托
     */
    private void commitEntrust() {
        // futuresDirection is "1" for closing and "0" otherwise, matching OPT_PC and OPT_KC. Only
        // closing orders carry realEnableAmount and usableVolume.
        ZDFuturesTradeCommitModel params = new ZDFuturesTradeCommitModel();
        params.futuEntrustPrice = priceRangeView.getInputText();
        //判断方向
        if (tradeType == 0) {
            params.futuresDirection = "1";//平仓
            params.realEnableAmount = realEnableAmount;
            params.usableVolume = usableVolume;
        } else {
            params.futuresDirection = "0";//开仓
        }

        //判断买入还是卖出
        if (tradeType == 0 || tradeType == 2) {
            // Closing and tradeType 2 reverse the side. For example, closing with direction 0
            // sends "2" (OR_ZK), while tradeType 1 or 3 with direction 0 sends "1" (OR_ZD).
            params.entrustBs = direction == 0 ? "2" : "1";//逆向
        } else {
            params.entrustBs = direction == 0 ? "1" : "2";
        }

        params.entrustAmount = countRangeView.getInputText();
        params.futuCode = quote.code;

        // The result arrives through commitCallback, which setCommitCallback must have built
        // before submission.
        orderManager.commit(params, commitCallback);
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }


    /**
     * Runs only through the wrapper from setCommitCallback. It hides the loading dialog, notifies
     * the external callback, shows a toast, and then closes the panel unless keepOpen is set.
     */
    private void onCommitSuccess() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (externalCallback != null) {
            externalCallback.onSuccess();
        }
        ToastUtil.show(getContext(), "委托成功");

        if (closeCallback != null && !keepOpen) {
            closeCallback.onClick();
        }
    }

    private void onCommitFailed(String msg, boolean isImpPositionError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty message falls back to the server-error string. The toast appears only for
        // position errors; the wrapper has already forwarded the message to the external callback.
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.tr_error_sever);
        }
        if (isImpPositionError) {
            ToastUtil.show(getContext(), "委托失败,原因:" + msg);
        }
    }

    private void showLoadingDialog() {
        // The first call only creates the dialog through LoadingDialogUtil; later calls show it
        // when hidden and report it to VdsAgent.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtil.with((Activity) context).create();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            VdsAgent.showDialog((Dialog) loadingDialog);
        }
    }

    /**
     * Closing is skipped. Otherwise the minimum is 1 when at least one lot is affordable and 0
     * when none is.
     */
    private void updateMinCount() {
        if (tradeType == 0) {
            return;
        }
        int minCount = getVarietyCanMakeDealCount() == 0 ? 0 : 1;

        countRangeView.setMinValue(minCount);
        // Once money is known, the count input is filled with maxValue one time. The flag is set
        // only when the input actually changed, so an input already at maxValue leaves the check
        // armed.
        if (!maxCountApplied && !TextUtils.isEmpty(bailMoney)) {
            if (NumberUtil.parseInt(countRangeView.getInputText()) != countRangeView.maxValue) {
                maxCountApplied = true;
                countRangeView.setInputText(countRangeView.maxValue + "");
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /*
    ****************************************Public***********************************************************************
     */


    /**
     * 设置方向类型
     *
     * @param tradeType 交易类型 0 平仓  2 开仓
     * @param direction 买 0  卖 1
     */
    public void setPositionType(int tradeType, int direction) {
        // Must precede setQuote and setPFTradeVarietyModule so that they fetch the price for the
        // right side.
        this.tradeType = tradeType;
        this.direction = direction;
        updateDirectionView();
    }

    /**
     * 设置可用资金
     *
     * @param bailMoney 可用资金
     */
    public void setEnableBailMoney(String bailMoney) {
        this.bailMoney = bailMoney;
        //需要根据可用资金更新最小交易数
        updateMinCount();
        // updateMinCount runs first so that its minimum reflects the new money. For closing, the
        // count read here is the one already shown, so the text is rewritten unchanged.
        String tradeCount = "" + getVarietyCanMakeDealCount();
        tradeCountText.setText(tradeCount);
    }

    /**
     * 设置realEnableAmount（平仓用）
     */
    public void setRealEnableAmount(String realEnableAmount) {
        this.realEnableAmount = realEnableAmount;
    }

    /**
     * 设置usableVolume（平仓用）
     */
    public void setUsableVolume(String usableVolume) {
        this.usableVolume = usableVolume;
    }

    /**
     * 设置交易数量
     */
    public void setTradeCount(String count) {
        // For closing, this value becomes the base that the quick-fraction buttons divide.
        tradeCountText.setText(count);
        countRangeView.setInputText(count);
    }


    /**
     * A null quote is replaced with an empty QuotesBean so that later reads of quote fields have
     * an object. fromTcp marks pushed quotes, which may not overwrite a price the user entered.
     */
    public void setQuote(QuotesBean quoteBean, boolean fromTcp) {
        if (quoteBean == null) {
            quoteBean = new QuotesBean();
        }
        this.quote = quoteBean;
        this.fromTcp = fromTcp;
        String priceText = orderManager.getTradePrice(this.quote, priceSide);

        if (TextUtils.isEmpty(priceText)) {
            priceText = quoteBean.getNowPrice();
        }

        updatePriceInput(fromTcp, priceText);

        updateRangeText();

        updateMinCount();
    }

    /**
     * 更新价格
     */
    public void updatePriceInput(boolean fromTcp, String priceText) {
        //判断是否是根据行情主动刷新 价格
        if (fromTcp) {
            // A pushed price is written only while tracking is on.
            if (priceChangeByTcp) {//判断刚登录的时候是否显示tcp推过来的数据
                priceRangeView.setInputText(PriceFormatter.formatPrice(NumberParser.toDouble(priceText), variety.digits, false));
            }
        } else {
            // A non-pushed price always wins and switches tracking off until
            // setPriceIsChangeByTcp(true) or resetInput.
            priceChangeByTcp = false;
            priceRangeView.setInputText(PriceFormatter.formatPrice(NumberParser.toDouble(priceText), variety.digits, false));
        }
    }

    /**
     * 设置价格是否随着tcp推送的行情数据改变
     */
    public void setPriceIsChangeByTcp(boolean res) {
        priceChangeByTcp = res;
    }

    /**
     * 设置委托回调
     *
     * @param keepOpen 是否保持开启
     */
    public void setCommitCallback(boolean keepOpen, final TradeCommitCallback callback) {
        // Must be called before submission, because commitEntrust passes commitCallback to the
        // presenter.
        this.keepOpen = keepOpen;
        this.externalCallback = callback;

        // On failure, start and finish, the external callback runs first and this panel's dialog
        // handling second. On success, only onCommitSuccess runs, and it notifies the external
        // callback itself.
        commitCallback = new TradeCommitCallback() {
            @Override
            public void onSuccess() {
                onCommitSuccess();
            }

            @Override
            public void onFailed(String message, boolean isImpPositionError) {
                if (callback != null) {
                    callback.onFailed(message, isImpPositionError);
                }
                onCommitFailed(message, isImpPositionError);
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }

                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }

                dismissLoadingDialog();
            }
        };
    }


    /**
     * 设置是否在弹窗中
     */
    public void setIsPopWindow(boolean res) {
        // Only true changes the layout; false leaves whatever was set before in place.
        if (res == true) {
            parentLayout.setPadding(0, 0, 0, 0);
            applyPopupBackground();
            showCloseButton();
        }
    }

    /**
     * 重置输入框数据
     */
    public void resetInput() {
        // Refills the count with maxValue and re-arms updateMinCount. It also lets pushed quotes
        // drive the price again.
        accountData = new FutureMultyAccountData(getContext(), tradeData.getAccount());

        countRangeView.setInputText("" + countRangeView.maxValue);
        maxCountApplied = false;
        setPriceIsChangeByTcp(true);
    }

    /**
     * 设置点击事件回调
     */
    public void setOnclickWithClose(CloseListener listener) {
        closeCallback = listener;
    }

    public void release() {
    }

    /**
     * 关闭弹窗点击事件监听器
     */
    public interface CloseListener {
        /**
         * Called by the close button, and after a successful commit unless keepOpen is set.
         */
        void onClick();
    }
}
