/*
 * Shows one category's news as a paged pull-to-refresh list. Loading waits until the page is both
 * visible and resumed: onResume and setUserVisibleHint each call loadCachedOrData, which shows a
 * model given through setCachedModel or otherwise asks NewsListPresenter. lastPageId drives
 * paging. Empty means a first page or refresh; otherwise it holds the idForPage of the last loaded
 * item. Both callbacks read it to tell a refresh from a load-more. Tapping an item opens its h5URL
 * in WebViewActivity.
 */
package org.veltarel.finance.active.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.presenter.NewsListPresenter;
import com.veltarel.data.view.NewsListView;
import com.veltarel.data.model.GetListByTypeIdModel;
import com.veltarel.data.model.GetListByTypeIdNewsBean;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.DensityUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.util.DateUtil;
import org.veltarel.finance.view.WebViewActivity;

public class DataNewsContentFragment extends BaseFragment implements NewsListView {

    @BindView(R2.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R2.id.pulltorecycleview)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;

    private NewsItemHolder itemFactory;
    private Context context;
    /**
     * An empty string marks a first-page request. The callbacks compare against it to choose
     * between the refresh and load-more handling.
     */
    private String lastPageId = "";
    /**
     * A reply with at least this many items keeps load-more available; fewer items shows the
     * no-more footer.
     */
    private int pageSize = 10;
    private CommonRcvAdapter adapter;
    /**
     * The adapter wraps this same list, so changing it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private List<GetListByTypeIdNewsBean> newsList = new ArrayList<>();

    /**
     * Holds one preloaded page until it is first shown, then it is cleared.
     */
    private GetListByTypeIdModel cachedModel;

    private String categoryId;
    /**
     * Set from setUserVisibleHint. onResume loads only while this is true.
     */
    private boolean visibleToUser;//是否显示当前fragment

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_news_content;
    }

    public NewsListPresenter newPresenter() {
        return new NewsListPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        context = getContext();
        initRecycler();
        // Retry resets to the first page and shows the loading view before requesting.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastPageId = "";
                showLoading();
                loadData();
            }
        });
    }

    private void initRecycler() {
        adapter = createAdapter(newsList);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                lastPageId = "";
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the idForPage of the last item in the list.
                lastPageId = newsList.get(newsList.size() - 1).idForPage;
                loadData();
            }

            @Override
            public void onScroll() {
            }
        });
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    private void loadData() {
        ((NewsListPresenter) presenter).loadNewsList(lastPageId, pageSize, categoryId);
    }

    // 加载
    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    //隐藏加载
    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewsListLoaded(GetListByTypeIdModel model) {
        hideLoading();
        // An empty page id means the reply is a first page: it ends the refresh and replaces the
        // list. Otherwise it ends the load-more and appends.
        if (TextUtils.equals(lastPageId, "")) {
            mRecyclerView.stopRefresh(true);
            newsList.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }

        // A null mapList adds nothing, but the empty and paging checks below still run.
        if (model.mapList != null) {
            newsList.addAll(model.mapList);
            adapter.notifyDataSetChanged();
        }

        if (newsList.size() == 0) {
            showEmpty();
        } else {
            showList();
            // Example with pageSize 10: a reply of 10 items shows load-more, 7 items shows
            // no-more, and a null mapList on a non-empty list shows no-more.
            if (model.mapList != null && model.mapList.size() >= pageSize) {
                mRecyclerView.showLoadMore();
            } else {
                mRecyclerView.showNoMore();
            }
        }
    }

    @Override
    public void onNewsListError(String msg) {
        DensityUtil.showToast(context.getApplicationContext(), msg);
        hideLoading();
        // stopRefresh(false) reports a failed refresh. The failure view appears only when the list
        // is empty, so rows already loaded stay visible after a failed load-more.
        if (TextUtils.equals(lastPageId, "")) {
            mRecyclerView.stopRefresh(false);
        } else {
            mRecyclerView.loadMoreFailed();
        }

        if (newsList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        // Reuses the failure layout with empty-state text and image, and hides the retry button.
        mRecyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showList() {
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one news row: the title, the date formatted as yyyy-MM-dd HH:mm:ss, and a click on the
     * row that opens the item's h5URL in WebViewActivity with a fixed title and mark.
     */
    class NewsItemHolder implements AdapterItem<GetListByTypeIdNewsBean> {

        private Context context;

        public NewsItemHolder(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_data_content_news;
        }

        @Override
        public void bindViews(View view) {
        }

        @Override
        public void handleData(Object viewHolder, final GetListByTypeIdNewsBean bean, int position) {//拼接item
            // The adapter passes its own row holder as a plain Object, so it is cast back before
            // the text setters are used.
            CommonRcvAdapter.RcvAdapterItem holder = (CommonRcvAdapter.RcvAdapterItem) viewHolder;

            holder.setText(R.id.tv_news_title, bean.mainTitle);
            holder.setText(R.id.tv_news_time, DateUtil.format(bean.date, "yyyy-MM-dd HH:mm:ss"));

            holder.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", bean.h5URL);
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("mark", "dataArticle_share");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void setViews() {
        }
    }


    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    public void setCachedModel(GetListByTypeIdModel cachedModel) {
        this.cachedModel = cachedModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            loadCachedOrData();
        }
    }

    /**
     * Loads only when the list is empty, so returning to a filled page does nothing. A cached
     * model is shown through onNewsListLoaded while lastPageId is still "", so it is handled as a
     * refresh. It is then dropped, and the next empty state fetches from the presenter.
     */
    private void loadCachedOrData() {
        if (newsList.size() == 0) {
            if (cachedModel != null) {
                onNewsListLoaded(cachedModel);
                cachedModel = null;//就存一页
            } else {
                showLoading();
                loadData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The hint can arrive before the fragment is attached. In that case only the flag is
        // stored, and onResume does the load later.
        if (isVisibleToUser && isAdded()) {
            loadCachedOrData();
        }
    }

    /**
     * An item whose isVideoType equals "1" gets type 1, and every other item gets type 0.
     * createItem builds NewsItemHolder on its first call, using the context set in initView, and
     * then returns that one instance for both types.
     */
    private CommonRcvAdapter<GetListByTypeIdNewsBean> createAdapter(final List<GetListByTypeIdNewsBean> newsList) {
        return new CommonRcvAdapter<GetListByTypeIdNewsBean>(newsList) {
            @Override
            public Object getItemType(GetListByTypeIdNewsBean t) {
                if (TextUtils.equals(t.isVideoType, "1")) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public AdapterItem createItem(Object type) {
                int type1 = (Integer) type;

                if (itemFactory == null) {
                    itemFactory = new NewsItemHolder(DataNewsContentFragment.this.context);
                }
                return itemFactory;
            }
        };
    }
}
