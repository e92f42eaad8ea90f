/*
 * Shows the quotes of one quote type, with an optional horizontal bar of sub-types under them and
 * price and margin sort headers. loadData asks QuotePresenter for the type tree, which comes back
 * in onTypeDataLoaded; refreshAdapterData then takes the selected sub-type's items, or the flat
 * list, and asks the presenter for quotes, which arrive through onListLoaded, onItemUpdated and
 * onListRefresh. The refreshPending flag is set before each reload and read by these callbacks and
 * the scroll listener. Visibility from setUserVisibleHint and the parent-fragment check drives
 * onOuterResume and onOuterPause, which register with EventBus and start or stop requests. Sort
 * clicks and data-change events arrive as EventBus events and reload quotes from the cached type
 * tree without fetching it again.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.common.DeviceCommon;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.handler.HandlerManager;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.impl.OnRecycleItemClickListener;
import de.greenrobot.event.EventBus;
import org.veltarel.finance.event.QuoteDataChangedEvent;
import org.veltarel.finance.arouter.app.AppIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.data.IndicatorCacheStore;
import org.veltarel.finance.util.BeanListUtils;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.adapter.IndustryAdapter;
import org.veltarel.finance.quotes.adapter.QuoteTypeAdapter;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.list.event.QuoteRefreshEvent;
import org.veltarel.finance.quotes.list.view.IndustryQuoteView;
import org.veltarel.finance.quotes.list.presenter.QuotePresenter;
import org.veltarel.finance.quotes.list.weidget.IndustryLinearLayoutManager;
import org.veltarel.finance.quotes.module.QuoteSubTypeItem;
import org.veltarel.finance.quotes.module.QuoteTypeData;
import org.veltarel.finance.widget.CenterLayoutManager;
import org.veltarel.finance.widget.LazyVisibilityListener;

public class IndustryQuoteFragment extends BaseFragment implements
        IndustryQuoteView, LazyVisibilityListener {

    public static final String TAG = "IndustryQuoteFragment";

    private PullToRefreshRecycleView quotesList;
    private BaseQuoteListAdapter quotesAdapter;
    private RecyclerView bottomTypeList;
    private ImageView priceSortIcon;
    private LinearLayout priceSortLayout;
    private ImageView marginSortIcon;
    private TextView marginText;

    private NetworkFailureLayout failureLayout;
    private LoadingLayout loadingLayout;

    /**
     * True while a reload is under way. onListLoaded then requests quotes for the estimated first
     * screen, and the scroll listener skips its own request. onListRefresh clears it on the next
     * refresh callback. It starts true so that the first load behaves as a reload.
     */
    private boolean refreshPending = true;

    /**
     * Stays set until the first type data or error arrives. Only then does showLoading show the
     * loading state and onDataError show the failure status, so later reloads keep the current
     * list on screen. Retry and sub-type clicks set it again.
     */
    private boolean firstLoad = true;

    /**
     * Adapter positions of the rows on screen, passed to requestVisibleQuotes. They are estimated
     * in updateVisibleRange and read from the layout manager once scrolling stops.
     */
    private int firstVisiblePosition = 0;

    private int lastVisiblePosition = 0;

    private String typeId;

    /**
     * Selected sub-type sent to loadQuoteType. It stays null until a sub-type is clicked or a
     * pending one is applied.
     */
    private String subTypeId;

    /**
     * A sub-type given to changeBottomTab before the sub-type bar has its adapter. loadPendingType
     * applies it once and clears it.
     */
    private String pendingTypeId;

    /**
     * "0" from newInstanceForQuoteType, "1" from newInstanceForPage. It decides which argument of
     * loadQuoteType carries subTypeId.
     */
    private String pageType;

    private String isMain;

    private QuoteTypeAdapter typeAdapter;

    /**
     * Last value passed to setUserVisibleHint; isOuterVisible requires it to be true.
     */
    private boolean userVisible;

    /**
     * Stores the chosen sort type and draws both sort icons. The header click listeners write to
     * it.
     */
    private AccountManager sortController;

    private IndicatorCacheStore marginController;

    @Override
    public BaseView getMvpView() {
        return getListView();
    }

    @Override
    protected BasePresenter getPresenter() {
        return createQuotePresenter();
    }


    /**
     * PAGE_TYPE "0" makes loadData pass the sub-type id as the second argument of loadQuoteType.
     */
    public static IndustryQuoteFragment newInstanceForQuoteType(String quoteTypeId, String isMain) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ID", quoteTypeId);
        bundle.putString("PAGE_TYPE", "0");
        bundle.putString("IS_MAIN", isMain);
        IndustryQuoteFragment fragment = new IndustryQuoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * PAGE_TYPE "1" makes loadData pass the sub-type id as the third argument of loadQuoteType
     * instead.
     */
    public static IndustryQuoteFragment newInstanceForPage(String tabId, String isMain) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_ID", tabId);
        bundle.putString("PAGE_TYPE", "1");
        bundle.putString("IS_MAIN", isMain);
        IndustryQuoteFragment fragment = new IndustryQuoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, typeId, isMain and pageType stay null. A null pageType does not equal
        // "0", so loadData takes the second branch.
        if (getArguments() != null) {
            typeId = getArguments().getString("TYPE_ID");
            isMain = getArguments().getString("IS_MAIN");
            pageType = getArguments().getString("PAGE_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check is needed because onOuterResume registers too, and EventBus treats a second
        // registration of the same subscriber as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_industry_quote;
    }

    public QuotePresenter createQuotePresenter() {
        return new QuotePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initComponents() {
        // Both controllers are fetched before bindViews, which calls updateSortIcons. That method
        // skips any controller that is still null.
        marginController = IndicatorCacheStore.getInstance(getContext());
        sortController = AccountManager.getInstance(getContext());
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        failureLayout = (NetworkFailureLayout) findView(R.id.nfl_failure);
        loadingLayout = (LoadingLayout) findView(R.id.ll_loading);
        priceSortLayout = (LinearLayout) findView(R.id.ll_price_sort);
        priceSortIcon = (ImageView) findView(R.id.iv_price_sort);
        marginSortIcon = (ImageView) findView(R.id.iv_margin_sort);
        marginText = (TextView) findView(R.id.tv_margin);
        updateSortIcons();
        quotesList = (PullToRefreshRecycleView) findView(R.id.prv_quotes);
        // Pull-to-refresh, load-more, auto-load-more and the footer are all switched off; the list
        // shows the batch of quotes it is given.
        quotesList.setRefresh(false);
        quotesList.setLoadMore(false);
        quotesList.hideFooterView();
        quotesList.setAutoLoadMore(false);
        quotesList.setHasFixedSize(true);
        // onItemUpdated changes rows one at a time. Without this line, each update would run the
        // default change animation on its row.
        SimpleItemAnimator animator = (SimpleItemAnimator) quotesList.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }

        quotesList.setLayoutManager(new IndustryLinearLayoutManager(getContext()));
        quotesAdapter = new IndustryAdapter(getContext(), new ArrayList<QuotesBean>());
        quotesList.setRecycleItemClickListener(new OnRecycleItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = quotesList.getChildLayoutPosition(view);
                // getChildLayoutPosition gives -1 for a view that has no layout position, and such
                // clicks are ignored.
                if (position > -1) {
                    List<QuotesBean> list = quotesAdapter.getData();
                    if (list != null) {
                        QuotesBean bean = list.get(position);
                        // The trade screen receives the clicked quote, its id and its index, and
                        // the whole current list converted to parcelables.
                        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                        intent.putExtra("id", bean.getId());
                        if (quotesAdapter != null) {
                            intent.putParcelableArrayListExtra("beans", BeanListUtils.toParcelableList((ArrayList<QuotesBean>) quotesAdapter.getData()));
                        }
                        intent.putExtra("index", position);
                        intent.putExtra("quotesBean", bean);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
        quotesList.setAdapter(quotesAdapter);

        bottomTypeList = (RecyclerView) findView(R.id.rv_bottom_type);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bottomTypeList.setLayoutManager(centerLayoutManager);
        typeAdapter = new QuoteTypeAdapter(getContext());
        bottomTypeList.setAdapter(typeAdapter);
        // The width is set in a posted runnable, after layout has run, so the bar takes the full
        // screen width from DeviceCommon instead of its layout width.
        bottomTypeList.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = bottomTypeList.getLayoutParams();
                params.width = DeviceCommon.screenWidth;
                bottomTypeList.setLayoutParams(params);
            }
        });
    }


    /**
     * Once typeAdapter exists, which happens in bindViews, the id is selected at once. Before that
     * it is parked. Selecting here does not set subTypeId or call loadData in this class.
     */
    public void changeBottomTab(String subTypeId) {
        Logger.debug("TestInQuote", "===changeBottomTab==" + subTypeId);
        if (typeAdapter != null) {
            //已经完成子类型适配
            typeAdapter.selectById(subTypeId);
        } else {
            //保存子类的ID，稍后加载时使用
            pendingTypeId = subTypeId;
        }
    }

    private void updateVisibleRange() {
        // 按列表高度和单个条目高度估算首屏可见范围
        firstVisiblePosition = 0;
        // Integer division gives the index of the last row that fits. For example, a 650 px list
        // with 65 dp rows at density 2 (130 px) gives 650 / 130 = 5, so rows 0 to 5 are requested.
        // If the list has no height yet, the result is 0 and only the first row is requested.
        int mQuoteItemHeight = DensityUtil.dp2px(getContext(), 65.0F);
        lastVisiblePosition = quotesList.getHeight() / mQuoteItemHeight;
        Logger.debug("TestInsQuotes", "=r: " + quotesList.getHeight() + "==mLastVisibleItemPosition: " + lastVisiblePosition + "==mQuoteItemHeight: " + mQuoteItemHeight);
    }

    private void bindListeners() {
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int view) {
                // Retry sets firstLoad again, so the loading and failure states can show again.
                // The old request is stopped before a new one starts.
                firstLoad = true;
                ((QuotePresenter) presenter).stopRequest();
                refreshPending = true;
                loadData();
            }
        });
        priceSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores sort type 0 and posts QuoteRefreshEvent. Every registered instance, this
                // one included, then reloads quotes from its cached type data.
                sortController.setSortType(0);
                EventBus.getDefault().post(new QuoteRefreshEvent());
            }
        });
        View.OnClickListener marginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortController.setSortType(1);
                EventBus.getDefault().post(new QuoteRefreshEvent());
            }
        };
        // The margin text and its icon share one listener, so both set sort type 1.
        marginText.setOnClickListener(marginClickListener);
        marginSortIcon.setOnClickListener(marginClickListener);

        quotesList.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((QuotePresenter) presenter).stopRequest();
                refreshPending = true;
                loadData();
                Logger.debug("TestInsQuotes", "==onRefresh==");
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onAutoLoadMore() {

            }
        });

        quotesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug("TestInsQuotes", "==onScrollStateChanged=: " + newState);
                // Nothing happens while the list is empty. When scrolling stops and no reload is
                // pending, the real visible range is read and requested. Any other scroll state
                // stops the running request. Reporting is skipped while refreshPending is set,
                // because onListLoaded already requests the first screen.
                if (hasListData()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!refreshPending) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                Logger.debug("TestInsQuotes", "==onScrollStateChanged=mFirstVisibleItemPosition: " + firstVisiblePosition + "===mLastVisibleItemPosition: " + lastVisiblePosition);
                                reportVisibleItems(firstVisiblePosition, lastVisiblePosition);
                            }
                        }
                    } else {
                        ((QuotePresenter) presenter).stopRequest();
                    }
                }
            }
        });
        // The list is scrolled to the top before loading. That way the estimated range in
        // updateVisibleRange, which always starts at 0, matches what is on screen when the new
        // quotes arrive.
        typeAdapter.setItemClickListener(new QuoteTypeAdapter.OnSubTypeClickListener() {
            @Override
            public void onSubTypeClick(QuoteSubTypeItem item, int position) {
                //切换子类型的时候，停止请求
                ((QuotePresenter) presenter).stopRequest();
                //重新初始化数据
                firstLoad = true;
                scrollToTop();
                refreshPending = true;
                subTypeId = item.id;
                loadData();
                bottomTypeList.smoothScrollToPosition(position);
            }
        });
    }


    /**
     * Applies a sub-type parked by changeBottomTab, marks it in the bar and clears it so it is
     * used only once. It then loads in every case.
     */
    private void loadPendingType() {
        if (!TextUtils.isEmpty(pendingTypeId)) {
            subTypeId = pendingTypeId;
            typeAdapter.selectById(subTypeId);
            //绑定完成 将pendingTypeId置空
            pendingTypeId = null;
        }
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle resume is forwarded only when the parent fragment and the visibility hint both
        // allow it; onPause does the same for pausing.
        if (isOuterVisible()) {
            onOuterResume();
        }
    }

    /**
     * For pageType "0", subTypeId goes second and null third; for any other value they swap
     * places. The result arrives in onTypeDataLoaded or onDataError.
     */
    private void loadData() {
        if ("0".equals(pageType)) {
            ((QuotePresenter) presenter).loadQuoteType(typeId, subTypeId, null, isMain);
        } else {
            ((QuotePresenter) presenter).loadQuoteType(typeId, null, subTypeId, isMain);
        }
        Logger.debug("TestInsQuotes", "===initData==" + subTypeId);
    }

    private void reportVisibleItems(int firstPos, int lastPos) {
        if (quotesAdapter != null) {
            // findFirstVisibleItemPosition and findLastVisibleItemPosition return -1 when nothing
            // is visible, and such a range is not requested.
            if (firstPos != -1 && lastPos != -1) {
                List<QuotesBean> beans = quotesAdapter.getData();
                ((QuotePresenter) presenter).requestVisibleQuotes(beans, firstPos, lastPos);
            }
        }
    }

    @Override
    public void onTypeDataLoaded(QuoteTypeData typeData) {
        // showContent goes through showStatus, which empties the list. The list stays empty until
        // onListLoaded delivers the new quotes.
        showContent();
        if (quotesList != null && quotesList.isRefreshing()) {
            quotesList.stopRefresh(true);
        }

        AppIProvider appIProvider = ARouter.getInstance().navigation(AppIProvider.class);
        if (appIProvider != null) {
            appIProvider.setDebugMode(true);
        }

        // With a null list, the only effect is clearing firstLoad; no quote load starts. When
        // hasChild is set, the list holds sub-types shown in the bar. Otherwise refreshAdapterData
        // treats the list as the quotes themselves.
        if (typeData.list != null) {
            if (typeData.hasChild) {
                bottomTypeList.setVisibility(View.VISIBLE);
                typeAdapter.setItems(typeData.list);
                Logger.debug("TestIn", "===bottom=visisable==");
            } else {
                bottomTypeList.setVisibility(View.GONE);
            }
            if (quotesAdapter != null) {
                refreshAdapterData();
            }
        }
        firstLoad = false;
    }

    /**
     * Reads the type tree the presenter has cached, so sort and data-change events can reload
     * quotes without fetching the tree again. Nothing is loaded when the tree or its list is null
     * or empty.
     */
    private void refreshAdapterData() {
        updateSortIcons();
        QuoteTypeData typeData = ((QuotePresenter) presenter).getQuoteTypeData();
        if (typeData != null) {
            if (typeData.list != null && typeData.list.size() != 0) {
                ArrayList beans;
                if (typeData.hasChild) {
                    // The bar's selected position must be a valid index into typeData.list,
                    // because typeAdapter was filled from that same list in onTypeDataLoaded.
                    QuoteSubTypeItem item = typeData.list.get(typeAdapter.getSelectedPosition());
                    beans = new ArrayList<>(item.list);
                } else {
                    beans = new ArrayList<>(typeData.list);
                }
                ((QuotePresenter) presenter).loadQuotes(beans);
            }
        }
    }

    private void scrollToTop() {
        if (quotesList != null) {
            quotesList.scrollToPosition(0);
        }
    }


    private void updateSortIcons() {
        if (sortController != null) {
            sortController.showSortIcons(priceSortIcon, marginSortIcon);
        }
        if (marginController != null) {
            marginController.bindMarginText(marginText);
        }
    }

    /**
     * Lets onOuterResume choose between a type reload and the pending-type path. It also makes
     * onListRefresh fall back to loadData and keeps the scroll listener idle while the list is
     * empty.
     */
    private boolean hasListData() {
        return quotesAdapter != null && quotesAdapter.getData() != null && quotesAdapter.getData().size() > 0;
    }

    private void clearList() {
        if (quotesAdapter != null && quotesAdapter.getData() != null) {
            // The adapter's own list is emptied in place and then redrawn.
            quotesAdapter.getData().clear();
            quotesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG, getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        userVisible = isVisibleToUser;
        // A hint that arrives before the fragment is added only records userVisible. onResume
        // applies it later through isOuterVisible.
        if (isAdded()) {
            if (isVisibleToUser) {
                onOuterResume();
            } else {
                onOuterPause();
            }
        }
    }

    public boolean isOuterVisible() {
        // True only when the app provider accepts the parent fragment and the last visibility hint
        // was true.
        boolean superFragment = ARouter.getInstance().navigation(AppIProvider.class).checkFragment(getParentFragment());
        if (superFragment && userVisible) {
            Logger.info("lifeCycle--quotes::", getClass().getSimpleName() + " typeId:\t" + typeId, "is resume");
            return true;
        }
        Logger.info("lifeCycle--quotes::", getClass().getSimpleName() + " typeId:\t" + typeId, "is not resume");
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isOuterVisible()) {
            onOuterPause();
        }
    }

    /**
     * Both event handlers do the same work: stop the request, go to the top, mark a reload and
     * reload quotes from the cached type tree. Events are ignored once the activity is gone or
     * finishing.
     */
    public void onEvent(QuoteRefreshEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((QuotePresenter) presenter).stopRequest();
        scrollToTop();
        refreshPending = true;
        refreshAdapterData();
    }

    public void onEvent(QuoteDataChangedEvent event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((QuotePresenter) presenter).stopRequest();
        scrollToTop();
        refreshPending = true;
        refreshAdapterData();
    }


    @Override
    public void showLoading() {
        // Only the first load shows a loading state. showStatus hides the loading layout, so it
        // has to be made visible again after that call.
        if (firstLoad) {
            showStatus(2);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every status change first empties the list, then passes the code to the failure layout and
     * hides the loading layout.
     */
    private void showStatus(int status) {
        clearList();
        if (failureLayout != null) {
            failureLayout.setStatus(status);
        }
        hideLoading();
    }

    public void showContent() {
        hideLoading();
        showStatus(3);
        if (quotesList != null) {
            this.quotesList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataError(String message) {
        AppIProvider appIProvider = ARouter.getInstance().navigation(AppIProvider.class);
        if (appIProvider != null) {
            appIProvider.setDebugMode(false);
        }
        if (quotesList != null && quotesList.isRefreshing()) {
            quotesList.stopRefresh(false);
        }
        // The failure status appears only on the first load; later errors leave the current list
        // on screen.
        if (firstLoad) {
            showStatus(0);
        }
        firstLoad = false;
    }

    @Override
    public void onListLoaded(List<QuotesBean> beans) {
        if (quotesAdapter != null) {
            // The adapter takes the new list. While a reload is pending, no scroll has measured
            // the screen yet, so the estimated first screen is requested instead.
            quotesAdapter.setData(beans);
            if (refreshPending) {
                updateVisibleRange();
                reportVisibleItems(firstVisiblePosition, lastVisiblePosition);
            }
        }
    }

    @Override
    public void onItemUpdated(QuotesBean quote) {
        if (quotesAdapter != null) {
            quotesAdapter.updateQuote(quote);
        }
    }

    @Override
    public void onListRefresh() {
        // The first refresh callback after a reload only clears the flag. Later callbacks with an
        // empty list start the whole load again from the type tree.
        if (refreshPending) {
            refreshPending = false;
        } else {
            if (!hasListData()) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no events reach a fragment without
        // views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onOuterResume() {
        Logger.debug(TAG, getClass().getSimpleName(), "onOuterResume");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The work runs 500 ms later. With quotes already shown it reloads the type tree;
        // otherwise it applies any pending sub-type first and then loads. Either way it marks a
        // reload first.
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPending = true;
                if (hasListData()) {
                    loadData();
                } else {
                    loadPendingType();
                }
            }
        }, 500L);
    }

    @Override
    public void onOuterPause() {
        Logger.debug(TAG, getClass().getSimpleName(), "onOuterPause");
        // Once paused, sort and data-change events no longer reach this fragment, and the running
        // quote request is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            ((QuotePresenter) presenter).stopRequest();
        }

    }

    @Override
    public RecyclerView getRecyclerView() {
        return quotesList;
    }

    protected IndustryQuoteView getListView() {
        return this;
    }
}
