/*
 * Shows seasonal statistics for one quote: a table of monthly percent changes by year, colored by
 * size, plus a sentence on the current month's rise or fall count and probability and a row of
 * per-month totals under the table. initView picks the quote id and calls loadData, which asks the
 * presenter. The presenter answers through showData, showError or showEmpty, and these switch
 * between the content, failure and empty states. showData turns module rows into beans, and
 * fillTable adds a header row and hands the list to the table. The table's scroll listener keeps
 * the totals row in line with it, and the column widths that initTable computes once are used by
 * the columns, the totals views and the scrolling.
 */
package com.veltarel.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bin.david.form.b.b.c.d_2;
import com.bin.david.form.b.d.b_2;
import com.bin.david.form.core.SmartTable;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.QuoteManager;
import com.veltarel.data.R;
import com.veltarel.data.presenter.SeasonToolPresenter;
import com.veltarel.data.view.SeasonToolView;
import com.veltarel.data.model.QuoteItem;
import com.veltarel.data.model.SeasonChangeData;
import com.veltarel.data.model.SeasonToolBean;
import com.veltarel.data.model.SeasonToolModule;
import com.veltarel.data.widget.QuotePickerPopup;
import com.veltarel.data.widget.SeasonToolPercentView;
import com.veltarel.device.common.CommonConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppContextHolder;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefresh.StateNestedScrollView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.DateUtil;
import org.veltarel.finance.util.FragmentLauncher;

public class SeasonToolFragment extends BaseFragment implements SeasonToolView {
    /**
     * Adds no qName or qId extras, so initView does not take its intent branch.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        FragmentLauncher.launch(context, SeasonToolFragment.class.getName(), intent);
    }

    /**
     * initView reads these two extras only when both are present and the fromQuote argument is not
     * set.
     */
    public static void launchWithQuote(Context context, String quoteName, String quoteId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("qName", quoteName);
        intent.putExtra("qId", quoteId);
        FragmentLauncher.launch(context, SeasonToolFragment.class.getName(), intent);
    }

    @BindView(R.id.titlebar)
    TitleBar titleBar;

    @BindView(R.id.nestScroller)
    StateNestedScrollView nestedScrollView;
    @BindView(R.id.iv_show_land)
    ImageView iv_showLand;
    @BindView(R.id.iv_show_land2)
    ImageView iv_showLand2;
    @BindView(R.id.cl_quote_name)
    ConstraintLayout cl_quoteName;
    @BindView(R.id.tv_quoteName)
    TextView tv_quoteName;
    @BindView(R.id.tv_quoteName2)
    TextView tv_quoteName2;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.lly_network)
    NetworkFailureLayout llyNetWork;
    @BindView(R.id.cl_content)
    ConstraintLayout cl_content;

    @BindView(R.id.loading_view)
    LoadingLayout loadingView;

    @BindView(R.id.tv_percentDesc)
    TextView tv_percentDesc;
    /**
     * Assigned in initView with findViewById rather than by binding, so initTable must run after
     * that assignment.
     */
    private SmartTable<SeasonToolBean> table;

    @BindView(R.id.tv_deleteMonth)
    TextView tvDeleteMonth;
    @BindView(R.id.tv_refreshTime)
    TextView tv_refreshTime;

    @BindView(R.id.ll_percent)
    LinearLayout ll_percent;

    @BindView(R.id.v_topLine)
    View v_topLine;

    /**
     * Has a 1dp width and the card color and draws the inner grid lines in GridLineDrawer; the top
     * lines and the column-0 bottom lines use the paint the library passes in.
     */
    private Paint gridPaint;

    /**
     * Starts as the empty list that tableData is built with; fillTable replaces it with the header
     * row, the year rows and an optional totals placeholder, and GridLineDrawer reads its size to
     * find the last row.
     */
    private List<SeasonToolBean> dataRows = new ArrayList<>();


    private b_2<SeasonToolBean> tableData;

    private Context appContext;

    /**
     * Both widths are set once in initTable from the screen width; at 1080 px the first column is
     * (int)(1080*0.2267)-1 = 243 and each month column is (1080-243)/3 = 279, so three months fit
     * beside the year column.
     */
    private int firstColumnWidth;
    private int monthColumnWidth; // 月份列的宽度
    /**
     * Calendar.MONTH counts from 0, so one is added to get 1 to 12.
     */
    private int currentMonth; // 当前月
    /**
     * An empty id makes loadData show the empty state instead of making a request.
     */
    private String quoteId = ""; // 当前品种ID
    /**
     * The "--" default is treated as no name by the landscape click handler.
     */
    private String futureName = "--"; // 当前品种名称


    private int colorRiseStrong;
    private int colorRiseMedium;
    private int colorRiseWeak;
    private int colorFlat;
    private int colorFallWeak;
    private int colorFallMedium;
    private int colorFallStrong;

    private QuotePickerPopup quotePicker;

    /**
     * Set only from the fragment arguments; it changes which name view is used and stops
     * onDestroyView from saving the quote.
     */
    private boolean fromQuote;

    /**
     * Cleared only when the first auto-scroll happens, so in January and February it stays true
     * and nothing scrolls.
     */
    private boolean firstLoad = true;
    /**
     * Once a "setQid" response is kept here, every later showData call renders it instead of its
     * own data until the next setQuoteId call.
     */
    private SeasonToolModule quoteModule = null;
    /**
     * Set while quoteId is empty so that showData drops any response that arrives later, such as
     * one from an earlier request.
     */
    private boolean noQuoteSelected = false;

    /**
     * The module most recently rendered by showData.
     */
    private SeasonToolModule lastModule = null;

    public BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_season_tool;
    }

    public SeasonToolPresenter createPresenter() {
        // Uses the activity, so this must be called while the fragment is attached.
        return new SeasonToolPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        appContext = getActivity().getApplicationContext();
        // The table must be found before initTable, which configures it.
        table = (SmartTable<SeasonToolBean>) rootView.findViewById(R.id.smartTable);

        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // 获取本月月份

        // Must run before loadData, because showData relies on tableData and monthColumnWidth,
        // which this sets up.
        initTable();

        // The quote comes from one of three places, in this order: the fromQuote argument (quoteId
        // stays "" until setQuoteId), the intent extras, or the last saved quote.
        if (getArguments() != null && getArguments().getBoolean("fromQuote")) {
            this.fromQuote = true;
            cl_quoteName.setVisibility(View.GONE);
            iv_showLand.setVisibility(View.GONE);
            iv_showLand2.setVisibility(View.VISIBLE);
            tv_quoteName2.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_sub_text));
            // Posted so it runs after the view is laid out; the check skips the work if the
            // activity has gone or is finishing by then.
            llyNetWork.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    llyNetWork.setBottomPadding(DensityUtil.dp2px(getActivity().getApplicationContext(), 100));
                }
            });

            v_topLine.setVisibility(View.GONE);

            // The top divider shows only while the content is scrolled down (scrollY > 0).
            nestedScrollView.setOnScrollListener(new StateNestedScrollView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(NestedScrollView view, int scrollState) {
                }

                @Override
                public void onScrollChanged(NestedScrollView view, boolean contentHeightChanged, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY <= 0) {
                        v_topLine.setVisibility(View.GONE);
                    } else {
                        v_topLine.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else if (getActivity().getIntent().hasExtra("qName") && getActivity().getIntent().hasExtra("qId")) {
            String qName = getActivity().getIntent().getStringExtra("qName");
            tv_quoteName.setText(qName);
            quoteId = getActivity().getIntent().getStringExtra("qId");
        } else {
            QuotesBean quotesBean = QuoteManager.getInstance().getLastQuote();
            tv_quoteName.setText(quotesBean.name);
            quoteId = quotesBean.qid;
        }

        // In fromQuote mode quoteId is usually still empty here, so loadData at once swaps the
        // loading view for the empty state.
        loadingView.setVisibility(View.VISIBLE);
        loadData("init");
    }

    /**
     * operaType goes through the presenter and comes back in showData, where "setQid" marks a
     * response to keep.
     */
    private void loadData(String operaType) {
        if (TextUtils.isEmpty(quoteId)) {
            showEmptyState();
            noQuoteSelected = true;
            return;
        }
        noQuoteSelected = false;
        ((SeasonToolPresenter) presenter).requestData(quoteId, operaType);
    }

    @Override
    public void showData(SeasonToolModule data, String operaType) {
        // Drops responses while no quote is selected.
        if (noQuoteSelected) {
            return;
        }

        // Stored before the null check, so a null "setQid" response leaves nothing kept.
        if (TextUtils.equals("setQid", operaType)) {
            quoteModule = data;
        }

        if (data == null) {
            showEmptyState();
            return;
        }

        // 优先展示setQid请求返回的数据
        if (quoteModule != null) {
            data = quoteModule;
        }

        //显示内容
        showContent();

        //如果有期货名称则显示
        if (fromQuote) {
            // The name view is shown only when the module gives a non-empty futureName.
            if (!TextUtils.isEmpty(data.futureName) && fromQuote) {
                tv_quoteName2.setVisibility(View.VISIBLE);
                tv_quoteName2.setText(data.futureName);
            } else {
                tv_quoteName2.setVisibility(View.GONE);
            }
        }

        // 本月是不是交割月
        if (TextUtils.equals("1", data.isDeliverMonth)) {
            tvDeleteMonth.setVisibility(View.VISIBLE);
        } else {
            tvDeleteMonth.setVisibility(View.GONE);
        }

        // 数据上次更新时间
        tv_refreshTime.setText("更新时间：" + DateUtil.format(data.updateTime, "yyyy-MM-dd HH:mm:ss"));

        // 上文描述
        String updown;
        // The rise wording and red are the default; only "0" switches to the fall wording and
        // green, so null or any other value counts as a rise.
        int updowncolor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color);
        if (TextUtils.equals("0", data.upOrDown)) {
            updown = "下跌";
            updowncolor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color);
        } else {
            updown = "上涨";
        }
        // Writes into the module itself, so a kept module keeps "0.0" on later renders.
        if (TextUtils.isEmpty(data.averageIncrease)) {
            data.averageIncrease = "0.0";
        }
        String descWord = "近10年数据显示，" + currentMonth + "月份" + updown + "次数" + data.nowMonthRiseNumber + "次，" + updown + "概率" + data.nowMonthRiseProbability + "%；" + updown + "幅度均值为：" + data.averageIncrease + "%（" + updown + "幅度之和/" + updown + "次数）";
        SpannableString spanString = new SpannableString(descWord);
        // The first colored span starts after the text up to the first "次，"; with month 3, a count
        // of 7 and a probability of "70" it starts at 19 and runs 4+2+1 = 7 chars, covering
        // "上涨概率70%". nowMonthRiseProbability must be non-null because its length is read.
        int startSpan = ("近10年数据显示，" + currentMonth + "月份" + updown + "次数" + data.nowMonthRiseNumber + "次，").length();
        spanString.setSpan(new ForegroundColorSpan(updowncolor), startSpan, startSpan + (updown + "概率").length() + data.nowMonthRiseProbability.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second span starts after "幅度均值为：" and covers averageIncrease plus the "%" sign.
        int startSpan2 = ("近10年数据显示，" + currentMonth + "月份" + updown + "次数" + data.nowMonthRiseNumber + "次，" + updown + "概率" + data.nowMonthRiseProbability + "%；" + updown + "幅度均值为：").length();
        spanString.setSpan(new ForegroundColorSpan(updowncolor), startSpan2, startSpan2 + (data.averageIncrease + "%").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_desc.setText(spanString);

        // 添加table
        final List<SeasonToolBean> dataRows = toTableRows(data.allChangeDatas);
        // The empty bean keeps a table row free where the totals row in ll_percent is shown.
        if (data.monthlyRisingAccounting != null && data.monthlyRisingAccounting.length == 12) { // 添加合计行的空数据做占位
            dataRows.add(new SeasonToolBean());
        }
        fillTable(dataRows);

        // 首次加载默认滚动至当前月显示
        // 当前月为3月及以后时，滚动（当前月-2）个月份单元格宽度
        if (firstLoad && currentMonth > 2) {
            firstLoad = false;
            int scrollPx = (currentMonth - 2) * monthColumnWidth;
            table.getMatrixHelper().c(scrollPx);
            ll_percent.scrollTo(scrollPx, 0);
        }

        // 添加"合计"涨跌概率描述
        if (data.monthlyRisingAccounting != null && data.monthlyRisingAccounting.length == 12) {
            // Cleared first so a reload does not add a second set of total views.
            ll_percent.removeAllViews();

            for (int i = 0; i < data.monthlyRisingAccounting.length; i++) {
                String percent = data.monthlyRisingAccounting[i];
                SeasonToolPercentView view = new SeasonToolPercentView(getContext());
                // Each percent view is one month column wide and fills the row height, matching the
                // table column above it.
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(monthColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                view.setData(percent, i);
                ll_percent.addView(view, lp);
            }
        }
        // Recorded only after a full render; the early returns for null data leave the last value
        // in place.
        lastModule = data;
    }

    @Override
    public void showError(String errorMsg) {
        // 显示错误视图
        showFailure();
        DensityUtil.showToast(appContext, errorMsg);
    }

    @Override
    public void showEmpty() {
        showEmptyState();
    }

    // 显示内容状态
    private void showContent() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        cl_content.setVisibility(View.VISIBLE);
    }

    // 显示加载失败
    private void showFailure() {
        llyNetWork.setVisibility(View.VISIBLE);
        llyNetWork.setStatus(NetworkFailureLayout.STATUS_ERROR);
        loadingView.setVisibility(View.GONE);
        cl_content.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        llyNetWork.setVisibility(View.VISIBLE);
        llyNetWork.setStatus(NetworkFailureLayout.STATUS_EMPTY);
        loadingView.setVisibility(View.GONE);
        cl_content.setVisibility(View.GONE);
    }

    // 显示loading
    private void showLoading() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        cl_content.setVisibility(View.GONE);
    }

    // 组装table行数据
    private List<SeasonToolBean> toTableRows(List<SeasonChangeData> data) {
        List<SeasonToolBean> beans = new ArrayList<>();
        for (SeasonChangeData rowData : data) {
            if (rowData.allDatas == null || rowData.allDatas.size() != 12) {
                continue;
            }
            SeasonToolBean bean = new SeasonToolBean();
            bean.year = rowData.year;
            bean.month1 = rowData.allDatas.get(0);
            bean.month2 = rowData.allDatas.get(1);
            bean.month3 = rowData.allDatas.get(2);
            bean.month4 = rowData.allDatas.get(3);
            bean.month5 = rowData.allDatas.get(4);
            bean.month6 = rowData.allDatas.get(5);
            bean.month7 = rowData.allDatas.get(6);
            bean.month8 = rowData.allDatas.get(7);
            bean.month9 = rowData.allDatas.get(8);
            bean.month10 = rowData.allDatas.get(9);
            bean.month11 = rowData.allDatas.get(10);
            bean.month12 = rowData.allDatas.get(11);
            beans.add(bean);
        }
        return beans;
    }

    @Override
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_network_failure, R.id.cl_quote_name, R.id.iv_show_land, R.id.iv_show_land2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) { // 返回
            getActivity().finish();
        } else if (id == R.id.btn_network_failure) { // 网络状态：点击重试
            showLoading();
            loadData("other");
        } else if (id == R.id.cl_quote_name) { // 品种选择器
            // The picker and its listener are created once and reused for later taps.
            if (quotePicker == null) {
                quotePicker = new QuotePickerPopup(getActivity());
                quotePicker.setOnQuoteSelectedListener(new QuotePickerPopup.OnQuoteSelectedListener() {
                    @Override
                    public void onQuoteSelected(QuoteItem item) {
                        if (item == null) {
                            return;
                        }
                        tv_quoteName.setText(item.name);
                        // Sets the new id before loading so that loadData does not treat the quote
                        // as missing.
                        quoteId = String.valueOf(item.id);
                        showLoading();
                        loadData("other");
                    }
                });
            }
            quotePicker.show(cl_content);
        } else if (id == R.id.iv_show_land || id == R.id.iv_show_land2) { // 跳转横屏
            final Intent intent = new Intent(getActivity(), SeasonToolLandActivity.class);
            // lastFutureName is computed here but not used later in this method.
            String lastFutureName = null;
            if (lastModule != null && !TextUtils.isEmpty(lastModule.futureName)) {
                lastFutureName = lastModule.futureName;
            }
            // The name is taken from the visible name text unless it is empty or "--", then from
            // futureName; if both are missing the raw text is sent anyway.
            String qName = (fromQuote ? tv_quoteName2 : tv_quoteName).getText().toString();
            if ((!TextUtils.isEmpty(qName) && !TextUtils.equals("--", qName))) {
                intent.putExtra("qName", qName);
            } else if (!TextUtils.isEmpty(futureName) && !TextUtils.equals("--", futureName)) {
                intent.putExtra("qName", futureName);
            } else {
                intent.putExtra("qName", qName);
            }
            intent.putExtra("qId", quoteId);
            startActivity(intent);
        }
    }

    /**
     * The widths must be set before the createColumn calls below, which read them when each column
     * is built.
     */
    private void initTable() {
        // 定义第一列的宽度
        firstColumnWidth = (int) (CommonConfig.screenWidth * 0.2267) - 1;
        // 其他月份单元格宽度一致
        monthColumnWidth = (CommonConfig.screenWidth - firstColumnWidth) / 3;

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(DensityUtil.dp2px(appContext, 1));
        gridPaint.setColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_color));

        // 初始化单元格颜色
        colorRiseStrong = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_red_color3);
        colorRiseMedium = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_red_color2);
        colorRiseWeak = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_red_color1);
        colorFlat = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_gray_color);
        colorFallWeak = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_green_color1);
        colorFallMedium = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_green_color2);
        colorFallStrong = cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_green_color3);

        // 设置table样式
        configTable(table.getConfig());
        table.getConfig().a(new GridLineDrawer());
        table.getConfig().a(createColorStyle());
        table.setCanVerticalScroll(false);

        // 定义table列
        com.bin.david.form.b.a.b_2<String> year = new com.bin.david.form.b.a.b_2<>("年份", "year", createColumn(true));
        year.a(true);
        com.bin.david.form.b.a.b_2<String> month1 = new com.bin.david.form.b.a.b_2<>("1月", "month1", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month2 = new com.bin.david.form.b.a.b_2<>("2月", "month2", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month3 = new com.bin.david.form.b.a.b_2<>("3月", "month3", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month4 = new com.bin.david.form.b.a.b_2<>("4月", "month4", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month5 = new com.bin.david.form.b.a.b_2<>("5月", "month5", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month6 = new com.bin.david.form.b.a.b_2<>("6月", "month6", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month7 = new com.bin.david.form.b.a.b_2<>("7月", "month7", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month8 = new com.bin.david.form.b.a.b_2<>("8月", "month8", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month9 = new com.bin.david.form.b.a.b_2<>("9月", "month9", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month10 = new com.bin.david.form.b.a.b_2<>("10月", "month10", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month11 = new com.bin.david.form.b.a.b_2<>("11月", "month11", createColumn(false));
        com.bin.david.form.b.a.b_2<String> month12 = new com.bin.david.form.b.a.b_2<>("12月", "month12", createColumn(false));

        // Built with the empty dataRows field; fillTable later passes its own list to tableData
        // before calling setTableData.
        tableData = new b_2<>(
                "",
                dataRows,
                year,
                month1,
                month2,
                month3,
                month4,
                month5,
                month6,
                month7,
                month8,
                month9,
                month10,
                month11,
                month12
        );

        table.setOnScrollListener(new SmartTable.a_2() {
            @Override
            public void a(float offsetLeftX, float offsetTopY) {
                Logger.d("onScrolled " + offsetLeftX);
                // Copies the table's horizontal offset onto the totals row so it scrolls with the
                // month columns.
                ll_percent.scrollTo((int) offsetLeftX, 0);
            }
        });

        // The totals label is as wide as the year column, so each total view lines up under its
        // month.
        ViewGroup.LayoutParams lp = tv_percentDesc.getLayoutParams();
        lp.width = firstColumnWidth;
        tv_percentDesc.setLayoutParams(lp);
    }

    // 填充表格数据
    private void fillTable(List<SeasonToolBean> data) {
        this.dataRows = data;
        // 首行默认填充标题
        SeasonToolBean title = new SeasonToolBean();
        title.year = "年份";
        title.month1 = "1月";
        title.month2 = "2月";
        title.month3 = "3月";
        title.month4 = "4月";
        title.month5 = "5月";
        title.month6 = "6月";
        title.month7 = "7月";
        title.month8 = "8月";
        title.month9 = "9月";
        title.month10 = "10月";
        title.month11 = "11月";
        title.month12 = "12月";
        this.dataRows.add(0, title);
        tableData.a(this.dataRows);
        table.setTableData(tableData);
    }

    // table布局设置
    private void configTable(com.bin.david.form.core.b_2 configs) {
        configs.a(false)
                .b(false)
                .c(false)
                .d(false)
                .b(0)
                .a(0)
                .c(DensityUtil.dp2px(appContext, 10))
                .d(DensityUtil.dp2px(appContext, 10))
                .e(DensityUtil.dp2px(appContext, 4))
                .f(DensityUtil.dp2px(appContext, 4))
                .e(true)
                .a(new com.bin.david.form.core.b_2.a_2() {
                    @Override
                    public void a(boolean left) {
                        if (left) {
                            // Each callback moves the table by three month columns, one screen of
                            // months (837 px at 279 px a column), in the direction given by left.
                            table.getMatrixHelper().a(monthColumnWidth * 3, 400);
                        } else {
                            table.getMatrixHelper().b(monthColumnWidth * 3, 400);
                        }
                    }
                });

        // 设置网格线样式
        com.bin.david.form.b.c.b_2 gridLineConfig = new com.bin.david.form.b.c.b_2();
        gridLineConfig.a(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_line));
        gridLineConfig.a(DensityUtil.dp2pxFloat(appContext, 0.5f));
        configs.b(gridLineConfig);
    }

    /**
     * Clears the kept module and then loads with "setQid", so that response becomes the new kept
     * module. Called before attach, it only stores the id; the fromQuote branch of initView leaves
     * quoteId alone, so loadData("init") uses it.
     */
    public void setQuoteId(String id) {
        this.quoteId = id;
        this.quoteModule = null;
        if (isAdded()) {
            loadData("setQid");
        }
    }

    /**
     * The value is also the fallback name for landscape mode, but the text view is updated only
     * while the fragment is added.
     */
    public void setFutureName(String futureName) {
        this.futureName = futureName;
        if (isAdded()) {
            tv_quoteName2.setText(this.futureName);
        }
    }

    // 表格列样式
    private d_2<String> createColumn(final boolean firstColumn) {
        // The first column uses firstColumnWidth and every other column uses monthColumnWidth,
        // with a 40dp height and 14dp text.
        com.bin.david.form.b.b.c.c_2<String> iColumn = new com.bin.david.form.b.b.c.c_2<String>((firstColumn ? firstColumnWidth : monthColumnWidth), DensityUtil.dp2px(appContext, 40)) {
            @Override
            public int a(com.bin.david.form.b.c_2<String> cell) {
                return DensityUtil.dp2px(appContext, 14);
            }

            @Override
            public boolean b(com.bin.david.form.b.c_2<String> cell) {
                // The same zero check on b and c appears in the draw override and in
                // createColorStyle, so those cells get no plus sign, a transparent background and
                // the sub-text color.
                if (cell.b == 0 || cell.c == 0) {
                    return false;
                }

                return true;
            }

            @Override
            public void a(Canvas canvas, Rect rect, com.bin.david.form.b.c_2<String> position, com.bin.david.form.core.b_2 config) {
                Paint paint = config.g();
                a(config, position, paint);
                if (position.d.t() != null) {
                    paint.setTextAlign(position.d.t());
                }
                String valueOrigin = position.e;
                // Positive values get a plus sign, so "12.5" is drawn as "+12.5"; zero and
                // negative values are drawn as they are.
                if (position.c != 0 && position.b != 0 && NumberParseUtil.toDouble(valueOrigin) > 0) {
                    valueOrigin = "+" + valueOrigin;
                }
                com.bin.david.form.f.b_2.a(canvas, paint, rect, valueOrigin);
            }
        };
        iColumn.a(DensityUtil.dp2px(appContext, 42));
        return iColumn;
    }

    // table字体颜色&背景色设置
    private com.bin.david.form.b.b.a.c_2<com.bin.david.form.b.c_2> createColorStyle() {
        return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
            @Override
            public void a(Canvas canvas, Rect rect, com.bin.david.form.b.c_2 cellInfo, Paint paint) {
                super.a(canvas, rect, cellInfo, paint);
            }

            @Override
            public int a(com.bin.david.form.b.c_2 cellInfo) {
                if (cellInfo.b == 0 || cellInfo.c == 0) {
                    return AppContextHolder.get().getResources().getColor(R.color.public_trans);
                } else {
                    String valueOrigin = (String) cellInfo.e;
                    if (TextUtils.isEmpty(valueOrigin) || TextUtils.equals(valueOrigin, "--")) {
                        return cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_table_empty_bg);
                    } else if (NumberParseUtil.toDouble(valueOrigin) > 20) {
                        return colorRiseStrong;
                    } else if (NumberParseUtil.toDouble(valueOrigin) > 10) {
                        return colorRiseMedium;
                    } else if (NumberParseUtil.toDouble(valueOrigin) > 0) {
                        return colorRiseWeak;
                    } else if (NumberParseUtil.toDouble(valueOrigin) == 0) {
                        return colorFlat;
                    } else if (NumberParseUtil.toDouble(valueOrigin) < -20) {
                        return colorFallStrong;
                    } else if (NumberParseUtil.toDouble(valueOrigin) < -10) {
                        return colorFallMedium;
                    } else {
                        return colorFallWeak;
                    }
                }
            }

            @Override
            public int b(com.bin.david.form.b.c_2 cellInfo) {
                if (cellInfo.b == 0 || cellInfo.c == 0) {
                    return cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text);
                } else {
                    String valueOrigin = (String) cellInfo.e;
                    if (TextUtils.isEmpty(valueOrigin) || TextUtils.equals(valueOrigin, "--")) {
                        return cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_table_empty_text);
                    } else {
                        return cn.feng.skin.manager.d.b_2.b().a(R.color.season_tool_table_normal_text);
                    }
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (quotePicker != null) {
            quotePicker.dismiss();
        }
        if (fromQuote) { // fromQuote模式下不缓存品种
            return;
        }
        QuotesBean quotesBean = new QuotesBean();
        quotesBean.name = tv_quoteName.getText().toString();
        quotesBean.qid = quoteId;
        QuoteManager.getInstance().saveLastQuote(quotesBean);
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    /**
     * Only the per-cell callback draws anything; the other callbacks are empty. Lines are offset
     * by half the stroke width so they stay inside the cell.
     */
    public class GridLineDrawer implements com.bin.david.form.b.b.d.a_2 {
        @Override
        public void a(Canvas c, Rect rect, Paint paint) {
        }

        @Override
        public void a(Canvas c, int row, Rect rect, Paint paint) {
        }

        @Override
        public void a(Canvas c, int column, int row, Rect rect, final com.bin.david.form.b.c_2 cellInfo, Paint paint) {
            drawTopLine(c, row, rect, paint);
            drawBottomLine(c, column, row, rect, paint);
            drawLeftLine(c, column, rect);
        }

        private void drawTopLine(Canvas c, int row, Rect rect, Paint paint) {
            if (row == 0) {
                // Only row 0 gets a top line.
                c.drawLine(rect.left, rect.top + paint.getStrokeWidth() / 2, rect.right, rect.top + paint.getStrokeWidth() / 2, paint);
            }
        }

        private void drawBottomLine(Canvas c, int column, int row, Rect rect, Paint paint) {
            // Column 0 gets a bottom line on every row; other columns skip row 0 and the last row
            // of dataRows.
            if (column == 0) {
                c.drawLine(rect.left, rect.bottom - paint.getStrokeWidth() / 2, rect.right, rect.bottom - paint.getStrokeWidth() / 2, paint);
            } else if (row != 0 && row != dataRows.size() - 1) {
                c.drawLine(rect.left, rect.bottom - gridPaint.getStrokeWidth() / 2, rect.right, rect.bottom - gridPaint.getStrokeWidth() / 2, gridPaint);
            }
        }

        private void drawLeftLine(Canvas c, int column, Rect rect) {
            // Only columns from 2 on get a left edge, so no line is drawn between the year column
            // and the first month.
            if (column > 1) {
                c.drawLine(rect.left, rect.top, rect.left, rect.bottom, gridPaint);
            }
        }

        @Override
        public void a(Canvas c, int row, int number, int height, int y, Paint paint) {
        }

        @Override
        public void a(Canvas c, int column, Rect rect, com.bin.david.form.b.a.b_2 col, Paint paint) {
        }

        @Override
        public void a(Canvas c, Rect rect, com.bin.david.form.b.a.b_2 col, int column, Paint paint) {
        }

        @Override
        public void b(Canvas c, int lastRowTop, Rect tableRect, Paint paint) {
        }
    }
}
