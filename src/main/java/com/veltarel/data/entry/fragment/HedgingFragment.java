/*
 * Drives a screen that compares a pair of instruments as a spread: it loads a list of common
 * spreads with a default pair, then requests per-date position data for the chosen pair and shows
 * it as a two-line chart, a detail list and coloured net-long and net-short readouts. As the view
 * half of an MVP pair, it asks HedgingPresenter for data and receives results through the
 * HedgingView callbacks showDifferenceInfo and showData, plus their error and empty variants. The
 * chosen pair lives in spread, its comma-joined qids and codes in qidParam and codeParam, and the
 * query date in selectedDate. Tab clicks, the calendar dialog, pull-to-refresh, error retries and
 * the selection screen all rebuild or reuse these fields before requesting again. The chart
 * highlight listener reads the latest hedgingModel together with firstQidDatas and secondQidDatas,
 * which updateSpreadNames sets after each data load.
 */
package com.veltarel.data.entry.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer.HighlightRenderer;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.entry.adapter.item.HedgingDetailItem;
import com.veltarel.data.entry.adapter.item.HedgingTotalItem;
import com.veltarel.data.entry.view.HedgingView;
import com.veltarel.data.entry.presenter.HedgingPresenter;
import com.veltarel.data.entry.module.HedgingCommonSpread;
import com.veltarel.data.entry.module.HedgingDifferenceInfo;
import com.veltarel.data.entry.module.HedgingModel;
import com.veltarel.data.entry.module.HedgingMultiAirNetValueModel;
import com.veltarel.data.entry.module.HedgingMultiAriVoDatas;
import com.veltarel.data.entry.module.HedgingMultiAriVoModel;
import com.veltarel.data.entry.module.HedgingQidDatas;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.widget.CircleSetIndicatorView;
import com.veltarel.data.entry.widget.HedgingTypeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.DateUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.ToastUtil;
import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.UpTriangleView;
import org.ellalix.widget.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finace.DataChartHelper;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.util.FragmentStarter;

import cn.feng.skin.manager.d.b_2;

/**
 * desc : 套利
 */
public class HedgingFragment extends BaseFragment implements HedgingView {

    /**
     * Created lazily on the first showTips call and reused afterwards, so tipsText is only
     * non-null once the popup has been built.
     */
    private PopupWindow tipsPopup;
    /**
     * The right-hand icon of the title bar, looked up in initView; it is both the click target and
     * the anchor the tips popup drops down from.
     */
    private TextView helpIcon;

    /**
     * Backs rvFutureData; its rows are replaced wholesale from hedgingModel.multiAirNetValue after
     * each data load.
     */
    private CommonRcvAdapter<HedgingMultiAirNetValueModel> adapter;
    private TextView tipsText;
    @BindView(R2.id.view_select)
    View viewSelect;
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.prnsv)
    PullToRefreshNestedScrollView prnsv;
    @BindView(R2.id.clBottomContent)
    ConstraintLayout clBottomContent;

    @BindView(R2.id.errorStatus)
    NestedNetworkFailureLayout errorStatus;

    @BindView(R2.id.tvTypeEmpty)
    TextView tvTypeEmpty;
    @BindView(R2.id.tvTypeMany)
    TextView tvTypeMany;

    @BindView(R2.id.rvTabList)
    HedgingTypeView rvTabList;

    @BindView(R2.id.gCommonChart)
    GCommonChart gCommonChart;

    @BindView(R2.id.tv_data)
    TextView tvData;
    @BindView(R2.id.ll_data)
    LinearLayout llData;

    @BindView(R2.id.ll_buy)
    FlowLayout ll_buy;

    @BindView(R2.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R2.id.tvHedgingName)
    TextView tvHedgingName;

    @BindView(R2.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R2.id.tv_time_content)
    TextView tv_time_content;
    @BindView(R2.id.tv_type_value)
    TextView tvTypeValue;
    @BindView(R2.id.tv_value_tips)
    TextView tvValueTips;
    @BindView(R2.id.buy_bg)
    CircleSetIndicatorView buyBg;
    @BindView(R2.id.sell_bg)
    CircleSetIndicatorView sellBg;
    @BindView(R2.id.tv_bottom_tips)
    TextView tv_bottom_tips;
    @BindView(R2.id.rv_future_data)
    RecyclerView rvFutureData;
    @BindView(R2.id.tv_future_type_one)
    TextView tvFutureTypeOne;
    @BindView(R2.id.tv_future_typetwo)
    TextView tvFutureTypetwo;
    @BindView(R2.id.tv_future_name)
    TextView tv_future_name;
    @BindView(R2.id.tv_future_type_value)
    TextView tv_future_type_value;
    @BindView(R2.id.tv_type_name)
    TextView tvTypeName;
    /**
     * Query date for position data. It starts as now, is reset to now on a tab click, and is set
     * by the calendar dialog. It is formatted as yyyy/MM/dd for display and as yyyy-MM-dd for
     * requests.
     */
    private Date selectedDate;
    /**
     * Response from requestDifferenceInfo; its defaultSpread is the fallback wherever spread is
     * still null.
     */
    private HedgingDifferenceInfo differenceInfo;
    /**
     * Currently chosen pair. A tab click replaces it with a fresh copy, while a selection-screen
     * result edits its qidDatas entries in place. Because showDifferenceInfo assigns defaultSpread
     * itself, those in-place edits also show up in differenceInfo.defaultSpread until a tab click
     * swaps in a copy.
     */
    private HedgingCommonSpread spread;
    /**
     * Rebuilt from spread.qidDatas before most requests; for qids A and B it holds "A,B". Error
     * retry and the calendar dialog reuse the last value as it stands.
     */
    private String qidParam = "";//两个用逗号隔开
    /**
     * Same comma-joined form as qidParam, built from the instruments' code values in the same
     * order.
     */
    private String codeParam = "";
    /**
     * Created in initChart; initChartData switches its series colours between visible and
     * transparent.
     */
    private DataChartHelper chartHelper;
    /**
     * Latest response passed to showData; read by the highlight listener and by refreshAdapter.
     */
    private HedgingModel hedgingModel;
    /**
     * Tags exchanged with the selection screen: built from spread before that screen opens, and
     * replaced by its result in onActivityResult.
     */
    private List<HedgingTagInstrumentModel> tagModels;
    /**
     * First and second instruments of the pair as of the last updateSpreadNames call; the
     * highlight listener uses them to match chart series to instrument type names.
     */
    private HedgingQidDatas firstQidDatas;
    private HedgingQidDatas secondQidDatas;


    /**
     * Returns this fragment as its own MVP view, so presenter callbacks land in the HedgingView
     * methods below.
     */
    @Override
    protected BaseView createMvpView() {
        return this;
    }

    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_hedging_fragment;
    }

    /**
     * The presenter is given the application context, not the fragment's or the activity's.
     */
    public HedgingPresenter createPresenter() {
        return new HedgingPresenter(getContext().getApplicationContext());
    }

    /**
     * Wires every listener and starts the first load. requestDifferenceInfo leads to
     * showDifferenceInfo, which then requests position data for the default pair, so no pair is
     * known yet while this method runs.
     */
    @Override
    protected void initView() {
        selectedDate = new Date(System.currentTimeMillis());
        titleBar.setLeftFontTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HedgingFragment.this.getActivity().finish();
            }
        });
        ((HedgingPresenter) presenter).requestDifferenceInfo();

        buyBg.setColor(b_2.b().a(R.color.sk_card_color_90));
        sellBg.setColor(b_2.b().a(R.color.sk_card_color_90));

        // Must run before any data arrives, because initChartData and the highlight listener rely
        // on chartHelper and the listener set up here.
        initChart();

        adapter = createAdapter();
        rvFutureData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFutureData.setAdapter(adapter);

        prnsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                HedgingFragment.this.requestData();
            }

        });

        // Tab clicks act only on entries with exactly two instruments; a null entry or null
        // qidDatas returns early, and any other size does nothing.
        rvTabList.setItemClick(new HedgingTypeView.ItemClickListener() {
            @Override
            public void onItemClick(HedgingCommonSpread spread, int position) {
                if (spread == null || spread.qidDatas == null) {
                    return;
                }
                if (spread.qidDatas.size() == 2) {
                    // The clicked entry is copied into a new spread with new HedgingQidDatas
                    // objects. Later in-place edits from the selection screen therefore change
                    // only the copy, not the objects held by the tab list.
                    HedgingFragment.this.spread = new HedgingCommonSpread();
                    HedgingFragment.this.spread.name = spread.qidDatas.get(0).quoteName + "-" + spread.qidDatas.get(1).quoteName;
                    HedgingFragment.this.spread.qidDatas = new ArrayList<>();
                    for (int i = 0; i < spread.qidDatas.size(); i++) {
                        HedgingQidDatas model = new HedgingQidDatas();
                        model.qid = spread.qidDatas.get(i).qid;
                        model.code = spread.qidDatas.get(i).code;
                        model.quoteName = spread.qidDatas.get(i).quoteName;
                        model.typeName = spread.qidDatas.get(i).typeName;
                        HedgingFragment.this.spread.qidDatas.add(model);
                    }
                    qidParam = HedgingFragment.this.spread.qidDatas.get(0).qid + "," + HedgingFragment.this.spread.qidDatas.get(1).qid;
                    codeParam = HedgingFragment.this.spread.qidDatas.get(0).code + "," + HedgingFragment.this.spread.qidDatas.get(1).code;
                    // A tab switch resets the query to today, whereas the calendar and
                    // pull-to-refresh keep the current date.
                    selectedDate = new Date(System.currentTimeMillis());
                    tvData.setText(DateUtil.formatDate(selectedDate, "yyyy/MM/dd"));
                    ((HedgingPresenter) presenter).requestHedgingData(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), qidParam, codeParam);
                }
            }
        });


        helpIcon = (TextView) titleBar.findViewById(R.id.public_tb_tv_icon1_right);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });

        initDateSelector();

        initValueTips();
    }


    /**
     * Converts hedgingModel.multiAriVo into one DataLineModel list per series and hands them to
     * chartHelper. With no series, it substitutes two placeholder series of two blank points each,
     * draws them in a transparent colour and hides the buy panel and time labels, so the chart
     * keeps its frame without showing values. With series present, it restores blue and yellow.
     * The placeholders are written back into hedgingModel.multiAriVo, so the highlight listener
     * then sees a non-empty list of blank points.
     */
    private void initChartData() {
        if (null == hedgingModel.multiAriVo || hedgingModel.multiAriVo.size() == 0) {

            // 无数据时填充空的占位数据，并用透明色绘制
            hedgingModel.multiAriVo = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                HedgingMultiAriVoModel model = new HedgingMultiAriVoModel();
                model.qid = "";
                model.datas = new ArrayList<>();
                for (int j = 0; j < 2; j++) {
                    HedgingMultiAriVoDatas modelD = new HedgingMultiAriVoDatas();
                    modelD.tradeDate = "";
                    model.datas.add(modelD);
                }
                hedgingModel.multiAriVo.add(model);
            }
            chartHelper.style.setColors(new int[]{getResources().getColor(R.color.public_trans), getResources().getColor(R.color.public_trans)});

            ll_buy.setVisibility(View.GONE);

            tvTimeTitle.setVisibility(View.GONE);
            tv_time_content.setVisibility(View.GONE);
        } else {
            ll_buy.setVisibility(View.VISIBLE);

            tvTimeTitle.setVisibility(View.VISIBLE);
            tv_time_content.setVisibility(View.VISIBLE);
            chartHelper.style.setColors(new int[]{getResources().getColor(R.color.public_blue_color), getResources().getColor(R.color.public_yellow_color)});
        }

        // Each point takes tradeDate as its x value and its number under the key "value", matching
        // the single display model named "value" registered below.
        for (HedgingMultiAriVoModel model : hedgingModel.multiAriVo) {
            List<DataLineModel> modelList = new ArrayList<>();
            for (int i = 0; i < model.datas.size(); i++) {
                HedgingMultiAriVoDatas modelD = model.datas.get(i);
                DataLineModel model1 = new DataLineModel();
                model1.x = modelD.tradeDate;
                model1.columnChartEnetity = new HashMap<>();
                model1.columnChartEnetity.put("value", "" + modelD.number);
                modelList.add(model1);
            }
            hedgingModel.multyModels.add(modelList);
        }

        // The same "value" display model is added twice, and one list serves as both the key and
        // the value displays.
        DataDisplaysModel model = new DataDisplaysModel();
        model.name = "value";
        hedgingModel.keyDisplays.add(model);
        hedgingModel.keyDisplays.add(model);
        hedgingModel.valueDispalys = hedgingModel.keyDisplays;
        chartHelper.setData(hedgingModel.multyModels, hedgingModel.keyDisplays, hedgingModel.valueDispalys);
    }


    /**
     * 更新组合名称
     */
    private void updateSpreadNames() {
        // Shows the pair name in the header and type label and caches both instruments for the
        // highlight listener. With exactly two instruments, the name is rebuilt from the quote
        // names, e.g. X and Y give "X-Y"; otherwise spread.name is used. The lines after the
        // if/else read indices 0 and 1, so qidDatas must hold at least two entries.
        if (spread == null) {
            spread = differenceInfo.defaultSpread;
        }

        if (spread.qidDatas.size() == 2) {
            String name = spread.qidDatas.get(0).quoteName + "-" + spread.qidDatas.get(1).quoteName;
            tvHedgingName.setText(name);

            tvTypeName.setText(name);
        } else {
            tvHedgingName.setText(spread.name);
            tvTypeName.setText(spread.name);
        }
        tvFutureTypeOne.setText(spread.qidDatas.get(0).quoteName);
        tvFutureTypetwo.setText(spread.qidDatas.get(1).quoteName);

        firstQidDatas = spread.qidDatas.get(0);
        secondQidDatas = spread.qidDatas.get(1);
    }

    /**
     * Sets the chart to a transparent background, highlighting on at index 0, no grid lines and
     * blue and yellow series, then installs the listener that fills the readouts beneath the
     * chart.
     */
    private void initChart() {

        chartHelper = new DataChartHelper(gCommonChart);

        chartHelper.style.setBackgroundColor(0);
        chartHelper.style.setHighlightEnabled(true);
        chartHelper.style.setDefaultIndex(0);
        chartHelper.style.setDrawGridLines(false);
        chartHelper.style.setColors(new int[]{getResources().getColor(R.color.public_blue_color), getResources().getColor(R.color.public_yellow_color)});

        // The listener maps a highlighted point to the data entry for that date and shows its
        // trade date, each instrument's net position and their ratio; the other three callbacks
        // are left empty.
        gCommonChart.setDrawHightListener(new HighlightRenderer.OnDrawHighlightListener() {
            @Override
            public void onHighlight(List<GCommonEntry> dataList, int index) {
                if (hedgingModel == null) return;
                if (null == hedgingModel.multiAriVo || hedgingModel.multiAriVo.size() == 0) {
                    return;
                }

                // 图表下标从右往左，数据下标从左往右
                index = hedgingModel.multiAriVo.get(0).datas.size() - 1 - index;
                // Example: with 5 data points, chart index 0 becomes data index 4 and chart index
                // 4 becomes 0; anything mapping outside 0 to 4 is dropped here.
                if (index < 0 || index >= (int) hedgingModel.multiAriVo.get(0).datas.size()) {
                    return;
                }

                tv_time_content.setText(hedgingModel.multiAriVo.get(0).datas.get(index).tradeDate);
                // Both series are read at the same data index, so the second series must have at
                // least as many points as the first. With only one series, num2 is 0.
                int num1 = (int) NumberParseUtil.parse(hedgingModel.multiAriVo.get(0).datas.get(index).number);
                int num2 = hedgingModel.multiAriVo.size() == 1 ? 0 : (int) NumberParseUtil.parse(hedgingModel.multiAriVo.get(1).datas.get(index).number);

                String qidName1 = "";
                String qidName2 = "";

                // With one series, qidName1 is the type name of whichever instrument owns it and
                // qidName2 that of the other. With two series, qidName1 is firstQidDatas' type
                // name when series 0 carries the first qid, or secondQidDatas' type name when
                // series 1 does; qidName2 follows the same positions for the second qid. A qid
                // found in neither series leaves its name empty.
                if (hedgingModel.multiAriVo.size() == 1) {
                    if (TextUtils.equals(firstQidDatas.qid, hedgingModel.multiAriVo.get(0).qid)) {
                        qidName1 = firstQidDatas.typeName;
                        qidName2 = secondQidDatas.typeName;
                    } else {
                        qidName1 = secondQidDatas.typeName;
                        qidName2 = firstQidDatas.typeName;
                    }
                } else if (hedgingModel.multiAriVo.size() == 2) {
                    if (TextUtils.equals(firstQidDatas.qid, hedgingModel.multiAriVo.get(0).qid)) {
                        qidName1 = firstQidDatas.typeName;
                    } else if (TextUtils.equals(firstQidDatas.qid, hedgingModel.multiAriVo.get(1).qid)) {
                        qidName1 = secondQidDatas.typeName;
                    }

                    if (TextUtils.equals(secondQidDatas.qid, hedgingModel.multiAriVo.get(0).qid)) {
                        qidName2 = firstQidDatas.typeName;
                    } else if (TextUtils.equals(secondQidDatas.qid, hedgingModel.multiAriVo.get(1).qid)) {
                        qidName2 = secondQidDatas.typeName;
                    }
                }

                // Positive values read 净多 in red, negative ones 净空 in green, and zero uses the
                // main text colour. The span covers the number after the colon: for qidName1 "A"
                // and num1 120, the text is "A净多:120" and the span runs from 4 to 7. In this
                // view's zero case the span starts at qidName1.length(), so the colon is coloured
                // along with the digit.
                if (num1 > 0) {
                    tvTypeEmpty.setText(buildColoredText(qidName1 + "净多:" + num1,0,(qidName1 + "净多:").length(),(qidName1 + "净多:" + num1).length()));
                } else if (num1 < 0) {
                    tvTypeEmpty.setText(buildColoredText(qidName1 + "净空:" + num1,1,(qidName1 + "净空:").length(),(qidName1 + "净空:" + num1).length()));
                } else {
                    tvTypeEmpty.setText(buildColoredText(qidName1 + ":" + num1,2,qidName1.length(),(qidName1 + ":" + num1).length()));
                }

                // Same rule for the second instrument, except that the zero case starts the span
                // after the colon and colours only the digit.
                if (num2 > 0) {
                    tvTypeMany.setText(buildColoredText(qidName2 + "净多:" + num2,0,(qidName2 + "净多:").length(),(qidName2 + "净多:" + num2).length()));
                } else if (num2 < 0) {
                    tvTypeMany.setText(buildColoredText(qidName2 + "净空:" + num2,1,(qidName2 + "净空:").length(),(qidName2 + "净空:" + num2).length()));
                } else {
                    tvTypeMany.setText(buildColoredText(qidName2 + ":" + num2,2,(qidName2 + ":").length(),(qidName2 + ":" + num2).length()));
                }


                // A ratio is shown only when the two positions have opposite signs: the positive
                // one divided by the magnitude of the negative one, with 1f forcing floating
                // division. Example: num1 300 and num2 -150 give 2.00, shown red as above 1; num1
                // -400 and num2 100 give 0.25, shown green. Equal signs or a zero show "--" and
                // leave typeValue at 0.
                double typeValue = 0;
                if (num1 > 0 && num2 < 0) {
                    typeValue = num1 * 1f / Math.abs(num2);
                    String dataStr = NumberFormatter2.format(typeValue, 2);
                    tvTypeValue.setText(dataStr);

                } else if (num1 < 0 && num2 > 0) {
                    typeValue = num2 * 1f / Math.abs(num1);
                    String dataStr = NumberFormatter2.format(typeValue, 2);
                    tvTypeValue.setText(dataStr);
                } else {
                    tvTypeValue.setText("--");
                }

                // A ratio of exactly 1, like the "--" case, takes the main text colour.
                if (typeValue > 1) {
                    tvTypeValue.setTextColor(b_2.b().a(R.color.public_red_text_color));
                } else if (typeValue < 1 && typeValue > 0) {
                    tvTypeValue.setTextColor(b_2.b().a(R.color.public_green_text_color));
                } else {
                    tvTypeValue.setTextColor(b_2.b().a(R.color.sk_main_text));
                }

            }

            @Override
            public void onDrawValue(GCommonEntry dataEntry, boolean isUpValue, int xIndex) {

            }

            @Override
            public void onDrawHorizontalLine(int x, int y, Paint paint) {

            }

            @Override
            public void onDrawVerticalLine(int x, int y, Paint paint) {

            }
        });
    }

    /**
     * Shows the current date and opens a calendar dialog on tap. A picked date is stored,
     * displayed and immediately used to re-request data with the current qidParam and codeParam;
     * the dialog's due date argument is ignored.
     */
    private void initDateSelector() {
        tvData.setText(DateUtil.formatDate(selectedDate, "yyyy/MM/dd"));
        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.veltarel.finance.widget.calendar.CalendarDialog selector = new org.veltarel.finance.widget.calendar.CalendarDialog(getContext(), selectedDate, new org.veltarel.finance.widget.calendar.CalendarDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(org.veltarel.finance.widget.calendar.CalendarDialog dialog, Date selecteDate, Date dueDate) {
                        dialog.dismiss();
                        selectedDate = selecteDate;
                        tvData.setText(DateUtil.formatDate(selectedDate, "yyyy/MM/dd"));
                        ((HedgingPresenter) presenter).requestHedgingData(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), qidParam, codeParam);
                    }
                });

                selector.show();
            }
        });
    }

    /**
     * The span offsets are character positions in the fixed sentence. "净多数值显示为" is 7 characters,
     * so 7 to 9 covers "红色"; the following "，净空数值显示为" adds 8 more, so 17 to 19 covers "绿色".
     * Changing the sentence means recomputing these offsets.
     */
    private void initValueTips() {
        String showed = "净多数值显示为" + "红色" + "，净空数值显示为" + "绿色";
        SpannableString ss = new SpannableString(showed);
        ForegroundColorSpan redForegroundSpan = new ForegroundColorSpan(b_2.b().a(R.color.public_red_color));
        ss.setSpan(redForegroundSpan, 7, 9, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan greenForegroundSpan = new ForegroundColorSpan(b_2.b().a(R.color.public_green_color));
        ss.setSpan(greenForegroundSpan, 17, 19, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvValueTips.setText(ss);
    }


    /**
     * Hands the whole net value list to the adapter; notifyDataSetChanged then rebinds every row.
     */
    private void refreshAdapter() {
        adapter.setData(hedgingModel.multiAirNetValue);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by pull-to-refresh and after the selection screen returns. Without a pair, it ends
     * the refresh spinner at once, since no request is made whose callback would end it. Otherwise
     * it rebuilds both comma-joined parameters from the first two instruments and requests data
     * for the current date.
     */
    private void requestData() {

        if (spread == null || spread.qidDatas == null) {
            prnsv.onRefreshComplete();
            return;
        }

        qidParam = spread.qidDatas.get(0).qid + "," + spread.qidDatas.get(1).qid;
        codeParam = spread.qidDatas.get(0).code + "," + spread.qidDatas.get(1).code;
        ((HedgingPresenter) presenter).requestHedgingData(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), qidParam, codeParam);
    }


    private void showTips() {
        // Builds the popup once at a fixed 275 dp width with wrap-content height, focusable and
        // closable by an outside touch. Each call resets the explanation text and shows the popup
        // below the help icon.
        if (tipsPopup == null) {
            View popup = LayoutInflater.from(getContext()).inflate(R.layout
                    .future_hedging_tips, null);
            UpTriangleView tri = (UpTriangleView) popup.findViewById(R.id.up_tv);
            tipsText = (TextView) popup.findViewById(R.id.tv_top);
            tipsPopup = new PopupWindow(popup, DensityUtil.dp2px(getContext(), 275), ViewGroup
                    .LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set together with outside touch so that a touch
            // outside the popup can close it.
            tipsPopup.setBackgroundDrawable(new ColorDrawable(0));
            tipsPopup.setOutsideTouchable(true);
            tipsPopup.setTouchable(true);
        }
        tipsText.setText("多空算法：同一期货公司:多单-空单>0为净多，多单-空单<0为净空");
        tipsPopup.showAsDropDown(helpIcon, 0, 0);
    }

    /**
     * 根据类型构建带颜色的SpannableString
     * @param text 要显示的文本
     * @param type 类型：0-正值(红色)，1-负值(绿色)，2-零值(主文字颜色)
     * @param startIndex 开始索引
     * @param endIndex 结束索引
     */
    private SpannableString buildColoredText(String text, int type, int startIndex, int endIndex) {
        // Wraps the text in a single foreground-colour span over startIndex to endIndex, end
        // exclusive: type 0 is red, 1 green, 2 the main text colour. Callers pass the full text
        // length as the end, so the span reaches the last character.
        SpannableString s = new SpannableString(text);
        ForegroundColorSpan span = null;
        
        if (type == 0) {
            // 正值 - 红色
            span = new ForegroundColorSpan(b_2.b().a(R.color.public_red_color));
        } else if (type == 1) {
            // 负值 - 绿色
            span = new ForegroundColorSpan(b_2.b().a(R.color.public_green_color));
        } else if (type == 2) {
            // 零值 - 主文字颜色
            span = new ForegroundColorSpan(b_2.b().a(R.color.sk_main_text));
        }
        
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at either
        // boundary.
        s.setSpan(span, startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return s;
    }

    /**
     * Each row's futureName is its item type; createItem receives that type and makes a total row
     * for 本日合计 and a detail row for any other name. The adapter starts without data until
     * refreshAdapter runs.
     */
    private CommonRcvAdapter<HedgingMultiAirNetValueModel> createAdapter() {

        return new CommonRcvAdapter<HedgingMultiAirNetValueModel>(null) {
            @Override
            public Object getItemType(HedgingMultiAirNetValueModel item) {
                return item.futureName;
            }

            @Override
            public AdapterItem createItem(Object type) {
                if (TextUtils.equals("本日合计", (String) type)) {
                    return new HedgingTotalItem();
                } else {
                    return new HedgingDetailItem();
                }
            }
        };

    }

    /**
     * Opens the selection screen with request code 1001, passing the current pair as tags so that
     * it starts from the existing choice. It returns early until the spread list has loaded, since
     * without differenceInfo or its default there is no pair to pass.
     */
    @Override
    @OnClick(R2.id.view_select)
    public void onClick(View v) {
        if (v.getId() == R.id.view_select) {
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("isRemove", -1);

            if (differenceInfo == null || differenceInfo.defaultSpread == null) return;
            if (spread == null) {
                spread = differenceInfo.defaultSpread;
            }
            // Each instrument becomes a tag: qid as qid, quote name as base name, type name as
            // parent contract name and code as show code; onActivityResult maps these fields back
            // the same way.
            List<HedgingQidDatas> elements = new ArrayList<>();
            elements.addAll(spread.qidDatas);
            if (tagModels == null) {
                tagModels = new ArrayList<>();
            }
            tagModels.clear();
            for (int i = 0; i < elements.size(); i++) {
                HedgingTagInstrumentModel model = new HedgingTagInstrumentModel();
                model.qid = elements.get(i).qid;
                model.baseName = elements.get(i).quoteName;
                model.parentContractName = elements.get(i).typeName;
                model.showCode = elements.get(i).code;
                tagModels.add(model);
            }
            if (tagModels != null) {
                intent.putParcelableArrayListExtra("old_tagInstrumentModels", (ArrayList<? extends Parcelable>) tagModels);
            } else {
                ToastUtil.show(getContext(), "请先请求默认数据");
            }

            FragmentStarter.startForResult(getContext(), HedgingSelectFragment.class.getName(), intent, true, 1001);
        }
    }

    /**
     * Accepts only results carrying exactly two tags. It selects the matching tab, writes each tag
     * back into spread.qidDatas in place and rebuilds spread.name, e.g. "X-Y". requestData then
     * builds the parameters from the updated entries, and updateSpreadNames refreshes the labels
     * before the new data arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {//选择套利组合
            if (data == null) return;
            tagModels = data.getParcelableArrayListExtra("tagInstrumentModels");
            if (tagModels == null) return;
            if (tagModels.size() != 2) return;
            rvTabList.selectByQids(tagModels.get(0).qid, tagModels.get(1).qid);

            // onClick only launches the selection screen once differenceInfo and its default
            // exist, so this fallback has a source.
            if (spread == null) {
                spread = differenceInfo.defaultSpread;
            }

            String name = "";

            for (int i = 0; i < tagModels.size(); i++) {
                if (i == 0) {
                    name = tagModels.get(i).baseName;
                } else {
                    name += "-" + tagModels.get(i).baseName;
                }
                // Indexes 0 and 1 of spread.qidDatas, which must already hold two entries; the tag
                // count was checked above.
                spread.qidDatas.get(i).quoteName = tagModels.get(i).baseName;
                spread.qidDatas.get(i).qid = tagModels.get(i).qid;
                spread.qidDatas.get(i).typeName = tagModels.get(i).parentContractName;
                spread.qidDatas.get(i).code = tagModels.get(i).showCode;
            }
            spread.name = name;

            requestData();

            updateSpreadNames();

        }
    }

    /**
     * Shows the loading overlay and puts the status layout into its loading state.
     */
    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_LOADING);
    }

    /**
     * Order matters here: the chart is filled first, then the list, then updateSpreadNames sets
     * the instruments that later highlight callbacks read. It also ends the pull-to-refresh
     * spinner.
     */
    @Override
    public void showData(HedgingModel hedgingModel) {
        loadingLayout.setVisibility(View.GONE);
        clBottomContent.setVisibility(View.VISIBLE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_CONTENT);

        prnsv.onRefreshComplete();
        this.hedgingModel = hedgingModel;

        //图表数据
        initChartData();

        //表格数据
        refreshAdapter();

        //更新套利组合名字
        updateSpreadNames();


    }

    /**
     * Hides the content and shows the error state; its retry re-requests data with the last date
     * and the last qidParam and codeParam.
     */
    @Override
    public void showError(String string) {
        loadingLayout.setVisibility(View.GONE);
        prnsv.onRefreshComplete();
        clBottomContent.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_ERROR);
        errorStatus.setErrorClick(new NestedNetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick(int type) {
                ((HedgingPresenter) presenter).requestHedgingData(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), qidParam, codeParam);
            }
        });
    }

    /**
     * Hides the loading overlay and bottom content and shows the empty status.
     */
    @Override
    public void showEmpty() {
        loadingLayout.setVisibility(View.GONE);

        clBottomContent.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_EMPTY);
    }

    /**
     * Prepends a header entry named 常用价差 to the common spread list and marks the first entry whose
     * qidDatas equal the default pair's as clicked. It then adopts the default pair as spread,
     * joins its qids and codes, e.g. "A,B", fills the tab list and requests data for selectedDate.
     * The header is inserted into the response's own list, so the tab list receives it with the
     * header first.
     */
    @Override
    public void showDifferenceInfo(HedgingDifferenceInfo differenceInfo) {

        prnsv.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        clBottomContent.setVisibility(View.VISIBLE);

        HedgingCommonSpread titleSprend = new HedgingCommonSpread();
        titleSprend.name = "常用价差";

        if (null != differenceInfo.commonSpreadList && differenceInfo.commonSpreadList.size() != 0) {
            ArrayList<HedgingCommonSpread> commonSpread = differenceInfo.commonSpreadList;
            commonSpread.add(0, titleSprend);

            // 标记与默认组合相同的常用价差为选中
            for (int i = 0; i < commonSpread.size(); i++) {
                HedgingCommonSpread commonSpreadModel = commonSpread.get(i);
                List<HedgingQidDatas> defaultQidDatas = differenceInfo.defaultSpread.qidDatas;
                // List.equals compares element by element using each HedgingQidDatas' equals;
                // entries without qidDatas are skipped.
                if (null != commonSpreadModel.qidDatas && commonSpreadModel.qidDatas.equals(defaultQidDatas)) {
                    commonSpreadModel.isClick = true;
                    break;
                }

            }
        }

        this.differenceInfo = differenceInfo;
        this.spread = differenceInfo.defaultSpread;

        // Unlike requestData, which uses only the first two instruments, this loop joins every
        // instrument in the default pair.
        for (int i = 0; i < spread.qidDatas.size(); i++) {
            if (i == 0) {
                qidParam = spread.qidDatas.get(i).qid;
                codeParam = spread.qidDatas.get(i).code;
            } else {
                qidParam += "," + spread.qidDatas.get(i).qid;
                codeParam += "," + spread.qidDatas.get(i).code;
            }
        }

        // When commonSpreadList is null or empty, it is passed through unchanged, without the
        // header.
        rvTabList.setData(differenceInfo.commonSpreadList);

        //发送默认使用组合请求报表数据
        ((HedgingPresenter) presenter).requestHedgingData(DateUtil.formatDate(selectedDate, "yyyy-MM-dd"), qidParam, codeParam);
    }

    /**
     * Hides the whole scroll view, not only the bottom content, because there is no pair to show;
     * its retry repeats requestDifferenceInfo rather than the data request.
     */
    @Override
    public void showSpreadError(String error) {
        prnsv.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        clBottomContent.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_ERROR);
        errorStatus.setErrorClick(new NestedNetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick(int type) {
                ((HedgingPresenter) presenter).requestDifferenceInfo();
            }
        });
    }

    /**
     * Hides the scroll view, the loading overlay and the bottom content and shows the empty
     * status.
     */
    @Override
    public void showSpreadEmpty() {
        prnsv.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        clBottomContent.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_EMPTY);
    }
}
