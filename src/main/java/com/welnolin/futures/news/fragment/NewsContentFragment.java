/*
 * Shows one news category as a pull-to-refresh list with an auto-playing slide gallery in its
 * header, fetching list pages and slides from the server by typeId. Pull-down, load-more, the
 * retry button, a one-shot timer and visibility changes all end in requestNewsList or
 * requestSlides. Their network callbacks only post coded messages to FragmentHandler, which then
 * updates the shared page counter, list, slide data and the loading, empty and error views. A list
 * reply whose isHas flag is set also triggers a slide request. onResume and onPause act only when
 * the parent NewsFragment and this page are both visible, while visibility-hint changes start or
 * stop loading directly.
 */
package com.welnolin.futures.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.news.PageLoadListener;
import com.welnolin.futures.news.adapters.NewsItemBinder;
import com.welnolin.futures.news.adapters.SlideGalleryAdapter;
import com.welnolin.futures.news.models.NewsBean;
import com.welnolin.futures.news.models.NewsListModelInfo;
import com.welnolin.futures.news.models.NewsListV2Bean;
import com.welnolin.futures.news.models.NewsSlideBean;
import com.welnolin.futures.news.models.NewsSlideModelInfo;
import com.welnolin.futures.news.view.AutoPlayGallery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.utils.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import com.veltarel.device.common.CommonConfig;

/**
 * Acts as its own MvpView, as the PageLoadListener that starts and stops loading, and as the
 * scroll listener that finishes a deferred scroll-to-top refresh.
 */
public class NewsContentFragment extends BaseFragment implements MvpView,
        PageLoadListener, PullToRefreshRecycleView.ScrollChangeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_content;
    }

    /**
     * Every page received so far, in order; page 1 replaces the contents and later pages are
     * appended without de-duplication.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    private Boolean initialFlag = false;
    /**
     * Copied from the isHas flag of the last list reply; when true, the list reply and refreshData
     * also request slides.
     */
    private Boolean hasMore = false;
    /**
     * Becomes true only after a non-empty page arrives, and decides whether empty or failed
     * replies show the full-screen placeholder or only a footer state.
     */
    private Boolean hasLoadedData = false;
    PullToRefreshRecycleView recyclerView;
    private CommonRcvAdapter listAdapter;
    /**
     * 是否刷新
     */
    private Boolean needRefresh = false;
    private Boolean loadFlag = false;
    /**
     * Last value given to setUserVisibleHint; isParentVisible also requires it.
     */
    private boolean userVisible = false;
    /**
     * 列表
     */
    private NewsItemBinder newsListModel;
    /**
     * Created in onCreate, so messages are handled on the thread that created the fragment, even
     * when requestNewsList runs on the timer thread.
     */
    private FragmentHandler handler;
    private AutoPlayGallery autoGallery;
    private View headerView;
    private SlideGalleryAdapter slideAdapter;

    private Activity activity;
    private Context appContext;

    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    private Button networkFailureButton;
    private LoadingLayout loadingLayout;
    /**
     * One-shot timer from refreshData; it is cancelled and nulled before replacement because a
     * cancelled Timer cannot schedule again.
     */
    private Timer refreshTimer;
    private TimerTask refreshTimerTask;
    private AppSettingsCache newsCache;

    /**
     * Holds the fragment weakly so a pending timer cannot keep it alive, and skips the request
     * once the fragment is collected or detached.
     */
    static class RefreshTimerTask extends TimerTask {

        WeakReference<NewsContentFragment> fragmentRef;

        RefreshTimerTask(NewsContentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            NewsContentFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                fragment.requestNewsList();
            }
        }
    }

    /**
     * Holds the fragment weakly for the same reason, and drops messages that arrive after the
     * fragment is collected or has no activity.
     */
    static class FragmentHandler extends Handler {

        WeakReference<NewsContentFragment> fragmentRef;

        FragmentHandler(NewsContentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewsContentFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.getActivity() == null) {
                return;
            }

            // Message codes come from the request callbacks below; any other code, including the
            // slide-failure code, falls to default and changes nothing.
            switch (msg.what) {
                // slides loaded
                case 3642:
                    Logger.info("mowen", "- GetNewsSlideAction.SUCCESS------------------->");
                    fragment.newSlideBean = (NewsSlideBean) msg.obj;
                    // A null or empty slide list removes the header, so no empty gallery is shown.
                    if (fragment.newSlideBean.getList() != null && fragment.newSlideBean.getCount() != 0) {
                        // The gallery is rebuilt only when the reply has slides the current set
                        // does not contain; a repeat of the same slides changes nothing.
                        if (!fragment.slideBean.getList().containsAll(fragment.newSlideBean.getList())) {

                            // needRefresh is true while a pull or load-more is in progress, and
                            // then the header is neither reattached nor is refresh stopped here.
                            if (!fragment.needRefresh) {
                                fragment.recyclerView.setHeaderView(fragment.headerView);
                                fragment.recyclerView.stopRefresh(true);
                            }

                            fragment.slideBean = fragment.newSlideBean;

                            fragment.slideAdapter.setSlides(fragment.slideBean.getList());
                            fragment.slideAdapter.notifyDataSetChanged();
                            fragment.autoGallery.setAdapter(fragment.slideAdapter);

                            // Resets the list data after the header changes so the adapter redraws
                            // with the new header.
                            fragment.listAdapter.setData(fragment.newsList);

                        }
                    } else {
                        fragment.recyclerView.setHeaderView(null);
                    }
                    break;
                // list request started
                case 3621:
                    // The loading view is shown only before the first non-empty page, so refreshes
                    // of an already filled list keep the list on screen.
                    if (!fragment.hasLoadedData) {
                        fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.VISIBLE);
                    }
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    break;
                // list loaded
                case 3622:
                    fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                    fragment.newsListBean = (NewsListV2Bean) msg.obj;
                    fragment.pageNewsList = fragment.newsListBean.getList();
                    // Slides are fetched only after a list reply, and only when this flag is set.
                    fragment.hasMore = fragment.newsListBean.isHas();

                    if (fragment.hasMore) {
                        fragment.requestSlides();
                        fragment.needRefresh = false;
                    }
                    // Merges the page before the footer states below, so showFooter sees the new
                    // size.
                    fragment.updateNewsList();

                    // Page 1 comes from a refresh, a retry or the timer, so the pull-to-refresh
                    // state is closed; pages above 1 come from load-more.
                    if (fragment.page == 1) {
                        fragment.recyclerView.stopRefresh(true);
                        if (fragment.newsList.size() > 0) {
                            fragment.recyclerView.showFooter();
                        }
                    }

                    if (fragment.page > 1) {
                        fragment.recyclerView.stopLoadMore();
                    }

                    // An empty page shows the empty-data placeholder, without a retry button, only
                    // before any data has loaded; otherwise it marks the end of the list.
                    // Returning here leaves hasLoadedData and lastRefreshTime unchanged.
                    if (fragment.pageNewsList.size() == 0) {
                        if (!fragment.hasLoadedData) {
                            fragment.networkFailureText.setText(fragment.getResources().getString(R.string.public_default_empty_data));
                            fragment.networkFailureImage.setImageResource(R.drawable.public_default_empty_data);
                            fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                            fragment.networkFailureButton.setVisibility(View.GONE);
                        } else {
                            fragment.recyclerView.showNoMoreData();
                        }
                        return;
                    } else {
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    }

                    fragment.hasLoadedData = true;
                    // Recorded only for replies that carried at least one item.
                    fragment.lastRefreshTime = System.currentTimeMillis();
                    break;
                // list request failed
                case 3623:
                    fragment.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                    if (fragment.newsListBean.getList().size() == 0) {
                        if (!fragment.hasLoadedData) {
                            fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                            fragment.networkFailureImage.setImageResource(R.drawable.public_default_net_error);
                            fragment.networkFailureText.setText(fragment.getResources().getString(R.string.public_default_net_error));
                            fragment.networkFailureButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    }
                    // A failed page above 1 rolls the counter back, so the next load-more asks for
                    // the same page again; for example page 3 failing sets page to 2, and the next
                    // onLoadMore requests 3.
                    if (fragment.page == 1) {
                        fragment.recyclerView.stopRefresh(false);
                    }
                    if (fragment.page > 1) {
                        fragment.page--;
                        fragment.recyclerView.loadMoreFailed();
                    }
                    fragment.recyclerView.stopRefresh(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads typeId from the "typeId" argument; a missing bundle or key leaves it null, so it is
     * reset to "100".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new FragmentHandler(this);
        this.activity = this.getActivity();
        this.appContext = this.activity.getApplicationContext();
        newsCache = AppSettingsCache.getInstance(this.appContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("typeId");
        }
        if (this.typeId == null) {
            this.typeId = "100";
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {

        // The header is inflated with no parent because the recycler view attaches it later
        // through setHeaderView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.list_item_news_head, null);

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);

        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.recyclerView);

        autoGallery = (AutoPlayGallery) headerView.findViewById(R.id.autoGallery);
        slideAdapter = new SlideGalleryAdapter(appContext);
        autoGallery.setAdapter(slideAdapter);

        initRecyclerView();
        initRetryListener();

    }

    /**
     * Starts with a null data list, which updateNewsList fills through setData; pull-down resets
     * the page to 1 and load-more advances it before each request.
     */
    private void initRecyclerView() {

        listAdapter = createAdapter((ArrayList) null);
        if (this.newsListModel == null) {
            this.newsListModel = new NewsItemBinder(appContext);
        }
        newsListModel.setType(typeId);
        // Both callbacks set needRefresh so the slide handler leaves the header and refresh state
        // alone while this request is running.
        this.recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onRefresh() {
                NewsContentFragment.this.page = 1;
                NewsContentFragment.this.needRefresh = true;
                NewsContentFragment.this.requestNewsList();
            }

            @Override
            public void onLoadMore() {
                NewsContentFragment.this.page++;
                NewsContentFragment.this.needRefresh = true;
                NewsContentFragment.this.requestNewsList();
            }
        });
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initLayout();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(listAdapter);

    }

    /**
     * Every row uses the same NewsItemBinder regardless of the item passed in, creating it if
     * initRecyclerView has not.
     */
    private CommonRcvAdapter<NewsBean> createAdapter(ArrayList<NewsBean> list) {
        return new CommonRcvAdapter<NewsBean>(list) {
            @Override
            @NonNull
            public ItemDelegate createItem(Object o) {
                if (newsListModel == null) {
                    newsListModel = new NewsItemBinder(appContext);
                }
                return newsListModel;
            }
        };
    }

    /**
     * Retry requests the current page, unless CommonConfig.enabled is -1, in which case only a
     * server-error toast is shown.
     */
    private void initRetryListener() {
        networkFailureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonConfig.enabled == -1) {
                    ToastUtils.show(appContext, R.string.tr_error_sever);
                } else {
                    requestNewsList();
                }
            }
        });
    }

    /**
     * The hint can arrive before the fragment is attached, so loading is started or stopped only
     * once isAdded is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.verbose("lifeCycle:", this.getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (this.isAdded()) {
            if (this.userVisible) {
                onLoadStart();
            } else {
                onLoadEnd();
            }
        }
    }

    /**
     * Resuming reloads only when this page is the one the user sees inside a visible parent.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isParentVisible()) {
            refreshData();
        }
    }

    /**
     * True only when the parent is a NewsFragment that reports itself visible and this page last
     * got a visible hint; a null or other parent gives false.
     */
    private boolean isParentVisible() {
        boolean isParentResume = getParentFragment() != null && (getParentFragment() instanceof NewsFragment) && ((NewsFragment) getParentFragment()).isVisibleInParent() && userVisible;
        if (isParentResume) {
            Logger.debug("lifeCycle:", getClass().getSimpleName(), "is resume");
        } else {
            Logger.debug("lifeCycle:", getClass().getSimpleName(), "is not resume");
        }
        return isParentResume;
    }

    /**
     * Calls markNewsCircle for this typeId on the same cache whose isNewsCircleExpired check
     * refreshData consults.
     */
    protected void clearCache() {
        newsCache.markNewsCircle(typeId);
    }

    /**
     * Cancels the pending timer so it does not fire for a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isParentVisible()) {
            onLoadEnd();
        }
    }

    /**
     * With an empty list the first page is requested after 500 ms on the timer; with data already
     * shown, a refresh happens only when the cache reports this typeId expired.
     */
    protected void refreshData() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (this.hasMore) {
            this.requestSlides();
        }
        if (this.newsList == null || this.newsList.size() == 0) {
            cancelTimer();
            refreshTimer = new Timer();
            refreshTimerTask = new RefreshTimerTask(NewsContentFragment.this);
            refreshTimer.schedule(refreshTimerTask, 500);
        } else if (newsCache != null && newsCache.isNewsCircleExpired(typeId)) {
            scrollToTopAndRefresh();
        }
    }

    /**
     * Exceptions from cancel are only printed, so teardown continues.
     */
    private void cancelTimer() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request with the category id as "ntype"; the result reaches the fragment only as
     * handler messages.
     */
    private void requestSlides() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ApiParams request = new ApiParams("NewsSlide");
        request.put("ntype", "" + typeId);
        RequestManager.getInstance().requestWithRtp(
                0,
                ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(getActivity().getApplicationContext(), request),
                request,
                NewsSlideModelInfo.class,
                new RequestManager.ResultCallback<NewsSlideModelInfo>() {
                    @Override
                    public void onSuccess(NewsSlideModelInfo modelInfo) {
                        handleSlideSuccess(modelInfo);
                    }

                    @Override
                    public void onComplete(NewsSlideModelInfo modelInfo) {
                        handleSlideResult(modelInfo);
                    }

                    // A status of 1000 with non-null data posts the slides; any other reply, or
                    // none, posts the slide-failure code with a message.
                    public void handleSlideResult(NewsSlideModelInfo modelInfo) {
                        if (modelInfo != null) {
                            if (modelInfo.status == 1000 && (modelInfo.data != null)) {
                                handler.obtainMessage(3642, modelInfo.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3643, modelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3643, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3643, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    // Left empty; all result handling goes through onComplete.
                    public void handleSlideSuccess(NewsSlideModelInfo modelInfo) {

                    }
                });
    }

    /**
     * If the first visible position is 0 or 1 the refresh starts at once; otherwise it scrolls to
     * the top first and onScrollStateChanged starts the refresh once scrolling stops.
     */
    public void scrollToTopAndRefresh() {
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition <= 1) {
            recyclerView.autoRefresh();
        } else {
            scrollToTopPending = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Uses the current page value, so callers set page before calling; the started message is sent
     * before the network call so the loading view shows first.
     */
    public void requestNewsList() {

        Activity currentActivity = getActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        ApiParams request = new ApiParams("NewsListV2");
        request.put("ntype", "" + typeId);
        request.put("page", "" + page);

        handler.sendEmptyMessage(3621);
        RequestManager.getInstance().requestWithRtp(
                0,
                ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(currentActivity.getApplicationContext(), request),
                request,
                NewsListModelInfo.class,
                new RequestManager.ResultCallback<NewsListModelInfo>() {
                    @Override
                    public void onSuccess(NewsListModelInfo modelInfo) {
                        handleListSuccess(modelInfo);
                    }

                    @Override
                    public void onComplete(NewsListModelInfo modelInfo) {
                        handleListResult(modelInfo);
                    }

                    // Same rule as for slides: status 1000 with non-null data posts the loaded
                    // message, everything else posts the failure message.
                    public void handleListResult(NewsListModelInfo modelInfo) {
                        if (modelInfo != null) {
                            if (modelInfo.status == 1000 && (modelInfo.data != null)) {
                                handler.obtainMessage(3622, modelInfo.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3623, modelInfo.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3623, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3623, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    public void handleListSuccess(NewsListModelInfo modelInfo) {
                    }
                });

    }

    /**
     * Page 1 replaces the whole list and later pages are appended; both paths hand the same list
     * instance to the adapter.
     */
    private void updateNewsList() {
        if (1 == page) {
            newsList.clear();
            newsList.addAll(pageNewsList);
            listAdapter.setData(newsList);
        } else {
            newsList.addAll(pageNewsList);
            listAdapter.setData(newsList);
        }
    }

    /**
     * Set by scrollToTopAndRefresh and cleared after the refresh it defers has started.
     */
    private boolean scrollToTopPending;

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }

    /**
     * Starts the deferred refresh only when scrolling goes idle and a scroll-to-top is pending, so
     * an ordinary scroll by the user does not refresh.
     */
    @Override
    public void onScrollStateChanged(View recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToTopPending) {
            this.recyclerView.autoRefresh();
            scrollToTopPending = false;
        }
    }

    /**
     * Called when this page becomes visible; returns early if the activity is gone or finishing.
     */
    @Override
    public void onLoadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.info("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        refreshData();
    }

    /**
     * Called when this page is hidden or paused while visible, stopping the timer and updating the
     * cache for this typeId.
     */
    @Override
    public void onLoadEnd() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.info("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");

        cancelTimer();
        clearCache();
    }

    /**
     * Items of the most recent reply only; set before updateNewsList reads it.
     */
    private ArrayList<NewsBean> pageNewsList = null;

    /**
     * slideBean holds the slides on screen and newSlideBean the latest reply, compared in the
     * slide handler.
     */
    private NewsSlideBean slideBean = new NewsSlideBean();
    private NewsSlideBean newSlideBean = new NewsSlideBean();
    private NewsListV2Bean newsListBean = new NewsListV2Bean();
    public String typeId = "100";
    /**
     * One-based page counter shared by the pull callbacks, the request parameters and the result
     * handler.
     */
    private int page = 1;
    private long lastRefreshTime;
}
