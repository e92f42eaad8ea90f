/*
 * Shows, for one product code, a list of bull and bear volume entries and an optional bubble chart
 * of big deals, switching each area between loading, content, empty and failure panels. setCode,
 * setMarket and setChartVisible store state; onResume then asks the TradeVolPresenter to load the
 * list and, when the chart flag is set, the big-deal data. The presenter answers through the
 * onVolPercent and onBigDeal callbacks, which fill the shared volModules list or the chart helper
 * and flip view visibility. Most callbacks first check that a bound view is non-null and return
 * early otherwise. Touching chart bubbles places a mark overlay next to the chart.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.d.b_2;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.alnobex.corechart.charts.BubbleChart;
import com.alnobex.corechart.data.BubberEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.chart.BubbleChartHelper;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.adapter.DetailAdapter;
import org.veltarel.finance.quotes.adapter.VolAdapter;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.module.BigDealModel;
import org.veltarel.finance.quotes.module.VolPercentModule;
import org.veltarel.finance.quotes.presenter.TradeVolPresenter;
import org.veltarel.finance.quotes.view.QuoteFragment;
import org.veltarel.finance.quotes.view.TradeVolView;
import org.veltarel.finance.utils.DensityUtil;
import org.veltarel.finance.widget.BigDealMarkView;
import org.veltarel.finance.widget.NoScrollRecycleView;
import org.veltarel.finance.widget.ScrollViewIntercept;

public class TradeVolPercentFragment extends BaseFragment implements QuoteFragment, TradeVolView {
    /**
     * Read by createItem only when each adapter is first built, and those adapters are then
     * cached, so a market set after the first list items are created does not reach them.
     */
    public String market = "";
    @BindView(R2.id.cons_chart)
    ConstraintLayout consChart;
    /**
     * The same list instance is handed to rcvAdapter in initViews and to VolAdapter in createItem.
     * It is cleared and refilled in place and never replaced, so both keep seeing current data.
     */
    private ArrayList<VolPercentModule> volModules = new ArrayList<>();
    private CommonRcvAdapter rcvAdapter;
    @BindView(R2.id.lly_network_failure)
    LinearLayout lly_network_failure;
    private VolAdapter volAdapter;
    private DetailAdapter detailAdapter;
    private Context appContext;
    @BindView(4147)
    ImageView ttv_network_failure;
    @BindView(R2.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R2.id.tv_network_failure)
    TextView tv_network_failure;
    @BindView(5211)
    View viewRed;
    @BindView(5191)
    View viewGreen;
    @BindView(R2.id.mChart)
    BubbleChart mChart;
    private BubbleChartHelper chartHelper;
    @BindView(4357)
    RelativeLayout loadingBigDeal;
    @BindView(R2.id.tv_bigDeal_failure)
    TextView tvBigDealFailure;
    //消息气泡框
    @BindView(R2.id.tv_bigDeal_tips)
    TextView tvBigDealTips;
    @BindView(4560)
    RelativeLayout rlBigDealMark;
    @BindView(R2.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R2.id.tv_vol_tips)
    TextView tvVolTips;
    @BindView(4949)
    TextView tvIco;
    @BindView(R2.id.round_scrollview)
    ScrollViewIntercept roundScrollView;
    @BindView(R2.id.bigDealMarkView)
    BigDealMarkView bigDealMarkView;
    @BindView(R2.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R2.id.nest_parent)
    NestedScrollView nestParent;
    //底部展示
    @BindView(R2.id.lv_content)
    NoScrollRecycleView lv_content;
    /**
     * Both popups are built on the first tap of their tip label and reused on later taps.
     */
    private PopupWindow volTipsPopup;
    private PopupWindow bigDealTipsPopup;
    //大单信息
    private BigDealModel bigDealModel;
    //商品代码
    private String code = "";
    //大单图表是否展示
    private boolean chartVisible;

    @Override
    public BasePresenter initPresenter() {
        // The presenter made here is later cast to TradeVolPresenter in reloadData and
        // loadBigDealData, so it must stay that type.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_vol_percent;
    }

    public TradeVolPresenter createPresenter() {
        // Needs the fragment to be attached, because getActivity() is dereferenced.
        return new TradeVolPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void setupView() {
        appContext = getActivity().getApplicationContext();
        // Must run before initViews, since setChartTouchListener reaches the chart through
        // chartHelper.chart.
        chartHelper = new BubbleChartHelper(getContext(), mChart);
        initViews();
    }

    private void initViews() {
        // The adapter is attached before it gets volModules. Later updates only refill that list
        // and call notifyDataSetChanged.
        rcvAdapter = createAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(linearLayoutManager);
        lv_content.setAdapter(rcvAdapter);
        rcvAdapter.setData(volModules);
        lly_network_failure.setBackgroundColor(b_2.b().a(R.color.sk_card_color));

        setChartTouchListener();
        updateColorViews();
    }

    /**
     * Picks backgrounds by the account's isRedUp setting: when it is false, the two drawables
     * swap, so viewRed shows the green circle and viewGreen shows the red one.
     */
    private void updateColorViews() {
        Drawable redDrawable;
        Drawable greenDrawable;
        if (AccountManager.getInstance(getContext()).isRedUp()) {
            redDrawable = b_2.b().b(R.drawable.cicle_bg_deal_red);
            greenDrawable = b_2.b().b(R.drawable.cicle_bg_deal_green);
        } else {
            redDrawable = b_2.b().b(R.drawable.cicle_bg_deal_green);
            greenDrawable = b_2.b().b(R.drawable.cicle_bg_deal_red);
        }
        viewRed.setBackground(redDrawable);
        viewGreen.setBackground(greenDrawable);
    }

    @Override
    @OnClick({R2.id.btn_network_failure, R2.id.tv_bigDeal_failure, R2.id.tv_bigDeal_tips, R2.id.tv_vol_tips})
    public void onClick(View view) {
        // The retry button reloads the list, the big-deal failure text reloads the chart (it is
        // disabled in the empty state), and the two tip labels open their popups.
        if (view.getId() == R.id.btn_network_failure) {
            reloadData();
        } else if (view.getId() == R.id.tv_bigDeal_failure) {
            loadBigDealData();
        } else if (view.getId() == R.id.tv_bigDeal_tips) {
            if (bigDealTipsPopup == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bg_big_deal_tips, null);
                bigDealTipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                bigDealTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bigDealTipsPopup.setOutsideTouchable(true);
                bigDealTipsPopup.setTouchable(true);
            }
            // The popup is shown before updateBigDealTips runs, because that method only writes
            // text into a popup that is already showing.
            bigDealTipsPopup.showAsDropDown(tvBigDealTips, 0, DensityUtil.dp2px(getContext(), 6));
            updateBigDealTips(bigDealModel);
        } else if (view.getId() == R.id.tv_vol_tips) {
            if (volTipsPopup == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bg_vol_tips, null);
                volTipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                volTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                volTipsPopup.setOutsideTouchable(true);
                volTipsPopup.setTouchable(true);
            }
            volTipsPopup.showAsDropDown(tvVolTips, 0, DensityUtil.dp2px(getContext(), 6));
        }
    }

    private void reloadData() {
        // A null lv_content means views are not bound yet or any more; the method then does
        // nothing, so no loading panel and no request.
        if (lv_content == null) {
            return;
        }
        showLoading();
        ((TradeVolPresenter) presenter).loadVolPercent(code);
    }

    private void loadBigDealData() {
        // Both loads use the current code field, so setCode must have run before any reload.
        showBigDealLoading();
        ((TradeVolPresenter) presenter).loadBigDeal(code);
    }

    /**
     * Hides the chart and the failure text while the request runs. onBigDealSuccess,
     * onBigDealError or onBigDealEmpty later resets these views.
     */
    private void showBigDealLoading() {
        loadingBigDeal.setVisibility(View.VISIBLE);
        tvBigDealFailure.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
    }

    private void setChartTouchListener() {
        chartHelper.chart.setOnBubberTouchListener(new BubbleChart.OnBubberTouchListener() {
            @Override
            public void onBubbleSelected(List<BubberEntry> values, boolean isLeft) {
                // With exactly one bubble selected, interception is switched back off, so the
                // setting always follows the latest selection.
                if (roundScrollView != null) {
                    if (values.size() > 1) {//多选商品的情况不让点击到底的逻辑，为了不需要纵向滑动
                        roundScrollView.setInterceptTouchEvent(true);
                    } else {
                        roundScrollView.setInterceptTouchEvent(false);
                    }
                }
                // The overlay is revealed on the first selection and hidden again in
                // onBubbleReleased.
                if (rlBigDealMark.getVisibility() == View.GONE) {
                    rlBigDealMark.setVisibility(View.VISIBLE);
                }
                bigDealMarkView.setBigDealItem(values);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlBigDealMark.getLayoutParams();
                // A single entry sizes the overlay to the mark view's own height plus a 2 dp gap.
                // Several entries get a fixed 110 dp box, whatever their count.
                if (values.size() == 1) {//单个
                    layoutParams.height = bigDealMarkView.getViewHeight() + DensityUtil.dp2px(getContext(), 2);
                } else {
                    layoutParams.height = DensityUtil.dp2px(getContext(), 110);
                }
                // The overlay's top edge follows the top of the chart rectangle reported by
                // chartHelper.
                layoutParams.topMargin = (int) chartHelper.getRect().top;
                // ConstraintLayout uses -1 as its unset value, so each branch clears the opposite
                // horizontal constraint. Left placement pins to cons_chart's left with the rect's
                // left margin; right placement pins to mChart's right edge.
                if (isLeft) {
                    layoutParams.leftMargin = (int) chartHelper.getRect().left;
                    layoutParams.leftToLeft = R.id.cons_chart;
                    layoutParams.rightToRight = -1;
                } else {
                    layoutParams.rightToRight = R.id.mChart;
                    layoutParams.leftToLeft = -1;
                }
                // Setting the params back makes the layout apply the new size and constraints.
                rlBigDealMark.setLayoutParams(layoutParams);
            }

            @Override
            public void onBubbleReleased() {
                if (rlBigDealMark != null) {
                    rlBigDealMark.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onVolPercentSuccess(PFTradeDeferAndVolModuleInfo pfTradeDeferModuleInfo) {
        if (lv_content == null) {
            return;
        }
        // Outcomes: null response shows the network error with a generic toast; a status other
        // than 1000 shows the error with the response's desc; null data, null list or empty list
        // show the empty state; otherwise the list is rebuilt.
        if (pfTradeDeferModuleInfo != null) {
            if (pfTradeDeferModuleInfo.status == 1000) {
                if (pfTradeDeferModuleInfo.data != null) {
                    if (pfTradeDeferModuleInfo.data.bbrDataList != null) {
                        if (pfTradeDeferModuleInfo.data.bbrDataList.size() > 0) {
                            // Cleared only on this success path, so earlier rows stay until valid
                            // data arrives or an error or empty state clears them.
                            volModules.clear();
                            int count = pfTradeDeferModuleInfo.data.bbrDataList.size();
                            for (int i = 0; i < count; i++) {
                                VolPercentModule module = new VolPercentModule();
                                BBRBean bean = pfTradeDeferModuleInfo.data.bbrDataList.get(i);
                                // Type 0 makes createItem return the VolAdapter for every row
                                // built here.
                                module.type = 0;
                                module.bearNum = bean.bearNum;
                                module.bullNum = bean.bullNum;
                                module.name = bean.name;
                                // iskd 0 maps to seria 0 with isKoudai false, and iskd 1 maps to
                                // seria 2 with isKoudai true. seria is the sort key below.
                                if (bean.iskd == 0) {
                                    module.isKoudai = false;
                                    module.seria = 0;
                                } else if (bean.iskd == 1) {
                                    module.isKoudai = true;
                                    module.seria = 2;
                                }
                                this.volModules.add(module);
                            }
                            // Sorts by seria, highest first. Collections.sort is stable, so rows
                            // with equal seria keep server order. Example: seria values A=0, B=2,
                            // C=0 come out as B, A, C.
                            Collections.sort(this.volModules, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareModules((VolPercentModule) o1, (VolPercentModule) o2);
                                }

                                public int compareModules(VolPercentModule a, VolPercentModule b) {
                                    if (a != null && b != null) {
                                        if (a.seria < b.seria) {
                                            return 1;
                                        } else if (a.seria > b.seria) {
                                            return -1;
                                        }
                                        return 0;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                            // Re-passes the same list, then notifies, and reveals the list and
                            // bottom area while hiding the loading and failure panels.
                            rcvAdapter.setData(volModules);
                            lv_content.setVisibility(View.VISIBLE);
                            rcvAdapter.notifyDataSetChanged();
                            rlBottom.setVisibility(View.VISIBLE);
                            lly_network_failure.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            } else {
                showNetworkError();
                ToastUtils.showToast(appContext, pfTradeDeferModuleInfo.desc);
            }
        } else {
            showNetworkError();
            ToastUtils.showToast(appContext, getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void onVolPercentError(VolleyError error) {
        if (lv_content == null) {
            return;
        }
        // A transport error gets the same generic server-error toast used for a null response.
        ToastUtils.showToast(appContext, getResources().getString(R.string.tr_error_sever));
        showNetworkError();
    }

    @Override
    public void onBigDealSuccess(BigDealModel entries) {
        // Stored before the null check, so a tips popup opened later can still fill in the range
        // and name.
        this.bigDealModel = entries;
        if (mChart == null) {
            return;
        }
        mChart.setVisibility(View.VISIBLE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.GONE);
        // The chart is drawn first, then the popup text is refreshed if the popup is open, then
        // the tips label is shown, which error and empty states hide.
        chartHelper.setData(entries);
        updateBigDealTips(entries);
        tvBigDealTips.setVisibility(View.VISIBLE);
    }

    private void updateBigDealTips(BigDealModel bigDealModel) {
        // Does nothing unless the popup exists and is showing. Either field left empty keeps its
        // "--" placeholder, and a null model writes both placeholders.
        if (bigDealTipsPopup != null && bigDealTipsPopup.isShowing()) {
            String code = "--";
            String rang = "--";
            if (bigDealModel != null) {
                if (!TextUtils.isEmpty(bigDealModel.bigDealRange)) {
                    // The range value is wrapped in fixed Chinese prefix and suffix text, so range
                    // 50 reads as the prefix, then 50, then the suffix.
                    rang = "大于等于" + bigDealModel.bigDealRange + "手";
                }
                if (!TextUtils.isEmpty(bigDealModel.baseName)) {
                    code = bigDealModel.baseName;
                }
                TextView tvName = (TextView) bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name);
                tvName.setText(code);
                TextView tvRang = (TextView) bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang);
                tvRang.setText(rang);
            } else {
                TextView tvName = (TextView) bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name);
                tvName.setText(code);
                TextView tvRang = (TextView) bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang);
                tvRang.setText(rang);
            }
        }
    }

    @Override
    public void onBigDealError() {
        if (mChart == null) {
            return;
        }
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        // Enabled so a tap on the failure text retries through onClick. onBigDealEmpty disables it
        // instead.
        tvBigDealFailure.setEnabled(true);
        tvBigDealFailure.setText(getResources().getString(R.string.public_network_time_fail));
        tvBigDealTips.setVisibility(View.GONE);
    }

    @Override
    public void onBigDealEmpty() {
        if (consChart == null) {
            return;
        }
        // Hides the whole chart container, not just the chart. Only refreshChartVisibility or
        // setChartVisible makes it visible again.
        consChart.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        tvBigDealFailure.setText("暂无数据");
        tvBigDealFailure.setEnabled(false);
        tvBigDealTips.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list and, when chartVisible is set, also reloads the chart.
        refreshChartVisibility();
    }

    private void refreshChartVisibility() {
        // Skips all reloads when the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            reloadData();
            if (chartVisible) {
                consChart.setVisibility(View.VISIBLE);
                loadBigDealData();
            } else {
                consChart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same panel as showNetworkError but with the empty icon and no retry button, because
     * reloading would not change an empty result.
     */
    public void showEmptyState() {
        volModules.clear();
        rcvAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        btn_network_failure.setVisibility(View.GONE);
    }

    /**
     * Only swaps panels; the list's own visibility is left as it was.
     */
    public void showLoading() {
        if (lv_content == null) {
            return;
        }
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears rows and shows the wifi icon with a visible retry button, which calls reloadData from
     * onClick.
     */
    public void showNetworkError() {
        if (lv_content == null) {
            return;
        }
        volModules.clear();
        rcvAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        btn_network_failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToTop() {
        // Guarded because the host may call this before views are bound.
        if (lv_content != null) {
            lv_content.scrollToPosition(0);
        }
    }

    @Override
    public void refreshData() {
    }

    private CommonRcvAdapter<VolPercentModule> createAdapter() {
        // Built with null data; initViews supplies volModules right after through setData.
        return new CommonRcvAdapter<VolPercentModule>(null) {
            @Override
            public Object getItemType(VolPercentModule item) {
                return item.type;
            }

            @Override
            public AdapterItem createItem(Object type) {
                // Unboxes the item's type, so 0 gets the VolAdapter and any other value gets the
                // DetailAdapter. Each is built once and returned for every item of its type.
                if (((int) type) == 0) {
                    if (volAdapter == null) {
                        volAdapter = new VolAdapter(volModules,market);
                    }
                    return volAdapter;
                }
                if (detailAdapter == null) {
                    detailAdapter = new DetailAdapter(getContext(), market);
                }
                return detailAdapter;
            }
        };
    }

    public void setCode(String stockCode) {
        // Only stored; the next reloadData or loadBigDealData picks it up, usually from onResume.
        this.code = stockCode;
    }


    public void setMarket(String market) {
        this.market = market;
    }

    public void setChartVisible(boolean chartVisible) {
        // The flag is always kept so refreshChartVisibility can apply it on the next resume. It is
        // applied at once only when views are bound and getUserVisibleHint() is false, and showing
        // the chart then also starts a big-deal load.
        this.chartVisible = chartVisible;
        if (consChart == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            if (chartVisible) {//显示图表
                consChart.setVisibility(View.VISIBLE);
                loadBigDealData();
            } else {
                consChart.setVisibility(View.GONE);
            }
        }
    }



}
