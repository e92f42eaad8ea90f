/*
 * Shows rise, fall, limit-up, limit-down and flat counts with a three-part ratio bar, plus a grid
 * of up to five ranked entries and a trailing "more" cell. onResume, refresh() or a tap on the
 * error view start a foreground load through the presenter. onRankLoaded or onLoadError then set
 * the visible state, and while resumed they post message 100 so the handler runs a silent refresh
 * five seconds later. A loading flag keeps at most one request in flight, and onPause removes the
 * pending message.
 */
package com.veltarel.futurehome.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.R2;
import com.veltarel.futurehome.model.FutureMainQuoteRankBean;
import com.veltarel.futurehome.model.FutureMainQuoteRankModule;
import com.veltarel.futurehome.model.MainRiseAndFallModel;
import com.veltarel.futurehome.presenter.MainRiseAndFallPresenter;
import com.veltarel.futurehome.view.MainRiseAndFallView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ContextUtils;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.arouter.ProviderManager;
import org.veltarel.finance.arouter.app.AppIProvider;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.inter.Refreshable;

/**
 * 涨跌统计及涨跌幅榜单
 */
public class MainRiseAndFallFragment extends BaseFragment
        implements MainRiseAndFallView, Refreshable {
    @BindView(3894)
    RecyclerView mRecyclerView;
    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.cl_content)
    ConstraintLayout contentLayout;

    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;

    /**
     * Grid backing list, created in initView and shared by reference with the adapter. After a
     * successful load it always ends with one synthetic "more" entry.
     */
    private List<MainRiseAndFallModel> models;
    private MainQuotesAdapter adapter;

    @BindView(R2.id.tv_rise_num)
    TextView tv_riseNum;
    @BindView(R2.id.tv_rise_stop_num)
    TextView tv_riseStopNum;
    @BindView(R2.id.tv_fall_num)
    TextView tv_fallNum;
    @BindView(R2.id.tv_fall_stop_num)
    TextView tv_fallStop;
    @BindView(R2.id.tv_flat_num)
    TextView tv_flatNum;
    @BindView(R2.id.view_percent)
    LandscapeRatioView percentView;
    //涨跌颜色，每次 onResume 时重新获取
    private int riseColor;
    private int fallColor;

    private MainRiseAndFallRefreshHandler handler;
    private final long refreshInterval = 5000;
    /**
     * Set between onResume and onPause. Only while it is set do the callbacks schedule another
     * auto refresh.
     */
    private boolean resumed;
    /**
     * True from the moment a request is sent until onRankLoaded or onLoadError clears it.
     * refreshRank sends no second request while it is set.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rise_and_fall;
    }

    @Override
    public BasePresenter createPresenter() {
        return createMainRiseAndFallPresenter();
    }

    @NonNull
    public MainRiseAndFallPresenter createMainRiseAndFallPresenter() {
        return new MainRiseAndFallPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        handler = new MainRiseAndFallRefreshHandler(this);

        // Three-column grid. With at most five entries plus the more cell, the list fills at most
        // two rows.
        GridLayoutManager girdManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(girdManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        models = new ArrayList<>();

        adapter = new MainQuotesAdapter(models);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateColors();
        showLoading();
        refreshRank(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Removing the queued message 100 as well as clearing resumed stops polling at once,
        // including an auto refresh already waiting.
        handler.removeMessages(100);
    }

    @Override
    public void refresh() {
        refreshRank(false);
    }

    private void refreshRank(boolean isAutoRefresh) {
        // Any queued auto refresh is dropped first, even when this call then returns early because
        // a request is pending; that request's callback reschedules.
        handler.removeMessages(100);
        if (!isAutoRefresh) {
            showLoading();
        }
        // 上一次请求未返回时不重复请求
        if (loading) {
            // A manual call arriving here has already shown the loading view while the earlier
            // request is still out. The callbacks check loadingLayout visibility, so even an auto
            // request's result clears it.
            return;
        }
        loading = true;
        ((MainRiseAndFallPresenter) presenter).loadRank(isAutoRefresh);
    }

    @Override
    public void onRankLoaded(boolean isAutoRefresh,FutureMainQuoteRankModule rankModule) {
        loading = false;
        FutureMainQuoteRankBean bean = rankModule.rank;
        tv_riseNum.setText(String.valueOf(bean.up));
        tv_fallNum.setText(String.valueOf(bean.donw));
        tv_riseStopNum.setText(String.valueOf(bean.limitUp));
        tv_fallStop.setText(String.valueOf(bean.limitDown));
        tv_flatNum.setText(String.valueOf(bean.sideways));

        // Only up, down and flat make up the total; the limit counts are shown but not part of the
        // ratio. Example: up 30, donw 10, sideways 10 gives sum 50, ratios 0.6 and 0.2, and flat 1
        // - 0.6 - 0.2 = 0.2. The float cast avoids integer division, which would give 0 for 30 /
        // 50. With sum 0, both ratios are 0 and flat fills the bar as 1.
        int sum = bean.up + bean.donw + bean.sideways;
        float upPercent = sum == 0 ? 0 : (float)bean.up / sum;
        float downPercent = sum == 0 ? 0 : (float)bean.donw / sum;
        float flatPercent = 1 - upPercent - downPercent;

        percentView.setPercents(upPercent, flatPercent, downPercent);

        models.clear();
        if (rankModule.list != null) {
            // Only the first five entries are kept. A null list leaves the grid with just the more
            // cell.
            if (rankModule.list.size() > 5) {
                models.addAll(rankModule.list.subList(0, 5));
            } else {
                models.addAll(rankModule.list);
            }
        }

        //最后一项固定为“更多”
        MainRiseAndFallModel model = new MainRiseAndFallModel();
        // itemType 1 makes getItemViewType return 1, so onCreateViewHolder inflates the more
        // layout for this entry.
        model.itemType = 1;
        models.add(model);

        adapter.notifyDataSetChanged();
        // The visibility check covers a manual refresh made while an auto request was pending. The
        // manual call only showed loading, so this auto result is the one that must clear it.
        if (!isAutoRefresh || loadingLayout.getVisibility() == View.VISIBLE) {
            //非定时刷新或仍在加载状态时，改变UI状态
            showContent();
        }
        if (resumed) {
            handler.sendEmptyMessageDelayed(100, refreshInterval);
        }
    }

    @Override
    public void onLoadError(boolean isAutoRefresh,String msg) {
        // Cleared before the branch, so the next refresh can send a request whichever path is
        // taken.
        loading = false;
        // 定时刷新失败不改变UI状态, 继续下一次定时刷新
        if (isAutoRefresh && resumed && loadingLayout.getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessageDelayed(100,refreshInterval);
            return;
        }
        // Reached for foreground failures, for failures after onPause, and for auto failures while
        // the loading view is up, so a load never leaves the loading view stuck.
        showError();
    }

    /**
     * show loading layout
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 展示内容
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 错误，点击重试
     */
    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @OnClick({R2.id.layout_error})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_error) {
            refreshRank(false);
        }
    }

    /**
     * 根据设置获取涨跌颜色
     */
    private void updateColors() {
        // The red-up setting decides which quote color stands for rise and which for fall. The
        // pair is cached for the adapter's binds.
        boolean isRedUp = AppSettings.getInstance(getContext()).isRedUpColor();
        if (isRedUp) {
            riseColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color);
            fallColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color);
        } else {
            riseColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_green_color);
            fallColor = cn.feng.skin.manager.d.b_2.b().a(R.color.quote_red_color);
        }
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    public class MainQuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MainRiseAndFallModel> models;

        public MainQuotesAdapter(List<MainRiseAndFallModel> models) {
            this.models = models;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 inflates a quote cell and any other type inflates the more cell. The more
            // cell's click handler is attached once at creation, since the cell carries no
            // per-position data.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_rise_and_fall_quotes, parent, false);
                return new RiseAndFallViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_rise_and_fall_more, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProviderManager.get(AppIProvider.class).openWithParams(getActivity(), "65", "");
                    }
                });
                return new MoreViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Reads the fragment's list directly; it is the same instance the adapter holds, so
            // positions and getItemCount agree.
            final MainRiseAndFallModel item = MainRiseAndFallFragment.this.models.get(position);
            // More cells fall through without binding, since their content comes entirely from the
            // layout.
            if (holder instanceof RiseAndFallViewHolder) {
                RiseAndFallViewHolder viewHolder = (RiseAndFallViewHolder) holder;
                viewHolder.industryNameView.setText(item.name);

                // The raw mp string is shown with "%" appended, and its parsed sign picks the
                // prefix and color. Example: "2.31" shows "+2.31%" in riseColor, "-1.05" shows
                // "-1.05%" in fallColor, and a value parsing to 0 shows "0.00%".
                if (NumberParseUtil.parseDouble(item.mp) > 0) {
                    //大于0，显示+%
                    viewHolder.industryMpView.setText(String.format("+%s%%", item.mp));
                    viewHolder.industryMpView.setTextColor(riseColor);
                } else if (NumberParseUtil.parseDouble(item.mp) < 0) {
                    viewHolder.industryMpView.setText(String.format("%s%%", item.mp));
                    viewHolder.industryMpView.setTextColor(fallColor);
                } else {
                    //接口出现等于0的情况
                    viewHolder.industryMpView.setText("0.00%");
                    viewHolder.industryMpView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                }

                // Only the first sub-entry is shown. A null or empty subList shows "--" for both
                // its name and its value.
                if (item.subList != null && item.subList.size() > 0) {
                    MainRiseAndFallModel varietyModel = item.subList.get(0);
                    viewHolder.varietyNameView.setText(varietyModel.name);

                    if (NumberParseUtil.parseDouble(varietyModel.mp) > 0) {
                        viewHolder.varietyMpView.setText(String.format("+%s%%", varietyModel.mp));
                        viewHolder.varietyMpView.setTextColor(riseColor);
                    } else if (NumberParseUtil.parseDouble(varietyModel.mp) < 0) {
                        viewHolder.varietyMpView.setText(String.format("%s%%", varietyModel.mp));
                        viewHolder.varietyMpView.setTextColor(fallColor);
                    } else {
                        //接口出现等于0的情况
                        viewHolder.varietyMpView.setText("0.00%");
                        viewHolder.varietyMpView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                    }
                } else {
                    viewHolder.varietyNameView.setText("--");
                    viewHolder.varietyMpView.setText("--");
                    viewHolder.varietyMpView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                }

                // Set on each bind, so a recycled cell opens the page for its current item's
                // typeId.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProviderManager.get(AppIProvider.class).openWithParams(getActivity(), "65", item.typeId);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from each model's itemType, so any entry whose itemType
            // is not 0 is drawn as a more cell.
            return models.get(position).itemType;
        }


        class RiseAndFallViewHolder extends RecyclerView.ViewHolder {
            TextView industryNameView;
            TextView industryMpView;
            TextView varietyNameView;
            TextView varietyMpView;

            public RiseAndFallViewHolder(View itemView) {
                super(itemView);
                industryNameView = itemView.findViewById(R.id.tv_industry_name);
                industryMpView = itemView.findViewById(R.id.tv_industry_mp);
                varietyNameView = itemView.findViewById(R.id.tv_variety_name);
                varietyMpView = itemView.findViewById(R.id.tv_variety_mp);
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            public MoreViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * A queued message cannot keep a detached fragment alive through the weak reference. A message
     * is ignored when its fragment is gone or its activity is finishing.
     */
    static class MainRiseAndFallRefreshHandler extends Handler {

        WeakReference<MainRiseAndFallFragment> fragmentRef;

        MainRiseAndFallRefreshHandler(MainRiseAndFallFragment profitFragment) {
            this.fragmentRef = new WeakReference<>(profitFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainRiseAndFallFragment profitFragment = fragmentRef.get();
            if (profitFragment != null && profitFragment.getActivity() != null
                    && !profitFragment.getActivity().isFinishing()) {
                // Message 100 triggers a silent refreshRank, which still returns early if a
                // previous request is in flight; that request's callback then posts the next
                // round.
                if (msg.what == 100) {
                    // 自动刷新
                    profitFragment.refreshRank(true);
                }
            }
        }
    }
}
