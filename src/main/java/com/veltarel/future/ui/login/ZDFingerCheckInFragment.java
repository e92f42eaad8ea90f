/*
 * Fingerprint sign-in screen for a futures account: when the fingerprint check passes, it logs in
 * with the account and password already stored in FuturesAccountCache. It runs in one of two ways.
 * Embedded in a ZDLoginWithGesFragment, it is built by newInstance and accountMode is true.
 * Standalone, start() opens it inside EmptyActivity and the settings come from the Intent.
 * updateViews or onShow starts authentication, onAuthSuccess calls doLogin, and LoginPresenter
 * answers through showMessage or showLoginResult. The "use password" path either swaps the
 * parent's fragment or opens another login screen and closes this one, chosen by accountMode and
 * fingerEnabled.
 */
package com.veltarel.future.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.ui.FutureChooseBankDialogFragment;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.security.finger.BaseFingerAuthFragment;
import com.veltarel.security.finger.FingerCompatManager;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.util.CommonUtils;

/**
 * 指纹登录页面
 */
public class ZDFingerCheckInFragment extends BaseFingerAuthFragment implements ZDLoginView, ActionCallback {

    /**
     * Channel whose logo and short name are drawn and which is passed to loginByChannel. It is
     * filled by loadArguments and replaced by setChannel.
     */
    private String channelType;
    /**
     * Created on the first doLogin and reused for later attempts. showLoginResult and showLoading
     * dismiss it.
     */
    private AlertDialog loadingDialog;

    /**
     * Embedded form. Because arguments are present, loadArguments sets accountMode from
     * is_inner_fragment (true here) and forces fingerEnabled to true.
     */
    public static ZDFingerCheckInFragment newInstance(String channelType) {
        ZDFingerCheckInFragment fragment = new ZDFingerCheckInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_type", channelType);
        bundle.putBoolean("is_inner_fragment", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Presenter createPresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    /**
     * Standalone form. The channel is the bound channel from the cache. jumpfulllogin comes back
     * as fingerEnabled. When true, "use password" opens ZDFullScreenLoginActivity and success sets
     * RESULT_OK. When false, it opens ZDFutureKeyBoardFragment.
     */
    public static void start(Activity context, boolean jumpfulllogin) {
        Intent intent = new Intent(context, EmptyActivity.class);
        String bankId = FuturesAccountCache.getInstance(context).getBoundChannel();
        intent.putExtra("channel_type", bankId);
        intent.putExtra("jumpfulllogin", jumpfulllogin);
        Navigator.startActivityWithFragment(context, ZDFingerCheckInFragment.class.getName(), intent);
        context.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills channelType, accountMode and fingerEnabled, which updateBankView, onUsePassword
        // and showMessage branch on.
        loadArguments();
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mTvSubTitle.setText("期货交易所");
        mTvUsePassword.setText("密码登录");
        // Embedded mode starts auth only if isFingerAvailable allows it, and shows the
        // switch-account entry. Standalone mode starts auth at once and hides that entry.
        if (accountMode) {
            //在内部showHide方式出现时尝试弹出指纹识别
            tryShowFingerAuth();
            mTvCheckAccount.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            //进入登录页直接弹出指纹识别
            onFingerAuthStart();
            mTvCheckAccount.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the logo and name for the current channelType each time the screen resumes.
        updateBankView(channelType);
    }

    private void updateBankView(String channelType) {
        // The arrow is only turned on in embedded mode, where onCheckAccount is reachable.
        if (accountMode) {
            mIvChannel.setImgArrowVisiblity(View.VISIBLE);
        }
        // 更新银行图标信息
        ImageView imgview = mIvChannel.getBankImage();
        if (imgview != null) {
            LinearLayout.LayoutParams imgViewParams = (LinearLayout.LayoutParams) imgview.getLayoutParams();
            // The logo is forced to a 46 by 46 dp square before FuturesConfigUtil draws into it.
            imgViewParams.width = ToastUtils.dpToPx(getContext(), 46.0F);
            imgViewParams.height = ToastUtils.dpToPx(getContext(), 46.0F);
            imgview.setLayoutParams(imgViewParams);
            FuturesConfigUtil.showBigLogo(channelType, imgview, getContext());
        }

        // 期货简称
        TextView bankText = mIvChannel.getBankText();
        if (bankText != null) {
            bankText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) bankText.getLayoutParams();
            lParams.setMargins(ToastUtils.dpToPx(getContext(), 4.0F), 0, 0, 0);
            // The label text is whatever FuturesConfigUtil.getMarketLogoUrl returns for the
            // channel. It sits 4 dp from the logo.
            bankText.setText(FuturesConfigUtil.getMarketLogoUrl(channelType));
            bankText.setLayoutParams(lParams);
        }
    }

    @Override
    public boolean isFingerAvailable() {
        // False while the screen is paused, and false whenever the parent is not a
        // ZDLoginWithGesFragment.
        return !paused && isParentLoginEnabled();
    }

    private boolean isParentLoginEnabled() {
        if (getParentFragment() != null && getParentFragment() instanceof ZDLoginWithGesFragment) {
            // Even inside the right parent, auth is allowed only while the parent reports its
            // trade tab as shown.
            return ((ZDLoginWithGesFragment) getParentFragment()).isTradeTabShown();
        }
        return false;
    }

    /**
     * Fragment arguments win over the Activity intent. start() puts no is_inner_fragment extra, so
     * accountMode ends false there. A missing jumpfulllogin extra counts as true.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            channelType = getArguments().getString("channel_type");
            accountMode = getArguments().getBoolean("is_inner_fragment", false);
            fingerEnabled = true;
        } else if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                channelType = intent.getStringExtra("channel_type");
                accountMode = intent.getBooleanExtra("is_inner_fragment", false);
                fingerEnabled = intent.getBooleanExtra("jumpfulllogin", true);
            }
        }
    }

    /**
     * Embedded-mode gate: auth starts only when not paused and the parent's trade tab is shown.
     */
    private void tryShowFingerAuth() {
        if (isFingerAvailable()) {
            onFingerAuthStart();
        }
    }

    @Override
    public void onAuthSuccess() {
        // A passed fingerprint replaces typing, so login goes straight to the stored credentials.
        doLogin();
    }

    @Override
    public void onUsePassword() {
        // Assumes the parent is a ZDLoginWithGesFragment and asks it to show its password login
        // fragment.
        if (accountMode) {
            ((ZDLoginWithGesFragment) getParentFragment()).switchFragment(((ZDLoginWithGesFragment) getParentFragment()).getLoginFragment());
        } else {
            // Standalone: fingerEnabled picks full-screen login with request code 0 or the
            // keyboard fragment. In both cases this screen then finishes.
            if (fingerEnabled)
                ZDFullScreenLoginActivity.jumpFullScreenLogin(getActivity(), 0);
            else {
                ZDFutureKeyBoardFragment.open(getActivity());
            }
            getActivity().finish();
        }
    }

    /**
     * 切换账户
     */
    @Override
    protected void onCheckAccount() {
        // Opens the channel chooser over the hosting Activity's fragment manager.
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }

    @Override
    protected void onFingerAuthStart() {
        // canceller is fetched from FingerCompatManager on first use and kept. Both branches
        // require finger login turned on and fingerprint hardware ready.
        if (canceller != null) {
            // An existing session that is still authenticating is not restarted. Auth only runs with
            // finger login turned on and fingerprint ready.
            if (!canceller.isAuthenticating() && fingerAuth.isOpenFinger() && FingerCompatManager.isFingerprintReady(getActivity()))
                canceller.startAuthenticate(true, this, "密码登录");
        } else {
            if (fingerAuth.isOpenFinger() && FingerCompatManager.isFingerprintReady(getActivity())) {
                canceller = FingerCompatManager.getInstance(getActivity());
                canceller.startAuthenticate(true, this, "密码登录");
            }
        }
    }

    /**
     * Switching channel redraws the bank view and restarts auth. Restarting is skipped if a
     * session is already authenticating.
     */
    public void setChannel(String channel) {
        channelType = channel;
        updateBankView(channelType);
        onFingerAuthStart();
    }

    /**
     * Arguments are ignored. Embedded mode does nothing here. Standalone mode closes the screen,
     * reporting RESULT_OK only when fingerEnabled is true.
     */
    @Override
    public void showMessage(String type, String message) {
        if (!accountMode && getActivity() != null) {
            if (fingerEnabled)
                getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void showLoginResult(String message, ZDFuturesLoginModelInfo info) {

        // An empty message is replaced by the generic server-error string before the toast.
        String default_message = getActivity().getString(R.string.tr_error_sever);
        if (TextUtils.isEmpty(message)) {
            message = default_message;
        }

        CommonUtils.showToast(getActivity(), message);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Only status 1001 resets the finger lock and moves the user to password login through
        // onFingerUsePassword.
        if (info != null && info.status == 1001) {
            resetFingerLock(getContext());
            onFingerUsePassword();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog, then logs in with the cached current account and stored password
     * for channelType. The last argument to loginByChannel is true.
     */
    private void doLogin() {
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).build();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String account;
        String pwd;
        FuturesAccountCache cache = FuturesAccountCache.getInstance(getActivity());
        account = cache.getCurAccount();
        pwd = cache.getAccountPassword();
        ((LoginPresenter) presenter).loginByChannel(getActivity(), account, pwd, channelType, true);
    }


    @Override
    public void onShow() {
        super.onShow();
        // Each time the fragment is shown again in show/hide switching, authentication is retried.
        onFingerAuthStart();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void hideLoading() {

    }
}
