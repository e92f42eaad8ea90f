/*
 * Shows a paged, pull-to-refresh list of live news items. loadPage sends the request through
 * RequestManager, and its callback turns each response into NewsItemModel rows. Rows and failures
 * are then posted to LivesHandler, which updates the list and the loading, empty and error views
 * on the main thread. The page field is shared by request, response and failure handling: refresh
 * resets it to 1, load-more raises it, and a failed load-more lowers it again. A first-page
 * response is saved in QuoteCache and read back by loadCache in onCreate, so rows can appear
 * before the network answers.
 */
package com.welnolin.futures.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.news.PageLoadListener;
import com.welnolin.futures.news.adapters.LiveItemBinder;
import com.welnolin.futures.news.event.HideLiveTabTipEvent;
import com.welnolin.futures.news.models.LivesDataModel;
import com.welnolin.futures.news.models.LivesDataModelInfo;
import com.welnolin.futures.news.models.NewsItemModel;
import com.welnolin.futures.news.view.NewsView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.ToastUtils;
import org.ellalix.log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DateUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 资讯Fragment中的快讯页面
 */
public class LivesFragment extends BaseFragment implements PageLoadListener, NewsView, PullToRefreshRecycleView.ScrollChangeListener {

    private PullToRefreshRecycleView recyclerView;
    private CommonRcvAdapter<NewsItemModel> adapter;

    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    private Button retryButton;

    /**
     * Last value passed to setUserVisibleHint. shouldRefresh combines it with the parent
     * NewsFragment's visibility, so onResume reloads only when both are visible.
     */
    private boolean visibleToUser;
    /**
     * 请求第一页时为true，决定是否缓存请求结果
     */
    public static boolean shouldCacheLives = false;
    private LinearLayoutManager layoutManager;
    /**
     * Prepared once in onCreate with the bundled sound asset, then released and set to null in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created in onCreate, so it is bound to the main thread's looper; every view update from a
     * response goes through it.
     */
    private LivesHandler handler = null;

    private LinearLayout topDateLayout;
    private TextView topDayText;
    private TextView topMonthText;

    /**
     * Page currently requested or shown, starting at 1. In applyLives, page 1 replaces the list
     * and higher pages append to it.
     */
    private int page = 1;
    private Activity activity = null;
    private Context context = null;
    boolean loadingMore = false;
    /**
     * Full list shown by the adapter. newLives holds only the rows of the latest response until
     * applyLives merges them in.
     */
    private ArrayList<NewsItemModel> lives = new ArrayList<>();
    private ArrayList<NewsItemModel> newLives = new ArrayList<>();
    private AppSettingsCache livesCache = null;
    /**
     * These formatters use the device's default time zone and locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    /**
     * One binder is reused for every row type by the adapter's createItem. Its updateDay runs
     * whenever the adapter's data is replaced.
     */
    private LiveItemBinder headerItem;
    /**
     * Set by scrollToTop when a smooth scroll is started; onTopReached refreshes once it settles
     * and then clears it.
     */
    private boolean scrollToTopPending = false;

    /**
     * Becomes true once a response with at least one row arrives. Until then, the start message
     * shows the full loading view.
     */
    boolean hasLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The application context outlives the activity; it is used for the caches, the binder and
        // toasts.
        context = activity.getApplicationContext();
        livesCache = AppSettingsCache.getInstance(context);
        AssetFileDescriptor afd = null;
        // The adapter starts with no data; initView later hands it the lives list.
        adapter = createAdapter(null);
        handler = new LivesHandler(this);
        mediaPlayer = new MediaPlayer();
        try {
            // prepare runs synchronously here, so the handler can call start later without
            // waiting.
            afd = activity.getAssets().openFd("newblogtoast.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed whenever it was opened, including when setDataSource
            // or prepare throws.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A new instance has hasLoaded false, so cached rows fill the list before any request
        // returns.
        if (!hasLoaded) {
            loadCache();
        }

        // The adapter's createItem may have built the binder already; this only fills the gap.
        if (headerItem == null) {

            headerItem = new LiveItemBinder(context);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);

        topDateLayout = (LinearLayout) rootView.findViewById(R.id.lv_top_date);
        recyclerView = ((PullToRefreshRecycleView) rootView.findViewById(R.id.recyclerView));
        topDayText = (TextView) rootView.findViewById(R.id.tv_top_day);
        topMonthText = (TextView) rootView.findViewById(R.id.tv_top_month);
        // Passes the same list object that loadCache may have set and that applyLives later edits.
        adapter.setData(lives);
        initRecyclerView();
        bindListeners();
    }

    private void initRecyclerView() {
        // Enables both pull-to-refresh and load-more, and starts the refresh indicator
        // immediately.
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.startRefresh();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        // layoutManager stays null if the list uses any other kind of layout manager.
        if (lm instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) lm;
        }
    }

    @Override
    public void onResume() {
        // Reloads only when this fragment and its parent NewsFragment are both visible.
        if (shouldRefresh()) {
            onLoadStart();
        }
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lives;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    private boolean shouldRefresh() {
        //此时为fragment里面包fragment的情况，父fragment可见并且此时本fragment可见
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof NewsFragment) {
                if (((NewsFragment) getParentFragment()).isVisibleInParent() && visibleToUser) {
                    Logger.info("lifeCycle:", this.getClass().getSimpleName(), "is resume");
                    return true;
                }
            }
        }
        Logger.info("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // A hint that arrives before the fragment is attached only records visibility; onResume
        // later acts on the stored value.
        if (isAdded() && isVisibleToUser) {
            forceLoad();
        }
    }

    private void forceLoad() {
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "forceGetData");
        // Requests page 1 in two cases: the cache counts new live items, or the adapter holds no
        // rows besides its extra items. Example: with 5 rows shown and a count of 0, no request is
        // made.
        if (livesCache != null && livesCache.getLiveCount() > 0) {
            page = 1;
            loadPage(page);
        } else if (adapter != null && adapter.getItemCount() - adapter.getExtraCount() <= 0) {
            page = 1;
            loadPage(page);
        }
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }

    @Override
    public void onTopReached(View recyclerView, int newState) {
        // Only when newState is idle and a scrollToTop call is waiting. Clearing the flag makes the
        // refresh run once per call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToTopPending) {
            this.recyclerView.refresh();
            scrollToTopPending = false;
        }
    }

    @Override
    public void onLoadStart() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        // completeLoading is called only when rows exist, before forceLoad decides whether to
        // fetch.
        if (lives != null && recyclerView != null && lives.size() > 0) {
            recyclerView.completeLoading();
        }
        forceLoad();
    }

    @Override
    public void onLoadEnd() {
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
    }

    /**
     * The parameter shadows the page field, and the callback below captures the parameter, not the
     * field.
     */
    private void loadPage(int page) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "page:\t" + page);
        ApiParams req = new ApiParams("RealTime");
        req.put("page", page + "");
        req.put("type", "2");

        // Queued before the request starts. The handler shows loading and sets shouldCacheLives
        // from the current page.
        handler.sendEmptyMessage(3641);
        RequestManager.getInstance().requestWithRtp(1,
                ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(getActivity().getApplicationContext(), req),
                req, LivesDataModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleData((LivesDataModelInfo) object);
                    }

                    @Override
                    public void onComplete(Object object) {
                        handleResult((LivesDataModelInfo) object);
                    }

                    // Status 1000 counts as success both here and in handleData. A missing
                    // response or any other status posts the failure message.
                    public void handleResult(LivesDataModelInfo baseModel) {
                        if (baseModel != null) {
                            if (baseModel.status != 1000) {
                                handler.obtainMessage(3643, baseModel.desc).sendToTarget();
                                return;
                            }
                        } else {
                            handler.obtainMessage(3643, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                            return;
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(3643, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    public void handleData(LivesDataModelInfo baseModel) {
                        if (baseModel != null && baseModel.status == 1000) {
                            // shouldCacheLives is static and set by the start message, so only a
                            // page-1 response is written to QuoteCache as JSON. loadCache parses
                            // that JSON on the next create.
                            if (shouldCacheLives) {
                                QuoteCache.getInstance(context).setLiveData(GsonHolder.getGson().toJson(baseModel));
                            }
                            if (baseModel.data != null) {
                                ArrayList<NewsItemModel> liveItems = new ArrayList<NewsItemModel>();
                                Date date = new Date();
                                // The loop variable shadows the lives field; inside the loop it is
                                // one server row.
                                for (LivesDataModel lives : baseModel.data) {
                                    NewsItemModel item = new NewsItemModel();
                                    item.id = lives.id;
                                    item.time = lives.time;
                                    item.color = lives.color;
                                    item.type = lives.type;
                                    // HTML is reduced to plain text. Rows of type data replace
                                    // this text with the one in type_data.
                                    item.node_title = Html.fromHtml(lives.context).toString();
                                    // time is parsed as epoch milliseconds. One Date is reused for
                                    // all three formats.
                                    date.setTime(Long.valueOf(item.time));
                                    item.formatTime = timeFormat.format(date);
                                    item.formatMonth = monthFormat.format(date);
                                    item.formatDay = dayFormat.format(date);

                                    // Only data rows copy the indicator fields, and only when
                                    // type_data is present; other rows leave those fields unset.
                                    if (TextUtils.equals(lives.type, "data")) {
                                        if (lives.type_data != null) {
                                            item.node_title = Html.fromHtml(lives.type_data.context).toString();
                                            item.node_title = Html.fromHtml(lives.type_data.context).toString();
                                            item.lastValue = lives.type_data.lastValue;
                                            item.forecast = lives.type_data.forecast;
                                            item.result = lives.type_data.result;
                                            item.revise = lives.type_data.revise;
                                            item.level = String.valueOf(lives.type_data.level);
                                            item.effect = lives.type_data.effect;
                                            item.image = lives.type_data.image;
                                        }

                                    }
                                    liveItems.add(item);
                                }
                                // arg1 carries the page this request asked for, and the handler
                                // drops the rows if the field has changed since. Example: a page-3
                                // load-more that answers after a refresh set page to 1 is ignored.
                                handler.obtainMessage(3642, page, 0, liveItems).sendToTarget();
                            }
                        }
                    }
                });
    }

    /**
     * combine data with adapter
     */
    private void applyLives() {
        // Page 1 replaces the whole list and jumps to the top, while later pages append.
        // markFirstOfDay then reruns over every row, since appended rows can continue the last day
        // of the previous page.
        if (1 == page) {
            lives.clear();
            lives.addAll(newLives);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            lives.addAll(newLives);
        }
        markFirstOfDay(lives);
        adapter.setData(lives);
    }

    /**
     * Scratch list reused by markFirstOfDay and cleared at the start of each call.
     */
    private List<String> dayKeys = new ArrayList<>();
    private String pendingKey = "";

    public void markFirstOfDay(List<NewsItemModel> lives) {
        dayKeys.clear();
        for (NewsItemModel newsModel : lives) {
            // Marks the first row of each calendar day in list order, keyed by yyyyMMdd. Example:
            // for rows at 10:00 and 09:00 on one day and 23:00 the day before, only the first and
            // third get isFirstOfDay true. contains scans the list, so cost grows with rows times
            // distinct days.
            if (!dayKeys.contains(DateUtils.formatTimestamp("yyyyMMdd", newsModel.time))) {
                newsModel.isFirstOfDay = true;
                dayKeys.add(DateUtils.formatTimestamp("yyyyMMdd", newsModel.time));

            } else {
                newsModel.isFirstOfDay = false;
            }
        }
    }

    public void scrollToTop() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = lm.findFirstVisibleItemPosition();
        // Positions 0 and 1 count as already at the top, so refresh runs at once. Otherwise the
        // flag waits for onTopReached to see the scroll go idle.
        if (firstVisiblePosition <= 1) {
            recyclerView.refresh();
        } else {
            scrollToTopPending = true;
            recyclerView.smoothScrollToPosition(0);
        }

    }

    /**
     * bind refresh, load more and retry listeners
     */
    private void bindListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefreshEnd() {

            }

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes applyLives replace the list instead of appending.
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. If the load-more fails, the handler
                // lowers it again. Example: a failed page 3 leaves page at 2, so the next
                // load-more asks for 3 again.
                page++;
                loadingMore = false;
                loadPage(page);
            }
        });


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from page 1.
                page = 1;
                loadPage(page);
            }
        });
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it
     * reachable.
     */
    static class LivesHandler extends Handler {
        WeakReference<LivesFragment> fragmentRef;

        LivesHandler(LivesFragment ref) {
            fragmentRef = new WeakReference<LivesFragment>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            LivesFragment ref = fragmentRef.get();
            // Messages are dropped once the fragment is collected, its activity is finishing, or
            // the loading view is not found in rootView.
            if (ref == null || ref.activity.isFinishing()
                    || null == ref.activity
                    || null == ref.rootView.findViewById(R.id.llyt_loading)) {
                return;
            }
            switch (msg.what) {
                //开始加载
                case 3641:
                    // The full loading view appears only before any rows have loaded.
                    if (!ref.hasLoaded) {
                        ref.rootView.findViewById(R.id.llyt_loading).setVisibility(View.VISIBLE);
                    }
                    ref.networkFailureLayout.setVisibility(View.GONE);
                    // Sets the static flag that handleData reads to decide on caching. The flag is
                    // shared by every LivesFragment instance.
                    if (ref.page == 1) {
                        shouldCacheLives = true;
                    } else {
                        shouldCacheLives = false;
                    }
                    break;
                //加载成功
                case 3642:
                    // Rows for a page other than the current one are dropped before any view
                    // changes.
                    if (msg.arg1 != ref.page) {
                        break;
                    }
                    ref.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                    // The message object is the ArrayList built in handleData.
                    ref.newLives = (ArrayList<NewsItemModel>) msg.obj;
                    if (ref.newLives.size() > 0) {
                        ref.hasLoaded = true;
                    }
                    ref.applyLives();
                    //快讯缓存
                    int liveCount = ref.livesCache.getLiveCount();
                    // The sound, count reset and HideLiveTabTipEvent happen only for page 1 and
                    // only if the cache counted new items. The sound also needs the live-sound
                    // setting.
                    if (liveCount > 0 && ref.page == 1) {
                        boolean isNewsSound = AppSettings.getInstance(ref.context)
                                .isLiveSoundOpen();
                        if (isNewsSound && ref.mediaPlayer != null) {
                            ref.mediaPlayer.start();
                        }
                        ref.livesCache.setLiveCount(0);
                        EventBus.getDefault().post(new HideLiveTabTipEvent());
                    }
                    //缓存第一条快讯ID
                    if (ref.page == 1 && ref.newLives.size() > 0) {
                        // Stores the id of the first row of page 1 as the refresh id.
                        ref.livesCache.setLiveRefreshId(ref.newLives.get(0).getId());
                    }
                    // An empty list after merging shows the empty-data view without a retry
                    // button; any rows hide that view.
                    if (ref.lives.size() == 0) {
                        ref.networkFailureLayout.setVisibility(View.VISIBLE);
                        ref.networkFailureText.setText(R.string.public_default_empty_data);
                        ref.networkFailureImage.setImageResource(R.drawable.public_default_empty_data);
                        ref.networkFailureLayout.setVisibility(View.VISIBLE);
                        ref.retryButton.setVisibility(View.GONE);
                    } else {
                        ref.networkFailureLayout.setVisibility(View.GONE);
                    }
                    // Page 1 ends the refresh indicator and re-enables load-more once rows exist.
                    // Later pages end the load-more indicator instead.
                    if (ref.page == 1) {
                        ref.recyclerView.finishRefresh(true);
                        if (ref.lives.size() > 0) {
                            ref.recyclerView.setLoadMore(true);
                        }
                    }
                    if (ref.page > 1) {
                        ref.recyclerView.finishLoadMore();
                    }
                    // An empty response marks the list as having no more data, on page 1 as on
                    // later pages.
                    if (ref.newLives.size() == 0) {
                        ref.recyclerView.setNoMoreData();
                    } else {
                        ref.recyclerView.completeLoading();
                    }
                    break;
                //加载失败
                case 3643:
                    ref.rootView.findViewById(R.id.llyt_loading).setVisibility(View.GONE);
                    // The error view with retry appears only when nothing is shown. Otherwise the
                    // current rows stay, and the toast is the only notice.
                    if (ref.lives.size() == 0) {
                        ref.networkFailureLayout.setVisibility(View.VISIBLE);
                        ref.networkFailureImage.setImageResource(R.drawable.public_default_net_error);
                        ref.networkFailureText.setText(ref.activity.getResources().getString(R.string.public_default_net_error));
                        ref.retryButton
                                .setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(ref.context, R.string.tr_error_sever);
                    if (ref.page == 1) {
                        ref.recyclerView.finishRefresh(false);
                    }
                    // Steps back to the last page that loaded, so the next load-more repeats the
                    // failed page.
                    if (ref.page > 1) {
                        ref.page--;
                        ref.recyclerView.loadMoreFailed();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        headerItem = null;
        // Nulling the player makes the handler's null check skip start for any message still
        // queued.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 读取缓存的快讯数据
     */
    private void loadCache() {
        // Parses the JSON saved by handleData field by field. A JSONException from any missing
        // field abandons the whole cache and leaves the list unchanged.
        try {
            String cache = QuoteCache.getInstance(context).getLiveData();
            // Nothing has been cached yet, or the stored string is empty.
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            JSONObject object = new JSONObject(cache);
            JSONArray array = object.getJSONArray("data");
            ArrayList<NewsItemModel> liveItems = new ArrayList<NewsItemModel>();
            Date date = new Date();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                NewsItemModel item = new NewsItemModel();
                item.setId(jsonObject.getString("id"));
                item.setTime(jsonObject.getString("time"));
                item.setColor(jsonObject.getString("color"));
                item.setNodeTitle(Html.fromHtml(jsonObject.getString("context")).toString());
                date.setTime(Long.valueOf(item.getTime()));
                item.setFormatTime(timeFormat.format(date));
                item.setFormatMonth(monthFormat.format(date));
                item.setFormatDay(dayFormat.format(date));

                String type = jsonObject.getString("type");
                item.setType(type);
                // Only data rows read type_data. getJSONObject throws if it is absent, which stops
                // the whole load.
                if (type.equals("data")) {

                    JSONObject type_data = jsonObject.getJSONObject("type_data");
                    item.setNodeTitle(Html.fromHtml(type_data.getString("context")).toString());
                    item.setLastValue(type_data.getString("lastValue"));
                    item.setForecast(type_data.getString("forecast"));
                    item.setResult(type_data.getString("result"));
                    item.setRevise(type_data.getString("revise"));
                    item.setLevel(type_data.getString("level"));
                    item.setEffect(type_data.getInt("effect"));
                }
                liveItems.add(item);
            }
            markFirstOfDay(liveItems);
            adapter.setData(liveItems);
            // lives now refers to the parsed list, so initView's setData(lives) later uses these
            // same rows.
            lives = liveItems;
            newLives.clear();
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private CommonRcvAdapter<NewsItemModel> createAdapter(List<NewsItemModel> items) {
        // Every view type maps to the one shared binder. setData calls updateDay on it after the
        // base class has stored the rows.
        return new CommonRcvAdapter<NewsItemModel>(items) {

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                // Whichever runs first, this method or onCreate, creates the shared binder; the
                // other reuses it.
                if (headerItem == null) {
                    headerItem = new LiveItemBinder(context);
                }
                return headerItem;
            }

            @Override
            public void setData(@NonNull List<NewsItemModel> data) {
                super.setData(data);
                if (headerItem != null) {
                    headerItem.updateDay();
                }
            }
        };
    }
}
