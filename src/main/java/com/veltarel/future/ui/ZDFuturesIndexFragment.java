/*
 * Entry page for the futures section, offering to open a new account or to log in to an existing
 * one. Bound accounts are requested from FuturesUserBindPresenter with the stored user token when
 * the view is built and again whenever onShow is called. Both buttons pass their action to
 * AccountKt.runWhenLoggedIn as a callback. Opening an account also requires a bound phone number;
 * without one, a dialog leads to the account page. That dialog is kept in a field so it can be
 * dismissed when the view is destroyed.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountKt;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.presenter.FuturesUserBindPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.util.Navigator;

/**
 * 首页
 */
public class ZDFuturesIndexFragment extends BaseFragment implements MvpView, ActionCallback {
    /**
     * Phone-binding prompt created by checkPhoneBound; null until it is first shown, and it is not
     * reset after dismissal.
     */
    private AlertDialog dialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_index_future;
    }

    @Override
    public Presenter createPresenter() {
        return createUserBindPresenter();
    }

    public FuturesUserBindPresenter createUserBindPresenter() {
        return new FuturesUserBindPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        loadData();
    }

    /**
     * Reads the token from UserInfoStore on every call, so each onShow uses the current token.
     */
    private void loadData() {
        ((FuturesUserBindPresenter) presenter).loadBoundAccounts(UserInfoStore.getInstance().getToken());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from outliving the view it was opened over.
        dismissBindDialog();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @OnClick({R2.id.tv_future_open_account, R2.id.tv_future_tologin})
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The account-opening event is recorded before the callback is handed off, so the tap is
        // recorded whether or not the callback later runs.
        if (viewId == R.id.tv_future_open_account) {
            //开户
            FutureDataApi.recordAccountOpen(getActivity().getApplicationContext(), "future_open");
            AccountKt.runWhenLoggedIn(getActivity(), "", -1,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // The app goes to the channel chooser only when the phone check
                            // passes; otherwise the check has already shown its dialog.
                            if (checkPhoneBound()) {
                                Navigator.openEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
                            }
                            return Unit.INSTANCE;
                        }
                    });
        } else if (viewId == R.id.tv_future_tologin) {
            //已有期货账户，登录 期货登录
            AccountKt.runWhenLoggedIn(getActivity(), "", -1,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Shows the bank chooser with no further check; the open-account
                            // branch is the only one gated on phone binding.
                            showBankChooser();
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    private void showBankChooser() {
        FutureChooseBankDialogFragment.showWithoutCheck(getActivity().getSupportFragmentManager());
    }

    private void dismissBindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true when the stored phone is valid. Otherwise it shows the binding dialog, keeps it
     * in the dialog field and returns false.
     */
    private boolean checkPhoneBound() {
        //判断手机号是否绑定
        if (!UserInfoStore.getInstance().isPhoneValid()) {
            dialog = AlertDialogHelper.create2(getActivity())
                    .showDialogWithTitle(getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick2(View button, AlertDialog dialog) {
                            // Closes the prompt through the shared field before opening the
                            // account page.
                            dismissBindDialog();
                            AccountKt.openAccountPage(getActivity());

                        }
                    }, null);
            return false;
        }

        return true;
    }

    @Override
    public void onShow() {
        loadData();
    }

    @Override
    public void onHide() {
    }
}
