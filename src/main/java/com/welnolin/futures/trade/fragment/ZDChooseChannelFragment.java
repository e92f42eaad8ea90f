/*
 * Shows the list of banks a user can choose from to open an account, loaded through
 * ChooseChannelPresenter into a pull-to-refresh recycler. initViews sets up the adapter, the
 * refresh and scroll listeners and a header view, then starts the first load. Every load shows a
 * loading dialog and asks the presenter for data. The presenter answers through showBankList,
 * which refills the shared bankList and shows either the list or an empty panel, or through
 * showNetError, which shows an error panel with a retry button. When the host is a
 * SwipeBackActivity, swipe-back is turned on or off depending on how far the refresh header is
 * pulled out.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.adapter.ChooseChannelAdapter;
import com.welnolin.futures.trade.presenter.ChooseChannelPresenter;
import com.welnolin.futures.trade.view.ChooseChannelView;
import com.welnolin.futures.trade.models.BankListModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.router.GRouter;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.view.pulltorefreshrecycleview.binder.ItemBinder;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleAdapter;

/**
 * 开户选择通道
 */
public class ZDChooseChannelFragment extends BaseFragment<ChooseChannelPresenter> implements
        ChooseChannelView, PullToRefreshRecycleView.ScrollChangeListener {
    @BindView(R.id.rv_list_bank)
    PullToRefreshRecycleView rvListBank;//银行列表
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;//网络异常
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    /**
     * Wraps bankList and hands every item to channelAdapter for binding.
     */
    private RecycleAdapter<BankListModel> listAdapter;//recycle适配器
    private ChooseChannelAdapter channelAdapter;
    /**
     * One list instance is passed to listAdapter through setData. It is cleared and refilled in
     * place, so the adapter sees new data after notifyDataSetChanged without being set again.
     */
    private List<BankListModel> bankList = new ArrayList<>();
    private AlertDialog loadingDialog;//加载进度条
    /**
     * Stays null when the host activity is not a SwipeBackActivity; every use of it checks for
     * null first.
     */
    private SwipeBackActivity swipeActivity;//侧滑返回

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_choose_channel;
    }

    @Override
    public ChooseChannelPresenter newPresenter() {
        return new ChooseChannelPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {


        if (getActivity() instanceof SwipeBackActivity) {
            swipeActivity = (SwipeBackActivity) getActivity();
        }

        setupAdapter();

        rvListBank.setScrollChangeListener(this);
        rvListBank.setLFRecyclerViewListener(new PullToRefreshRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 银行列表不分页，无需加载更多
            }

            @Override
            public void onRefresh() {
                // Skips the reload once the fragment is detached, when getContext() returns null.
                if (getContext() != null) {
                    loadBankList();
                }
            }

            @Override
            public void onHeaderChanged() {
                // Any change in the header turns swipe-back back on; onScrollStop may turn it off
                // again.
                if (null != swipeActivity && !swipeActivity.isFinishing()) {
                    swipeActivity.setSwipeBackEnable(true);
                }

            }
        });

        View headerView = View.inflate(getActivity(), R.layout.view_header_choose_channel, null);
        rvListBank.setHeaderView(headerView);

        // The first load runs right after the views are set up. Pull-to-refresh and the retry
        // button reach the same loadBankList method.
        loadBankList();
    }

    @Override
    @OnClick({R.id.public_tb_iv_left, R.id.public_tb_iv_right})
    public void onClick(View v) {
        // The left icon closes the host activity. The right icon opens the customer-service page
        // in an activity class looked up through GRouter, passing url, title and mark extras.
        if (v.getId() == R.id.public_tb_iv_left) {
            getActivity().finish();
        } else if (v.getId() == R.id.public_tb_iv_right) {//客服
            Intent intent = new Intent(getActivity(), (Class<?>) GRouter.getInstance().dispatchForResult(100663297));
            intent.putExtra("url", "https://support.example/s/2018/webim/webim.html");
            intent.putExtra("title", getResources().getString(R.string.tr_kefu));
            intent.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(intent);
        }
    }

    private void setupAdapter() {

        if (rvListBank != null) {

            // Both adapters are created only once, so calling this again reuses them instead of
            // dropping the data already bound.
            if (channelAdapter == null) {
                channelAdapter = new ChooseChannelAdapter(getActivity());
            }
            rvListBank.setRefresh(true);

            if (listAdapter == null) {
                // Every item gets the same binder whatever the object, so channelAdapter must
                // exist before this adapter draws anything.
                listAdapter = new RecycleAdapter<BankListModel>(null) {
                    @Override
                    public ItemBinder getItemBinder(Object o) {
                        return channelAdapter;
                    }
                };
            }

            listAdapter.setData(bankList);
            // The binder is told the bank count separately from the list, so the count must be
            // updated every time bankList changes.
            channelAdapter.setBankCount(bankList.size());
            rvListBank.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

        }
    }

    private void updateBankList(List<BankListModel> list) {

        // An empty result shows the empty panel instead of the list. Both paths hide the loading
        // dialog.
        if (list.size() > 0) {
            showContentView();
        } else {
            showEmptyView();
        }

        bankList.clear();
        bankList.addAll(list);
        channelAdapter.setBankCount(bankList.size());

        listAdapter.notifyDataSetChanged();
        // Passing true ends a pull-to-refresh after a successful load; showNetError passes false.
        rvListBank.stopRefresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the loading dialog from staying open after the fragment stops.
        hideLoadingDialog();
    }

    private void showLoadingDialog() {
        // The dialog is built once and reused. It is shown only if not already showing, so
        // overlapping loads open a single dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.getInstance(getActivity())
                    .createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onScroll(View view, int i, int i1) {

    }

    @Override
    public void onScrollStop(View view, int i) {

        if (null != swipeActivity && !swipeActivity.isFinishing()) {
            // Swipe-back is on only while the header is nearly hidden. For example, a visible
            // height of 8 px (8 <= 10) turns it on, while 40 px or a missing header turns it off.
            if (rvListBank.getHeader() != null &&
                    rvListBank.getHeader().getVisiableHeight() <= 10) {
                swipeActivity.setSwipeBackEnable(true);
            } else {
                swipeActivity.setSwipeBackEnable(false);
            }
        }
    }

    private void showEmptyView() {
        hideLoadingDialog();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_default_empty_data);
        // The empty state has no retry button, unlike the network-error state.
        tvNetWork.setText("当前暂无银行支持开户");

        btnNetWork.setVisibility(View.GONE);
    }


    private void showContentView() {
        hideLoadingDialog();
        llyNetWork.setVisibility(View.GONE);
        rvListBank.setVisibility(View.VISIBLE);
    }

    private void loadBankList() {
        showLoadingDialog();

        // The result arrives later through showBankList or showNetError, and each of them hides
        // the dialog.
        presenter.loadData();
    }

    @Override
    public void showBankList(List<BankListModel> list) {
        updateBankList(list);
    }

    @Override
    public void showNetError(VolleyError volleyError) {
        hideLoadingDialog();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_default_net_error);
        // A default message is set first; the error's own message replaces it when it is present.
        tvNetWork.setText(R.string.public_default_empty_data);
        btnNetWork.setVisibility(View.VISIBLE);
        if (volleyError != null && volleyError.getMessage() != null) {
            tvNetWork.setText(volleyError.getMessage());
        }
        rvListBank.stopRefresh(false);
        // A new listener is set on every error and replaces the previous one. Retry goes through
        // loadBankList, so the loading dialog shows again.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankList();
            }
        });
    }

}
