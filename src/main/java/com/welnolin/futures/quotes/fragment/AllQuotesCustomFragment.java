/*
 * Shows the user's custom quotes as rows of up to three, fed from a shared cache and from live
 * pushes. showLoading2 registers for EventBus events and installs a listener on the shared
 * QuotesRequester. After 200 ms it runs loadQuotesAsync, which copies the cache in id order on a
 * background executor, fills indexById and idList, and posts the list to QuotesMessageHandler.
 * That handler replaces quotesList, rebuilds bankVarietyList through buildGroups and refreshes the
 * adapter, or shows an empty or failure panel. quotesList, indexById and idList are shared across
 * threads under a lock on the fragment itself.
 */
package com.welnolin.futures.quotes.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.holder.IntHolder;
import com.welnolin.futures.news.NewsListView;
import com.welnolin.futures.quotes.view.QuotesModelView;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.adapter.BankVarietyAdapter;
import com.welnolin.futures.quotes.bean.BankVarietyBean;
import com.welnolin.futures.quotes.callback.QuotesClickListener;
import com.welnolin.futures.quotes.presenter.CustomQuotesPresenter;
import com.welnolin.futures.quotes.view.BaseQuotesView;
import com.veltarel.device.common.ValueHolder;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequester;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.network.TaskExecutor;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.ActivityUtil;
import org.veltarel.finance.util.JsonUtil;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class AllQuotesCustomFragment extends BaseFragment implements QuotesModelView, NewsListView, BaseQuotesView {
    @BindView(R.id.prr_list)
    PullToRefreshRecycleView prrList;
    @BindView(R.id.iv_loading_pic)
    ImageView ivLoadingPic;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Built in initAdapter with bankVarietyList as its backing list; refreshAdapter hands that
     * same list back through setItems.
     */
    private BankVarietyAdapter adapter;
    /**
     * Rows shown by the adapter, each a BankVarietyBean holding up to three quotes; buildGroups
     * clears and refills it.
     */
    private List<BankVarietyBean> bankVarietyList = new ArrayList<>();
    private QuotesRequester<QuotesBean> quotesRequester;
    /**
     * Group being filled by buildGroups; addGroup and addEmptyGroup append this instance, so a new
     * one is created before each append.
     */
    private BankVarietyBean currentGroup;
    private QuotesMessageHandler handler;
    /**
     * Quote id to position in quotesList, so a push finds its bean without a scan; written during
     * loads and read by the push listener, both under the fragment lock. It is never cleared, only
     * overwritten.
     */
    private HashMap<String, Integer> indexById = new HashMap<>();
    /**
     * Flat list in cache id order. Only the handler replaces its contents, and it does so under
     * the fragment lock.
     */
    private ArrayList<QuotesBean> quotesList = new ArrayList<>();
    /**
     * Counts MSG_WHAT_FAIL messages since the last success; on the fourth a toast is shown and it
     * resets to 0.
     */
    private int failCount = 0;
    /**
     * Ids of all cached quotes, passed to the router when live quotes are subscribed.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Time of the last list dispatch or throttled redraw; the push listener redraws only when more
     * than 500 ms have passed since it.
     */
    private long lastRefreshTime;
    /**
     * Last value given to setUserVisibleHint; isFragmentResumed requires it to be true.
     */
    private boolean userVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_quotes;
    }

    @Override
    public Presenter createPresenter() {
        return createQuotesPresenter();
    }

    public CustomQuotesPresenter createQuotesPresenter() {
        return new CustomQuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    /**
     * Order matters: initAdapter creates the handler, and showLoading2 does nothing if the
     * requester or the handler is still null.
     */
    @Override
    protected void initView() {
        initQuotesRequester();
        initAdapter();
        initScrollListener();
    }

    /**
     * Reports scrolling to the parent fragment; the push listener checks it through
     * isParentScrolled and drops pushes while it is set.
     */
    private void initScrollListener() {
        prrList.setScrollChangeListener(new PullToRefreshRecycleView.ScrollChangeListener() {
            @Override
            public void onScrollStateChanged(View itemView, int state) {
                // Any state other than idle counts as scrolling.
                onScrollChanged(state != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(View itemView, int dx, int dy) {
            }
        });
    }

    public void onScrollChanged(boolean scrolling) {
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment) {
            AllQuotesFragment fragment = (AllQuotesFragment) getParentFragment();
            fragment.setScrolling(scrolling);
        }
    }

    /**
     * Returns false when the fragment is not hosted in an AllQuotesFragment, so pushes are then
     * never dropped.
     */
    public boolean isParentScrolled() {
        if (getParentFragment() != null && getParentFragment() instanceof AllQuotesFragment) {
            AllQuotesFragment fragment = (AllQuotesFragment) getParentFragment();
            return fragment.isScrolling();
        }
        return false;
    }

    /**
     * dispatchList(null) always sends MSG_WHAT_FAIL, so the presenter ending its load without data
     * counts as a failure.
     */
    @Override
    public void hideLoading() {
        dispatchList(null);
    }

    @Override
    public void showQuotesModel(QuotesModelInfo quotesModelInfo) {
        if (quotesModelInfo == null)
            return;
        handleQuotesInfo(quotesModelInfo);
    }

    /**
     * Starts loading only when the parent page is visible and this tab has been marked visible;
     * otherwise setUserVisibleHint starts it later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentResumed()) {
            Logger.info("lifeCycle--quotes::", getClass().getSimpleName(), "onResume");
            showLoading2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentResumed()) {
            Logger.info("lifeCycle--quotes::", getClass().getSimpleName(), "onPause");
            hideLoading2();
        }
    }

    private void initQuotesRequester() {
        // Obtained through getInstance, so the same requester is shared by other callers of that
        // method.
        quotesRequester = QuotesRequester.getInstance(getActivity().getApplicationContext(), QuotesBean.class);
    }

    private void initAdapter() {
        // Created here, on the thread running initView, so every message posted from background
        // threads is handled on that thread.
        handler = new QuotesMessageHandler(this);
        prrList.setRefresh(false);
        adapter = new BankVarietyAdapter(getActivity().getApplicationContext(), bankVarietyList, new QuotesClickListener() {
            @Override
            public void onQuoteClick(QuotesBean quotesBean, int itemIndex) {
                // A null bean comes from the add/edit cell and opens the edit screen. A real quote
                // opens the trade screen with all quotes and the clicked one's index, which is -1
                // if its id is missing.
                if (quotesBean == null) {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_edit");
                    ActivityUtil.openEmptyActivity(getActivity(), CustomQuoteEditFragment.class.getName());
                } else {
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_price_zx");
                    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                    intent.putExtra("id", quotesBean.id);
                    intent.putParcelableArrayListExtra("beans", adapter.getAllQuotes());
                    intent.putExtra("index", indexOfId(adapter.getAllQuotes(),quotesBean.id));
                    intent.putExtra("quotesBean", quotesBean);
                    intent.putExtra("view","CustomQuoteFragment click_price_zx");
                    startActivity(intent);
                }
            }
        });
        prrList.setAdapter(adapter);
    }

    /**
     * 处理行情数据
     */
    private void handleQuotesInfo(QuotesModelInfo quotesModelInfo) {
        // Copies each batch bean into the cached bean with the same id; ids not in the cache are
        // ignored. It then rebuilds the ordered list from getQuoteIds.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (quotesModelInfo == null) {
            return;
        }

        CustomQuotesCache cache = CustomQuotesCache.getInstance(getActivity().getApplicationContext());
        LinkedHashMap<String, QuotesBean> quotesMap = cache.getQuotesMap();
        for (QuotesBean bean : quotesModelInfo.data) {
            if (quotesMap.containsKey(bean.id)) {
                quotesMap.get(bean.id).cloneBean(bean);
            }
        }

        try {
            ArrayList<QuotesBean> list = new ArrayList<>();
            JSONArray jsonArray = cache.getQuoteIds();
            // The loop length comes from the map, but ids are read by position from the JSON id
            // array, so order follows that array. Example: ids ["a","b"] give list [bean a, bean
            // b] and indexById a→0, b→1. A JSONException aborts the method before any dispatch.
            int size = quotesMap.size();
            synchronized (this) {
                for (int i = 0; i < size; ++i) {
                    list.add(quotesMap.get(jsonArray.getString(i)));
                    indexById.put(jsonArray.getString(i), i);
                }
            }
            dispatchList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list goes out as MSG_WHAT_REFRESH_CREDIT and stamps lastRefreshTime. A null or
     * empty list goes out as MSG_WHAT_FAIL.
     */
    private void dispatchList(ArrayList<QuotesBean> list) {
        if (list != null && list.size() > 0) {
            handler.obtainMessage(QuotesMessageHandler.MSG_WHAT_REFRESH_CREDIT, list).sendToTarget();
            lastRefreshTime = System.currentTimeMillis();
        } else {
            handler.sendEmptyMessage(QuotesMessageHandler.MSG_WHAT_FAIL);
        }
    }

    /**
     * arg1 carries scrollTop; when it is 1 the handler also calls stopRefresh(true) on the list.
     */
    private void loadQuotesAsync(final boolean scrollTop) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // The application context is taken now, on the calling thread, because the runnable does
        // not call getActivity itself.
        final Context context = getActivity().getApplicationContext();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                CustomQuotesCache cache = CustomQuotesCache.getInstance(context.getApplicationContext());
                LinkedHashMap<String, QuotesBean> quotesLinkedHashMap = new LinkedHashMap<String, QuotesBean>();
                ArrayList<QuotesBean> list = new ArrayList<>();
                // Holding the read lock keeps cache writers from changing the map and id array
                // while they are copied and indexed.
                cache.getReadLock().lock();
                try {
                    quotesLinkedHashMap.putAll(cache.getQuotesMap());
                    JSONArray jsonArray = cache.getQuoteIds();
                    int size = quotesLinkedHashMap.size();
                    synchronized (AllQuotesCustomFragment.this) {
                        for (int i = 0; i < size; ++i) {
                            list.add(quotesLinkedHashMap.get(jsonArray.getString(i)));
                            indexById.put(jsonArray.getString(i), i);
                        }
                    }
                    synchronized (AllQuotesCustomFragment.this) {
                        idList = JsonUtil.jsonArrayToList(jsonArray);
                    }
                    list.trimToSize();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Unlocking in finally keeps a JSONException from leaving the lock held.
                    cache.getReadLock().unlock();
                }

                EventBus.getDefault().post(new IntHolder(1));
                // Sent even after a JSONException, so the handler may get a partial or empty list;
                // an empty one shows the add-custom prompt.
                handler.obtainMessage(QuotesMessageHandler.MSG_WHAT_REFRESH, scrollTop ? 1 : 0, 0, list).sendToTarget();
            }
        });
    }

    /**
     * prrList is null once the view bindings are cleared, so this makes late messages harmless.
     */
    private void refreshAdapter() {
        if (prrList != null && adapter != null) {
            adapter.setItems(bankVarietyList);
        }
    }

    /**
     * Holds the fragment weakly, so queued messages don't keep it alive. Messages are dropped once
     * the fragment is gone or its activity is finishing.
     */
    static class QuotesMessageHandler extends Handler {
        public static final int MSG_WHAT_REFRESH = 1;
        public static final int MSG_WHAT_REFRESH_TIME = 2;
        public static final int MSG_WHAT_FAIL = 3;
        public static final int MSG_WHAT_REFRESH_CREDIT = 5;

        WeakReference<AllQuotesCustomFragment> fragmentRef;

        QuotesMessageHandler(AllQuotesCustomFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final AllQuotesCustomFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                case MSG_WHAT_REFRESH: {
                    // Replaced under the fragment lock because the push listener reads quotesList
                    // and indexById under the same lock.
                    synchronized (fragment) {
                        fragment.quotesList.clear();
                        fragment.quotesList.addAll((ArrayList<QuotesBean>) msg.obj);
                    }
                    fragment.buildGroups(fragment.quotesList);
                    // An empty list shows the add-custom prompt; tapping its image opens the
                    // variety search screen, and the retry button is hidden.
                    if (fragment.quotesList.size() <= 0) {
                        fragment.tvNetWork.setVisibility(View.VISIBLE);
                        fragment.tvNetWork.setText("尚未添加自选，点击添加");
                        fragment.ivNetWor.setImageResource(R.drawable.public_default_add_custom_quotes);
                        fragment.btnNetWork.setVisibility(View.GONE);
                        fragment.llyNetWork.setVisibility(View.VISIBLE);
                        fragment.ivNetWor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtil.openEmptyActivity(fragment.getActivity(), QuoteSearchVarietyFragment.class.getName());
                            }
                        });
                        fragment.refreshAdapter();
                    } else {
                        fragment.llyNetWork.setVisibility(View.GONE);
                        if (msg.arg1 == 1) {
                            fragment.prrList.stopRefresh(true);
                        }
                        fragment.refreshAdapter();
                        // Live quotes for idList are subscribed only if the fragment is still
                        // resumed when the message arrives.
                        synchronized (fragment) {
                            if(fragment.isFragmentResumed()){
                                Router.getInstance().invoke(150994944, fragment.getActivity(), fragment.quotesRequester, fragment.idList);
                            }
                        }
                    }
                }
                break;
                // Result of a batch load through handleQuotesInfo; a success, so failCount resets.
                case MSG_WHAT_REFRESH_CREDIT: {
                    synchronized (fragment) {
                        fragment.quotesList.clear();
                        fragment.quotesList.addAll((List<QuotesBean>) msg.obj);
                    }
                    fragment.buildGroups(fragment.quotesList);
                    fragment.failCount = 0;
                    fragment.refreshAdapter();
                    fragment.prrList.stopRefresh(true);
                }
                break;
                // Push beans were already updated in place, so only a redraw is needed.
                case MSG_WHAT_REFRESH_TIME: {
                    fragment.failCount = 0;
                    fragment.refreshAdapter();
                    fragment.prrList.stopRefresh(true);
                }
                break;
                case MSG_WHAT_FAIL: {
                    // The failure panel appears only when nothing is displayed; otherwise stale
                    // quotes stay on screen. Its retry button reloads from the cache.
                    if (fragment.quotesList.size() <= 0) {
                        fragment.tvNetWork.setVisibility(View.VISIBLE);
                        fragment.ivNetWor.setImageResource(R.drawable.public_default_net_error);
                        fragment.btnNetWork.setVisibility(View.VISIBLE);
                        fragment.llyNetWork.setVisibility(View.VISIBLE);
                        fragment.ivNetWor.setOnClickListener(null);
                        fragment.btnNetWork.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.loadQuotesAsync(false);
                            }
                        });
                    }
                    fragment.refreshAdapter();
                    fragment.prrList.stopRefresh(true);
                    ++fragment.failCount;
                    if (fragment.failCount > 3) {
                        ToastUtil.show(fragment.getActivity().getApplicationContext(), "加载失败");
                        fragment.failCount = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Linear scan by id; returns -1 for a null or empty list or when no bean matches.
     * TextUtils.equals also treats two null ids as equal.
     */
    private int indexOfId(List<QuotesBean> beanList,String id){
        if(beanList == null || beanList.size() <= 0){
            return -1;
        }
        for (int i = 0, size = beanList.size(); i < size; ++i) {
            QuotesBean bean = beanList.get(i);
            if (TextUtils.equals(id, bean.id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showLoading2() {
        // The registration check is needed because both onResume and setUserVisibleHint call this
        // method.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Logger.debug("lifeCycle--quotes::", getClass().getSimpleName(),"onOuterResume");
        if (quotesRequester == null || handler == null) {
            return;
        }
        quotesRequester.setQuotesListener(new QuotesListener<QuotesBean>() {
            @Override
            public void onQuotesReceived(ArrayList<String> arrayList, QuotesBean quotesBean) {
                // Pushes that arrive while the parent scrolls are discarded, not queued.
                if(isParentScrolled()){
                    return;
                }
                // A null bean, or a push before any list has loaded, counts as a failure.
                if (quotesBean == null || quotesList.size() <= 0) {
                    handler.sendEmptyMessage(QuotesMessageHandler.MSG_WHAT_FAIL);
                    return;
                }

                boolean matched = false;
                synchronized (AllQuotesCustomFragment.this) {
                    Integer index = indexById.get(quotesBean.id);
                    // The bounds check is needed because indexById may still hold ids from an
                    // earlier, longer list.
                    if (index != null && index < quotesList.size()) {
                        quotesList.get(index).cloneBean(quotesBean);
                        matched = true;
                    }
                }
                // Only quotes found in the displayed list are written back to the cache and saved.
                if (matched) {
                    CustomQuotesCache cache = CustomQuotesCache.getInstance(getActivity().getApplicationContext());
                    cache.addQuote(quotesBean);
                    cache.saveQuotes();
                }

                if (System.currentTimeMillis() - lastRefreshTime > 500) {
                    handler.obtainMessage(QuotesMessageHandler.MSG_WHAT_REFRESH_TIME).sendToTarget();
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onRequestQuotes(ArrayList<String> arrayList) {
                ((CustomQuotesPresenter) presenter).loadBatchQuotes(new JSONArray(arrayList));
            }
        });

        // Loads from the cache 200 ms after the listener is installed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadQuotesAsync(false);
            }
        },200);
    }

    /**
     * Reverses showLoading2: it stops EventBus delivery and hands the requester to the router.
     */
    @Override
    public void hideLoading2() {
        Logger.debug("lifeCycle--quotes::", getClass().getSimpleName(),"onOuterPause");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (quotesRequester != null) {
            Router.getInstance().invoke(150994945, getActivity(), quotesRequester);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return prrList;
    }

    /**
     * True only when the parent is an AllQuotesFragment whose page is visible and this tab's
     * visible hint is true.
     */
    public boolean isFragmentResumed(){
        if(getParentFragment() !=null && getParentFragment() instanceof AllQuotesFragment && ((AllQuotesFragment)getParentFragment()).isPageVisible() && userVisible){
            Logger.verbose("lifeCycle--quotes::", getClass().getSimpleName(),"is resume");
            return true;
        }else {
            Logger.verbose("lifeCycle--quotes::", getClass().getSimpleName(),"is not resume");
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.warn("lifeCycle--quotes::", getClass().getSimpleName(),"setUserVisibleHint:\t"+isVisibleToUser);
        // Stored before the isAdded check, so a later onResume still sees the current visibility.
        this.userVisible = isVisibleToUser;
        if (!isAdded())
            return;
        if (isVisibleToUser) {
            showLoading2();
        } else {
            hideLoading2();
        }
    }


    /**
     * 将行情按每三个一组分组
     *
     * @param originList 数据
     */
    private void buildGroups(List<QuotesBean> originList) {
        if (originList == null)
            return;
        if (bankVarietyList == null) {
            return;
        }
        bankVarietyList.clear();

        int smallSize = originList.size();
        int size = smallSize;
        if (smallSize <= 0) {
            return;
        }
        if (size <= 3) {
            currentGroup = new BankVarietyBean(0);
            List<QuotesBean> list = new ArrayList<>();
            for (QuotesBean item : originList) {
                list.add(item);
            }
            addGroup(list);
        } else {
            double group3 = size / 3.0f;
            int final3 = (int) Math.ceil(group3);
            for (int i = 0; i < final3; i++) {
                int fromIndex = i * 3;
                currentGroup = new BankVarietyBean(0);
                List<QuotesBean> eachSmallList = new ArrayList<>();
                addItemAt(originList, eachSmallList, fromIndex);
                addItemAt(originList, eachSmallList, fromIndex + 1);
                addItemAt(originList, eachSmallList, fromIndex + 2);
                addGroup(eachSmallList);
            }
        }
        //最后的添加自选partner的特殊布局情况
        if (smallSize % 3 == 0) {
            addEmptyGroup();
        }
    }

    /**
     * The group carries no quotes; per the existing comment, it becomes the trailing add-custom
     * cell when the last row is full.
     */
    private void addEmptyGroup() {
        currentGroup = new BankVarietyBean(0);
        bankVarietyList.add(currentGroup);
    }

    /**
     * Out-of-range indexes are skipped, so the last group may hold only one or two quotes.
     */
    private void addItemAt(List<QuotesBean> originBeanList, List<QuotesBean> result, int fromIndex) {
        if (originBeanList != null && result != null && fromIndex < originBeanList.size()) {
            QuotesBean quotesBean = originBeanList.get(fromIndex);
            result.add(quotesBean);
        }
    }

    /**
     * An empty or null list appends nothing.
     */
    private void addGroup(List<QuotesBean> list) {
        if (list != null && list.size() > 0 && bankVarietyList != null) {
            List<QuotesBean> temp = currentGroup.list;
            if (temp == null) {
                temp = new ArrayList<>();
            }
            temp.clear();
            temp.addAll(list);
            bankVarietyList.add(currentGroup);
        }
    }

    /**
     * Called through EventBus while registered between showLoading2 and hideLoading2; any code
     * other than -1 reloads from the cache.
     */
    public void onEvent(ValueHolder msg) {
        if(null == msg)
            return;
        if (msg.code != -1) {
            loadQuotesAsync(false);
        }
    }

}
