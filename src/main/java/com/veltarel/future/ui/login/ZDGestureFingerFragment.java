/*
 * Shows the gesture and fingerprint re-login screen for the futures channel bound to the account,
 * and after authentication succeeds it logs in again with the account and password stored in
 * FuturesAccountCache. It runs either embedded in ZDLoginWithGesFragment, with arguments from
 * newInstance, or as a standalone page opened by start() inside EmptyActivity, and loadArguments
 * reads its state from whichever source exists. When embedded, fingerprint starts only while the
 * parent trade tab is shown, and the link for changing channel is visible. When standalone,
 * fingerprint starts at once and the activity finishes on password login or on showMessage. Login
 * results return through the ZDLoginView callbacks, which close the loading dialog that
 * loginWithAccount opens.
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

import androidx.fragment.app.FragmentTransaction;

import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.ui.FutureChooseBankDialogFragment;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.security.holder.ValueHolder;
import com.veltarel.security.ui.BaseGestureFingerAuthFragment;
import com.veltarel.security.ui.FutureConfirmGestureLockFragment;

import org.ellalix.util.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.Navigator;

public class ZDGestureFingerFragment extends BaseGestureFingerAuthFragment implements ZDLoginView, ActionCallback {

    /**
     * Created by updateUi and placed in the fl_gesture container as a child fragment; it stays
     * null until updateUi has run, which is why prepareAuth checks it first.
     */
    protected FutureConfirmGestureLockFragment gestureLockFragment;

    /**
     * Created lazily by loginWithAccount and reused by later logins; showLoginResult dismisses it.
     */
    private AlertDialog loadingDialog;//加载条

    @Override
    public Presenter createPresenter() {
        // The base presenter field is later cast to LoginPresenter in loginWithAccount, so this
        // must keep returning a LoginPresenter.
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    public static ZDGestureFingerFragment newInstance(String channelType) {
        ZDGestureFingerFragment fragment = new ZDGestureFingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_type", channelType);
        // Marks embedded mode. Because arguments are present, loadArguments also forces
        // pendingAuth to true for instances built here.
        bundle.putBoolean("is_inner_fragment", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Standalone entry point. No is_inner_fragment extra is added, so the page runs in standalone
     * mode, and the flag is stored under the "jumpfulllogin" key that loadArguments reads back.
     */
    public static void start(Activity activity, boolean jumpfullogin) {
        FuturesAccountCache accountCache = FuturesAccountCache.getInstance(activity);
        String channelType = accountCache.getBoundChannel();

        Intent intent = new Intent(activity, EmptyActivity.class);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("jumpfulllogin", jumpfullogin);
        Navigator.startActivityWithFragment(activity, ZDGestureFingerFragment.class.getName(), intent);
        // Applies the custom enter and exit animations to the activity switch started on the line
        // above.
        activity.overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills accountName, accountMode and pendingAuth, which updateViews, startAuth,
        // gotoPasswordLogin and showMessage all depend on.
        loadArguments();
    }

    private void loadArguments() {
        // Arguments take priority; the activity intent is used only when no arguments are set.
        // Missing extras default to standalone mode, with pendingAuth true.
        if (getArguments() != null) {
            accountName = getArguments().getString("channel_type");
            accountMode = getArguments().getBoolean("is_inner_fragment", false);
            pendingAuth = true;
        } else if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                accountName = intent.getStringExtra("channel_type");
                accountMode = intent.getBooleanExtra("is_inner_fragment", false);
                pendingAuth = intent.getBooleanExtra("jumpfulllogin", true);
            }
        }
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        mTvSubTitle.setText("期货交易所");
        mTvUsePassword.setText("密码登录");
        // Embedded pages start fingerprint only when isFingerEnabled allows it and show the
        // change-channel link and divider. Standalone pages call startAuth directly because
        // isFingerEnabled is always false without a ZDLoginWithGesFragment parent.
        if (accountMode) {
            autoStartFinger();
            mTvCheckAccount.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            startAuth();
            mTvCheckAccount.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the channel logo and text on every resume from the current accountName.
        updateChannelView(accountName);
    }

    /**
     * 更新交易账户渠道
     *
     * @param channel 账号绑定渠道
     */
    private void updateChannelView(String channel) {
        // The arrow is turned on only in embedded mode and is never hidden again here.
        if (accountMode) {
            mIvChannel.setImgArrowVisiblity(View.VISIBLE);
        }

        ImageView bankImage = mIvChannel.getBankImage();
        if (null != bankImage) {
            // The casts require the logo and text views to sit directly in a LinearLayout; any
            // other parent throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bankImage.getLayoutParams();
            // Forces the logo to a 46dp by 46dp square before the channel's large logo is loaded
            // into it.
            params.width = ToastUtils.dp2px(getContext(), (float) 46);
            params.height = ToastUtils.dp2px(getContext(), (float) 46);
            bankImage.setLayoutParams(params);
            FuturesConfigUtil.showBigLogo(channel, bankImage, getContext());
        }

        TextView bankText = mIvChannel.getBankText();
        if (null != bankText) {
            bankText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bankText.getLayoutParams();
            // Adds a 4dp left margin between the logo and the text.
            params.setMargins(ToastUtils.dp2px(getContext(), (float) 4), 0, 0, 0);
            bankText.setText(FuturesConfigUtil.getMarketLogoUrl(channel));
            bankText.setLayoutParams(params);
        }
    }

    /**
     * 开始指纹验证
     */
    @Override
    protected void startAuth() {
        // Fingerprint cannot start without a bound channel, so the method only logs and returns.
        if (TextUtils.isEmpty(accountName)) {
            Logger.log(TAG, "---当前未绑定渠道---");
            return;
        }
        // The manager is fetched lazily on first use. An existing manager that is already
        // authenticating is left alone, so repeated calls from onShow, setChannel or updateViews
        // do not open a second session. Both branches also require fingerprint to be enabled in
        // lockHelper and the sensor to be ready.
        if (null != fingerManager) {
            if (!fingerManager.isAuthenticating()) {
                if (lockHelper.isOpenFinger() && FingerCompatManager.isFingerprintReady(getActivity())) {
                    fingerManager.startAuthenticate(true, this, "密码登录");
                }
            }
        } else {
            fingerManager = FingerCompatManager.getInstance(getActivity());
            if (lockHelper.isOpenFinger() && FingerCompatManager.isFingerprintReady(getActivity())) {
                fingerManager.startAuthenticate(true, this, "密码登录");
            }
        }
    }

    @Override
    protected void updateUi() {
        // initialize lock controller view, replace lock container view
        gestureLockFragment = new FutureConfirmGestureLockFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The replace is added to the back stack, and commitAllowingStateLoss lets it commit even
        // after the state has been saved instead of throwing.
        transaction.addToBackStack(null);
        // 覆盖而不是添加到里面
        transaction.replace(com.veltarel.security.R.id.fl_gesture, gestureLockFragment, gestureLockFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void prepareAuth() {
        if (null != gestureLockFragment) {
            gestureLockFragment.clearErrorMessage();
        }
    }

    /**
     * 控制Fragment中手势指纹状态变更条件
     *
     * @return 未暂停且父页面可见时为true
     */
    @Override
    public boolean isFingerEnabled() {
        // True only when the page is not paused and the parent trade tab is active.
        return !paused && isParentGestureLogin();
    }

    /**
     * 是否处于手势可见
     *
     * @return 手势Fragement可见
     */
    private boolean isParentGestureLogin() {
        boolean parentReady = false;
        // The instanceof check also covers a null parent, so standalone pages always get false
        // here.
        if (getParentFragment() != null && getParentFragment() instanceof ZDLoginWithGesFragment) {
            parentReady = ((ZDLoginWithGesFragment) getParentFragment()).isTradeTabShown();
        }
        return parentReady;
    }

    @Override
    public void onEvent(ValueHolder holder) {
        // Value 305 goes to the password path and values 301 and 302 trigger the stored-credential
        // login; any other value is ignored.
        if (null == holder) {
            return;
        }
        if (holder.value == 305) {
            onFingerUsePassword();
        } else if (holder.value == 301
                || holder.value == 302) {
            loginWithAccount();
        }
    }

    @Override
    public void onShow() {
        // ZDLoginWithGesFragment forwards its own show and hide events here once this page has
        // been added.
        startAuth();
    }

    @Override
    public void onHide() {
        stopFingerAuth();
    }

    /**
     * 可用时开始指纹验证
     */
    private void autoStartFinger() {
        if (isFingerEnabled()) {
            startAuth();
        }
    }

    @Override
    public void onAuthSuccess() {
        // A successful authentication reuses the cached account and password rather than asking
        // for input.
        loginWithAccount();
    }

    @Override
    public void gotoPasswordLogin() {
        // Embedded pages ask the parent to swap in its password login page, which assumes the
        // parent is a ZDLoginWithGesFragment. Standalone pages open the full-screen login when
        // pendingAuth is set, otherwise the keyboard login page, and then close their own
        // activity.
        if (accountMode) {
            ((ZDLoginWithGesFragment) getParentFragment()).switchFragment(((ZDLoginWithGesFragment) getParentFragment()).getLoginFragment());

        } else {
            if (pendingAuth) {
                ZDFullScreenLoginActivity.jumpFullScreenLogin(getActivity(), 0);
            } else {
                ZDFutureKeyBoardFragment.open(getActivity());
            }
            getActivity().finish();
        }
    }

    /**
     * 更换其他期货交易所
     */
    @Override
    protected void onCheckAccountClick() {
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }

    /**
     * Called by the parent when an already-added instance is reused. It redraws the channel and
     * restarts authentication, and startAuth skips the restart if a session is already running.
     */
    public void setChannel(String channel) {
        this.accountName = channel;
        updateChannelView(accountName);
        startAuth();
    }

    /**
     * 非内嵌页面时结束当前页面
     */
    @Override
    public void showMessage(String errorMsg, String channel) {
        // Both parameters are ignored. RESULT_OK is set only when pendingAuth is true, and
        // embedded pages do nothing.
        if (!accountMode && getActivity() != null) {
            if (pendingAuth) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
        }
    }

    @Override
    public void showLoginResult(String error, ZDFuturesLoginModelInfo modelInfo) {
        String serverError = getActivity().getString(R.string.tr_error_sever);
        // An empty error is replaced by the server-error string, so a toast is shown on every
        // call.
        error = TextUtils.isEmpty(error) ? serverError : error;
        ToastUtils.showToast(getActivity(), error);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A status of 1001 also refreshes the finger settings and moves to the password path
        // through onFingerUsePassword.
        if (modelInfo != null && modelInfo.status == 1001) {
            updateFingerSettings(getContext());
            onFingerUsePassword();
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 账号登录：通过校验的账号和密码进行默认登录
     */
    private void loginWithAccount() {
        // The dialog is built once and re-shown only if hidden. The login then uses the cached
        // account and password with accountName as the channel, and the outcome arrives through
        // showLoginResult or showMessage.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create(getActivity()).showLoading();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        FuturesAccountCache cache = FuturesAccountCache.getInstance(getActivity());
        String account = cache.getCurAccount();
        String pw = cache.getAccountPassword();
        ((LoginPresenter) presenter).loginByChannel(getActivity(), account, pw, accountName, true);
    }

}
