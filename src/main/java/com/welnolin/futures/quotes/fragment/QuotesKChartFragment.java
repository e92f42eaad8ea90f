/*
 * Drives a full-screen candlestick chart screen for one quote: it reads the quote id, quote list,
 * period and sub-indicator from the launching Intent, builds period tabs and a sub-indicator
 * selector, and fills a header with price, change, best bid and ask, and open-interest figures.
 * initView calls parseArguments before initViews, so fields such as quoteName are set before the
 * views use them. onResume then loads data, and refreshView rebuilds the tabs and repaints the
 * header once the tab view has posted. Tab, selector and chart-tap changes update currentType,
 * subIndicatorType or mainIndicatorType, and they persist that value to AppSettings or post an
 * EventBus event. The six @BindView text fields are assigned by the generated view binding, not by
 * initViews.
 */
package com.welnolin.futures.quotes.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesKChartActivity;
import com.welnolin.futures.quotes.event.IndicatorChangeEvent;
import com.welnolin.futures.quotes.event.PeriodChangeEvent;
import com.welnolin.futures.quotes.event.NewIntentEvent;
import com.welnolin.futures.trade.activities.SettingGlodenSectionActivity;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.listener.OnChartGestureListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ellalix.log.Logger;
import org.veltarel.finance.activity.SettingIndicatorActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ConvertUtils;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.finance.view.ItemInfo;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;

public class QuotesKChartFragment extends QuotesBaseFragment {

    /**
     * Period tabs; each tab label is turned into a period type by ChartPeriodHelper.getPeriodType.
     */
    private TabScrollButton segmentButton;
    /**
     * Vertical sub-indicator selector whose button index equals subIndicatorType, so VOL is 0 and
     * BIAS is 7.
     */
    private com.welnolin.futures.quotes.widget.QuotesVerticalScrollButton optionButton;
    private ImageView deleteButton;
    private TextView tvName;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvMargin;
    private TextView tvTime;
    private LinearLayout llRoot;
    private RelativeLayout llQuoteName;
    private ImageView ivSetting;
    private ImageView ivMoreQuote;

    /**
     * These six fields stay null until the view binding runs and are set to null again by its
     * unbind, so fillQuoteInfo must only run while the fragment is bound.
     */
    @BindView(R.id.tv_sell_count)
    TextView tvSellCount;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.tv_sell_value)
    TextView tvSell;
    @BindView(R.id.tv_buy_value)
    TextView tvBuy;
    @BindView(R.id.tv_hold_value)
    TextView tvHoldValue;
    @BindView(R.id.tv_increhode_value)
    TextView tvIncreHodeValue;


    /**
     * Set before any extra is read, so it holds the new Intent even when parsing later throws.
     */
    private Intent savedIntent;
    private RelativeLayout rlRoot;
    /**
     * Chosen in initViews from the red-up setting: when it is true a rise is red and a fall is
     * green, otherwise the two are swapped.
     */
    private int riseColor;
    private int fallColor;
    private int normalTextColor;
    /**
     * Millisecond timestamp from the "waitTime" extra; it is zero after a reload through
     * reloadFromIntent, and zero turns off the elapsed-time check when the screen is closed.
     */
    private long quoteWaitTime;
    private int tabPosition;
    private float lastOffset;
    private boolean dataLoaded;
    /**
     * Set to true just before a settings activity is started from this screen.
     */
    private boolean openingSetting;

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getContext().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        // Empty view: the presenter gets no callbacks to deliver on this screen.
        return new MvpView() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_kchart;
    }

    /**
     * Drops the current quote and resets tab and offset state, then parses with sendEvent true, so
     * a NewIntentEvent is posted and quoteWaitTime is cleared; the views are only rebuilt when
     * refreshView is called.
     */
    public void reloadFromIntent(Intent intent) {
        quotesBean = null;
        tabPosition = 0;
        lastOffset = 0f;
        parseArguments(intent, true);
    }

    /**
     * The tabs are rebuilt at once, but the header fill is posted to the tab view's queue so it
     * runs after that rebuild; it is skipped while no quote bean is held.
     */
    public void refreshView() {
        setupTabButtons();
        segmentButton.post(new Runnable() {
            @Override
            public void run() {
                if (quotesBean != null && segmentButton != null) {
                    fillQuoteInfo(quotesBean);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // The casts assume the host is QuotesKChartActivity; any other host throws
        // ClassCastException here.
        dataLoaded = false;
        ((QuotesKChartActivity) getActivity()).setStatusBarColor(getResources().getColor(R.color.public_trans));
        ((QuotesKChartActivity) getActivity()).setSwipeBackEnable(false);

        appSettings = AppSettings.getInstance(getContext().getApplicationContext());

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before initViews, because initViews shows quoteName and selects tabs from the
        // parsed currentType and subIndicatorType.
        parseArguments(getActivity().getIntent(), false);
        // The Intent carries only the sub-indicator; the main indicator always comes from the
        // saved setting.
        mainIndicatorType = appSettings.getKLeftIndex();
        priceType = AppSettings.getInstance(getContext()).getShowPriceType();

        initViews();
    }

    /**
     * The whole body is in one try block: if getExtras() returns null, the NullPointerException is
     * caught, leaving savedIntent updated and every other field unchanged. Missing keys read as
     * null, 0 or 0L under Bundle's defaults, so a missing "waitTime" gives 0.
     */
    public void parseArguments(Intent intent, boolean sendEvent) {
        try {
            savedIntent = intent;

            quoteId = intent.getExtras().getString("id");
            // The base class is told about the new id and its quote state is reset before the
            // remaining extras are read.
            onQuoteIdChanged(quoteId);
            resetQuoteState();

            quotesIndex = intent.getExtras().getInt("index");
            quotesList = intent.getExtras().getParcelableArrayList("beans");
            quoteName = intent.getExtras().getString("quote_name");
            quotesBean = intent.getExtras().getParcelable("quotesBean");
            currentType = intent.getExtras().getInt("currentType");
            subIndicatorType = intent.getExtras().getInt("currIndicatorType");

            Logger.log("CheckQuote:::", this.getClass().getSimpleName() + "\t 初始化", "id:\t" + quoteId, "index:\t" + quotesIndex, "quoteName:\t" + quoteName);

            // digits is taken from the passed bean only when one is present; cloneOtherFields
            // records whether a bean arrived.
            if (quotesBean != null) {
                digits = quotesBean.digits;
                cloneOtherFields = true;
            } else {
                cloneOtherFields = false;
            }

            // On the reload path, listeners learn of the new Intent, and the wait time is cleared
            // so closing the screen will not set the cache flag.
            if (sendEvent) {
                EventBus.getDefault().post(new NewIntentEvent(intent));
                quoteWaitTime = 0;
            } else {
                quoteWaitTime = intent.getExtras().getLong("waitTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        segmentButton = (TabScrollButton) rootView.findViewById(R.id.segment_button);

        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvCode = (TextView) rootView.findViewById(R.id.tv_code);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvMargin = (TextView) rootView.findViewById(R.id.tv_margin);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        ivSetting = (ImageView) rootView.findViewById(R.id.iv_setting);

        // Shows the name from the Intent until fillQuoteInfo replaces it with the bean's name.
        tvName.setText(quoteName);

        segmentButton.setTextNormalColor(R.color.public_tab_inpage_sliding_normal_color);
        segmentButton.setTextPressColor(R.color.public_tab_inpage_sliding_press_color);
        segmentButton.setStrokeColor(R.color.public_tab_inpage_sliding_press_color);

        segmentButton.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, ItemInfo info) {

                // The chart is cleared first so candles from the old period are not drawn while
                // the new range loads.
                chart.clearChart();
                String label = info.text;

                currentType = ChartPeriodHelper.getPeriodType(label);

                EventBus.getDefault().post(new PeriodChangeEvent(currentType));

                Logger.log("labels::", currentType);

                networkFailureLayout.setVisibility(View.GONE);

                // The period is persisted and the layout updated before the range reset, so the
                // reload uses the new period.
                appSettings.setKType(currentType);
                updateChartLayout();

                tabPosition = 0;

                resetKLineRange();
            }
        });
        optionButton = (com.welnolin.futures.quotes.widget.QuotesVerticalScrollButton) rootView.findViewById(R.id.option);

        optionButton.setOnCheckedChangeListener(new com.welnolin.futures.quotes.widget.QuotesVerticalScrollButton.CheckedChangeListener() {
            @Override
            public void onChecked(int indexf, Button checkedButton) {

                // The selector maps the button text, not its index, to the indicator number, then
                // broadcasts and applies it.
                subIndicatorType = getSubIndicatorType(checkedButton.getText().toString());
                EventBus.getDefault().post(new IndicatorChangeEvent(subIndicatorType));

                applySubIndicator(subIndicatorType);
            }
        });

        deleteButton = (ImageView) rootView.findViewById(R.id.delete);

        rlRoot = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        llQuoteName = (RelativeLayout) rootView.findViewById(R.id.ll_quote_name);
        ivMoreQuote = (ImageView) rootView.findViewById(R.id.iv_more_quote);

        llQuoteName.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache flag is set only when a wait time was passed and more than 120000 ms
                // have elapsed. For example, a stamp 150 s old gives 150000 > 120000, so the flag
                // is set; a stamp of 0 skips the check.
                if (quoteWaitTime != 0 && (System.currentTimeMillis() - quoteWaitTime) > 2 * 60 * 1000) {
                    AppSettingsCache.getInstance(getContext().getApplicationContext()).setWaitTime(true);
                }

                getActivity().finish();
            }
        });
        //设置红绿
        if (appSettings.isRedUpColor()) {
            riseColor = getResources().getColor(R.color.public_red_color);
            fallColor = getResources().getColor(R.color.public_green_color);

        } else {
            fallColor = getResources().getColor(R.color.public_red_color);
            riseColor = getResources().getColor(R.color.public_green_color);
        }

        // Neutral color, used for unchanged values and for fields shown as "--".
        normalTextColor = getResources().getColor(R.color.sk_main_text);

        // Only single taps and the golden-section click act; every other gesture callback is
        // empty.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartSingleTapped(MotionEvent event) {
                // Taps act only when the indicator data's chart type is 202. The split point is
                // the chart height times barRatio: with a height of 1000 and a barRatio of 0.7, a
                // tap above y 700 changes the main indicator and any lower tap changes the
                // sub-indicator.
                if (chart.getData().getIndicatorData().getChartType() == 202) {
                    if (event.getY() < chart.getHeight() * ((IndicatorDataSet) chart.getData().getIndicatorData()).barRatio) {
                        // Cycles mainIndicatorType through 100..104 by subtracting 100 before the modulo
                        // and adding it back after. For example, 104 → 4 → 5 → 0 → 100. This
                        // assumes the stored value is already at least 100.
                        mainIndicatorType -= 100;
                        mainIndicatorType++;
                        mainIndicatorType = mainIndicatorType % 5;
                        mainIndicatorType += 100;
                        applyMainIndicator(mainIndicatorType);
                        appSettings.setKLeftIndex(mainIndicatorType);
                    } else {
                        // Wraps across the eight selector labels: 7 becomes 8, and 8 % 8 gives 0
                        // (VOL). The value is applied, saved, and mirrored in the selector.
                        subIndicatorType++;
                        subIndicatorType = subIndicatorType % 8;
                        applySubIndicator(subIndicatorType);
                        appSettings.setKIndex(subIndicatorType);
                        if (optionButton != null) {
                            optionButton.setPosition(subIndicatorType);
                        }
                    }
                }
            }

            @Override
            public void onHighlightChanged(boolean enabled) {

            }

            @Override
            public void onScaleStateChanged(boolean enabled) {

            }

            @Override
            public void onScrollStateChanged(boolean enabled) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent event) {

            }

            @Override
            public void onChartLongPressed(MotionEvent event) {

            }

            @Override
            public void onChartScale(MotionEvent event, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent event, float dX, float dY) {

            }

            @Override
            public void onChartFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {

            }

            @Override
            public void onGoldenSectionClicked() {
                // Without a quote id there is nothing to set levels for, so the tap is ignored.
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                openingSetting = true;
                Intent intent = new Intent(getActivity(), SettingGlodenSectionActivity.class);
                intent.putExtra("orientation", 1);
                intent.putExtra("qid", quoteId);
                // The max and min prices are passed as strings built by concatenation, so 3520.5
                // becomes "3520.5".
                intent.putExtra("max", maxPrice + "");
                intent.putExtra("min", minPrice + "");
                startActivity(intent);
            }

            @Override
            public void onValueSelected(CandleEntry candleEntry, ValueEntry valueEntry) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a settings screen, so the tabs and
        // selector positions are rebuilt each time.
        loadData();
        refreshView();
    }

    private void setupTabButtons() {
        optionButton.setTextPressColor(getResources().getColor(R.color.public_yellow_color));

        // The content is filled before refresh and rebuild, and the positions are set only after
        // them, so the indices refer to the new buttons.
        fillTabs(segmentButton);

        // The label order defines the indicator numbering used by setPosition(subIndicatorType) and
        // by the tap cycle (VOL = 0 … BIAS = 7).
        optionButton.setContentStr(new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "CCI", "BIAS"});
        optionButton.setbuttonHeight(ConvertUtils.dpToPx(getContext().getApplicationContext(), 36.0F));
        optionButton.setTextSize(10.0F);

        segmentButton.refresh();
        optionButton.rebuild();
        // Selects the tab whose period equals currentType.
        segmentButton.setPosition(indexOfTab(labels));
        optionButton.setPosition(subIndicatorType);
    }

    /**
     * 当前周期在标签中的位置，不在其中时为 0
     */
    private int indexOfTab(String[] tabs) {
        // A null array skips the loop and also yields 0.
        for (int i = 0; tabs != null && i < tabs.length; i++) {
            if (ChartPeriodHelper.getPeriodType(tabs[i]) == currentType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adds one tab per entry of labels, in order.
     */
    protected void fillTabs(TabScrollButton button) {
        ArrayList<ItemInfo> tabs = new ArrayList<>();
        // labels must be non-null; iterating over null throws NullPointerException.
        for (String tabName : labels) {
            ItemInfo item = new ItemInfo();
            item.text = tabName;
            tabs.add(item);
        }

        button.setContentArray(tabs);
    }

    private void fillQuoteInfo(QuotesBean quotesBean) {
        String price = quotesBean.getNowPrice();
        // An empty or zero price shows "--".
        if (TextUtils.isEmpty(price) || quotesBean.getDoubleNowPrice() == 0) {
            price = "--";
        }

        tvName.setText(quotesBean.getName());
        tvCode.setText("(" + quotesBean.code + ")");
        tvPrice.setText(price);
        //涨跌额
        String margin = quotesBean.getMarginString();
        String marginPercent;

        // A positive change gets a leading "+", zero shows "0", and a negative string keeps its
        // own sign; for example 12.5 gives "+12.5".
        if (quotesBean.getMarginDouble() > 0) {
            margin = "+" + quotesBean.getMarginString();
        } else if (quotesBean.getMarginDouble() == 0) {
            margin = "0";
        }

        //涨跌幅
        double marginPercentNumber = CommonUtils.parseDoubleSafe(quotesBean.getMarginPercent());
        if (marginPercentNumber > 0) {
            marginPercent = "+" + marginPercentNumber;
        } else if (marginPercentNumber == 0) {
            marginPercent = "0.00";
        } else {
            marginPercent = marginPercentNumber + "";
        }

        tvMargin.setText(margin + " " + marginPercent + "%");

        // updatetime is read as epoch milliseconds and shown in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        tvTime.setText(sdf.format(new Date(quotesBean.updatetime)));

        double settlementPrice = quotesBean.getDoubleSettlementPrice();//结算价
        if (settlementPrice == 0) {//无结算价时用昨收
            settlementPrice = quotesBean.getDoubleLastClose();
        }

        //卖一
        int sellPriceColor;

        // The best ask is colored against the reference price. With no settlement price and a last
        // close of 3500, a sell of 3510 gives +10 and riseColor. An empty or zero sell overrides
        // this with the neutral color and "--".
        double sellPriceFlag = quotesBean.getDoubleSell() - settlementPrice;

        if (sellPriceFlag > 0) {
            sellPriceColor = riseColor;
        } else if (sellPriceFlag < 0) {
            sellPriceColor = fallColor;
        } else {
            sellPriceColor = normalTextColor;
        }

        String sellPrice = quotesBean.getSell();

        if (TextUtils.isEmpty(sellPrice) || quotesBean.getDoubleSell() == 0) {
            sellPriceColor = normalTextColor;
            sellPrice = "--";
        }

        tvSell.setText(sellPrice);
        tvSell.setTextColor(sellPriceColor);

        //买一
        int buyPriceColor;

        // Same rule for the best bid: above the reference price rises, below it falls, and an
        // empty or zero bid shows a neutral "--".
        double buyPriceFlag = quotesBean.getDoubleBuy() - settlementPrice;

        if (buyPriceFlag > 0) {
            buyPriceColor = riseColor;
        } else if (buyPriceFlag < 0) {
            buyPriceColor = fallColor;
        } else {
            buyPriceColor = normalTextColor;
        }

        String buyPrice = quotesBean.getBuy();

        if (TextUtils.isEmpty(buyPrice) || quotesBean.getDoubleBuy() == 0) {
            buyPriceColor = normalTextColor;
            buyPrice = "--";
        }

        tvBuy.setTextColor(buyPriceColor);
        tvBuy.setText(buyPrice);

        //涨跌
        int marginColor;
        // The sign of the change sets the color of both the change text and the price text.
        if (quotesBean.getMarginDouble() > 0) {
            marginColor = riseColor;
        } else if (quotesBean.getMarginDouble() < 0) {
            marginColor = fallColor;
        } else {
            marginColor = getResources().getColor(R.color.sk_main_text);
        }

        tvMargin.setTextColor(marginColor);
        tvPrice.setTextColor(marginColor);

        //卖1 买1

        if (quotesBean.sellPair != null && quotesBean.sellPair.size() >= 0) {
            // Shows the count of the first entry whose desc is "卖1"; if there is none, the view
            // keeps the count from the previous quote.
            for (int i = 0; i < quotesBean.sellPair.size(); i++) {
                if ("卖1".equals(quotesBean.sellPair.get(i).desc)) {
                    tvSellCount.setText("" + quotesBean.sellPair.get(i).count);
                    break;
                }
            }
        }
        if (quotesBean.buyPair != null && quotesBean.buyPair.size() >= 0) {
            // The same lookup for the first "买1" entry on the buy side.
            for (int j = 0; j < quotesBean.buyPair.size(); j++) {
                if ("买1".equals(quotesBean.buyPair.get(j).desc)) {
                    tvBuyCount.setText("" + quotesBean.buyPair.get(j).count);
                    break;
                }
            }
        }

        boolean isEmpty = TextUtils.isEmpty(quotesBean.getTrueHoldNum());
        // The holding is always passed through NumberUtils.formatAmount; only the day change in
        // holding falls back to "--" when empty.
        String holdValue = NumberUtils.formatAmount(quotesBean.getTrueHoldNum());

        tvHoldValue.setText(holdValue);

        // 持仓增仓

        isEmpty = TextUtils.isEmpty(quotesBean.getDayIncrHoldNum());
        String increHoldValue = isEmpty ? "--" : quotesBean.getDayIncrHoldNum();

        tvIncreHodeValue.setText(increHoldValue);

    }

    @Override
    protected void onQuoteUpdated(QuotesBean quotesBean) {
        // Each pushed quote update repaints the whole header.
        fillQuoteInfo(quotesBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the indicator settings screen with an "orientation" extra of 2.
            case R.id.iv_setting:
                openingSetting = true;
                Intent intent = new Intent(getActivity(), SettingIndicatorActivity.class);
                intent.putExtra("orientation", 2);
                startActivity(intent);
                break;
            case R.id.btn_network_failure:

                // A retry only hides the failure layout and reloads the range when a quote id is
                // known.
                if (!TextUtils.isEmpty(quoteId)) {
                    networkFailureLayout.setVisibility(View.GONE);
                    resetKLineRange();
                }
                break;
            default:
                break;
        }
    }


    /**
     * These overrides give the base-class hooks no behavior on this screen.
     */
    @Override
    protected void onQuoteLoaded(QuotesBean quotesBean) {

    }

    @Override
    protected void showRefreshLoading() {

    }

    @Override
    protected void hideRefreshLoading() {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onChartScrolledToLatest() {

    }

    protected void onKlineLoaded() {

    }

    protected void onChartReset() {

    }

    protected void onRequestTimeout() {

    }

    protected void onNetworkError() {

    }

}
