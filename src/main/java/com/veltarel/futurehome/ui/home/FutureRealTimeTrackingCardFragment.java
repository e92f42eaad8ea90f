/*
 * Shows a compact card of real-time items that switches among loading, error, empty and content
 * views, and keeps itself current by reloading on a fixed period while the fragment is resumed.
 * initView binds the four state views, builds the adapter and makes a first load with the loading
 * view shown. The presenter answers through onDataLoaded or onLoadFailed, and each answer leaves
 * exactly one of the four views visible. onResume starts a java.util.Timer whose task sends
 * messages to a Handler on the main looper, and that handler calls loadData(true), so periodic
 * reloads keep the current view on screen instead of flashing the loading view. onPause cancels
 * the timer, so timed reloads happen only between resume and pause.
 */
package com.veltarel.futurehome.ui.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.adapter.RealTimeFutureCardItem;
import com.veltarel.futurehome.presenter.RealTimeFuturePresenter;
import com.veltarel.futurehome.view.RealTimeFutureView;
import com.veltarel.futurehome.model.RealTimeFutureItemModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.common.ActivityUtil;
import org.veltarel.finance.common.inter.Refreshable;
import org.veltarel.finance.util.FragmentLauncher;

public final class FutureRealTimeTrackingCardFragment
        extends BaseFragment
        implements RealTimeFutureView, Refreshable {

    /**
     * Code the timer task puts into message.what, read through Companion.getRefreshMessage;
     * handleMessage reloads for any message it receives without checking this code.
     */
    private final static int MSG_REFRESH = 1000;
    /**
     * Period between timer-driven reloads in milliseconds: 3 * 1000 = 3000, so roughly one
     * presenter request every three seconds while the fragment is resumed.
     */
    private final static long REFRESH_PERIOD = 3 * 1000;

    // Reloads the card without the loading state each time the timer fires
    public static final class RefreshHandler extends Handler {

        /**
         * Held weakly so a message still queued after the fragment is gone does not keep it
         * reachable; once the referent is cleared, handleMessage does nothing.
         */
        private WeakReference<FutureRealTimeTrackingCardFragment> fragmentRef;

        public RefreshHandler(Looper looper, FutureRealTimeTrackingCardFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<FutureRealTimeTrackingCardFragment> ref = this.fragmentRef;
            if (ref != null) {
                FutureRealTimeTrackingCardFragment fragment = ref.get();
                if (fragment != null) {
                    // Skips the reload when ActivityUtil reports the host activity unavailable, so
                    // a message that arrives after the screen has gone away touches no views.
                    if (ActivityUtil.isUnavailable((Activity) fragment.getActivity())) return;
                    FutureRealTimeTrackingCardFragment.refreshData(fragment, true);
                }
            }
        }
    }

    /**
     * Single instance used by the timer task to read the refresh message code.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Created in initAdapter; onDataLoaded throws an uninitialized-property exception if it runs
     * before initView has built the adapter.
     */
    private CommonRcvAdapter<RealTimeFutureItemModel> adapter;
    /**
     * Bound to the main looper in the constructor, so handleMessage, and with it every view change
     * in loadData, runs on the UI thread even though the timer task sends from the timer's own
     * thread.
     */
    private final RefreshHandler handler;
    /**
     * These four views are assigned in initViews, and each getter below throws
     * UninitializedPropertyAccessException if it is read before that.
     */
    public LoadingLayout loadingLayout;
    public ConstraintLayout errorLayout;
    public ConstraintLayout noDataLayout;
    public PullToRefreshRecycleView contentRecyclerView;
    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer, that is while the fragment is
     * resumed.
     */
    private Timer refreshTimer;

    public FutureRealTimeTrackingCardFragment() {
        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkNotNullExpressionValue(mainLooper, "getMainLooper()");
        handler = new RefreshHandler(mainLooper, this);
    }

    /**
     * Static accessor that lets the anonymous adapter class read the private adapter field.
     */
    public static final CommonRcvAdapter<RealTimeFutureItemModel> getAdapter(FutureRealTimeTrackingCardFragment instance) {
        return instance.adapter;
    }

    /**
     * Entry point for RefreshHandler; passing true skips showLoading, so the card keeps what it
     * shows until the reply arrives.
     */
    public static final void refreshData(FutureRealTimeTrackingCardFragment instance, boolean hiddenLoading) {
        instance.loadData(hiddenLoading);
    }

    public static final int getRefreshMessageId() {
        return MSG_REFRESH;
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter comes from createModel, which builds a RealTimeFuturePresenter.
        return (BasePresenter) createModel();
    }

    @Override
    protected BaseView createMvpView() {
        // The fragment itself is the view that the presenter reports to through onDataLoaded and
        // onLoadFailed.
        return (BaseView) getFragment();
    }

    public final void setLoadingLayout(LoadingLayout loadingLayout) {
        Intrinsics.checkNotNullParameter(loadingLayout, "<set-?>");
        this.loadingLayout = loadingLayout;
    }

    public final LoadingLayout getLoadingLayout() {
        LoadingLayout loadingLayout = this.loadingLayout;
        if (loadingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
            throw null;
        }
        return loadingLayout;
    }

    public final void setErrorLayout(ConstraintLayout errorLayout) {
        Intrinsics.checkNotNullParameter(errorLayout, "<set-?>");
        this.errorLayout = errorLayout;
    }

    public final ConstraintLayout getErrorLayout() {
        ConstraintLayout errorLayout = this.errorLayout;
        if (errorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutError");
            throw null;
        }
        return errorLayout;
    }

    public final void setNoDataLayout(ConstraintLayout noDataLayout) {
        Intrinsics.checkNotNullParameter(noDataLayout, "<set-?>");
        this.noDataLayout = noDataLayout;
    }

    public final ConstraintLayout getNoDataLayout() {
        ConstraintLayout noDataLayout = this.noDataLayout;
        if (noDataLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noDataLayout");
            throw null;
        }
        return noDataLayout;
    }

    public final void setContentRecyclerView(PullToRefreshRecycleView contentRecyclerView) {
        Intrinsics.checkNotNullParameter(contentRecyclerView, "<set-?>");
        this.contentRecyclerView = contentRecyclerView;
    }

    public final PullToRefreshRecycleView getContentRecyclerView() {
        PullToRefreshRecycleView contentRecyclerView = this.contentRecyclerView;
        if (contentRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentRv");
            throw null;
        }
        return contentRecyclerView;
    }

    public final RefreshHandler getHandler() {
        return handler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_card_real_time_tracking;
    }

    public RealTimeFuturePresenter createModel() {
        // Passes the application context, or null when the fragment has no context yet.
        return new RealTimeFuturePresenter(getContext() == null ? null : getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        // Views must be bound before loadData, because showLoading reads them through getters that
        // throw when a view is unset.
        initViews();
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops new timed messages while the card is not in the foreground.
        stopRefreshTimer();
    }

    private void initViews() {
        View findViewById = rootView.findViewById(R.id.layout_loading);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.layout_loading)");
        this.loadingLayout = (LoadingLayout) findViewById;
        View findViewById2 = rootView.findViewById(R.id.layout_error);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.layout_error)");
        this.errorLayout = (ConstraintLayout) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.layout_no_data);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.layout_no_data)");
        this.noDataLayout = (ConstraintLayout) findViewById3;
        View findViewById4 = rootView.findViewById(R.id.rv_content);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.rv_content)");
        this.contentRecyclerView = (PullToRefreshRecycleView) findViewById4;
        // The more icon opens the full tracking list, FutureRealTimeTrackingFragment, through
        // FragmentLauncher.
        rootView.findViewById(R.id.iv_more).setOnClickListener(view -> onMoreClick(this, view));
        // initAdapter must come after contentRecyclerView is assigned, because it configures that
        // view.
        initAdapter();
        // Tapping the error view retries with the loading view shown, unlike a timed reload.
        getErrorLayout().setOnClickListener( view -> onErrorClick(this, view));
    }

    private static void onMoreClick(FutureRealTimeTrackingCardFragment instance, View view) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        FragmentLauncher.start((Activity) instance.getActivity(), FutureRealTimeTrackingFragment.class.getName());
    }

    private static void onErrorClick(FutureRealTimeTrackingCardFragment instance, View view) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        instance.loadData(false);
    }

    private void initAdapter() {
        // Starts with null data; onDataLoaded later supplies each list through setData, and every
        // row is a RealTimeFutureCardItem given the activity and this adapter.
        this.adapter = new CommonRcvAdapter<RealTimeFutureItemModel>(null) {
            @Override
            public AdapterItem createItem(Object item) {
                return (AdapterItem) createListItem(item);
            }

            public RealTimeFutureCardItem createListItem(Object item) {
                Intrinsics.checkNotNullParameter(item, "type");
                CommonRcvAdapter<RealTimeFutureItemModel> cardAdapter =
                        FutureRealTimeTrackingCardFragment.getAdapter(FutureRealTimeTrackingCardFragment.this);
                if (cardAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                return new RealTimeFutureCardItem(
                        FutureRealTimeTrackingCardFragment.this.getActivity(),
                        cardAdapter);
            }
        };
        getContentRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Load-more, auto-load and pull-to-refresh are all switched off, so the card reloads only
        // through initView, refresh, an error tap or the timer.
        getContentRecyclerView().setLoadMore(false);
        getContentRecyclerView().setAutoLoadMore(false);
        getContentRecyclerView().setRefresh(false);
        PullToRefreshRecycleView view = getContentRecyclerView();
        CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
        if (adapter != null) {
            view.setAdapter(adapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    /**
     * Each of the four show methods makes exactly one state view visible and hides the other
     * three.
     */
    private void showLoading() {
        getLoadingLayout().setVisibility(View.VISIBLE);
        getErrorLayout().setVisibility(View.GONE);
        getNoDataLayout().setVisibility(View.GONE);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    private void showContent() {
        getLoadingLayout().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.GONE);
        getNoDataLayout().setVisibility(View.GONE);
        getContentRecyclerView().setVisibility(View.VISIBLE);
    }

    private void showError() {
        getLoadingLayout().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.VISIBLE);
        getNoDataLayout().setVisibility(View.GONE);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    private void showNoData() {
        getLoadingLayout().setVisibility(View.GONE);
        getErrorLayout().setVisibility(View.GONE);
        getNoDataLayout().setVisibility(View.VISIBLE);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    /**
     * With false (initView, refresh, error tap) the loading view replaces the current one first;
     * with true (timer) the current view stays until the presenter replies.
     */
    private void loadData(boolean hiddenLoading) {
        if (!hiddenLoading) {
            showLoading();
        }
        ((RealTimeFuturePresenter) this.presenter).loadCardData();
    }

    @Override
    public void refresh() {
        loadData(false);
    }

    @Override
    public void onDataLoaded(List<RealTimeFutureItemModel> list, boolean hasNextPage) {
        // A non-empty list replaces the adapter data and shows content; a null or empty list shows
        // the no-data view even if content was on screen. hasNextPage is not read here.
        if (list != null && !list.isEmpty()) {
            CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
            if (adapter != null) {
                adapter.setData(list);
                CommonRcvAdapter<RealTimeFutureItemModel> adapter2 = this.adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    showContent();
                    return;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else {
            showNoData();
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // The message is not shown; any failure, including one from a timed reload while content
        // is visible, switches to the error view, which a tap retries.
        showError();
    }

    // Posts a refresh message right away and then every REFRESH_PERIOD ms
    private final void startRefreshTimer() {
        // Cancelling any earlier timer first keeps at most one timer running if start is reached
        // twice without a stop in between.
        stopRefreshTimer();
        this.refreshTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, so it only sends a message and leaves
                // all view work to the main-looper handler.
                Message message = Message.obtain();
                message.what = FutureRealTimeTrackingCardFragment.companion.getRefreshMessage();
                handler.sendMessage(message);
            }
        };
        Timer timer = this.refreshTimer;
        if (timer != null) {
            // schedule, unlike scheduleAtFixedRate, times each run from the actual start of the
            // previous one, so a delayed timer thread pushes later runs back instead of firing a
            // burst of catch-up reloads.
            timer.schedule(task, 0, REFRESH_PERIOD);
        }
    }

    private final void stopRefreshTimer() {
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the field lets a repeated stop do nothing and makes start build a new Timer,
        // because a cancelled Timer cannot take new tasks.
        this.refreshTimer = null;
    }


    /**
     * Returned by createMvpView as the MVP view.
     */
    protected FutureRealTimeTrackingCardFragment getFragment() {
        return this;
    }

    /**
     * Holder for getRefreshMessage; its single instance is the static companion field.
     */
    public static final class Companion {

        private Companion() {
        }

        public final int getRefreshMessage() {
            return FutureRealTimeTrackingCardFragment.getRefreshMessageId();
        }

        /**
         * Ignores the marker argument and delegates to the private constructor; the companion
         * field is created through it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
