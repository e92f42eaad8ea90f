/*
 * Shows the logged-in futures account's fund account, client name and ID number, with actions to
 * change the password, log out and retry a failed load. initData looks up the rows' inner text
 * views, asks the presenter to load the info with the current trade token, and subscribes to
 * EventBus. The view callbacks switch between three sibling panels (loading, network or empty
 * notice, content), and showModuleInfo fills the rows. Refresh events reload the data, and finish
 * or exit events close the host activity. The EventBus subscription lasts until onDestroyView.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.activities.TradeChangePassActivity;
import com.welnolin.futures.trade.presenter.ZDFuturesMineSafePresenter;
import com.welnolin.futures.trade.view.ZDFuturesMineSafeView;
import com.welnolin.futures.trade.models.ZDFutureMineSafeModuleInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.trade.event.FuturesExitEvent;
import org.veltarel.finance.trade.event.FuturesFinishEvent;
import org.veltarel.finance.trade.event.FuturesRefreshEvent;
import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.view.PublicForm;

/**
 * ZDFuturesMineSafeUserInfoFragment
 * 安全设置
 */

public class ZDFuturesMineSafeUserInfoFragment extends BaseFragment implements ZDFuturesMineSafeView {

    /**
     * Loading panel; showLoading, showContent, showError and showEmpty each set it together with
     * the notice panel and the content panel, so exactly one of the three is meant to be visible.
     */
    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;

    @BindView(R.id.ll_mine_safe_content)//内容
    LinearLayout mLlMineSafeContent;
    @BindView(R.id.fm_safe_gold_num)
    PublicForm mFmSafeGoldNum;
    @BindView(R.id.fm_safe_name)
    PublicForm mFmSafeName;
    @BindView(R.id.fm_safe_identify)
    PublicForm mFmSafeIdentify;

    /**
     * Label views inside the PublicForm rows, found by bindViews rather than injected; they stay
     * null until initData has run.
     */
    private TextView tvFundAccount;
    private TextView tvClientName;
    private TextView tvIdNo;

    @BindView(R.id.lly_network_failure)//网络异常
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Built on the first logout tap and reused on later taps.
     */
    private AlertDialog logoutDialog;//退出确认框

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfuture_mine_safe_user;
    }

    public ZDFuturesMineSafePresenter newPresenter() {
        // The presenter receives the application context rather than the activity.
        return new ZDFuturesMineSafePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initData() {
        // Must come before loadSafeInfo, because showModuleInfo writes to these text views and
        // would hit null fields otherwise.
        bindViews();
        ((ZDFuturesMineSafePresenter) presenter).loadSafeInfo(FuturesCommonTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken(), "");
        // Guard because EventBus rejects registering the same subscriber twice, which a second
        // initData call would otherwise do.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    private void bindViews() {
        tvFundAccount = (TextView) mFmSafeGoldNum.findViewById(R.id.public_fm_tv_left);
        tvClientName = (TextView) mFmSafeName.findViewById(R.id.public_fm_tv_left);
        tvIdNo = (TextView) mFmSafeIdentify.findViewById(R.id.public_fm_tv_left);
    }

    @Override
    public void showModuleInfo(ZDFutureMineSafeModuleInfo zdFutureMineSafeModuleInfo) {
        // A null model or missing data leaves whatever the rows showed before and changes no
        // panel.
        if (zdFutureMineSafeModuleInfo != null && zdFutureMineSafeModuleInfo.data != null) {
            tvFundAccount.setText(zdFutureMineSafeModuleInfo.data.fundAccount);
            tvClientName.setText("姓　　名：" + zdFutureMineSafeModuleInfo.data.clientName);
            tvIdNo.setText("证件号码：" + zdFutureMineSafeModuleInfo.data.idNo);
        }
    }

    @Override
    public void showContent() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        // The error state reuses the notice panel with the network-error image and text and shows
        // the retry button; showEmpty reuses the same panel but hides the button, so no retry is
        // offered for empty data.
        ToastUtils.showToast(getContext(), e.getMessage());
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_default_net_error);
        tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_default_empty_data);
        tvNetWork.setText(getResources().getString(R.string.public_default_empty_data));
        btnNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Only hides the spinner; the notice and content panels keep their current visibility.
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void closePage() {
        // getActivity is null once the fragment is detached, so the check keeps a late callback
        // from crashing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    @OnClick({R.id.public_tb_iv_left, R.id.fm_safe_modify_password,
            R.id.btn_logout, R.id.btn_network_failure})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.fm_safe_modify_password:////修改密码
                TradeChangePassActivity.start(getActivity(), 0);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            // Retry repeats the initData request, reading the token again at click time.
            case R.id.btn_network_failure://再次加载
                ((ZDFuturesMineSafePresenter) presenter).loadSafeInfo(FuturesCommonTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken(), "");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData so that no events reach the fragment after its
        // views are gone.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 重新刷新
     *
     * @param event
     */
    public void onEvent(FuturesRefreshEvent event) {
        // Reloads with the current token, which picks up a new token after a change elsewhere.
        if (event == null) {
            return;
        }
        ((ZDFuturesMineSafePresenter) presenter).loadSafeInfo(FuturesCommonTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken(), "");
    }

    /**
     * 退出期货
     *
     * @param event
     */
    public void onEvent(FuturesFinishEvent event) {
        // The isFinishing check keeps finish from running again when both a finish and an exit
        // event arrive.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void onEvent(FuturesExitEvent event) {
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = DialogBuilder.with(getActivity()).createDialog("退出期货", "退出期货后将无法交易和查看期货账户信息,确定退出吗?",
                    "退出", "暂不", new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            // The token is read when the button is pressed, not when the dialog
                            // was built, so a reused dialog uses the current session.
                            String futuresToken = FuturesCommonTradeData.getInstance(getActivity().getApplicationContext()).getTradeToken();
                            // Logout is only requested when a presenter and a non-empty token
                            // exist; the dialog is dismissed in every case.
                            if (presenter != null && !TextUtils.isEmpty(futuresToken)) {
                                ((ZDFuturesMineSafePresenter) presenter).logout(futuresToken);
                            }

                            dialog.dismiss();
                        }
                    }, new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        // Prevents a second show call while the cached dialog is already on screen after repeated
        // taps.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
            VdsAgent.showDialog((Dialog) logoutDialog);
        }
    }
}
