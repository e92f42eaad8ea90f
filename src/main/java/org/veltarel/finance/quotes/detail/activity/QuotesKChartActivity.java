/*
 * Shows one quote as a full-screen landscape candlestick chart, with a price header, a tab row of
 * chart periods, two indicator pickers and an overlay for drawing lines on the chart. onCreate
 * reads the launch intent through init and then builds the views. Each onPostResume fills the tabs
 * and pickers, and it posts a refresh of the header. Choosing a tab goes through
 * updateTimeMoreView, which resets the chart, saves the period and reloads the data. Tapping the
 * chart cycles the indicators, and the name popup switches quotes through isTradeUpdateDue. Shared
 * state such as qid, bean, currentType and candleChart is inherited from the superclass.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.listener.ChartGestureListener;

import com.veltarel.device.common.DeviceCommon;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.chart.ChartDimens;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.golden.GoldenSectionHelper;
import org.veltarel.finance.data.IndicatorCacheStore;
import org.veltarel.finance.event.TradePositionEvent;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.config.activity.SettingGlodenSectionActivity;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.widget.SwitchQuotesPopup;
import org.veltarel.finance.quotes.detail.widget.VerticalScrollButton;
import org.veltarel.finance.quotes.draw.widget.KLRootView;
import org.veltarel.finance.quotes.event.QuoteIntentEvent;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.utils.DensityUtil;
import org.veltarel.finance.utils.QuoteDataUtil;

/**
 * K线图页面
 */

public class QuotesKChartActivity extends QuotesBaseActivity implements View.OnClickListener {
    private RelativeLayout rootView;
    private ConstraintLayout quoteNameLayout;

    private GKDTabLayout segmentTab;//分段线的K线选择
    private View chartMarginRightView;

    /**
     * Header views for name, price, change, high, low and update time, all filled by
     * refreshQuoteInfo from the current bean.
     */
    private TextView tvName, tvPrice, tvMargin, tvHigh, tvLow, tvTime;

    private LinearLayout rootLayout;

    private KLRootView klRootView;
    private RelativeLayout toolsLayout;

    private VerticalScrollButton optionButton, leftOptionButton;

    /**
     * Rise and fall colours are reassigned on every refreshQuoteInfo call, so a change to the
     * red-rise setting is picked up at the next header refresh.
     */
    private int fallColor;
    private int riseColor;
    /**
     * Kept so that isTradeUpdateDue can rewrite its extras with the newly chosen quote and send it
     * on again in a QuoteIntentEvent.
     */
    private Intent launchIntent;
    private TextView deleteView;
    private TextView screenshotView;

    private TextView moreQuoteView;

    /**
     * Read from the launch intent; when true, the first global layout clicks screenshotView, so
     * the screen opens straight into drawing mode.
     */
    private boolean isFromDraw;
    /**
     * When true, setTimeMoreListener applies tab position 0 instead of the saved period, and then
     * clears the flag so this happens only once.
     */
    private boolean isRestTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isPortrait is set to false right after super.onCreate. init must run before initViews,
        // because initViews writes quoteName into tvName. GoldenSectionHelper is switched off here
        // and is switched back on only by the two-minute waitTime check when the screen is left.
        super.onCreate(savedInstanceState);
        isPortrait = false;
        GloableData.isKChartShowing = true;
        setStatusBarColor(getResources().getColor(R.color.public_trans));
        GoldenSectionHelper.getInstance(getApplicationContext()).setEnabled(false);

        setSwipeBackEnable(false);
        settingData = AccountManager.getInstance(getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quotes_kchart);

        init(getIntent(), false);

        currentType = settingData.getKLineType();
        Logger.log("labels::", currentType);
        showPriceType = AccountManager.getInstance(this).getShowPriceType();
        initViews();
        notchScreenAdapt(this);
        // The listener removes itself, so it runs after the first layout only. prepareScreenshot
        // sizes the overlay from flChart's height and width, which are still zero before layout.
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flChart != null) {
                    flChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (isFromDraw) {
                        screenshotView.performClick();
                    }
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        // The tabs and indicator pickers are rebuilt on every resume. The header refresh is posted
        // to segmentTab, so it runs after the work already queued, and only when a bean is
        // present.
        super.onPostResume();
        setTimeMoreListener();
        segmentTab.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    refreshQuoteInfo(bean);
                }
            }
        });
    }

    @Override
    protected void onPostExeCreate() {
        // setListener is called only after the base class has finished its own post-create step.
        super.onPostExeCreate();
        setListener();
    }

    @Override
    protected void onResume() {
        // Indicator types and name arrays are read again from settings on every resume, before
        // super.onResume, so choices made on another screen are in place before the base resume
        // logic and setTimeMoreListener use them.
        setCharIndex();

        curDeputyIndicatorType = settingData.getDeputyIndicatorType();
        curMainIndicatorType = settingData.getMainIndicatorType();
        mainIndicatorContents = getIndicatorNameArray(IndicatorCacheStore.getInstance(getApplicationContext()).getMainIndicators());
        deputyIndicatorContents = getIndicatorNameArray(IndicatorCacheStore.getInstance(getApplicationContext()).getDeputyIndicators());
        updateIndicatorIndex();

        super.onResume();

        // The quote-switch entry is shown only when there are at least two quotes to switch
        // between.
        if (beans != null && beans.size() > 1) {
            moreQuoteView.setVisibility(View.VISIBLE);
        } else {
            moreQuoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetEmptyOption() {
        // Position -1 leaves the left (main indicator) picker with nothing selected.
        super.resetEmptyOption();
        if (leftOptionButton != null)
            leftOptionButton.setPosition(-1);
    }

    @Override
    public void setLeftOptionSelect(int position) {
        if (leftOptionButton != null)
            leftOptionButton.setPosition(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the drawing overlay as finished whenever the screen leaves the foreground.
        klRootView.setFinished(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Page, open price and bean are cleared before init, so nothing from the previous quote
        // carries over into the new one. Passing true makes init send the intent on and zero
        // waitTime.
        super.onNewIntent(intent);
        bean = null;
        page = 0;
        open = 0.0f;
        init(intent, true);
    }

    public void init(Intent intent, boolean isNewIntent) {
        // All extras are read inside one try block. If any read throws, for example because
        // getExtras() returns null, the trace is printed and every field after that read keeps its
        // old value. isTcp is true only when a quotesBean was supplied, and digits is then taken
        // from it.
        try {
            launchIntent = intent;
            qid = QuoteDataUtil.formatId(intent.getExtras().getString("id"));
            titleIndex = intent.getExtras().getInt("index");
            beans = intent.getExtras().getParcelableArrayList("beans");
            quoteName = intent.getExtras().getString("quote_name");
            bean = intent.getExtras().getParcelable("quotesBean");
            bean = QuoteDataUtil.formatBean(bean);
            mTradePosition = intent.getExtras().getInt("tradePosition");
            isFromDraw = intent.getExtras().getBoolean("isFromDraw");
            isRestTab = intent.getExtras().getBoolean("isRestTab");

            Logger.log("CheckQuote:::", this.getClass().getSimpleName() + "\t 初始化", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);

            if (bean != null) {
                digits = bean.digits;
                isTcp = true;
            } else {
                isTcp = false;
            }
            if (isNewIntent) {
                EventBus.a().d(new QuoteIntentEvent(intent));
                waitTime = 0;
            } else {
                waitTime = intent.getExtras().getLong("waitTime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launch time in milliseconds, taken from the intent. Zero turns off the two-minute check that
     * switches GoldenSectionHelper back on.
     */
    private long waitTime;

    @Override
    public void initViews() {
        // super.initViews runs first, and candleChart is bound to the overlay further down.
        super.initViews();

        segmentTab = (GKDTabLayout) findViewById(R.id.segment_button);

        chartMarginRightView = findViewById(R.id.view_chart_margin_right);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMargin = (TextView) findViewById(R.id.tv_margin);
        tvHigh = (TextView) findViewById(R.id.tv_high);
        tvLow = (TextView) findViewById(R.id.tv_low);
        tvTime = (TextView) findViewById(R.id.tv_time);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        iv_custom = (ImageView) findViewById(R.id.iv_custom);

        klRootView = (KLRootView) findViewById(R.id.cons_kline);
        toolsLayout = (RelativeLayout) findViewById(R.id.rl_chart_tools);

        tvName.setText(quoteName);

        optionButton = (VerticalScrollButton) findViewById(R.id.option);
        leftOptionButton = (VerticalScrollButton) findViewById(R.id.left_option);
        // The right picker maps the pressed button's text to a deputy indicator type, saves it and
        // redraws the sub-chart.
        optionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, Button button) {
                curDeputyIndicatorType = IndicatorTypes.fromName(button.getText().toString());
                settingData.saveDeputyIndicatorType(curDeputyIndicatorType);
                OnRightIndexChange(curDeputyIndicatorType);
            }
        });
        // The left picker is handled by changeLeftOption; this listener saves nothing itself.
        leftOptionButton.setOnCheckedChangeListener(new VerticalScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, Button button) {
                changeLeftOption(IndicatorTypes.fromName(button.getText().toString()));
            }
        });

        deleteView = (TextView) findViewById(R.id.delete);
        screenshotView = (TextView) findViewById(R.id.iv_screenshot);
        rootView = (RelativeLayout) findViewById(R.id.rl_root);
        quoteNameLayout = (ConstraintLayout) findViewById(R.id.ll_quote_name);
        moreQuoteView = (TextView) findViewById(R.id.iv_more_quote);

        quoteNameLayout.setOnClickListener(this);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is switched back on only when more than 120000 ms (two minutes) have
                // passed since waitTime. For example, waitTime = now − 150000 gives 150000 >
                // 120000, so it is enabled. The trade position event is sent before finish either
                // way.
                if (waitTime != 0) {
                    if (System.currentTimeMillis() - waitTime > 120000) {
                        GoldenSectionHelper.getInstance(QuotesKChartActivity.this).setEnabled(true);
                    }
                }
                EventBus.a().d(new TradePositionEvent(mTradePosition));
                finish();
            }
        });
        screenshotView.setOnClickListener(v -> prepareScreenshot(v));

        // This undoes prepareScreenshot: the tools come back and the overlay is hidden when
        // drawing ends.
        klRootView.setFinishListen(new KLRootView.OnFinishListener() {
            @Override
            public void onFinish() {
                toolsLayout.setVisibility(View.VISIBLE);
                klRootView.setVisibleStatus(View.GONE);
            }
        });

        klRootView.setRootView(rootView);
        klRootView.bindChart(candleChart, findViewById(R.id.fl_sge_chart));

        candleChart.setOnChartGestureListener(new ChartGestureListener() {
            @Override
            public void onChartScale(MotionEvent me, float lastPerformedX, float lastPerformedY) {

            }

            @Override
            public void onGoldenSectionClick() {
                //点击黄金分割进入设置页面
                if (TextUtils.isEmpty(qid))
                    return;
                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(QuotesKChartActivity.this, SettingGlodenSectionActivity.class.getName());
                intent.putExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
                intent.putExtra("qid", qid);
                intent.putExtra("max", max + "");
                intent.putExtra("min", min + "");
                startActivity(intent);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (klRootView.interceptTouch(me)) {
                    return;
                }

                //类型为202时，根据点击位置切换主图或副图指标
                if (candleChart.getData().getDataSet().getChartType() == 202) {
                    if (candleChart.getViewPortHandler().isZoomed()) {
                        return;
                    }
                    if (candleChart.getHighlighted() == null) {
                        int index = 0;
                        // A tap above height × mainChartRatio counts as the main chart, and any
                        // lower tap as the sub-chart. For example, height 600 with ratio 0.7
                        // splits at y = 420.
                        if (me.getY() < candleChart.getHeight() * ((CandleChartData) candleChart.getData().getDataSet()).mainChartRatio) {
                            //主图
                            if (mainIndicatorContents.length == 0) {
                                return;
                            }
                            index = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);
                            // Moves to the next name and wraps to the start. With 3 names and the
                            // current one at index 2, newIndex 3 ≥ 3 gives 0.
                            int newIndex = index + 1;

                            changeLeftOption(IndicatorTypes.fromName(mainIndicatorContents[newIndex >= mainIndicatorContents.length ? 0 : newIndex]));
                            leftOptionButton.setPosition(newIndex >= mainIndicatorContents.length ? 0 : newIndex);

                        } else {
                            //副图
                            if (deputyIndicatorContents.length == 0) {
                                return;
                            }
                            // This branch does the same wrap-around for the sub-chart, but it also
                            // saves the new deputy type and moves the right picker to match.
                            index = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType);
                            int newIndex = index + 1;

                            curDeputyIndicatorType = IndicatorTypes.fromName(deputyIndicatorContents[newIndex >= deputyIndicatorContents.length ? 0 : newIndex]);
                            OnRightIndexChange(curDeputyIndicatorType);
                            settingData.saveDeputyIndicatorType(curDeputyIndicatorType);
                            if (optionButton != null)
                                optionButton.setPosition(newIndex >= deputyIndicatorContents.length ? 0 : newIndex);
                        }
                    }
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onValueSelected(CandleEntry entryHighlighted, KLineData data, float highlightDistance) {
            }

            @Override
            public void onDismissMarkView(boolean flag) {
                if (flag) {
                    // The mark view is hidden only when the chart asks for it and the view is
                    // currently visible.
                    if (markView != null && markView.getVisibility() == View.VISIBLE) {
                        markView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(boolean flag) {
            }

            @Override
            public void onHighlightChanged(boolean flag) {
            }

            @Override
            public void onScaleStateChanged(boolean flag) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    private void prepareScreenshot(View v) {
        // Types 101, 105, 102 and 103 get a toast saying drawing is not supported, and the overlay
        // is not opened.
        String message = "";
        if (currentType == 101) {
            message = "分时";
        } else if (currentType == 105) {
            message = "五日";
        } else if (currentType == 102) {
            message = "两日";
        } else if (currentType == 103) {
            message = "三日";
        }
        if (!TextUtils.isEmpty(message)) {
            DensityUtil.showToast(getApplicationContext(), message + "不支持画线");
            return;
        }
        // The overlay is sized to flChart and given the chart's left-axis transformer, its matrix
        // and the price digits, so it shares the candle chart's coordinate mapping.
        toolsLayout.setVisibility(View.GONE);
        klRootView.updateLayout(flChart.getHeight(), flChart.getWidth());
        klRootView.setVisibleStatus(View.VISIBLE);
        klRootView.setMatrixs(candleChart.getTransformer(YAxis.AxisDependency.LEFT).getMatrix());
        klRootView.setTransFormer(candleChart.getTransformer(YAxis.AxisDependency.LEFT));
        klRootView.setDigit(digits);
    }

    private void setTimeMoreListener() {
        // Picker text colours come from the skin manager and are set again on every resume.
        optionButton.setTextPressColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        optionButton.setTextNormalColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
        leftOptionButton.setTextPressColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        leftOptionButton.setTextNormalColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));

        refreshTab(segmentTab);
        bindListeners();
        // currentType is reloaded from settings here. If the saved period's tab is selected,
        // updateTimeMoreView then sees the same type and returns without reloading data.
        currentType = settingData.getKLineType();
        optionButton.setContentStr(deputyIndicatorContents);
        leftOptionButton.setContentStr(mainIndicatorContents);
        optionButton.refresh();
        leftOptionButton.refresh();
        if (!isRestTab) {
            segmentTab.selectTab(ChartDimens.indexOfType(currentType, strings));
        } else {
            // A reset goes through updateTimeMoreView(0), which reloads only if the first tab's
            // type differs from the saved one.
            updateTimeMoreView(0);
            isRestTab = false;
        }
        // Picker positions are applied after 200 ms. The left picker is cleared (position -1) when
        // mainIndicatorType is 99.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (optionButton != null) {
                    int mainPosition = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);
                    if (mainIndicatorType == 99) {
                        leftOptionButton.setPosition(-1);
                    } else {
                        leftOptionButton.setPosition(mainPosition);
                    }
                    optionButton.setPosition(getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType));
                }
            }
        }, 200);
    }

    private void bindListeners() {
        segmentTab.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                updateTimeMoreView(position);
            }
        });
    }

    private void updateTimeMoreView(int position) {
        // Maps the tab label to a period type and does nothing if that type is already shown.
        int tempType = ChartDimens.typeOf(strings[position]);

        if (currentType == tempType) {
            return;
        }
        currentType = tempType;
        // An open drawing overlay is always marked finished. For types 101, 105, 102 and 103,
        // which do not support drawing, it is also closed through clickFinish.
        if (klRootView.isVisibleNow()) {
            klRootView.setFinished(true);
            String message = "";
            if (currentType == 101) {
                message = "分时";
            } else if (currentType == 105) {
                message = "五日";
            } else if (currentType == 102) {
                message = "两日";
            } else if (currentType == 103) {
                message = "三日";
            }
            if (!TextUtils.isEmpty(message)) {
                klRootView.clickFinish();
            }
        }
        // Order matters here. The chart is reset and the type saved before resubscribing, and page
        // is set back to 0 before getChartData, so the load starts from the first page of the new
        // period.
        candleChart.reset();
        settingData.saveKLineType(currentType);

        cgCheckSubcribe();
        checkOption();
        page = 0;
        getChartData();

        setupIndicatorListener();
    }

    private void setupIndicatorListener() {
        // The right margin view is shown only for types 102, 103 and 105; type 101 hides it like
        // every other period.
        if (currentType == 102 || currentType == 103 || currentType == 105) {
            chartMarginRightView.setVisibility(View.VISIBLE);
        } else {
            chartMarginRightView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(List<CandleBean> candleBeen, boolean isDesc, boolean isBack, boolean isPage) {
        // After the base class has built lineEntries, the overlay gets them, so drawn lines work
        // against the current candles.
        super.initData(candleBeen, isDesc, isBack, isPage);
        klRootView.setKData(lineEntries);
    }

    protected void refreshTab(GKDTabLayout segmentTab) {
        segmentTab.setContents(strings);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press runs the same two-minute waitTime check as the close button, before normal
        // key handling.
        if (waitTime != 0) {
            if (System.currentTimeMillis() - waitTime > 120000) {
                GoldenSectionHelper.getInstance(this).setEnabled(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();

        // Opens indicator settings in landscape. hasPay is sent only when a bean exists, and it is
        // true for showType 3 or 4.
        if (viewId == R.id.iv_setting) {
            shouldChangeIndex = true;
            Intent intent = new Intent();
            intent.setClassName(this, SettingIndicatorActivity.class.getName());
            intent.putExtra("orientation", Configuration.ORIENTATION_LANDSCAPE);
            if (bean != null)
                intent.putExtra("hasPay", bean.showType == 4 || bean.showType == 3);
            startActivity(intent);
        } else if (viewId == R.id.ll_quote_name) {
            // The popup opens only with two or more quotes and a titleIndex inside the list, so
            // beans.get(titleIndex) cannot go out of range.
            if (beans != null && beans.size() > 1 && titleIndex < beans.size() && titleIndex >= 0) {
                //切换行情
                SwitchQuotesPopup fvSwitchQuotes = new SwitchQuotesPopup(this);
                fvSwitchQuotes.show(quoteNameLayout, beans, beans.get(
                        titleIndex).getId());
                fvSwitchQuotes.setOnQuoteSelectedListener(new SwitchQuotesPopup.OnQuoteSelectedListener() {
                    @Override
                    public void onQuoteSelected(QuotesBean bean) {
                        // Any drawing in progress is closed before switching, so lines from the
                        // old quote are not left on screen.
                        klRootView.clickFinish();
                        isTradeUpdateDue(bean);
                    }
                });
            }
        }
    }

    /**
     * Switches the screen to another quote. Name and page are updated and mTradePosition is set to
     * -1 even when beans is empty, in which case the method stops there.
     */
    private void isTradeUpdateDue(QuotesBean bean) {
        if (bean == null) {
            return;
        }

        page = 0;
        quoteName = bean.getName();
        tvName.setText(quoteName);
        mTradePosition = -1;
        if (beans == null || beans.size() == 0) {
            return;
        } else {
            int size = beans.size();
            qid = QuoteDataUtil.formatId(bean.getId());

            // The cached bean is picked up for the formatted id. If no id in beans matches,
            // titleIndex keeps its old value.
            this.bean = replaceQuotesCach(qid, null);

            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(beans.get(i).getId(), qid)) {
                    titleIndex = i;
                    break;
                }
            }

            // Chart, trade records, price records and volume counters are cleared, with preVolum
            // set to -1, before the new quote's details are requested, so data from the old quote
            // is not mixed in.
            candleChart.reset();
            candleChart.clear();

            open = 0.0f;
            isChangeTitle = true;
            isFenbiGeted = false;
            mTradeRecords.clear();
            mPriceRecords.clear();

            lastVolum = 0;
            preVolum = -1;
            preFBTime = 0;
            hasTradeLayout = false;

            getQuotesDetail(qid);

            resetValue();
            changeTabResetValue();
            refreshCustom();

            // ids is replaced with a list holding only the new qid. The request is skipped when
            // networkType is -1.
            ids = new ArrayList<>();
            ids.add(qid);

            if (DeviceCommon.networkType != -1)
                Router.getInstance().request(150994944, this, mQuotesDataBuilder, ids);

            // The launch intent is rewritten with the new id, bean, index and name before it is
            // sent on, so anything reading it later sees the switched quote.
            if (launchIntent != null) {
                launchIntent.putExtra("id", qid);
                launchIntent.putExtra("quotesBean", this.bean);
                launchIntent.putExtra("index", titleIndex);
                launchIntent.putExtra("quote_name", quoteName);
                Logger.log("CheckQuote:::", this.getClass().getSimpleName() + "\t 切换品种", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);
                EventBus.a().d(new QuoteIntentEvent(launchIntent));
            }
        }
    }

    private void refreshQuoteInfo(QuotesBean bean) {
        String price = AccountManager.getShowPrice(bean, AccountManager.getInstance(getApplicationContext()).getShowPriceType());
        tvName.setText(bean.getName());
        // A price string of exactly "0" is shown as "--".
        if (TextUtils.equals("0", price)) {
            tvPrice.setText("--");
        } else {
            tvPrice.setText(price);
        }
        double diff = bean.getMarginDouble();
        String strDiff = "0.00";
        // Positive values get a "+" prefix and zero is shown as "0.00". The percent comes from
        // Double's string form, so a percent of 2.3 with a change of 0.8 gives "+0.8(+2.3%)".
        if (diff > 0) {
            strDiff = "+" + bean.getMarginString();
        } else if (bean.getMarginDouble() == 0) {
            strDiff = "0.00";
        } else {
            strDiff = bean.getMarginString();
        }

        double percent = DensityUtil.parseDouble(bean.getMarginPercent());
        String strPercent = "0.00";
        if (percent > 0) {
            strPercent = "+" + percent;
        } else if (percent == 0) {
            strPercent = "0.00";
        } else {
            strPercent = "" + percent;
        }
        tvMargin.setText(strDiff + "(" + strPercent + "%)");
        // A high or low of zero is shown as "--" instead of a number.
        tvHigh.setText("高:" + (bean.getDoubleTop() == 0 ? "--" : bean.getTop()));
        tvLow.setText("低:" + (bean.getDoubleLow() == 0 ? "--" : bean.getLow()));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        tvTime.setText(sdf.format(new Date(bean.updatetime)));

        // Red and green swap roles according to the red-rise setting. An unchanged price uses the
        // skin's main text colour or white, depending on the skin manager's boolean.
        if (settingData.isRedRise()) {
            //红涨绿跌
            riseColor = getResources().getColor(R.color.public_red_color);
            fallColor = getResources().getColor(R.color.public_green_color);
        } else {
            fallColor = getResources().getColor(R.color.public_red_color);
            riseColor = getResources().getColor(R.color.public_green_color);
        }
        int color = 0;
        if (bean.getMarginDouble() > 0) {
            color = riseColor;
        } else if (bean.getMarginDouble() < 0) {
            color = fallColor;
        } else {
            if (!cn.feng.skin.manager.d.b_2.b().a()) {
                color = getResources().getColor(R.color.sk_main_text);
            } else {
                color = Color.WHITE;
            }
        }
        tvPrice.setTextColor(color);
        tvMargin.setTextColor(color);
    }

    @Override
    public float getCalendarWidth() {
        // Uses 30% of the screen width; for example, 1080 px gives 324.
        return DeviceCommon.screenWidth * 0.3f;
    }

    @Override
    protected void QuotesDetailSuccess(QuotesBean bean) {
        // Detail data updates both the header and the order-book display.
        refreshQuoteInfo(bean);
        refreshTradePrice(bean);
    }

    @Override
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        super.quotesDetailHttpSuccess(bean);
        // Subscribes to ids only after the base class has handled the HTTP detail result.
        subscribeFraction(ids);
    }

    @Override
    protected void refreshTradePrice(QuotesBean bean) {
        //刷新交易盘口
        switch (bean.gearDisplay) {
            case "1":
                if (bean != null && bean.zdboa != null) {
                    bean.zdboa.clear();
                    //卖出价，卖1
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        for (int i = 0; i < bean.sellPair.size(); i++) {
                            if ("卖1".equals(bean.sellPair.get(i).desc)) {
                                // The row is cloned before its desc is changed, so the entry in
                                // sellPair keeps its original label.
                                TradeTransactionModel.CurFloatPrice tmpCurPrice = new TradeTransactionModel.CurFloatPrice();
                                tmpCurPrice.clone(bean.sellPair.get(i));
                                tmpCurPrice.desc = "卖出";
                                bean.zdboa.add(tmpCurPrice);
                                break;
                            }
                        }
                    }

                    //买入价，买1
                    if (bean != null && bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        for (int i = 0; i < bean.buyPair.size(); i++) {
                            if ("买1".equals(bean.buyPair.get(i).desc)) {
                                TradeTransactionModel.CurFloatPrice tmpCurPrice = new TradeTransactionModel.CurFloatPrice();
                                tmpCurPrice.clone(bean.buyPair.get(i));
                                tmpCurPrice.desc = "买入";
                                bean.zdboa.add(tmpCurPrice);
                                break;
                            }
                        }
                    }


                    // The second argument is the inverse of isUpdateQuoteFromTcp. The one-row
                    // display compares against the settlement price.
                    zdTradePriceLayout.setData(bean.zdboa, !isUpdateQuoteFromTcp);
                    zdTradePriceLayout.setLastClose(bean.getDoubleSettlementPrice());
                }
                break;
            case "5":
            case "10":
                if (bean.boa != null) {
                    bean.boa.clear();
                    if (bean.sellPair != null && !bean.sellPair.isEmpty()) {
                        bean.boa.addAll(bean.sellPair);
                    }
                    if (bean.buyPair != null && !bean.buyPair.isEmpty()) {
                        bean.boa.addAll(bean.buyPair);
                    }

                    trWDLayout.setData(bean.boa, !isUpdateQuoteFromTcp);
                    // The multi-level display compares against last close or settlement, unlike
                    // the one-row case.
                    trWDLayout.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
                }
                break;
        }
    }

    @Override
    public void kChartSuccess(CandleStickModule klineData,
                              int kLineType,
                              int type) {
        // After the base class handles the candles, the overlay is loaded with the saved lines for
        // this qid and period, with the period passed as a string, plus the global show flag.
        super.kChartSuccess(klineData, kLineType, type);
        klRootView.setDataSource(qid, currentType + "", drawLineDataManager.getLineData());
        klRootView.setGlobalShow(drawLineDataManager.getGlobalShow());
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo info) {

    }

    public void agDismissLoading() {

    }

    @Override
    public void showADView(List<QuoteADModel> adModels, String fromPage) {

    }

    @Override
    public void tradeStateChange(int tradeState, boolean isOpen) {
        super.tradeStateChange(tradeState, isOpen);
    }
}
