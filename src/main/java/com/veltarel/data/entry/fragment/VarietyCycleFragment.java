/*
 * Shows, for a chosen calendar month, a recommended contract with its direction, probability and
 * average rise, and under it a season-tool child page. initView styles the headings, wires the
 * back button, builds a twelve-month horizontal list preselected on the current month, and adds
 * the child fragment. Data arrives in two chained steps. requestRecommendation(month) leads to
 * showRecommendation, which stores the contract qid and calls requestSeasonTool. That leads to
 * showSeasonTool, which feeds the child page and selects the month there. Each error handler
 * retries only the step that failed, using selectedMonthId or contractId, and the custom layout
 * manager scrolls the chosen month to the centre.
 */
package com.veltarel.data.entry.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.feng.skin.manager.d.b_2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.entry.adapter.item.MonthItem;
import com.veltarel.data.entry.view.VarietyCycleView;
import com.veltarel.data.entry.presenter.VarietyCyclePresenter;
import com.veltarel.data.entry.module.VarietyCycleMonthModel;
import com.veltarel.data.entry.module.VarieyCycleRecommenModel;
import com.veltarel.data.fragment.SeasonToolChildFragment;
import com.veltarel.data.model.SeasonToolModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellalix.utils.DateUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.OnItemClickListener;

public class VarietyCycleFragment extends BaseFragment implements VarietyCycleView {
    @BindView(R2.id.title_bar)
    TitleBar titleBar;
    @BindView(R2.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R2.id.errorStatus)
    NestedNetworkFailureLayout errorStatus;
    @BindView(R2.id.tv_bottom_tips)
    TextView tv_bottom_tips;
    @BindView(R2.id.fl_cycle_value_tips)
    FrameLayout fl_cycle_value_tips;
    @BindView(R2.id.tv_cycle_value_tips)
    TextView tv_cycle_value_tips;
    @BindView(R2.id.tv_cycle_value_time)
    TextView tv_cycle_value_time;
    @BindView(R2.id.tv_cycle_value_up)
    TextView tv_cycle_value_up;
    @BindView(R2.id.tv_cycle_value_probability)
    TextView tv_cycle_value_probability;
    @BindView(R2.id.tv_cycle_title)
    TextView tv_cycle_title;
    @BindView(R2.id.tv_cycle_title_probability)
    TextView tv_cycle_title_probability;
    @BindView(R2.id.tv_cycle_value_title)
    TextView tv_cycle_value_title;
    @BindView(R2.id.tv_cycle_bottom_title)
    TextView tv_cycle_bottom_title;
    @BindView(R2.id.rv_month)
    RecyclerView rv_month;
    @BindView(R2.id.fl_content)
    FrameLayout fl_content;
    @BindView(R2.id.net_status_view)
    NestedScrollView net_status_view;
    @BindView(R2.id.tv_cycle_tips)
    TextView tv_cycle_tips;
    private CommonRcvAdapter<VarietyCycleMonthModel> monthAdapter;
    /**
     * Created in setupChildFragment. showSeasonTool feeds it only if it is a
     * SeasonToolChildFragment.
     */
    private BaseFragment childFragment;
    private List<VarietyCycleMonthModel> monthList;
    /**
     * Index into monthList of the highlighted month. It stays -1 until setupMonthList finds the
     * current month.
     */
    private int selectedMonthIndex = -1;
    /**
     * Two-digit month id in the same form as the month items' ids, for example "03".
     */
    private String selectedMonthId = "";
    private VarieyCycleRecommenModel recommendation;
    /**
     * qid of the last recommendation. The season-tool retry re-sends it.
     */
    private String contractId = "";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_variety_cycle_fragment;
    }

    public VarietyCyclePresenter newPresenter() {
        // Built on the application context.
        return new VarietyCyclePresenter(getContext().getApplicationContext());
    }

    /**
     * setupMonthList must run after the presenter exists, because it sends the first
     * recommendation request.
     */
    @Override
    protected void initView() {
        tv_cycle_bottom_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_value_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_value_tips.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_value_time.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_value_up.setTypeface(Typeface.DEFAULT_BOLD);
        tv_cycle_value_probability.setTypeface(Typeface.DEFAULT_BOLD);
        //标题栏返回
        setupTitleBar();
        //顶部月份横滑
        setupMonthList();
        //季节性工具子页面
        setupChildFragment();
    }

    private void setupTitleBar() {
        titleBar.setLeftFontTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setupMonthList() {
        monthAdapter = createMonthAdapter();
        // The "MM" pattern gives a zero-padded month, for example "03" in March, which matches the
        // ids built below.
        selectedMonthId = DateUtil.formatDate(new Date(System.currentTimeMillis()), "MM");
        ((VarietyCyclePresenter) presenter).requestRecommendation(selectedMonthId);
        // For example, "03" parses to 3 and is compared with i + 1 in the loop.
        int currentMonthInt = NumberParseUtil.parseInt(selectedMonthId);
        rv_month.setLayoutManager(new SmoothLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_month.setAdapter(monthAdapter);
        monthList = new ArrayList<>();
        // Builds the twelve items. The ids are padded to two digits: i = 2 gives "03" and i = 10
        // gives "11". Only the item for the current month is marked.
        for (int i = 0; i < 12; i++) {
            VarietyCycleMonthModel model = new VarietyCycleMonthModel();
            model.month = (i + 1) + "月";
            if (i >= 9) {
                model.id = String.valueOf((i + 1));
            } else {
                model.id = "0" + (i + 1);
            }
            if (currentMonthInt == (i + 1)) {
                selectedMonthIndex = i;
                model.isClick = true;
            }
            monthList.add(model);
        }
        monthAdapter.setData(monthList);
        monthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Clears the previous month before marking the tapped one, so exactly one month is
                // highlighted. A tap on an item with no position changes nothing.
                int position = rv_month.getChildLayoutPosition(view);
                if (position < 0) {
                    return;
                }
                // Depends on selectedMonthIndex being a valid index, which setupMonthList sets
                // when it matches the current month.
                monthList.get(selectedMonthIndex).isClick = false;
                selectedMonthIndex = position;
                monthList.get(position).isClick = true;
                monthAdapter.notifyDataSetChanged();
                selectedMonthId = monthList.get(position).id;
                ((VarietyCyclePresenter) presenter).requestRecommendation(selectedMonthId);
                // Goes through SmoothLinearLayoutManager, so the tapped month scrolls to the
                // centre rather than just into view.
                rv_month.smoothScrollToPosition(selectedMonthIndex);
            }

            public void onItemLongClick(View view) {

            }
        });
        // Brings the current month into view when the screen opens.
        rv_month.smoothScrollToPosition(selectedMonthIndex);
    }

    private void setupChildFragment() {
        // The route supplies two boolean flags to the child. The result is cast to BaseFragment,
        // so a route that resolves to any other type would throw here.
        childFragment = ((BaseFragment) ARouter.getInstance().build("/data/SeasonToolChildFragment")
                .withBoolean("lineType", true)
                .withBoolean("HaveBottomType", true)
                .navigation(getContext()));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, childFragment);
        // Allows the commit even after state has been saved; the transaction is lost if the state
        // is later restored.
        ft.commitAllowingStateLoss();
    }

    private CommonRcvAdapter<VarietyCycleMonthModel> createMonthAdapter() {
        // Starts with no data, and every row uses the same MonthItem.
        return new CommonRcvAdapter<VarietyCycleMonthModel>(null) {
            @Override
            public AdapterItem createItem(Object type) {
                return new MonthItem();
            }
        };
    }

    /**
     * A null recommendation changes nothing. Text fields are overwritten only with non-empty
     * values, so an empty value leaves the previous month's text in place. floatName picks the
     * branch: each of the two recognised labels sets its own colour and shows probability, while
     * any other value hides the tips and shows upProbability instead.
     */
    private void bindRecommendation() {
        if (recommendation != null) {
            if (!TextUtils.isEmpty(recommendation.quoteContract))
                tv_cycle_value_title.setText(recommendation.quoteContract);
            if (TextUtils.equals("上涨概率", recommendation.floatName)) {
                fl_cycle_value_tips.setBackgroundColor(b_2.b().a(R.color.public_red_text_color));
                tv_cycle_value_tips.setVisibility(View.VISIBLE);
                tv_cycle_title_probability.setText("上涨概率");
                tv_cycle_value_probability.setTextColor(b_2.b().a(R.color.public_red_text_color));
                tv_cycle_value_probability.setText(recommendation.probability);
            } else if (TextUtils.equals("下跌概率", recommendation.floatName)) {
                fl_cycle_value_tips.setBackgroundColor(b_2.b().a(R.color.public_green_text_color));
                tv_cycle_value_tips.setVisibility(View.VISIBLE);
                tv_cycle_title_probability.setText("下跌概率");
                tv_cycle_value_probability.setTextColor(b_2.b().a(R.color.public_green_text_color));
                tv_cycle_value_probability.setText(recommendation.probability);
            } else {
                tv_cycle_value_tips.setVisibility(View.GONE);
                tv_cycle_value_probability.setTextColor(b_2.b().a(R.color.sk_main_text));
                tv_cycle_value_probability.setText(recommendation.upProbability);
            }
            // A non-empty direction makes the tips visible again, even after the third branch
            // above has hidden them.
            if (!TextUtils.isEmpty(recommendation.direction)) {
                tv_cycle_value_tips.setText(recommendation.direction);
                tv_cycle_value_tips.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(recommendation.time))
                tv_cycle_value_time.setText(recommendation.time);
            // The sign of the parsed value picks the colour: "1.5" gives the red resource, "-0.8"
            // the green one, and zero the main text colour.
            if (NumberFormatter2.toFloat(recommendation.averageIncrease) > 0) {
                tv_cycle_value_up.setTextColor(b_2.b().a(R.color.public_red_text_color));
            } else if (NumberFormatter2.toFloat(recommendation.averageIncrease) < 0) {
                tv_cycle_value_up.setTextColor(b_2.b().a(R.color.public_green_text_color));
            } else {
                tv_cycle_value_up.setTextColor(b_2.b().a(R.color.sk_main_text));
            }
            if (!TextUtils.isEmpty(recommendation.averageIncrease)) {
                tv_cycle_value_up.setText(recommendation.averageIncrease);
            }
            if (!TextUtils.isEmpty(recommendation.recommendationReason)) {
                tv_bottom_tips.setVisibility(View.VISIBLE);
                tv_bottom_tips.setText(recommendation.recommendationReason);
            } else {
                tv_bottom_tips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRecommendation(VarieyCycleRecommenModel recommendation) {
        // Expects a non-null model, because its qid is read directly to chain the season-tool
        // request.
        net_status_view.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        this.recommendation = recommendation;
        bindRecommendation();
        contractId = this.recommendation.qid;
        ((VarietyCyclePresenter) presenter).requestSeasonTool(contractId);
        // Resets the scroll position so the new month's content starts at the top.
        net_status_view.scrollTo(0, 0);
    }

    @Override
    public void showError(String msg) {
        net_status_view.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_ERROR);
        // Retrying re-sends the recommendation request for the month currently selected.
        errorStatus.setErrorClick(new NestedNetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick(int errorType) {
                ((VarietyCyclePresenter) presenter).requestRecommendation(selectedMonthId);
            }
        });
    }

    @Override
    public void showLoading() {
        net_status_view.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_LOADING);
    }

    @Override
    public void showContent() {
        net_status_view.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Hides both the content and the loading view and shows the empty status.
        errorStatus.setStatus(NetworkFailureLayout.STATUS_EMPTY);
    }

    @Override
    public void showSeasonTool(SeasonToolModule module) {
        net_status_view.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        if (childFragment instanceof SeasonToolChildFragment) {
            ((SeasonToolChildFragment) childFragment).setSeasonData(module);
            ((SeasonToolChildFragment) childFragment).selectMonth(NumberFormatter2.toInt(selectedMonthId));
        }
    }

    @Override
    public void showContractError(String msg) {
        net_status_view.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorStatus.setStatus(NetworkFailureLayout.STATUS_ERROR);
        // Retries only the season-tool step, with the contract id saved from the last
        // recommendation.
        errorStatus.setErrorClick(new NestedNetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick(int errorType) {
                ((VarietyCyclePresenter) presenter).requestSeasonTool(contractId);
            }
        });
    }

    @Override
    public void showNetworkError() {
        net_status_view.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Shows the same empty status as showContent.
        errorStatus.setStatus(NetworkFailureLayout.STATUS_EMPTY);
    }


    /**
     * Replaces the default smooth scroll with a scroller that places the target item in the middle
     * of the list.
     */
    class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        class CenterSmoothScroller extends LinearSmoothScroller {

            CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance between the box centre and the view centre. With a box from
                // 0 to 1000 (centre 500) and a view from 800 to 900 (centre 850), the result is
                // -350, which moves the view left until its centre sits at 500. Halves are
                // truncated by integer division.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        }
    }
}
