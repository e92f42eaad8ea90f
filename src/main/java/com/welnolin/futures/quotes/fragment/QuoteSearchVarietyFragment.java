/*
 * Runs a search screen for quote varieties. With an empty box it shows cached history words as
 * tappable tags, and a search key press, a tapped tag or the retry button goes through search(),
 * which asks ClusterSearchPresenter for one page of results. The presenter answers through
 * showLoading, hideLoading, showClusterResults, showError and showEmptyState, which switch between
 * four regions: the word panel, a loading view, a failure or empty panel, and the results list.
 * pageIndex is shared state: new searches reset it to 1, each result page advances it, and
 * scrolling to the end requests the next page with it.
 */
package com.welnolin.futures.quotes.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.beans.MarkerBeanD;
import com.welnolin.futures.quotes.bank.QuoteSearchAdapter;
import com.welnolin.futures.quotes.bean.ClusterSearchMetalBean;
import com.welnolin.futures.quotes.presenter.ClusterSearchPresenter;
import com.welnolin.futures.quotes.view.ClusterSearchView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.finance.weights.FlowLayout;
import org.veltarel.finance.weights.SearchEditText;

public class QuoteSearchVarietyFragment extends BaseFragment implements ClusterSearchView, TextView.OnEditorActionListener {
    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.fl_history)
    FlowLayout flHistory;
    @BindView(R.id.fl_hot)
    FlowLayout flHot;
    @BindView(R.id.et_search)
    SearchEditText etSearch;
    @BindView(R.id.ll_words)
    LinearLayout llWords;
    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.rl_seach)
    RelativeLayout rlSeach;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    //搜索结果
    private List<ClusterSearchMetalBean> searchResults = new ArrayList<>();

    /**
     * Created in initRecyclerView with a null list; createItem hands back the shared historyItem
     * for every row.
     */
    private CommonRcvAdapter<ClusterSearchMetalBean> adapter;
    /**
     * One row delegate shared by all rows; search() passes it the keyword and returns without
     * searching while it is still null, so initRecyclerView must run before any search.
     */
    private QuoteSearchAdapter historyItem;
    /**
     * Page to request next; 1 means the results replace the list instead of being appended.
     */
    private int pageIndex = 1;
    /**
     * Set only in showKeyboard; search() checks for null before hiding the keyboard.
     */
    private InputMethodManager inputMethod;
    private ArrayList<String> historyWords = new ArrayList<>();


    /**
     * Cancel closes the host activity. Clear empties the cached words, then reads them back, so
     * fillFlowLayout gets an empty list and hides the history section. Retry re-runs the current
     * text as a clearing search and leaves pageIndex as it is, since showError does not advance
     * it.
     */
    @OnClick({R.id.tv_cancel_search, R.id.tv_clear, R.id.btn_network_failure})
    public void onclick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.tv_cancel_search:
                getActivity().finish();
                break;
            case R.id.tv_clear:
                QuoteCache.getInstance(getActivity().getApplicationContext()).clearQuoteSearchWords();
                showSearchHistory(QuoteCache.getInstance(getActivity().getApplicationContext()).getQuoteSearchWords());
                break;
            case R.id.btn_network_failure:
                search(true, etSearch.getText().toString().trim());
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_search_variety;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public void showLoading() {
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        rlSeach.setVisibility(View.GONE);

    }

    /**
     * Shows the list and its header but leaves the word panel as showLoading left it.
     */
    @Override
    public void hideLoading() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        rlSeach.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable error) {
        if (searchResults.size() <= 0) {
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWork.setImageResource(R.drawable.public_default_net_error);
            tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
            btnNetWork.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.public_default_net_error));
        }
        // 刷新状态
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
    }

    @Override
    public void showClusterResults(List<ClusterSearchMetalBean> results, int totalPage) {
        if (pageIndex == 1) {
            searchResults.clear();
            searchResults.addAll(results);
        } else {
            searchResults.addAll(results);
        }
        adapter.setData(searchResults);
        if (searchResults.size() <= 0) {
            showEmptyState();
        } else {
            setSearchMode(true);
            mRecyclerView.stopRefresh();
            if (pageIndex >= totalPage) {
                mRecyclerView.showNoMoreData();
            } else {
                mRecyclerView.resetFooter();
            }
        }

        adapter.notifyDataSetChanged();
        // Jumps back to the top only for a new search, and only when the list has laid out
        // children.
        if (pageIndex == 1 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        // Advances on every call, including empty results, so the next load-more asks for the
        // following page.
        pageIndex++;
    }

    /**
     * Uses the same panel as the failure state, but with the empty-search picture and text and no
     * retry button.
     */
    public void showEmptyState() {
        rlSeach.setVisibility(View.GONE);
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_default_empty_search);
        tvNetWork.setText(getResources().getString(R.string.public_default_empty_search));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public Presenter createPresenter() {
        return createClusterSearchPresenter();
    }

    public ClusterSearchPresenter createClusterSearchPresenter() {
        return new ClusterSearchPresenter(getActivity().getApplicationContext());
    }


    /**
     * 显示历史搜索记录的关键字
     */
    public void showSearchHistory(ArrayList<String> historyWords) {
        fillFlowLayout(historyWords, flHistory, rlHistory, false);
    }

    /**
     * 填充FlowLayout
     *
     * @param words  搜索关键字
     */
    private void fillFlowLayout(ArrayList<String> words, FlowLayout layout, View rlLayout, boolean isStartIndex) {
        if (layout == null) {
            return;
        }
        if (words == null || words.size() <= 0) {
            layout.setVisibility(View.GONE);
            rlLayout.setVisibility(View.GONE);
            return;
        }

        int count = words.size();
        layout.setVisibility(View.VISIBLE);
        rlLayout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        if (isStartIndex) {
            for (int i = 0; i < count; i++) {
                addWordView(words.get(i), layout);
            }
        } else {
            //从尾部开始显示
            for (int i = count - 1; i >= 0; i--) {
                addWordView(words.get(i), layout);
            }
        }
        layout.setVisibility(View.VISIBLE);
        rlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加关键词的VIew
     */
    private void addWordView(String word, FlowLayout layout) {
        if (word == null) {
            return;
        }
        View view;
        if (word.length() < 3) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word_a, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_word);
        tv.setText(word);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWordClick(v);
            }
        });
        tv.setBackground(getResources().getDrawable(R.drawable.bg_quote_search_word_item));
        layout.addView(view);
    }

    /**
     * 标签点击
     */
    private void onWordClick(View v) {
        // Resets pageIndex, copies the tag's text into the box, hides both tag layouts and starts
        // a clearing search.
        pageIndex = 1;
        String key = ((TextView) v).getText().toString().trim();
        etSearch.setText(key);
        flHistory.setVisibility(View.GONE);
        flHot.setVisibility(View.GONE);
        search(true, etSearch.getText().toString().trim());
    }


    /**
     * Writing the keyword into the box fires the text watcher, which shows the cursor. The
     * setCursorVisible(false) call after it therefore leaves the cursor hidden. If the keyword is
     * empty, the watcher also switches back to the word panel before the presenter is called. The
     * presenter gets pageIndex and the last stored type ids.
     */
    private void search(boolean isClear, String keyword) {
        if(historyItem==null){
            return;
        }
        if (inputMethod != null) {
            inputMethod.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        etSearch.setText(keyword);
        // Puts the cursor after the last character of the keyword.
        etSearch.setSelection(etSearch.getText().length());
        etSearch.setCursorVisible(false);
        historyItem.setKeyword(keyword);
        ((ClusterSearchPresenter) presenter).searchMetals(isClear, keyword, pageIndex, getLastSearchCode());
    }

    @Override
    protected void initView() {
        initRecyclerView();
        etSearch.setHintTextColor(getResources().getColor(R.color.sk_main_sub_text_50alph));
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                etSearch.setCursorVisible(true);
                //如果输入框的内容为空,即删除为空了,那么就还原成历史搜索状态(默认状态)

                if (etSearch.getText().toString().length() <= 0) {
                    setSearchMode(false);
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setCursorVisible(true);
            }
        });

        setSearchMode(false);
        showKeyboard();
    }


    private void initRecyclerView() {
        adapter = createAdapter(null);
        // Pull-to-refresh is turned off and its callback does nothing. Load-more continues the
        // current text with isClear false, using the pageIndex that showClusterResults already
        // advanced.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                search(false, etSearch.getText().toString().trim());
            }

            public void onReset() {

            }
        });
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.resetFooter();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // Reuses the delegate if createItem has already made it.
        if (historyItem == null) {
            historyItem = new QuoteSearchAdapter(getActivity());
        }
        // When a row reports a favorite change, all rows are redrawn.
        historyItem.setListener(new QuoteSearchAdapter.OnFavoriteChangedListener() {
            @Override
            public void onChanged() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private CommonRcvAdapter<ClusterSearchMetalBean> createAdapter(ArrayList<ClusterSearchMetalBean> list) {
        // createItem ignores the view type and returns the same delegate instance for every row.
        return new CommonRcvAdapter<ClusterSearchMetalBean>(list) {

            @NonNull
            @Override
            public ItemDelegate<ClusterSearchMetalBean> createItem(Object type) {
                if(historyItem==null){
                    historyItem = new QuoteSearchAdapter(getActivity());
                }
                return historyItem;
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is handled. An empty box falls back to the cached hot-search
        // string, and a toast appears when both are empty. pageIndex is reset in every case.
        // Returning false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = etSearch.getText().toString().trim();
            String hotWords = AppSettingsCache.getInstance(getContext()).getHotSearch();
            pageIndex = 1;
            if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(hotWords)) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "搜索内容不允许为空");
            } else if (!TextUtils.isEmpty(keyword)) {
                search(true, keyword);
            } else {
                search(true, hotWords);
            }
        }
        return false;
    }

    /**
     * 设置搜索模式
     *
     * @param isSearchMode 是否为搜索模式
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            mRecyclerView.setVisibility(View.VISIBLE);
            rlSeach.setVisibility(View.VISIBLE);
            llWords.setVisibility(View.GONE);
        } else {
            etSearch.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.quote_search_variety), null, null, null);
            //显示搜索历史
            historyWords = QuoteCache.getInstance(getActivity().getApplicationContext()).getQuoteSearchWords();
            showSearchHistory(historyWords);

            // The hot-search header and tags are hidden whenever history is empty. No branch here
            // makes them visible again.
            if (historyWords == null || historyWords.size() <= 0) {
                //不显示热门搜索
                tvHot.setVisibility(View.GONE);
                flHot.setVisibility(View.GONE);

            }
            mRecyclerView.setVisibility(View.GONE);
            rlSeach.setVisibility(View.GONE);
            llWords.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }

    private void showKeyboard() {
        // The input manager is stored for search(). The keyboard toggle runs 100 ms later and is
        // skipped if the activity is finishing or the fragment has been detached by then.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    inputMethod.toggleSoftInputFromWindow(etSearch.getWindowToken(), 0, 2);
                }
            }
        }, 100);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        QuotesSynchronizer.syncOptionSort(getContext().getApplicationContext());
        EventBus.getDefault().post(new MarkerBeanD());

    }


    /**
     * 获取最后一次搜索的typeId
     */
    private String getLastSearchCode() {
        // Read again from AppSettingsCache on each search and passed as the presenter's last
        // argument.
        return AppSettingsCache.getInstance(getActivity().getApplicationContext()).getQuoteSearchTypeIds();
    }

}
