/*
 * Shows a list of quotes in one of three orderings picked by a tab, and keeps it current by
 * polling every five seconds while the fragment is resumed. onResume, a tab change, a tap on the
 * error view or refresh() start a foreground load through the presenter, with the loading view
 * shown. The presenter answers through onQuotesLoaded or onLoadError. These update the shared
 * quotes list and the visible state, and while resumed they post message 100 to the handler. That
 * message comes back as a silent auto refresh, so the cycle repeats until a callback stops
 * rescheduling.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.R2;
import com.veltarel.futurehome.model.HotQuoteBean;
import com.veltarel.futurehome.presenter.HotQuotesPresenter;
import com.veltarel.futurehome.view.HotQuotesView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.RouterManager;
import org.ellalix.utils.ContextUtils;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.inter.Refreshable;
import org.veltarel.finance.helper.BeanListUtils;

public class HotQuotesFragment extends BaseFragment
        implements HotQuotesView, Refreshable {
    /**
     * Query key passed to the presenter. The tab listener sets it to "u", "d" or "v", and it is
     * kept across resumes, so every reload uses the last selected tab.
     */
    private String quoteType = "u";
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.cl_content)
    ConstraintLayout contentLayout;

    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;

    @BindView(R2.id.gkd_tab)
    GKDTabLayout tabLayout;

    @BindView(R2.id.tv_no_data)
    TextView tvNoDat;

    /**
     * Backing list owned by the fragment and handed to the adapter by reference. onQuotesLoaded
     * refills it in place and then only needs notifyDataSetChanged.
     */
    private List<HotQuoteBean> quotes = new ArrayList<>();
    private HotQuoteAdapter adapter;

    //涨跌颜色，每次 onResume 时重新获取
    private int riseColor;
    private int fallColor;

    /**
     * Posts the auto-refresh message (what == 100) back to this fragment. It is created in
     * initView, so refreshQuotes must not run before views are set up.
     */
    private HotQuotesRefreshHandler handler;
    /**
     * Delay in milliseconds between the end of one load and the next auto refresh.
     */
    private final long refreshInterval = 5000;

    /**
     * True between onResume and onPause. The load callbacks schedule another auto refresh only
     * while it is set.
     */
    private boolean resumed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_quotes;
    }

    @Override
    public BasePresenter createPresenter() {
        return createHotQuotesPresenter();
    }

    @NonNull
    public HotQuotesPresenter createHotQuotesPresenter() {
        // getActivity() must be non-null here, so the presenter can only be created while the
        // fragment is attached; it receives the application context.
        return new HotQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {

        // The default Handler constructor binds to the looper of the calling thread. initView runs
        // on the main thread, so handleMessage and the refresh it triggers also run on the UI
        // thread.
        handler = new HotQuotesRefreshHandler(this);
        adapter = new HotQuoteAdapter(quotes);

        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int selected) {
                // Index 0 maps to "u", 1 to "d", and every other index falls through to "v". Each
                // selection starts a foreground reload with the loading view shown.
                if (selected == 0) {
                    quoteType = "u";
                } else if (selected == 1) {
                    quoteType = "d";
                } else {
                    quoteType = "v";
                }
                refreshQuotes(false);
            }
        });
        // The list takes no focus, and with nested scrolling off an enclosing scroll container
        // handles the drags.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Colors are re-read before loading, so rows bound by the coming refresh use the current
        // red-up setting.
        updateColors();
        refreshQuotes(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops the callbacks from posting another round. A message already
        // queued is not removed here, so it can still trigger one silent load after the pause.
        resumed = false;
    }
    private void refreshQuotes(boolean isAutoRefresh) {
        // Dropping any pending message 100 first keeps at most one auto refresh queued when a
        // manual load overlaps the timer.
        handler.removeMessages(100);
        if (!isAutoRefresh) {
            // 非自动刷新时显示 loading
            showLoading();
        }
        ((HotQuotesPresenter) presenter).loadQuotes(quoteType, isAutoRefresh);
    }

    @Override
    public void refresh() {
        refreshQuotes(false);
    }

    @Override
    public void onQuotesLoaded(boolean isAutoRefresh, List<HotQuoteBean> quoteBeans) {
        // A null or empty result shows the no-data text and returns before rescheduling. Polling
        // then stops until a resume, a tab change, a retry tap or refresh() starts a new load. The
        // old rows stay in the list, but the content view is hidden.
        if (quoteBeans == null || quoteBeans.size() == 0) {
            showEmpty();
            return;
        }
        quotes.clear();
        quotes.addAll(quoteBeans);
        adapter.notifyDataSetChanged();
        // Silent refreshes only swap the data; the visible state was already set by the foreground
        // load that started the cycle.
        if (!isAutoRefresh) {
            showContent();
        }
        if (resumed) {
            handler.sendEmptyMessageDelayed(100, refreshInterval);
        }
    }

    @Override
    public void onLoadError(boolean isAutoRefresh, String msg) {
        // 自动刷新失败不改变UI状态, 继续下一次自动刷新
        if (isAutoRefresh && resumed) {
            handler.sendEmptyMessageDelayed(100,refreshInterval);
            return;
        }
        // Reached for every foreground failure and for auto failures after onPause. The error
        // layout is clickable and retries through onClick.
        showError();

    }

    /**
     * show loading layout
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        // Content is made INVISIBLE rather than GONE, so it keeps its space in the layout. This
        // happens only when it was visible, so content hidden by an error or empty state stays
        // GONE.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        tvNoDat.setVisibility(View.GONE);
    }

    /**
     * 展示内容
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 错误，点击重试
     */
    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        tvNoDat.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 无数据
     */
    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.VISIBLE);
    }

    @OnClick({R2.id.layout_error})
    @Override
    public void onClick(View v) {
        // A tap on the error layout starts a foreground reload of the current tab.
        if (v.getId() == R.id.layout_error) {
            refreshQuotes(false);
        }
    }

    /**
     * 根据设置获取涨跌颜色
     */
    private void updateColors() {
        // The red-up setting swaps which of the two quote colors means rise and which means fall.
        // The pair is cached in fields so that row binding does no settings lookup.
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

    /**
     * 热门行情列表
     */
    public class HotQuoteAdapter extends RecyclerView.Adapter<HotQuoteAdapter.HotQuoteViewHolder> {

        /**
         * The same list instance as the fragment's quotes field, assigned by reference. Changes
         * made there show up after notifyDataSetChanged.
         */
        private List<HotQuoteBean> quotes;

        public HotQuoteAdapter(List<HotQuoteBean> quoteses) {
            this.quotes = quoteses;
        }

        @NonNull
        @Override
        public HotQuoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_quotes, parent, false);
            return new HotQuoteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull HotQuoteViewHolder holder, int position) {
            final HotQuoteBean quote = quotes.get(position);
            // The divider view is hidden on the first row and shown on all others. Both branches
            // are needed because holders are recycled between positions.
            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(quote.name);
            holder.codeView.setText(quote.code);
            // A positive now price, or an id that BeanListUtils reports as suspended, shows the
            // raw nowPrice string; any other row shows "--".
            if (quote.getDoubleNowPrice() > 0 || BeanListUtils.isSuspended(quote.id, ContextUtils.getAppContext())) {
                holder.priceView.setText(quote.nowPrice);
            } else {
                holder.priceView.setText("--");
            }
            // The sign of getMarginDouble picks the color and prefix for the change, the percent
            // and the price. Positive gets riseColor and an explicit "+", negative keeps its own
            // minus with fallColor, and zero shows fixed "0.00" and "0.00%". For a percent of
            // "1.25%", the "%" is stripped, the number goes through formatNumber and "%" is
            // appended again after the "+".
            if (quote.getMarginDouble() > 0) {
                holder.marginView.setTextColor(riseColor);
                holder.marginPercentView.setTextColor(riseColor);
                holder.priceView.setTextColor(riseColor);
                holder.marginView.setText(String.format("+%s", quote.getMarginString()));
                holder.marginPercentView.setText(String.format("+%s%%", NumberParseUtil.formatNumber(quote.getMarginPercent().replace("%",""))));
            } else if (quote.getMarginDouble() < 0) {
                holder.marginView.setTextColor(fallColor);
                holder.marginPercentView.setTextColor(fallColor);
                holder.priceView.setTextColor(fallColor);
                holder.marginView.setText(quote.getMarginString());
                holder.marginPercentView.setText(String.format("%s%%", NumberParseUtil.formatNumber(quote.getMarginPercent().replace("%",""))));
            } else {
                holder.marginView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                holder.marginPercentView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                holder.priceView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_sub_text));
                holder.marginView.setText("0.00");
                holder.marginPercentView.setText("0.00%");
            }
            // The listener is set on every bind, so a recycled row opens the detail for its
            // current quote id, captured in the final local.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转商品详情
                    RouterManager.getInstance().open(369098767, getContext(),quote.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }

        /**
         * Looks up the row's views once per inflated row, so onBindViewHolder only sets text and
         * colors.
         */
        class HotQuoteViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView codeView;
            TextView marginView;
            TextView marginPercentView;
            TextView priceView;
            View lineView;

            public HotQuoteViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_kind_name);
                codeView = itemView.findViewById(R.id.tv_kind);
                marginView = itemView.findViewById(R.id.tv_margin);
                marginPercentView = itemView.findViewById(R.id.tv_margin_percent);
                priceView = itemView.findViewById(R.id.tv_new_price);
                lineView = itemView.findViewById(R.id.view_line);
            }
        }
    }

    /**
     * A static nested class holding only a weak reference, so a message queued for up to
     * refreshInterval does not keep a detached fragment alive.
     */
    static class HotQuotesRefreshHandler extends Handler {

        WeakReference<HotQuotesFragment> fragmentRef;

        HotQuotesRefreshHandler(HotQuotesFragment profitFragment) {
            this.fragmentRef = new WeakReference<>(profitFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HotQuotesFragment profitFragment = fragmentRef.get();
            // A fragment that was collected or detached, or whose activity is finishing, ignores
            // the message, which ends the polling cycle.
            if (profitFragment != null && profitFragment.getActivity() != null
                    && !profitFragment.getActivity().isFinishing()) {
                // Only message 100 is handled, and it becomes a silent auto refresh that shows no
                // loading view.
                if (msg.what == 100) {
                    // 自动刷新
                    profitFragment.refreshQuotes(true);
                }
            }
        }
    }
}
