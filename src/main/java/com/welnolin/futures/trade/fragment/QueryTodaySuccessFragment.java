/*
 * Shows today's trade fills as a paged, pull-to-refresh list with no date grouping. loadData asks
 * QuerySuccessPresenter for the page at the position cursor, passing 0 as the second argument. The
 * presenter reports back through onQuerySuccess, onQueryError or showNoData, which replace or
 * extend the modules list the adapter shares and drive the CustomListView paging state. A retry
 * button reloads after a failed first load.
 */
package com.welnolin.futures.trade.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.models.QueryTodaySuccessModule;
import com.welnolin.futures.trade.models.QueryTodaySuccessModuleInfo;
import com.welnolin.futures.trade.presenter.QuerySuccessPresenter;
import com.welnolin.futures.trade.view.QueryView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.common.CommonAdapter;
import org.veltarel.finance.common.ItemTypeSupport;
import org.veltarel.finance.common.ViewHolder;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.loading.LoadingLayout;

public class QueryTodaySuccessFragment extends BaseFragment implements QueryView {
    @BindView(R.id.contentView)
    CustomListView listView;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;


    /**
     * True once a load starts and left true after success, so becoming visible again does not
     * reload. Only onQueryError clears it; pull-to-refresh does not.
     */
    private boolean isLoading = false;

    /**
     * The adapter shares this list by reference through updateData, so changes here plus
     * notifyDataSetChanged reach the screen. It holds trade rows (itemType 0) or one no-data
     * placeholder (itemType 1).
     */
    private List<QueryTodaySuccessModule> modules = new ArrayList<>();
    TodayAdapter adapter;
    /**
     * Paging cursor; when it is empty, the next response is a first page and replaces modules.
     */
    private String position = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query_today_success;
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public QuerySuccessPresenter createPresenter() {
        return new QuerySuccessPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        loadingView = (LoadingLayout) rootView.findViewById(R.id.loadingView);
        // Refresh only clears the cursor, so the response replaces the list rather than appending
        // to it.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                position = "";
                loadData();
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData();
            }
        });
        listView.setCanLoadMore(true);

        // itemType 0 gets the trade row and 4 the clear-state tab; every other value, including
        // the placeholder type 1, gets the no-data layout.
        adapter = new TodayAdapter(this.getActivity(), modules, new ItemTypeSupport<QueryTodaySuccessModule>() {
            @Override
            public int getLayoutId(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                return queryTodaySuccessModule.itemType == 0 ? R.layout.item_query_today_success :
                        queryTodaySuccessModule.itemType == 4 ? R.layout.item_clear_state_margintop_tab : R.layout.item_no_data_margintop;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, QueryTodaySuccessModule queryTodaySuccessModule) {
                // View types are folded to 0, 1 and 2 to match the three layouts above.
                return queryTodaySuccessModule.itemType == 0 ? 0 :
                        queryTodaySuccessModule.itemType == 4 ? 2 : 1;
            }
        });

        adapter.updateData(modules);
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is shown and no load has started or succeeded, posting
        // loadData 50 ms later instead of calling it inline.
        if (isVisibleToUser && !isLoading) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);
        }
    }

    @Override
    public void onQueryError(Throwable throwable, boolean isBottom) {
        // Cleared before the view check, so a later visibility change can retry.
        isLoading = false;
        if (getActivity() == null || listView == null) {
            return;
        }
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        if (modules.size() == 0) {
            llyNetWork.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // A failed first page over only the placeholder shows the error view. A failed later
            // page just marks load-more as failed and keeps the rows.
            if (position.equals("")) {
                if (modules.size() == 1 && modules.get(0).itemType == 1) {
                    llyNetWork.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreFailed();
            }
        }
    }

    @Override
    public void onQuerySuccess(QueryTodaySuccessModuleInfo queryTodaySuccessModuleInfo) {
        isLoading = true;
        if (listView != null) {
            if (position.equals("")) {
                modules.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            // Response rows are appended after the optional clear, so a first page replaces the
            // list and later pages extend it.
            modules.addAll(queryTodaySuccessModuleInfo.data.array);
            if (modules.size() <= 0) {
                showNoData();
            } else {
                listView.setVisibility(View.VISIBLE);
                // A nextPage of 0 ends paging; otherwise positionStr becomes the cursor for the
                // next onLoad.
                if (queryTodaySuccessModuleInfo.data.nextPage == 0) {
                    listView.onAllLoaded();
                } else {
                    position = queryTodaySuccessModuleInfo.data.positionStr;
                    listView.onHasMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        if (presenter != null) {
            isLoading = true;
            ((QuerySuccessPresenter) presenter).query(position, 0);
        }
    }

    @OnClick({
            R.id.btn_network_failure
    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                showLoadingView();
                loadData();
                break;
        }
    }

    public void showLoadingView() {
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Only hides the loading view; this screen has no loading dialog to dismiss.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            // A first page with no rows turns the list into one itemType 1 placeholder and
            // switches load-more off; a later empty page only ends paging.
            if (position.equals("")) {
                QueryTodaySuccessModule clearFundAccountModule = new QueryTodaySuccessModule();
                clearFundAccountModule.itemType = 1;
                modules.clear();
                modules.add(clearFundAccountModule);

                listView.onRefreshComplete();
                listView.disableLoadMore();//不能加载
            } else {
                listView.onLoadMoreComplete();
                listView.onAllLoaded();//得到所有数据
            }
        }
    }

    /**
     * Binds trade rows and sizes the no-data placeholder; rows with the clear-state tab layout get
     * nothing bound.
     */
    class TodayAdapter extends CommonAdapter<QueryTodaySuccessModule> {
        public TodayAdapter(Context mContext, List<QueryTodaySuccessModule> list, ItemTypeSupport<QueryTodaySuccessModule> typeSelector) {
            super(mContext, list, typeSelector);
        }

        public void updateData(List<QueryTodaySuccessModule> modules) {
            // Stores the list reference itself, so the adapter sees every later change to the
            // fragment's modules.
            dataList = modules;
        }

        @Override
        public void bindView(int position, ViewHolder reusableViewHolder, QueryTodaySuccessModule module) {
            switch (reusableViewHolder.layoutId) {
                case R.layout.item_query_today_success:
                    reusableViewHolder.setText(R.id.tv_goods, module.AgreementName);
                    reusableViewHolder.setText(R.id.tv_time, module.BargainTime);
                    reusableViewHolder.setText(R.id.tv_buysell, module.EntrustDirection);
                    reusableViewHolder.setText(R.id.tv_price, module.BargainPrice);
                    reusableViewHolder.setText(R.id.tv_amount, module.BargainAmount);
                    reusableViewHolder.setText(R.id.tv_trade_sum, module.BargainMoney);
                    break;
                case R.layout.item_no_data_margintop:
                    FrameLayout frameLayout = (FrameLayout) reusableViewHolder.getView(R.id.no_data);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) frameLayout.getLayoutParams();
                    // The placeholder height is the list's current height minus 2 pixels, so the
                    // empty-data image fills the list.
                    layoutParams.height = listView.getHeight() - 2;
                    frameLayout.setLayoutParams(layoutParams);
                    frameLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) reusableViewHolder.getView(R.id.tv_icon);
                    imageView.setImageResource(R.drawable.public_default_empty_data);
                    reusableViewHolder.setText(R.id.tv_title, getResources().getString(R.string.public_default_empty_data));
                    break;

            }
        }
    }
}
