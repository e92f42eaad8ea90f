/*
 * Shows a full-screen, paged list of real-time items with pull-to-refresh and automatic load-more.
 * refresh resets pageIndex to 1 and requests page 1, while reaching the end of the list calls
 * loadNextPage, which raises pageIndex before requesting that page. Replies come back through
 * onDataLoaded and onLoadFailed, which use pageIndex to tell the first page from a later one: the
 * first page replaces the adapter data, later pages are appended, and a failed later page rolls
 * pageIndex back so the next load-more asks for the same page again. A NetworkFailureLayout
 * carries the loading, error and empty states, and its retry reruns refresh.
 */
package com.veltarel.futurehome.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.R;
import com.veltarel.futurehome.adapter.RealTimeFutureListItem;
import com.veltarel.futurehome.presenter.RealTimeFuturePresenter;
import com.veltarel.futurehome.view.RealTimeFutureView;
import com.veltarel.futurehome.model.RealTimeFutureItemModel;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.ellalix.utils.DensityUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.common.inter.Refreshable;

public final class FutureRealTimeTrackingFragment
        extends BaseFragment
        implements RealTimeFutureView, Refreshable {

    /**
     * Assigned in initViews; each getter below throws UninitializedPropertyAccessException if read
     * before that.
     */
    public LoadingLayout loadingLayout;
    public NetworkFailureLayout errorLayout;
    public PullToRefreshRecycleView contentRecyclerView;

    private CommonRcvAdapter<RealTimeFutureItemModel> adapter;
    /**
     * Page most recently requested, starting at 1; shared by refresh, loadNextPage, onDataLoaded
     * and onLoadFailed, so each reply is read against the latest request.
     */
    private int pageIndex = 1;

    public FutureRealTimeTrackingFragment() {
    }

    /**
     * Builds a RealTimeFutureListItem for every row; the activity is held weakly, so
     * activityRef.get() can return null once it has been collected.
     */
    public static final class InnerAdapter extends CommonRcvAdapter<RealTimeFutureItemModel> {

        private final WeakReference<Context> activityRef;

        public InnerAdapter(Activity activity) {
            super(null);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public AdapterItem createItem(Object type) {
            return (AdapterItem) createListItem(type);
        }

        public RealTimeFutureListItem createListItem(Object type) {
            return new RealTimeFutureListItem(activityRef.get(), this);
        }
    }

    /**
     * Static bridge through which the scroll listener reaches the private loadNextPage.
     */
    public static final void onLoadMore(FutureRealTimeTrackingFragment instance) {
        instance.loadNextPage();
    }

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter) createModel();
    }

    @Override
    protected BaseView createMvpView() {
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

    public final void setErrorLayout(NetworkFailureLayout errorLayout) {
        Intrinsics.checkNotNullParameter(errorLayout, "<set-?>");
        this.errorLayout = errorLayout;
    }

    public final NetworkFailureLayout getErrorLayout() {
        NetworkFailureLayout errorLayout = this.errorLayout;
        if (errorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutError");
            throw null;
        }
        return errorLayout;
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

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_real_time_tracking;
    }

    public RealTimeFuturePresenter createModel() {
        // Passes the application context, or null when the fragment has no context yet.
        return new RealTimeFuturePresenter(
                getContext() == null ? null : getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        initViews();
        // Views are bound first because refresh calls showLoading, which reads them.
        refresh();
    }

    private void initViews() {
        View findViewById = rootView.findViewById(R.id.loading_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.loading_view)");
        this.loadingLayout = (LoadingLayout) findViewById;
        View findViewById2 = rootView.findViewById(R.id.net_status_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.net_status_view)");
        this.errorLayout = (NetworkFailureLayout) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.refresh_recycle_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.refresh_recycle_view)");
        this.contentRecyclerView = (PullToRefreshRecycleView) findViewById3;
        // A retry from the error layout, whatever status it reports, starts over at page 1.
        getErrorLayout().setErrorClick(status -> onErrorRetry(this, status));
        ((TitleBar) rootView.findViewById(R.id.title_bar)).setLeftFontTextViewClick( view -> onBackClick(this, view));
        initRecyclerView();
    }

    private static void onErrorRetry(FutureRealTimeTrackingFragment instance, int status) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        instance.refresh();
    }

    private static void onBackClick(FutureRealTimeTrackingFragment instance, View view) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        FragmentActivity activity = instance.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void initRecyclerView() {
        this.adapter = new FutureRealTimeTrackingFragment.InnerAdapter((Activity) this.getActivity());
        // The header is inflated with no parent; the list runs vertically (1 is
        // LinearLayoutManager.VERTICAL) and is not reversed.
        getContentRecyclerView().setHeaderView(LayoutInflater.from(this.getContext()).inflate(R.layout.future_real_time_tracking_list_header, null));
        getContentRecyclerView().setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        // Automatic load-more makes the listener's onLoadMore fire near the end of the list, while
        // a pull calls onRefresh, which goes back to page 1.
        getContentRecyclerView().setLoadMore(true);
        getContentRecyclerView().setAutoLoadMore(true);
        getContentRecyclerView().setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                FutureRealTimeTrackingFragment.this.refresh();
            }

            @Override
            public void onLoadMore() {
                FutureRealTimeTrackingFragment.onLoadMore(FutureRealTimeTrackingFragment.this);
            }

            @Override
            public void onScroll() {
            }
        });
        PullToRefreshRecycleView view = getContentRecyclerView();
        CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else {
            view.setAdapter(adapter);
        }
    }

    private void loadNextPage() {
        // Raised before the request so onDataLoaded sees a page above 1 and appends; after pages 1
        // and 2 the next call requests 3, and onLoadFailed undoes the increment.
        ++this.pageIndex;
        ((RealTimeFuturePresenter) this.presenter).loadPage(this.pageIndex);
    }

    private void showLoading() {
        getLoadingLayout().setVisibility(View.VISIBLE);
        // Unlike showContent, this sets the error layout to its loading status rather than hiding
        // it.
        getErrorLayout().setStatus(NetworkFailureLayout.STATUS_LOADING);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    private void showContent() {
        getLoadingLayout().setVisibility(View.GONE);
        // The only state that hides the error layout; the other states change its status instead.
        getErrorLayout().setVisibility(View.GONE);
        getContentRecyclerView().setVisibility(View.VISIBLE);
    }

    private void showError() {
        getLoadingLayout().setVisibility(View.GONE);
        getErrorLayout().setStatus(NetworkFailureLayout.STATUS_ERROR);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    private void showNoData() {
        getLoadingLayout().setVisibility(View.GONE);
        getErrorLayout().setStatus(NetworkFailureLayout.STATUS_EMPTY);
        getContentRecyclerView().setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        showLoading();
        // Reset before the request so onDataLoaded treats the reply as the first page and drops
        // the old rows.
        this.pageIndex = 1;
        ((RealTimeFuturePresenter) this.presenter).loadPage(this.pageIndex);
    }

    @Override
    public void onDataLoaded(List<RealTimeFutureItemModel> list, boolean hasNextPage) {
        // For page 1 this ends the pull indicator and clears the rows, so the reply replaces them;
        // for later pages it only ends the load-more footer and keeps the rows to append to.
        if (this.pageIndex == 1) {
            getContentRecyclerView().stopRefresh(true);
            CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            adapter.getData().clear();
        } else {
            getContentRecyclerView().stopLoadMore();
        }

        if (list != null && !list.isEmpty()) {
            // hasNextPage picks the footer: more to load, or end of list.
            if (hasNextPage) {
                getContentRecyclerView().showHasMore();
            } else {
                getContentRecyclerView().showNoMore();
            }

            CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            // New rows are appended to the list returned by getData and the whole adapter is
            // redrawn.
            adapter.getData().addAll(list);
            CommonRcvAdapter<RealTimeFutureItemModel> adapter2 = this.adapter;
            if (adapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            adapter2.notifyDataSetChanged();
            showContent();
        } else {
            // An empty page marks the end, and the state then depends on rows already held: an
            // empty page 3 after two full pages shows content with the no-more footer, while an
            // empty page 1, cleared above, shows the empty status.
            getContentRecyclerView().showNoMore();
            CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            if (adapter.getData().isEmpty()) {
                showNoData();
            } else {
                showContent();
            }
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // requireContext throws if the fragment is no longer attached when the failure arrives.
        DensityUtil.showToast(requireContext().getApplicationContext(), message);
        if (this.pageIndex == 1) {
            getContentRecyclerView().stopRefresh(false);
        } else {
            getContentRecyclerView().showLoadMoreFailed();
            // Rollback: if page 3 fails, pageIndex returns to 2, so the next load-more requests
            // page 3 again.
            --this.pageIndex;
        }
        CommonRcvAdapter<RealTimeFutureItemModel> adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else if (adapter.getData().size() == 0) {
            showError();
        } else {
            showContent();
        }
    }

    /**
     * Returned by createMvpView as the MVP view.
     */
    protected FutureRealTimeTrackingFragment getFragment() {
        return this;
    }
}
