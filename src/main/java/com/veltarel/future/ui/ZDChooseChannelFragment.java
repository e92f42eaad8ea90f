/*
 * Shows the banks available for opening an account, with pull-to-refresh over the list.
 * loadBankList shows a loading dialog and queries FutureDataApi. When the answer arrives and the
 * activity is still alive, it shows the list, an empty notice, or a network error page whose
 * button reloads. No presenter is used, since both MVP hooks return null. A TradeStubBean or
 * TradeRequestParams event from EventBus closes the host activity, and the list's pull state turns
 * the activity's swipe-back on and off.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.model.FutureBankListModel;
import com.veltarel.future.trade.ChannelChooseItem;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 选择银行
 */
public class ZDChooseChannelFragment extends BaseFragment implements MvpView, PullToRefreshRecycleView.ScrollChangeListener {
    /**
     * Adapter over bankList; every row, whatever its type, is drawn by the single bankAdapter
     * delegate.
     */
    private CommonRcvAdapter<FutureBankListModel> channelAdapter;
    private List<FutureBankListModel> bankList = new ArrayList<>();
    /**
     * Shared ChannelChooseItem delegate, created once and returned for every row; it is told the
     * selected position.
     */
    private ChannelChooseItem bankAdapter;

    @BindView(3746)
    PullToRefreshRecycleView rvListBank;

    @BindView(3169)
    Button btnNetWork;

    @BindView(3560)
    LinearLayout llyNetWork;

    @BindView(4019)
    TextView tvNetWork;

    @BindView(3453)
    ImageView ivNetWor;

    private AlertDialog loadingDialog;

    /**
     * Set only when the host activity is a SwipeBackActivity; it stays null otherwise, and every
     * swipe-back call checks for that.
     */
    private SwipeBackActivity swipeActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_trade_choose_channel;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof SwipeBackActivity) {
            swipeActivity = (SwipeBackActivity) getActivity();
        }
        initAdapter();

        rvListBank.setScrollChangeListener(this);
        rvListBank.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {
                // getContext is checked because loadBankList dereferences it to get the
                // application context.
                if (getContext() == null) {
                    return;
                }
                loadBankList();
            }

            @Override
            public void onPullCancel() {
                // Cancelling a pull turns swipe-back on again.
                if (swipeActivity != null && !swipeActivity.isFinishing()) {
                    swipeActivity.setSwipeBackEnable(true);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The header is inflated without a parent and set on the list; its visible height drives
        // onScrollStateChanged.
        View header = View.inflate(getActivity(), R.layout.future_view_header_choose_channel, null);
        rvListBank.setHeaderView(header);
        loadBankList();
    }

    @Override
    @OnClick({3682, 3683})
    public void onClick(View v) {
        // The left title icon finishes the activity. The right one starts the class the router
        // returns, passing url, title (tr_online_consulation) and mark extras.
        if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
        else if (v.getId() == R.id.public_tb_tv_icon1_right) {

            Intent serverIntent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
            serverIntent.putExtra("url", "https://activity.example/s/2018/webim/webim.html");
            serverIntent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            serverIntent.putExtra("mark", "sj_aqm_dl");
            getActivity().startActivity(serverIntent);
        }
    }

    private void initAdapter() {
        // Does nothing before the views are bound; the adapter and the delegate are created only
        // once and reused on later calls.
        if (rvListBank != null) {
            if (bankAdapter == null) {
                bankAdapter = new ChannelChooseItem(getActivity());
            }
            rvListBank.setRefresh(true);
            if (channelAdapter == null) {
                channelAdapter = new CommonRcvAdapter<FutureBankListModel>(null) {
                    @Override
                    @NonNull
                    public ItemDelegate createItem(Object type) {
                        return bankAdapter;
                    }
                };
            }
            channelAdapter.setData(bankList);
            // Passes the list size, one past the last index: with three banks the selected
            // position is 3, and with an empty list it is 0.
            bankAdapter.setSelectedPosition(bankList.size());
            rvListBank.setAdapter(channelAdapter);
            channelAdapter.notifyDataSetChanged();
        }
    }

    private void showBankList(List<FutureBankListModel> bankModels) {

        // The list or empty view is chosen before bankList is refilled; in either case the refresh
        // indicator is stopped afterwards.
        if (bankModels.size() > 0) {
            showList();
        }
        else {
            showEmpty();
        }

        bankList.clear();
        bankList.addAll(bankModels);
        // Recomputed from the new size in the same way as in initAdapter.
        bankAdapter.setSelectedPosition(bankList.size());
        channelAdapter.notifyDataSetChanged();
        rvListBank.stopRefresh(true);
    }

    @Override
    protected MvpView createMvpView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /***************************************************事件处理*********************************************************/


    public void onEvent(TradeStubBean event) {
        // Either event finishes the host activity while one exists; null events are ignored.
        if (event != null && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onEvent(TradeRequestParams event) {
        if (event != null && getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onScrollStateChanged(View recyclerView, int scrollState) {
        if (swipeActivity != null && !swipeActivity.isFinishing()) {

            // Swipe-back is enabled only while the header shows 10 or less; a header pulled to 40
            // disables it. Without a header, swipe-back is disabled.
            if (rvListBank.getHeader() != null && rvListBank.getHeader().getVisiableHeight() <= 10) {
                swipeActivity.setSwipeBackEnable(true);
            }
            else {
                swipeActivity.setSwipeBackEnable(false);
            }
        }
    }

    @Override
    public void onScrolled(View recyclerView, int dx, int dy) {

    }

    /**
     * 显示暂无银行支持开户
     */
    private void showEmpty() {
        hideLoading();
        // The empty state reuses the network layout with the empty icon and text and no retry
        // button.
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText("当前暂无银行支持开户");
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * 显示加载成功
     */
    private void showList() {
        hideLoading();
        llyNetWork.setVisibility(View.GONE);
        rvListBank.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误页面
     */
    private void showNetworkError() {
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        rvListBank.stopRefresh(false);

        // Each time the error page shows, a new listener replaces the previous one; it reloads the
        // list.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankList();
            }
        });
    }

    /***************************************************网络处理*********************************************************/

    /**
     * activity是否存在
     */
    private boolean isActivityAlive() {
        // Answers that arrive after the activity has finished or been destroyed are dropped, so no
        // views of a dead screen are touched.
        return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
    }

    /**
     * 加载银行列表
     */
    private void loadBankList() {
        // The dialog shows first; showList, showEmpty and showNetworkError each call hideLoading,
        // but only when the activity is still alive.
        showLoading();
        FutureDataApi.queryBankList(getContext().getApplicationContext(), new FutureDataApi.BankListCallback() {
            @Override
            public void onSuccess(List<FutureBankListModel> bankListModels) {
                if (!isActivityAlive()) {
                    return;
                }

                showBankList(bankListModels);
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isActivityAlive()) {
                    return;
                }

                showNetworkError();
            }
        });
    }

    /******************************************************工具方法*****************************************************/

    private void showLoading() {
        // The dialog is created once and kept, and touches outside it do not cancel it; show is
        // skipped when it is already visible.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).showLoading();
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the dialog when the fragment stops, so a pending load does not leave it
        // showing over a stopped page.
        hideLoading();
    }
}
