/*
 * Shows the user's futures exchange accounts in a pull-to-refresh list, or shows an empty or error
 * panel in its place. refreshData opens a loading dialog and asks FuturesAccountPresenter to load.
 * The presenter answers through showAccounts or showError, and each outcome dismisses the dialog
 * and switches which of the list and the panel is visible. Both states share the panel views: the
 * empty state makes the icon open the channel chooser and hides the retry button, while the error
 * state shows the retry button and clears the icon's listener. Pull and scroll callbacks toggle
 * swipe-back on the host activity when it is a SwipeBackActivity.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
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
import com.welnolin.futures.R;
import com.welnolin.futures.trade.adapters.FuturesAccountAdapter;
import com.welnolin.futures.trade.models.FuturesAccountModel;
import com.welnolin.futures.trade.presenter.FuturesAccountPresenter;
import com.welnolin.futures.trade.view.FuturesAccountView;
import com.veltarel.future.ui.ZDChooseChannelFragment;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class FuturesAccountInfoFragment extends BaseFragment implements
        FuturesAccountView, PullToRefreshRecycleView.ScrollListener {

    @BindView(R.id.rv_list_bank)
    PullToRefreshRecycleView rvListBank;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private FuturesAccountAdapter accountAdapter;
    private CommonRcvAdapter<FuturesAccountModel> listAdapter;

    /**
     * The same instance is passed to listAdapter.setData, and showAccountList clears and refills
     * it in place before notifying the adapter.
     */
    private List<FuturesAccountModel> accounts = new ArrayList<>();
    private AlertDialog loadingDialog;
    /**
     * Stays null unless the host activity is a SwipeBackActivity, and every swipe-back toggle
     * checks it first.
     */
    private SwipeBackActivity swipeActivity;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public FuturesAccountPresenter buildPresenter() {
        // Built with the application context rather than the activity itself.
        return new FuturesAccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_futures_account_info;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        if (getActivity() instanceof SwipeBackActivity) {
            swipeActivity = (SwipeBackActivity) getActivity();
        }

        setupRecyclerView();
        rvListBank.setScrollChangeListener(this);
        rvListBank.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the reload when the fragment is no longer attached to a context.
                if (getContext() != null) {
                    refreshData();
                }
            }

            @Override
            public void onLoadMore() {
            }


            @Override
            public void onPullCancel() {
                // A pull released without refreshing turns swipe-back back on, undoing the disable
                // set in onScrollStateChanged.
                if (swipeActivity != null && !swipeActivity.isFinishing()) {
                    swipeActivity.setSwipeBackEnable(true);
                }
            }
        });
        refreshData();
    }

    @Override
    @OnClick({R.id.public_tb_iv_left})
    public void onClick(View v) {
        // The generated binding wires this to the toolbar back icon, and it closes the host
        // activity.
        if (v.getId() == R.id.public_tb_iv_left) {
            getActivity().finish();
        }
    }

    private void setupRecyclerView() {

        if (rvListBank != null) {
            // The adapters are created only when still null, so a repeat call only rebinds
            // accounts and refreshes.
            if (accountAdapter == null) {
                accountAdapter = new FuturesAccountAdapter(getActivity());
            }
            rvListBank.setRefresh(true);
            if (listAdapter == null) {
                // Every row uses the single accountAdapter delegate, whatever its item type.
                listAdapter = new CommonRcvAdapter<FuturesAccountModel>(null) {
                    @NonNull
                    @Override
                    public ItemDelegate createItem(Object type) {
                        return accountAdapter;
                    }
                };
            }
            listAdapter.setData(accounts);
            rvListBank.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void showAccountList(List<FuturesAccountModel> list) {
        // An empty list, such as a successful response with no exchanges, shows the add-account
        // prompt instead of the list. The data is still replaced and the refresh header stopped in
        // either case.
        if (list.size() > 0) {
            showContent();
        } else {

            showEmptyState();
        }
        accounts.clear();
        accounts.addAll(list);
        listAdapter.notifyDataSetChanged();
        rvListBank.stopRefresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the loading dialog when the fragment stops, so it is not left on screen while a
        // request is still pending.
        dismissLoading();
    }

    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (null == loadingDialog) {
            // Created lazily on first use and then reused; touching outside the dialog does not
            // dismiss it.
            loadingDialog = DialogFactory.getInstance(getActivity()).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showAccounts(List<FuturesAccountModel> l) {

        showAccountList(l);
    }

    @Override
    public void showError(VolleyError volleyError) {

        dismissLoading();
        // Uses the same panel as the empty state, so the image, text, button and icon listener are
        // all reset here.
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_default_net_error);
        rvListBank.stopRefresh(false);
        btnNetWork.setVisibility(View.VISIBLE);
        // The text is the VolleyError message, which the presenter builds from the server desc or
        // a fallback string.
        tvNetWork.setText(volleyError.getMessage());
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // Removes the add-account navigation that the empty state may have set on the icon.
        ivNetWor.setOnClickListener(null);
    }

    @Override
    public void onScrollStateChanged(View view, final int position) {
        if (swipeActivity != null && !swipeActivity.isFinishing()) {
            // Swipe-back stays on only while the pull header is at most 10 tall. For example, a
            // collapsed height of 0 enables it, while 40 during a pull disables it so the gesture
            // pulls the list instead of closing the page.
            if (rvListBank.getHeader() != null && rvListBank.getHeader().getVisiableHeight() <= 10) {
                swipeActivity.setSwipeBackEnable(true);
            } else {
                swipeActivity.setSwipeBackEnable(false);
            }
        }
    }

    @Override
    public void onScrolled(View view, int dx, int dy) {

    }

    private void showEmptyState() {
        dismissLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        rvListBank.setVisibility(View.GONE);
        ivNetWor.setImageResource(R.drawable.public_default_add_custom_quotes);
        tvNetWork.setText("尚未添加期货账户，点击添加");
        btnNetWork.setVisibility(View.GONE);
        // Tapping the icon opens ZDChooseChannelFragment in an empty host activity through
        // Navigator.
        ivNetWor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Navigator.openEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
            }
        });
    }

    private void showContent() {
        dismissLoading();
        llyNetWork.setVisibility(View.GONE);
        rvListBank.setVisibility(View.VISIBLE);
    }

    private void refreshData() {
        // The dialog opened here is closed by showContent, showEmptyState, showError or onStop.
        showLoading();
        ((FuturesAccountPresenter) presenter).loadAccounts();
    }
}
