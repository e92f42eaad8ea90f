/*
 * Shows the price spread between two contracts: a list of common spreads, a spread chart with a
 * draggable range strip, and a child fragment for rise-and-fall statistics. initView sets up the
 * chart, the child fragment and the listeners, then asks the presenter for the spread list;
 * showDifferenceInfo fills that list and selects the default spread. selectSpread accepts only
 * spreads with exactly two contracts, sets the titles and requests both the spread series and the
 * season data for the comma-joined qid pair. showSpreadData stores every series and feeds the
 * first one to the range views, and a chosen index range slices all series before they are drawn.
 * The selector row opens a picker screen, and a two-contract result from it goes back through
 * selectSpread.
 */
package com.veltarel.data.entry.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.d.b_2;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;
import com.veltarel.data.entry.view.FreeSpreadsView;
import com.veltarel.data.entry.presenter.FreeSpreadsPresenter;
import com.veltarel.data.entry.module.HedgingCommonSpread;
import com.veltarel.data.entry.module.HedgingDifferenceInfo;
import com.veltarel.data.entry.module.HedgingQidDatas;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.widget.HedgingTypeView;
import com.veltarel.data.fragment.SeasonToolChildFragment;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.model.SeasonToolModule;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finace.ChartHelper;
import org.veltarel.finace.chart.widget.ChartRangBgView;
import org.veltarel.finace.chart.widget.ChartRangForegroundView;
import org.veltarel.finace.module.ChartRangItem;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.ActivityUtil;
import org.veltarel.finance.util.JsonUtil;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

/**
 * 自由价差
 */

public class FreeSpreadsFragment extends BaseFragment<FreeSpreadsPresenter> implements FreeSpreadsView {

    /**
     * Argument key under which initSeasonFragment passes false to the season child fragment.
     */
    private static final String L_KEY = "lineType";
    @BindView(R.id.scroll_content)
    LinearLayout scrollContent;
    @BindView(R.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.tv_quote_name)
    TextView tvQuoteNames;
    @BindView(R.id.rv_tab_list)
    HedgingTypeView typeView;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    @BindView(R.id.chart)
    GCommonChart mChart;
    @BindView(R.id.rang_bg)
    ChartRangBgView rangBgView;
    @BindView(R.id.rang_foreground_view)
    ChartRangForegroundView rangForegroundView;

    /**
     * Wraps mChart. initChart configures it once, and the range listener replaces its data on
     * every choice.
     */
    private ChartHelper chartHelper;
    private SeasonToolChildFragment seasonFragment;
    /**
     * One list per series. The range listener reads it, so showSpreadData must have filled it
     * before a range is chosen.
     */
    private List<List<DataLineModel>> chartData;
    /**
     * Both are decoded from the same keyDispalys data. The name of the first entry picks which
     * value of each point the range strip plots.
     */
    private List<DataDisplaysModel> displays, tipDisplays;
    private String titleText;              // 标的称号
    private String quoteNames;              // 品种名称
    @BindView(R.id.tv_month_data_title)
    TextView tvMonthDataTitle;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Last spread accepted by selectSpread; onClick needs it to prefill the picker and returns
     * early while it is null.
     */
    private HedgingCommonSpread selectedSpread;

    /**
     * Comma-joined qid pair of the current spread, also reused by the retry in showError.
     */
    private String qidParam;

    /**
     * Builds a fresh presenter on every call through createPresenter.
     */
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_free_spreads;
    }

    public FreeSpreadsPresenter createPresenter() {
        return new FreeSpreadsPresenter(getContext().getApplicationContext());
    }


    @Override
    protected void initView() {
        ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
        initChart();
        initSeasonFragment();
        initListeners();
        // Runs last, so the chart, the child fragment and the listeners exist before any result
        // arrives.
        presenter.loadDifferenceInfo();
    }

    private void initChart() {
        chartHelper = new ChartHelper(mChart);
        chartHelper.config.setBorderColor(Color.TRANSPARENT);
        int[] colors = new int[7];
        // Picks one of two seven-colour line palettes from the flag that b_2.b().a() returns. Only
        // the first colour is the same in both.
        if (!b_2.b().a()) {
            colors[0] = Color.parseColor("#4983F5");
            colors[1] = Color.parseColor("#F4B73E");
            colors[2] = Color.parseColor("#B38CE9");
            colors[3] = Color.parseColor("#F79C5C");
            colors[4] = Color.parseColor("#43C9E3");
            colors[5] = Color.parseColor("#FF7E61");
            colors[6] = Color.parseColor("#81C179");
        } else {
            colors[0] = Color.parseColor("#4983F5");
            colors[1] = Color.parseColor("#94680F");
            colors[2] = Color.parseColor("#8D62C9");
            colors[3] = Color.parseColor("#90552B");
            colors[4] = Color.parseColor("#117589");
            colors[5] = Color.parseColor("#9B4532");
            colors[6] = Color.parseColor("#46793F");
        }

        chartHelper.config.setLineColors(colors);
        chartHelper.config.setFillEnabled(true);
        chartHelper.config.setGridColor(Color.TRANSPARENT);
        // Two fill colours: a fixed colour at alpha 33 of 255, and one read from the skin resource
        // sk_card_color_0.
        chartHelper.config.setFillColors(new int[]{Color.argb(33, 73, 131, 245), b_2.b().a(R.color.sk_card_color_0)});
    }

    private void initSeasonFragment() {
        seasonFragment = new SeasonToolChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(L_KEY, false);
        seasonFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.seaon_container, seasonFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state is
        // saved, where commit would throw.
        beginTransaction.commitAllowingStateLoss();
    }

    private void initListeners() {
        rangForegroundView.setItemChooseListen(new ChartRangForegroundView.ItemChooseListener() {
            @Override
            public void onItemChoose(int startIndex, int endIndex, boolean isTouchDown) {
                List<List<DataLineModel>> chartDataList = new ArrayList<>();
                // Clamps the range against the first series: start to at least 0 and end to at
                // most its last index. This keeps both subList bounds inside that list.
                if (startIndex < 0) {
                    startIndex = 0;
                }
                if (endIndex >= chartData.get(0).size()) {
                    endIndex = chartData.get(0).size() - 1;
                }

                for (List<DataLineModel> chartDataModelList : chartData) {
                    // Range indices count from the series' last point, matching the reversed order
                    // built in drawChart. With 100 points, start 10 and end 29 give subList(70,
                    // 90), which is the 20 points at list indices 70 to 89. Each series is cut
                    // with offsets measured from its own end.
                    List chartDataList_sub = chartDataModelList.subList(chartDataModelList.size() - 1 - endIndex, chartDataModelList.size() - startIndex);
                    chartDataList.add(chartDataList_sub);
                    // Redraws with the slices gathered so far; once the loop reaches the last
                    // series, all of them are included.
                    chartHelper.setData(chartDataList, displays, tipDisplays);
                }
            }
        });

        typeView.setItemClick(new HedgingTypeView.ItemClickListener() {
            @Override
            public void onItemClick(HedgingCommonSpread selected, int position) {
                selectSpread(selected);
            }
        });
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_LOADING);
        scrollContent.setVisibility(View.GONE);
    }

    @Override
    public void showSpreadData(InfrastructureItem gdoFuOptionData) {
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        scrollContent.setVisibility(View.VISIBLE);

        // Each outer entry of the option data becomes one series.
        chartData = JsonUtil.convert(gdoFuOptionData.getOptionData(), new TypeToken<List<List<DataLineModel>>>() {
        });
        displays = JsonUtil.convert(gdoFuOptionData.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
        });
        tipDisplays = JsonUtil.convert(gdoFuOptionData.keyDispalys, new TypeToken<List<DataDisplaysModel>>() {
        });
        // Only the first series and the first display feed the range strip. Within this class the
        // chart itself gets data only in the range listener.
        drawChart(chartData.get(0), displays.get(0));
    }

    @Override
    public void showError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
        scrollContent.setVisibility(View.GONE);
        // The retry reloads only the spread series for the current qidParam, not the spread list.
        failureLayout.setErrorClick(new NetworkFailureLayout.ErrorClickListener() {
            @Override
            public void onClick(int status) {
                presenter.loadSpreadData(qidParam);
            }
        });
    }

    @Override
    public void showDifferenceInfo(HedgingDifferenceInfo spreadListModels) {
        HedgingCommonSpread spread = new HedgingCommonSpread();
        spread.name = "常用价差";
        // Puts a name-only entry at the head of the list. It has no qidDatas, so selectSpread
        // ignores it when it is tapped.
        spreadListModels.commonSpreadList.add(0, spread);
        typeView.setData(spreadListModels.commonSpreadList);
        // Highlights the default only when it names exactly two contracts, the same condition
        // selectSpread enforces.
        if(spreadListModels.defaultSpread.qidDatas != null && spreadListModels.defaultSpread.qidDatas.size() == 2) {
            typeView.selectByQids(spreadListModels.defaultSpread.qidDatas.get(0).qid, spreadListModels.defaultSpread.qidDatas.get(1).qid);
        }
        llSelect.setVisibility(View.VISIBLE);
        selectSpread(spreadListModels.defaultSpread);
    }

    private void selectSpread(HedgingCommonSpread currentTab) {
        if (currentTab == null) {
            return;
        }
        // Needs exactly two contracts. Anything else leaves the current selection, titles and
        // loaded data untouched.
        if (currentTab.qidDatas == null || currentTab.qidDatas.size() != 2) {
            return;
        }
        selectedSpread = currentTab;
        // For example, qids X and Y give qidParam "X,Y". The quote names and contract names are
        // joined the same way, with "-".
        qidParam = currentTab.qidDatas.get(0).qid + "," + currentTab.qidDatas.get(1).qid;
        quoteNames = currentTab.qidDatas.get(0).quoteName + "-" + currentTab.qidDatas.get(1).quoteName;
        titleText = currentTab.qidDatas.get(0).contractName + "-" + currentTab.qidDatas.get(1).contractName;

        tvQuoteNames.setText(quoteNames);
        tvTitle.setText(titleText + "价差走势图");
        tvMonthDataTitle.setText(titleText + "价差涨跌统计");
        // Requests the spread series and the season statistics for the same pair.
        presenter.loadSpreadData(qidParam);
        presenter.loadSeasonData(qidParam);
    }

    @Override
    public void showLoadFailure(String msg) {
        // Unlike showError, this also hides the selector row and the spread list, and its retry
        // restarts from the spread list.
        llSelect.setVisibility(View.GONE);
        typeView.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
        scrollContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setErrorClick(new NetworkFailureLayout.ErrorClickListener() {
            @Override
            public void onClick(int status) {
                presenter.loadDifferenceInfo();
            }
        });
    }

    @Override
    public void showEmpty() {
        // Hides the same views as showLoadFailure but sets no retry handler.
        llSelect.setVisibility(View.GONE);
        typeView.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_EMPTY);
        scrollContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

    }

    @Override
    public void showSeasonData(SeasonToolModule module) {
        // Passes the season data straight to the child fragment added in initSeasonFragment.
        seasonFragment.setData(module);
    }

    public void drawChart(List<DataLineModel> inits, DataDisplaysModel displaysModel) {
        List<ChartRangItem> items = new ArrayList<>();
        // Walks the series from its last point backwards, so items[0] holds the series' last entry
        // while item.index keeps the original position. onItemChoose depends on this order when it
        // maps a range back to subList bounds.
        for (int j = inits.size() - 1; j >= 0; j--) {
            ChartRangItem item = new ChartRangItem();
            // Looks up the value stored under the display's name for this point and parses it to a
            // number.
            item.value = NumberParseUtil.parse(inits.get(j).columnChartEnetity.get(displaysModel.name));
            item.index = j;
            item.x = inits.get(j).x;
            items.add(item);
        }
        // A zero width means the view has not been measured yet. post defers setData to a later
        // pass of the UI message queue, and both views get the same items either way.
        if (rangBgView.getMWidth() == 0) {
            rangBgView.post(new Runnable() {
                @Override
                public void run() {
                    rangBgView.setData(items);
                    rangForegroundView.setData(items);
                }
            });

        } else {
            rangBgView.setData(items);
            rangForegroundView.setData(items);
        }
    }

    @OnClick({R.id.ll_select, R.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select) {
            List<HedgingTagInstrumentModel> hedgingTagModels = new ArrayList<>();
            if (selectedSpread == null) {
                return;
            }
            // Copies each contract of the current spread into a tag model. onActivityResult maps
            // these same fields back in reverse.
            for (int i = 0; i < selectedSpread.qidDatas.size(); i++) {
                HedgingTagInstrumentModel hedgingTagModel = new HedgingTagInstrumentModel();
                hedgingTagModel.qid = selectedSpread.qidDatas.get(i).qid;
                hedgingTagModel.baseName = selectedSpread.qidDatas.get(i).quoteName;
                hedgingTagModel.parentContractName = selectedSpread.qidDatas.get(i).typeName;
                hedgingTagModel.monthBaseName = selectedSpread.qidDatas.get(i).contractName;
                hedgingTagModels.add(hedgingTagModel);
            }
            Intent intent = new Intent(getContext(), EmptyActivity.class);
            intent.putExtra("isRemove", 0);
            intent.putParcelableArrayListExtra("old_tagInstrumentModels", (ArrayList<? extends Parcelable>) hedgingTagModels);
            // Request code 1001 is the one onActivityResult checks for.
            ActivityUtil.startFragmentForResult(getActivity(), HedgingSelectFragment.class.getName(), intent, false, 1001);
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            List<HedgingTagInstrumentModel> parcelableArrayListExtra = data.getParcelableArrayListExtra("tagInstrumentModels");
            if (parcelableArrayListExtra == null) {
                return;
            }
            // Only a two-contract result becomes a spread; any other count is dropped silently.
            if (parcelableArrayListExtra.size() != 2) {
                return;
            }

            HedgingCommonSpread spread = new HedgingCommonSpread();
            spread.qidDatas = new ArrayList<>();
            for (HedgingTagInstrumentModel hedgingTagModel : parcelableArrayListExtra) {
                HedgingQidDatas qidDatas = new HedgingQidDatas();
                qidDatas.quoteName = hedgingTagModel.baseName;
                qidDatas.qid = hedgingTagModel.qid;
                qidDatas.typeName = hedgingTagModel.parentContractName;
                qidDatas.contractName = hedgingTagModel.monthBaseName;

                spread.qidDatas.add(qidDatas);
            }

            selectSpread(spread);
            // After selecting the new pair, highlights it in the spread list by its two qids.
            typeView.selectByQids(parcelableArrayListExtra.get(0).qid, parcelableArrayListExtra.get(1).qid);
        }
    }

    @Override
    protected BaseView createMvpView() {
        // The fragment itself serves as the MVP view.
        return this;
    }
}
