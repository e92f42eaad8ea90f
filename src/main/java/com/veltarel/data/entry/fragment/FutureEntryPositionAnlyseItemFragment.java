/*
 * Shows one list of position rows for a single kind, given as the type argument, filtered by
 * company, quote code and date. loadData asks the presenter for that kind with the current
 * filters. The presenter answers through showLoading, showData, showEmpty or showNetworkError,
 * which switch between the list, the failure layout and the loading layout. Parent fragments set
 * the filters through the setters and then call loadData, and the page also reloads each time it
 * resumes. When a detail fragment is attached, the first point of the first row sets that
 * fragment's date.
 */
package com.veltarel.data.entry.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.entry.item.FutureEntryFooterItem;
import com.veltarel.data.entry.item.FutureEntryNormalItem;
import com.veltarel.data.entry.item.FutureEntryTypeItem;
import com.veltarel.data.entry.view.FutureEntryPositionView;
import com.veltarel.data.entry.presenter.FutureEntryPositionPresenter;
import com.veltarel.data.entry.module.FutureEntryItemModel;
import com.veltarel.data.entry.module.FutureEntryPositionModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

public class FutureEntryPositionAnlyseItemFragment extends BaseFragment implements FutureEntryPositionView {

    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;

    /**
     * The kind sent to the presenter. initView reads it from the arguments, and it is 0 if there
     * are none.
     */
    private int type = 0;
    /**
     * An empty value means no date filter is sent.
     */
    private String date = "";
    /**
     * Defaults used when no parent supplies a company or a quote code.
     */
    private String quoteCode = "AP2110";
    private String companyName = "\u5b89\u7cae\u671f\u8d27";

    private CommonRcvAdapter<FutureEntryPositionModel> adapter;
    private List<FutureEntryPositionModel> positionList = new ArrayList<>();
    /**
     * Set only through setDetailFragment. showData passes it a date only when it is a
     * FutureEntryPositionDetailFragment.
     */
    private Fragment detailFragment;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The kind goes into the arguments bundle, which the framework keeps when the fragment is
     * recreated. The setter fields are not kept that way.
     */
    public static FutureEntryPositionAnlyseItemFragment newInstance(int type) {
        FutureEntryPositionAnlyseItemFragment fragment = new FutureEntryPositionAnlyseItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_entry_position_anlyse_item;
    }

    public FutureEntryPositionPresenter newPresenter() {
        return new FutureEntryPositionPresenter(getContext().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the page refreshes when it is returned to or made current.
        loadData();
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        //创建adapter
        adapter = createAdapter();
        // Paging and pull-to-refresh are turned off, and each load fills the whole list.
        recycleView.setLoadMore(false);
        recycleView.setRefresh(false);
        recycleView.initDefaultState();
        recycleView.setAutoLoadMore(false);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setAdapter(adapter);
    }

    private CommonRcvAdapter<FutureEntryPositionModel> createAdapter() {
        return new CommonRcvAdapter<FutureEntryPositionModel>(positionList) {
            @Override
            public Object getItemType(FutureEntryPositionModel futureEntryPositionModel) {
                // Rows are grouped by their data type, and createItem turns that value into a row
                // view.
                return futureEntryPositionModel.getDataType();
            }

            @Override
            public AdapterItem createItem(Object type) {
                // Buy, sell and volume kinds share the normal row, which is given the kind. The net kind
                // is a type row and the detail kind a footer. Any other value returns null.
                switch ((int) type){
                    case FutureEntryPositionModel.TYPE_BUY_POSITION:
                    case FutureEntryPositionModel.TYPE_SELL_POSITION:
                    case FutureEntryPositionModel.TYPE_VOLUME_POSITION:
                        return new FutureEntryNormalItem(getActivity(), (int) type);
                    case FutureEntryPositionModel.TYPE_NET_POSITION:
                        return new FutureEntryTypeItem(getActivity());
                    case FutureEntryPositionModel.TYPE_DETAIL_POSITION:
                        return new FutureEntryFooterItem(getActivity());
                }
                return null;
            }
        };
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setQuoteCode(String quoteCode) {
        this.quoteCode = quoteCode;
    }

    public void setFilter(String date, String companyName, String quoteCode) {
        this.date = date;
        this.companyName = companyName;
        this.quoteCode = quoteCode;
    }

    public void loadData() {
        // Pages that are not visible skip the request and load later through onResume. The cast
        // holds because createPresenter builds a FutureEntryPositionPresenter.
        if (!isVisible()) return;
        ((FutureEntryPositionPresenter) presenter).requestPositionData(type, companyName, quoteCode, date);
    }

    public void setDetailFragment(Fragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void showData(List<FutureEntryPositionModel> data) {
        // The new list replaces positionList and goes to the adapter. The list is then shown and
        // the other two layouts are hidden.
        positionList = data;
        adapter.notifyDataSetChanged();
        adapter.setData(positionList);
        recycleView.setVisibility(View.VISIBLE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        loadingLayout.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        // Scrolls back to the top so that each new result starts at the first row.
        recycleView.scrollToPosition(0);

        if (detailFragment instanceof FutureEntryPositionDetailFragment) {
            // Each check guards against an empty list or a null value. The date is the x value of
            // the first point of the first row, and it is passed only when both exist.
            if (data.size() > 0 && data.get(0) != null && data.get(0).getmData() != null
                    && data.get(0).getmData().size() > 0) {
                ((FutureEntryPositionDetailFragment) detailFragment).setDate(((FutureEntryItemModel) data.get(0).getmData().get(0)).getX());
            }
        }
    }

    @Override
    public void showNetworkError() {
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_ERROR);
        loadingLayout.setVisibility(View.GONE);
        // A retry tap runs loadData again with the current filters.
        failureLayout.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int type) {
                loadData();
            }
        });
    }

    @Override
    public void showEmpty() {
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_EMPTY);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        recycleView.setVisibility(View.GONE);
        failureLayout.setStatus(NetworkFailureLayout.STATUS_LOADING);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseView createMvpView() {
        // This fragment is its own view, so the presenter's callbacks reach the show methods
        // above.
        return this;
    }
}
