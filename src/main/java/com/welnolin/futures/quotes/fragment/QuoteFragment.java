/*
 * Shows a list of futures quotes that a presenter loads. When `type` is 1 the quotes are split
 * into varieties, with a horizontal selector above the list; the user can also cycle sorting by
 * price or by change. A load result arrives in `showTypeQuotesAt`, which caches the beans in id
 * maps, rebuilds the variety list, fills `displayQuotes` and sorts it. It then posts message 3212
 * to `FragmentHandler`, which redraws on the main thread and may subscribe to pushes through
 * `Router`. Pushed quotes arrive through `QuotesCallback` into `onQuoteUpdate`, which updates the
 * cached beans that the list already holds and throttles redraws with message 722. Loading and
 * unsubscribing follow visibility through `showLoading2` and `hideLoading2`, gated by the parent
 * `AllQuotesFragment`.
 */
package com.welnolin.futures.quotes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.news.NewsListView;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.adapter.BankVarietyAdapter;
import com.welnolin.futures.quotes.bank.QuoteListAdapter;
import com.welnolin.futures.quotes.bean.BankVarietyBean;
import com.welnolin.futures.quotes.bean.BigQuotesBean;
import com.welnolin.futures.quotes.bean.TypeQuotesModelInfo;
import com.welnolin.futures.quotes.presenter.TypeQuotesPresenter;
import com.welnolin.futures.quotes.view.TypeQuotesView;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.common.ValueHolder;
import com.veltarel.tcpservice.quotes.QuotesCallback;
import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.toast.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 行情列表，支持按价格和涨跌幅排序
 */
public class QuoteFragment extends BaseFragment implements NewsListView, TypeQuotesView {

    /**
     * Static, so every `QuoteFragment` instance shares one sort mode and it outlives a single
     * fragment. Toggling in one tab changes the order other tabs use the next time they sort. The
     * default `price_normal` means arrival order.
     */
    private static SortType sortMode = SortType.price_normal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    /**
     * `loadQuotes` casts `presenter` to `TypeQuotesPresenter`, so any override must still return
     * that type.
     */
    @Override
    public Presenter createPresenter() {
        return createQuotesPresenter();
    }

    @BindView(R.id.lly_network_failure)
    LinearLayout networkFailureLayout;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Needs an attached activity. Only the application context is passed, so the presenter keeps
     * no reference to the activity.
     */
    public TypeQuotesPresenter createQuotesPresenter() {
        return new TypeQuotesPresenter(getActivity().getApplicationContext());
    }

    /**
     * `initData` runs here, before the views are bound. That way `handler`, `type` and
     * `quotesService` exist before `initView` or any visibility callback uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Override
    protected void initView() {

        // A missing `TYPE_ID` argument becomes an empty string, so the presenter never receives a
        // null tab id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("TYPE_ID");
        }
        if (typeId == null) {
            typeId = "";
        }
        // `initViews` must run first: it creates the adapters that `refreshViews` and
        // `onQuoteUpdateMessage` call, and the scroll listener is attached to the same bound
        // `prrList`.
        initViews();
        initScrollListener();
    }


    /**
     * 列表滚动状态变化时通知父 Fragment
     */
    private void initScrollListener() {
        prrList.setScrollChangeListener(new PullToRefreshRecycleView.ScrollChangeListener() {
            @Override
            public void onScrollStateChanged(View view, int stateCode) {
                // Any state other than idle counts as scrolling, both dragging and settling. Only
                // the change back to idle leads to a refresh.
                QuoteFragment.this.onScrolled(stateCode != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(View view, int dx, int dy) {

            }
        });
    }

    /**
     * 滚动回调
     *
     * @param isScrolled true==正在滚动 false==停止滚动
     */
    public void onScrolled(boolean isScrolled) {
        // Scroll changes have an effect only under an `AllQuotesFragment` parent. When scrolling
        // stops, `requestRefresh` redraws the list that was held back while moving.
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment) {
            ((AllQuotesFragment) getParentFragment()).onChildScrolled(isScrolled);
            if (!isScrolled) {
                requestRefresh();
            }
        }
    }

    // 上次因推送刷新列表的时间
    protected long lastRefreshTime;

    /**
     * 主动触发刷新数据
     */
    protected void requestRefresh() {
        // While pushes are arriving (`loading` true) nothing is posted. Otherwise message 3212
        // goes out with loadType 0, so `onQuotesMessage` redraws without subscribing again.
        int loadType = loading ? 1 : 0;
        if (loadType != 0) {
            return;
        }
        handler.obtainMessage(3212, loadType).sendToTarget();
    }

    /**
     * Without an `AllQuotesFragment` parent this is always false, so push redraws and load redraws
     * are never held back for that reason.
     */
    public boolean isParentAtTop() {
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment) {
            return ((AllQuotesFragment) getParentFragment()).isAtTop();
        }
        return false;
    }


    /**
     * Read from the `TYPE` argument in `initData`; it stays 0 when the argument is absent, which
     * means the flat, ungrouped list.
     */
    private int type; // 为 1 时按品种分组显示行情


    protected String typeId = "";//当前是哪一个tab


    /**
     * Created in `initData`; it is null until `onCreate` has run, which is why `showLoading2`
     * checks it.
     */
    protected Handler handler;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("TYPE");
        }
        handler = new FragmentHandler(this);
        quotesService = QuotesSubscriber.getInstance(getActivity().getApplicationContext(), QuotesBean.class);
        // The refresh setting is multiplied by 1000, so a value of 3 gives the subscriber an
        // interval of 3000.
        quotesService.setInterval(AppSettingsCache.getInstance(getActivity().getApplicationContext()).getAutoRefreshTime() * 1000);
        quotesService.setCallback(createQuotesCallback(this));
        // Starting with `loading` equal to the TCP flag means that, when TCP is open,
        // `requestRefresh` posts nothing until the first load result clears it.
        loading = AppSettings.getInstance(getActivity().getApplicationContext()).isTcpOpen();
    }

    /**
     * Static, and holding the fragment only through a `WeakReference`, so the callback handed to
     * `quotesService` keeps no strong reference to the fragment. Once the fragment is collected,
     * incoming callbacks are dropped.
     */
    private static QuotesCallback<QuotesBean> createQuotesCallback(QuoteFragment fragment) {
        final WeakReference<QuoteFragment> fragmentRef = new WeakReference<>(fragment);
        return new QuotesCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> publish, QuotesBean jsonData) {
                QuoteFragment mFragment = fragmentRef.get();
                if (mFragment != null) {
                    mFragment.onQuoteUpdate(jsonData);
                }
            }

            @Override
            public void onConnected(ArrayList<String> subscribes) {
                QuoteFragment mFragment = fragmentRef.get();
                if (mFragment != null) {
                    mFragment.refreshOnConnect();
                }
            }
        };
    }


    /**
     * The flag is stored before the `isAdded` check, so a hint that arrives before attachment is
     * still seen later by `isPageResumed` in `onResume`.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("lifeCycle--quotes::", getClass().getSimpleName(), "setUserVisibleHint:\t" + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            showLoading2();
        } else {
            hideLoading2();
        }
    }

    // 是否用户可见
    private boolean isVisibleToUser;


    /**
     * Loads only when the parent is resumed and this tab is the visible one, so hidden pager tabs
     * do not fetch or subscribe on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPageResumed()) {
            showLoading2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPageResumed()) {
            hideLoading2();
        }
    }


    @BindView(R.id.prr_list)
    PullToRefreshRecycleView prrList;

    @BindView(R.id.prr_variety)
    PullToRefreshRecycleView prrVariety;


    @Override
    @OnClick({R.id.rl_change_sort, R.id.rl_price_sort})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_sort://涨幅排序
                toggleChangeSort();
                break;
            case R.id.rl_price_sort://价格排序
                togglePriceSort();
                break;
        }
    }

    /**
     * Cycle: from any change mode it goes to `price_down` and resets the change arrow, then
     * `price_down` → `price_up` → `price_normal` → `price_down`. In grouped mode `selectBank`
     * first re-copies the group's original order and then sorts. That re-copy is what makes
     * `price_normal` restore arrival order there, because `sortByPrice` leaves grouped lists alone
     * in that mode.
     */
    private void togglePriceSort() {

        if (isChangeSort(sortMode)) {
            sortMode = SortType.price_down;
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
        } else if (sortMode == SortType.price_down) {
            sortMode = SortType.price_up;
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_up));

        } else if (sortMode == SortType.price_up) {
            sortMode = SortType.price_normal;
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));

        } else if (sortMode == SortType.price_normal) {
            sortMode = SortType.price_down;
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
        }

        if (type == 1) {
            selectBank(selectedBankIndex);
        } else {
            applySort(sortMode);
        }
        refreshViews();
    }

    /**
     * Mirrors `togglePriceSort` for change-percent sorting: a price mode jumps to `change_down`,
     * then `change_down` → `change_up` → `change_normal` → `change_down`.
     */
    private void toggleChangeSort() {

        if (isPriceSort(sortMode)) {
            sortMode = SortType.change_down;
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
        } else if (sortMode == SortType.change_down) {
            sortMode = SortType.change_up;
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_up));
        } else if (sortMode == SortType.change_up) {
            sortMode = SortType.change_normal;
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
        } else if (sortMode == SortType.change_normal) {
            sortMode = SortType.change_down;
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
        }

        if (type == 1) {
            selectBank(selectedBankIndex);
        } else {
            applySort(sortMode);
        }
        refreshViews();
    }

    @BindView(R.id.ll_quote)
    LinearLayout llQuote;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;

    @Override
    public void showLoading() {
        // The loading layout is shown only while the list is empty, so reloads over existing data
        // keep the current rows on screen.
        if (displayQuotes.size() > 0) {
            return;
        }
        networkFailureLayout.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);

        if (displayQuotes.size() <= 0) {
            llQuote.setVisibility(View.GONE);
            prrVariety.setVisibility(View.GONE);
        } else {
            llQuote.setVisibility(View.VISIBLE);
            prrVariety.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showEmpty() {


        // Hides only the failure and loading layouts; it does not change the list containers,
        // which `refreshViews` sets afterwards.
        networkFailureLayout.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        networkFailureLayout.setVisibility(View.GONE);

    }

    /**
     * 收到行情数据时隐藏网络错误布局
     *
     * @param modelInfo 行情数据
     */
    @Override
    public void showTypeQuotes(TypeQuotesModelInfo modelInfo) {
        // Changes no list data; it only clears the failure layout when a non-null result arrives.
        if (modelInfo == null) {
            return;
        }
        networkFailureLayout.setVisibility(View.GONE);
    }


    /**
     * 显示行情
     *
     * @param modelInfo 行情数据
     * @param loadType  为 1 时显示完成后订阅行情
     */
    @Override
    public void showTypeQuotesAt(TypeQuotesModelInfo modelInfo, int loadType) {
        // Cleared before validation, so after any response, even an invalid one, `requestRefresh`
        // can post again. Only a result with status 1000 and a non-null `data.list` is applied.
        loading = false;
        if (modelInfo == null || modelInfo.status != 1000 || modelInfo.data == null || modelInfo.data.list == null) {
            return;
        }

        // Evaluated before the new data is applied. On a first load the list is empty, so the
        // message is always posted. Later, when the parent is at its top, the data is updated in
        // memory but neither a redraw nor a subscription happens.
        boolean scrolling = displayQuotes.size() != 0 && isParentAtTop();
        if (type == 1) {
            // Order matters: the maps are filled first, `buildBankList` then recomputes
            // `selectedBankIndex`, and `selectBank` reads that updated index.
            cacheQuotesByBank(modelInfo);
            buildBankListFromInfo(modelInfo);
            selectBank(selectedBankIndex);
        } else {
            applyQuotesInfo(modelInfo);
        }

        if (scrolling) {
            return;
        }

        handler.obtainMessage(3212, loadType).sendToTarget();
    }

    /**
     * Passes the group list to `buildBankList`, which rebuilds `bankList` and `bankIndexMap` and
     * restores the selection.
     */
    private void buildBankListFromInfo(TypeQuotesModelInfo modelInfo) {
        if (modelInfo == null && modelInfo.data == null && modelInfo.data.list == null) {
            return;
        }
        if (bankList == null) {
            return;
        }
        buildBankList(modelInfo.data.list);
    }

    /**
     * Clears all three maps, then for each non-null group indexes its beans by id, maps the group
     * id to the group's own list instance, and maps that group's dominant contract id to the group
     * id.
     */
    private void cacheQuotesByBank(TypeQuotesModelInfo modelInfo) {
        if (modelInfo == null
                || modelInfo.data == null
                || modelInfo.data.list == null
                || bankQuotesMap == null
                || quoteMap == null) {
            return;
        }
        quoteMap.clear();
        bankQuotesMap.clear();
        quoteBankIdMap.clear();
        for (BigQuotesBean bigBean : modelInfo.data.list) {
            if (bigBean == null || bigBean.list == null) {
                continue;
            }
            cacheQuotes(bigBean.list);
            bankQuotesMap.put(bigBean.id, bigBean.list);
            mapMainContract(bigBean.id, bigBean.list);
        }
    }

    /**
     * With duplicate ids, the later bean replaces the earlier one, so updates reach only that
     * later instance.
     */
    private void cacheQuotes(List<QuotesBean> list) {
        if (quoteMap == null || list == null) {
            return;
        }
        for (QuotesBean bean : list) {
            quoteMap.put(bean.getId(), bean);
        }
    }

    /**
     * Replaces `quoteMap` with an id index of the flat list, so that in ungrouped mode pushed
     * updates find their cached bean.
     */
    private void cacheAllQuotes(List<BigQuotesBean> list) {
        if (quoteMap == null || list == null) {
            return;
        }
        quoteMap.clear();
        for (QuotesBean quotesBean : list) {
            quoteMap.put(quotesBean.getId(), quotesBean);
        }
    }

    /**
     * Position in `bankList` of `selectedBank`. `buildBankList` and the variety item click keep
     * the two in step.
     */
    private int selectedBankIndex = 0;

    private List<BankVarietyBean> bankList = new ArrayList<>();  // 品种列表

    /**
     * Group id → position in `bankList`, rebuilt with the list; `updateBankMargin` uses it to find
     * the item to change.
     */
    private Map<String, Integer> bankIndexMap = new HashMap<>();

    private Map<String, List<QuotesBean>> bankQuotesMap = new HashMap<>();
    /**
     * Only dominant contract ids appear here, so only pushes for a group's dominant contract
     * change that group's margin.
     */
    private Map<String, String> quoteBankIdMap = new HashMap<String, String>();

    /**
     * The adapter is built on this same list instance, so it must always be changed in place with
     * `clear` and `addAll`, never reassigned.
     */
    private List<QuotesBean> displayQuotes = new ArrayList<>();// 当前显示的行情

    /**
     * Used only in ungrouped mode, to restore arrival order for the `normal` sort modes.
     */
    private List<QuotesBean> allQuotes = new ArrayList<>();// 未排序的原始行情

    private Map<String, QuotesBean> quoteMap = new HashMap<>();

    /**
     * Pushes for ids not loaded are ignored, so they never add rows. A known id calls `cloneBean`
     * on the cached instance, which is the same object held in `displayQuotes`.
     */
    private void updateQuote(QuotesBean bean) {
        if (quoteMap == null || bean == null) {
            return;
        }

        if (quoteMap.containsKey(bean.getId())) {
            QuotesBean oldBean = quoteMap.get(bean.getId());
            if (oldBean != null) {
                oldBean.cloneBean(bean);
            }
        }
    }

    /**
     * Resolves group id, then list position, then writes the margin onto that `BankVarietyBean`.
     * Unknown contracts and a position of -1 or beyond the list end are skipped.
     */
    private void updateBankMargin(QuotesBean bean) {

        Logger.print("checkMainTypeChange==" + bean.getName() + "---" + quoteBankIdMap.containsKey(bean.getId()));
        if (bean == null || quoteBankIdMap == null || !quoteBankIdMap.containsKey(bean.getId())) {
            return;
        }
        if (bankList == null) {
            return;
        }
        int bankIndex = getBankIndex(quoteBankIdMap.get(bean.getId()));
        Logger.print("checkMainTypeChange==" + bankIndex);
        if (bankIndex < 0 || bankIndex > bankList.size() - 1) {
            return;
        }
        bankList.get(bankIndex).margin = bean.getMarginDouble();
    }

    private void mapMainContract(String bankId, List<QuotesBean> list) {
        if (list == null) {
            return;
        }
        if (quoteBankIdMap == null) {
            return;
        }
        QuotesBean bean = findDominantContract(list);
        if (bean != null) {
            quoteBankIdMap.put(bean.getId(), bankId);
        }
    }

    /**
     * Returns the first bean whose `isDominantContract` is 1, or null when there is none; any
     * later beans flagged 1 are ignored.
     */
    private QuotesBean findDominantContract(List<QuotesBean> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0, isize = list.size(); i < isize; i++) {
            QuotesBean bean = list.get(i);
            if (bean.isDominantContract == 1) {
                return bean;
            }
        }
        return null;
    }


    private BankVarietyAdapter varietyAdapter;
    private QuotesAdapter listAdapter;


    /**
     * Copies the group's bean references into `displayQuotes`, so sorting never reorders the
     * cached group list. With an empty `bankList` the size check is 0 > -1, so the method returns.
     * A group with no cached list keeps the previous rows, but they are still re-sorted.
     */
    private void selectBank(int bankIndex) {

        if (displayQuotes == null) {
            return;
        }

        if (bankList == null || bankIndex > bankList.size() - 1) {
            return;
        }

        String bankId = bankList.get(bankIndex).id;
        List<QuotesBean> bankQuotes = bankQuotesMap.get(bankId);

        if (bankQuotes != null) {
            displayQuotes.clear();
            displayQuotes.addAll(bankQuotes);
        }
        applySort(sortMode);
    }


    @BindView(R.id.iv_price_sort)
    ImageView ivPriceSort;
    @BindView(R.id.iv_change_sort)
    ImageView ivChangeSort;

    /**
     * Ungrouped path: the same beans go into `allQuotes`, which keeps arrival order, and into
     * `displayQuotes`, which is then sorted.
     */
    private void applyQuotesInfo(TypeQuotesModelInfo modelInfo) {
        if (modelInfo == null) {
            return;
        }
        cacheAllQuotes(modelInfo.data.list);
        allQuotes.clear();
        allQuotes.addAll(modelInfo.data.list);
        displayQuotes.clear();
        displayQuotes.addAll(modelInfo.data.list);
        applySort(sortMode);
    }

    /**
     * show/hide container, etc.
     * <p>
     * 当排序时就刷新
     */
    private void refreshViews() {

        // An empty list reuses the failure layout as an empty-data state, with the retry button
        // hidden. Otherwise the variety strip is shown only in grouped mode.
        if (displayQuotes.size() <= 0) {

            networkFailureLayout.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_default_empty_data));
            ivNetWor.setImageResource(R.drawable.public_default_empty_data);
            btnNetWork.setVisibility(View.GONE);

            llQuote.setVisibility(View.GONE);
            prrVariety.setVisibility(View.GONE);
            prrList.setVisibility(View.GONE);
        } else {
            networkFailureLayout.setVisibility(View.GONE);

            llQuote.setVisibility(View.VISIBLE);

            if (type == 1) {
                prrVariety.setVisibility(View.VISIBLE);
            } else {
                prrVariety.setVisibility(View.GONE);
            }

            prrList.setVisibility(View.VISIBLE);
        }

        // sort mode
        if (isPriceSort(sortMode)) {//价格箭头切换
            ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
            if (sortMode == SortType.price_up) {
                ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_up));
            } else if (sortMode == SortType.price_normal) {
                ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
            } else if (sortMode == SortType.price_down) {
                ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
            }
        } else if (isChangeSort(sortMode)) {
            ivPriceSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
            if (sortMode == SortType.change_up) {
                ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_up));

            } else if (sortMode == SortType.change_normal) {
                ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_default));
            } else if (sortMode == SortType.change_down) {
                ivChangeSort.setBackground(getResources().getDrawable(R.drawable.price_ic_down));
            }
        }
        // Both adapters come from `initViews`, so this must not run before `initView`. `setItems`
        // also pushes any margin changes in `bankList` to the strip.
        listAdapter.notifyDataSetChanged();

        varietyAdapter.setItems(bankList);
    }


    private void initViews() {
        ivPriceSort.setBackground(getActivity().getResources().getDrawable(R.drawable.price_ic_default));
        ivChangeSort.setBackground(getActivity().getResources().getDrawable(R.drawable.price_ic_default));


        // `refresh` and `load more` are turned off; the list changes only through loads and
        // pushes.
        listAdapter = new QuotesAdapter(displayQuotes, getActivity().getApplicationContext());
        prrList.setRefresh(false);
        prrList.setLoadMore(false);
        prrList.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {

                // The adapter position can be -1 during layout changes, hence the bounds check
                // against `displayQuotes`.
                int position = prrList.getChildAdapterPosition(view);
                if (position < 0 || position >= displayQuotes.size()) {
                    return;
                }
                QuotesBean bean = displayQuotes.get(position);
                openTradeActivity(bean);
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        prrList.setAdapter(listAdapter);


        varietyAdapter = new BankVarietyAdapter(getActivity(), bankList, null);
        prrVariety.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {

                int position = prrVariety.getChildAdapterPosition(view);
                int size = bankList.size();
                if (position < 0 || position > size - 1) {
                    return;
                }

                // `selectedBank` is null until the first grouped load, so taps before then are
                // ignored, as are taps on the group already selected.
                if (selectedBank == null) {
                    return;
                }

                BankVarietyBean bean = bankList.get(position);

                if (TextUtils.equals(selectedBank.id, bean.id)) {
                    return;
                }
                bean.isSelected = true;
                selectedBank.isSelected = false;
                selectedBank = bean;
                selectedBankIndex = position;
                selectBank(selectedBankIndex);

                refreshViews();
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        // The cast relies on `prrVariety` supplying a `LinearLayoutManager`; setting it horizontal
        // lays the varieties out as a row.
        LinearLayoutManager quoteLayoutManager = (LinearLayoutManager) prrVariety.getLayoutManager();
        quoteLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        prrVariety.setRefresh(false);
        prrVariety.setLoadMore(false);
        prrVariety.setAdapter(varietyAdapter);
    }

    /**
     * 打开行情交易界面
     *
     * @param quotesBean 点击的行情
     */
    private void openTradeActivity(QuotesBean quotesBean) {
        if (quotesBean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
        intent.putExtra("id", quotesBean.getId());
        intent.putExtra("quotesBean", quotesBean);
        intent.putExtra("quote_name", quotesBean.getName());
        intent.putExtra("view", "QuoteFragment");
        startActivity(intent);
    }


    /**
     * The `normal` values mean arrival order rather than a sort.
     */
    enum SortType {
        price_up, price_down, price_normal, change_up, change_down, change_normal

    }

    // 收到推送行情后为 true，此时停止滚动不再主动刷新
    protected boolean loading;

    /**
     * Posts message 3213, which `dispatchMessage` sends to `onErrorMessage`; the int argument is
     * read back there as the loadType.
     */
    @Override
    public void showTypeIndex(int quoteCount) {
        handler.obtainMessage(3213, quoteCount).sendToTarget();
    }


    protected QuotesSubscriber<QuotesBean> quotesService;


    /**
     * Skipped once the activity is finishing. loadType is forwarded with `typeId`; the handlers
     * here treat 1 as a visible load (subscribe afterwards, show a failure toast at once) and 0 as
     * a background load.
     */
    protected void loadQuotes(int loadType) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((TypeQuotesPresenter) presenter).loadTypeQuotes(typeId, loadType);
    }


    /**
     * True only when all three hold: the parent is an `AllQuotesFragment`, the parent is resumed,
     * and this tab is visible to the user.
     */
    public boolean isPageResumed() {
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment
                && ((AllQuotesFragment) getParentFragment()).isPageResumed() && isVisibleToUser) {
            Logger.log("lifeCycle--quotes::", getClass().getSimpleName() + " typeId:\t" + typeId, "is resume");
            return true;
        }
        Logger.log("lifeCycle--quotes::", getClass().getSimpleName() + " typeId:\t" + typeId, "is not resume");
        return false;
    }


    // 连续获取行情失败的次数
    protected int errorCount = 0;

    /**
     * A success resets the failure count, so the every-fourth-failure toast counts only
     * consecutive failures.
     */
    protected void onQuotesMessage(Message msg) {
        showEmpty();
        errorCount = 0;// 重置获取失败行情次数
        if (type == 1) {
            prrVariety.setVisibility(View.VISIBLE);
        } else {
            prrVariety.setVisibility(View.GONE);
            listAdapter.notifyDataSetChanged();
        }

        refreshViews();
        // `obtainMessage` boxed the int into an `Integer`; the cast unboxes it.
        int loadType = (int) msg.obj;
        if (loadType == 1 && isPageResumed()) {
            // 订阅本次列表中的所有合约
            Router
                    .getInstance()
                    .navigate(150994944, getActivity(), quotesService, getQuoteIds());
        }

    }


    /**
     * `loading` is set even for a null bean, so any push stops `requestRefresh` until the next
     * load result clears it. The model is updated at once; only the redraw is throttled, or
     * skipped while the parent is at its top.
     */
    protected void onQuoteUpdate(QuotesBean bean) {
        loading = true;
        if (bean == null) {
            return;
        }
        updateQuote(bean);
        updateBankMargin(bean);
        if (isParentAtTop()) {
            return;
        }

        // 推送刷新列表最多 500ms 一次
        long time = System.currentTimeMillis();
        // Example: pushes at 1000, 1300 and 1600 ms with the last redraw at 1000. At 1300 the gap
        // is 300 and no redraw is posted; at 1600 it is 600 and one is posted. Skipped pushes are
        // not queued; they show at the next redraw.
        if (time - lastRefreshTime > 500) {
            handler.obtainMessage(722, bean).sendToTarget();
            lastRefreshTime = time;
        }
    }

    private void refreshOnConnect() {
        Activity mActivity = getActivity();
        // Reloads only with a live activity, a usable network and `CommonConfig.enabled` not equal
        // to -1.
        if (mActivity != null && !mActivity.isFinishing() && CommonUtils.canUseNetwork(mActivity.getApplicationContext()) && CommonConfig.enabled != -1) {
            loadQuotes(0);
        }
    }

    protected void onQuoteUpdateMessage(Message msg) {
        // `msg.obj` is the pushed bean and is used only as a non-null check; the whole list and
        // the variety strip are redrawn.
        if (listAdapter == null || varietyAdapter == null || msg.obj == null) {
            return;
        }
        listAdapter.notifyDataSetChanged();
        varietyAdapter.setItems(bankList);
    }

    protected void onErrorMessage(Message msg) {

        // `FragmentHandler` and `dispatchMessage` have already checked that the activity is
        // present.
        Context applicationContext = getActivity().getApplicationContext();

        // 没有数据时显示网络错误布局
        if (displayQuotes.size() <= 0) {
            // The retry button reloads as a visible load (loadType 1), so a later success
            // subscribes again.
            networkFailureLayout.setVisibility(View.VISIBLE);
            btnNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadQuotes(1);
                }
            });
            return;
        }

        // loadType 为 1 时直接提示，否则累计失败超过 3 次才提示一次
        int loadType = (int) msg.obj;
        // Example with loadType 0: failures one to three are silent, the fourth shows the toast
        // and resets the count to 0.
        if (loadType == 1) {
            ToastUtils.show(applicationContext, getResources().getString(R.string.public_default_net_error));
        } else {
            errorCount++;
            if (errorCount > 3) {
                ToastUtils.show(applicationContext, getResources().getString(R.string.public_default_net_error));
                errorCount = 0;
            }
        }
    }

    /**
     * 需要订阅的行情 id
     *
     * @return 行情 id 列表
     */
    private List<String> getQuoteIds() {
        // Grouped mode subscribes every cached quote across all groups, so hidden groups stay
        // current and are free of duplicates because map keys are unique. Ungrouped mode takes the
        // ids in current display order.
        if (quoteMap == null) {
            return new ArrayList<>();
        }

        List<String> ids = new ArrayList<>();

        if (type == 1) {
            Iterator<Map.Entry<String, QuotesBean>> it = quoteMap.entrySet().iterator();
            while (it.hasNext()) {
                ids.add(it.next().getValue().getId());
            }
        } else {
            for (QuotesBean jsonData : displayQuotes) {
                ids.add(jsonData.getId());
            }
        }
        return ids;
    }


    /**
     * Replaced on each rebuild by the new object with the same id, so its `isSelected` flag
     * belongs to the bean the adapter shows.
     */
    private BankVarietyBean selectedBank;

    /**
     * Both sorts work in place on `displayQuotes`; callers redraw afterwards through
     * `refreshViews` or message 3212.
     */
    private void applySort(SortType mode) {
        switch (mode) {
            case price_up:
            case price_down:
            case price_normal:
                sortByPrice(mode);
                break;
            case change_down:
            case change_up:
            case change_normal:
                sortByChange(mode);
                break;

            default:
                break;
        }
    }

    private boolean isPriceSort(SortType sortMode) {
        if (sortMode == SortType.price_up || sortMode == SortType.price_down || sortMode == SortType.price_normal) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isChangeSort(SortType sortMode) {
        if (sortMode == SortType.change_up || sortMode == SortType.change_down || sortMode == SortType.change_normal) {
            return true;
        } else {
            return false;
        }
    }

    // 按照现价排序
    private void sortByPrice(SortType mode) {
        // The comparators return the sign of the double difference instead of casting it to int. A
        // 0.4 gap cast to int would be 0 and count as equal. `Collections.sort` is stable, so
        // equal prices keep their previous order.
        switch (mode) {

            case price_up://现价升序
                Collections.sort(displayQuotes, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean quoteBean, QuotesBean t1) {

                        double diff = quoteBean.getDoubleNowPrice() - t1.getDoubleNowPrice();

                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                break;
            case price_down://现价降序
                Collections.sort(displayQuotes, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean quoteBean, QuotesBean t1) {

                        double diff = quoteBean.getDoubleNowPrice() - t1.getDoubleNowPrice();

                        if (diff > 0) {
                            return -1;
                        } else if (diff < 0) {
                            return 1;
                        } else {
                            return 0;
                        }

                    }
                });
                break;
            case price_normal:// 恢复原始

                // Ungrouped only; in grouped mode `selectBank` has already refilled the group's
                // arrival order before this runs.
                if (type != 1) {
                    displayQuotes.clear();
                    displayQuotes.addAll(allQuotes);
                }

                break;
            default:
                break;
        }
    }

    // 按照涨幅
    private void sortByChange(SortType mode) {
        // Change values are parsed from `mp` with `parseDoubleSafe`; `change_down` puts the
        // largest value first and `change_up` the smallest.
        switch (mode) {

            case change_down:
                Collections.sort(displayQuotes, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean quoteBean, QuotesBean t1) {

                        double diff = CommonUtils.parseDoubleSafe(quoteBean.mp) - CommonUtils.parseDoubleSafe(t1.mp);

                        if (diff > 0) {
                            return -1;
                        } else if (diff < 0) {
                            return 1;
                        } else {
                            return 0;
                        }

                    }
                });
                break;
            case change_up:
                Collections.sort(displayQuotes, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean quoteBean, QuotesBean t1) {
                        double diff = CommonUtils.parseDoubleSafe(quoteBean.mp) - CommonUtils.parseDoubleSafe(t1.mp);
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                break;
            case change_normal:// 恢复原始

                if (type != 1) {
                    displayQuotes.clear();
                    displayQuotes.addAll(allQuotes);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Returns -1 for unknown or missing ids; callers must check the range before indexing.
     */
    public int getBankIndex(String bankId) {
        if (bankIndexMap.containsKey(bankId)) {
            return bankIndexMap.get(bankId);
        }
        return -1;
    }

    public void putBankIndex(String bankId, int i) {
        if (bankIndexMap == null) {
            return;
        }
        bankIndexMap.put(bankId, i);
    }

    /**
     * 根据分组行情重建品种列表
     */
    private void buildBankList(List<BigQuotesBean> data) {
        if (data == null) {
            return;
        }
        if (bankList == null) {
            return;
        }

        bankList.clear();
        bankIndexMap.clear();
        int size = data.size();

        if (size <= 0) {
            return;
        }

        boolean hasSelectedBank = false;
        for (int i = 0; i < size; ++i) {

            BigQuotesBean bean = data.get(i);

            BankVarietyBean e = new BankVarietyBean(2);
            e.bankName = bean.getName();
            e.id = bean.getId();

            if (selectedBank != null && TextUtils.equals(e.id, selectedBank.id)) {
                e.isSelected = true;
                hasSelectedBank = true;
                selectedBank = e;
                selectedBankIndex = i;
            }

            QuotesBean mainContract = findDominantContract(bean.list);
            if (mainContract != null) {
                // A group's margin comes from its dominant contract; groups without one keep the
                // bean's default.
                e.margin = mainContract.getMarginDouble();
            }

            bankList.add(e);
            putBankIndex(bean.getId(), i);
        }

        if (!hasSelectedBank) {
            // Safe because `size` was checked to be positive above.
            bankList.get(0).isSelected = true;
            selectedBank = bankList.get(0);
            selectedBankIndex = 0;
        }
    }


    /**
     * Wraps the fragment's `displayQuotes` list directly. Whatever item type is reported, it
     * lazily creates one `QuoteListAdapter` and reuses it as the delegate for all of them.
     */
    static class QuotesAdapter extends CommonRcvAdapter<QuotesBean> {

        private Context context;
        private QuoteListAdapter itemFactory;

        private List<QuotesBean> quotes;

        public QuotesAdapter(@Nullable List<QuotesBean> results, Context mActivity) {
            super(results);
            this.context = mActivity;
            this.quotes = results;
        }

        @Override
        public Object getItemType(QuotesBean jsonData) {
            return jsonData.itemType;
        }

        @NonNull
        @Override
        public ItemDelegate createItem(Object type) {
            if (itemFactory == null) {
                itemFactory = new QuoteListAdapter(context);
            }
            return itemFactory;
        }
    }


    /**
     * Built in `onCreate` with no explicit Looper, so it binds to the main thread. That lets
     * callbacks from any thread post here and have their UI work run on the main thread. Messages
     * are dropped once the fragment is gone, detached, removing, or its activity is finishing.
     */
    static class FragmentHandler extends Handler {

        WeakReference<QuoteFragment> fragmentRef;

        FragmentHandler(QuoteFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(final Message msg) {
            final QuoteFragment mFragment = fragmentRef.get();
            if (mFragment == null || mFragment.isDetached() || mFragment.getActivity() == null || mFragment.getActivity().isFinishing() || mFragment.isRemoving()) {
                return;
            }
            mFragment.dispatchMessage(msg);
        }
    }


    private void dispatchMessage(Message msg) {
        if (msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 3212 is a load result (or a forced redraw), 722 a throttled push redraw, and 3213 a load
        // failure; other codes are ignored.
        switch (msg.what) {
            case 3212:// 获取行情成功
                onQuotesMessage(msg);
                break;
            case 722:
                onQuoteUpdateMessage(msg);
                break;
            case 3213:
                onErrorMessage(msg);
                break;
        }
    }


    // 页面可见时注册事件并延迟加载行情
    @Override
    public void showLoading2() {

        Logger.trace("lifeCycle--quotes::", getClass().getSimpleName(), "onOuterResume");
        // The check keeps repeated visibility calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (handler != null) {
            // The load runs 500 ms after becoming visible, and as a visible load (1) it subscribes
            // once it succeeds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadQuotes(1);
                }
            }, 500);
        }
    }

    @Override
    public void hideLoading2() {
        Logger.trace("lifeCycle--quotes::", getClass().getSimpleName(), "onOuterPause");

        // Undoes `showLoading2`: events stop, and `quotesService` is handed to the router under a
        // second code, the counterpart of the one used in `onQuotesMessage`.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (quotesService != null) {
            Router.getInstance().navigate(150994945, getActivity(), quotesService);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return prrList;
    }


    /**
     * Delivered by EventBus through its `onEvent` naming convention, only while registered, that
     * is between `showLoading2` and `hideLoading2`. Any code other than -1 triggers a visible
     * reload.
     */
    public void onEvent(ValueHolder holder) {

        if (holder == null) {
            return;
        }

        if (holder.code != -1) {
            loadQuotes(1);

        }
    }

}
