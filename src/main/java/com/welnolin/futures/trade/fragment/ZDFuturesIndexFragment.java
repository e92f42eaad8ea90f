/*
 * The futures home tab, with entries for opening an account and for full login. A tap first
 * records a pending action, then checks that the user has a token and, when opening an account, a
 * verified phone. If a check fails, it shows the login screen or a bind-phone dialog and leaves
 * the action pending. When the checks pass, it starts the bank-channel screen or asks the parent
 * FuturesTradeFragment to switch to its login fragment. On resume it loads data through
 * IndexPresenter only when it is the visible tab and a token exists, and onLoginStateChanged may
 * send the parent back to login.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.ChangePhoneActivity;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.trade.presenter.IndexPresenter;
import com.welnolin.futures.trade.view.IndexView;
import com.welnolin.futures.trade.view.IndexTradeView;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.event.MessageEvent;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.ImageUtils;
import org.veltarel.finance.trade.common.FutureAccountHelper;

/**
 * 期货首页
 */

public class ZDFuturesIndexFragment extends BaseFragment<IndexPresenter> implements IndexView, IndexTradeView{

    @BindView(R.id.rl_to_open)
    RelativeLayout tvOpenAcctount;//开户
    @BindView(R.id.lin_tologin)
    LinearLayout tvLogin;//完整登录
    /**
     * Kept so the dialog's confirm handler can dismiss it before opening ChangePhoneActivity.
     */
    AlertDialog bindPhoneDialog = null;
    @BindView(R.id.iv_trasfer)
    ImageView ivTrasfer;
    /**
     * Records which entry was tapped: 0 for open account, 1 for full login, -1 for none. It stays
     * set when a login or phone check stops the flow. It goes back to -1 after the action runs, or
     * when refreshIndex finds no token.
     */
    private int pendingAction = -1;
    private AlertDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_future;
    }

    @Override
    public IndexPresenter newPresenter() {
        return new IndexPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * The banner drawable is turned into a bitmap and sized to the screen width through
     * setScaledBitmap.
     */
    @Override
    protected void initViews() {
        // 期货未登陆/未开户图片设置
        setScaledBitmap(ImageUtils.drawableToBitmap(getActivity().getResources().getDrawable(R.drawable.zd_future_index)), ivTrasfer);
    }

    /**
     * The isRegistered check keeps a recreated view from registering this fragment twice.
     * onDestroyView unregisters it, and events arrive in onEventMainThread.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    @OnClick({R.id.rl_to_open, R.id.lin_tologin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_to_open:
                // Opening an account needs both a login and a bound phone. If either check fails,
                // the method returns with the pending action still 0.
                setPendingAction(0);

                if (!ensureLoggedIn()) {
                    return;
                }

                if (!ensurePhoneBound()) {
                    return;
                }

                FutureAccountHelper.onEvent(getActivity().getApplicationContext(), "future_open");
                ActivityLauncher.startFragment(getActivity(), ZDChooseChannelFragment.class.getName());
                setPendingAction(-1);
                break;
            case R.id.lin_tologin:
                // Full login needs only a token, with no phone check. The parent fragment is cast
                // to FuturesTradeFragment, so this fragment must be hosted inside one.
                setPendingAction(1);

                if (!ensureLoggedIn()) {
                    return;
                }

                FutureAccountHelper.onEvent(getActivity().getApplicationContext(), "future_open");
                ((FuturesTradeFragment) getParentFragment()).switchFragment(((FuturesTradeFragment) getParentFragment()).getLoginFragment());
                setPendingAction(-1);
                break;
            default:
                break;
        }
    }

    /**
     * 确保登录后才进行请求
     *
     * @return 是否登录
     */
    private boolean ensureLoggedIn() {
        // TextUtils.isEmpty treats a null token like an empty one. In both cases the login screen
        // is started and false is returned.
        if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getToken())) {
            LoginActivity.start(getActivity(), -1,null);
            return false;
        }
        return true;
    }


    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    /**
     * 确保绑定手机后才进行请求
     *
     * @return 是否绑定了手机号
     */
    private boolean ensurePhoneBound() {
        // When phoneValide is false, a confirm dialog is shown and false is returned at once. The
        // dialog's confirm button dismisses it and opens ChangePhoneActivity.
        if (!UserData.getInstance(getActivity().getApplicationContext()).getUserInfo().phoneValide) {
            bindPhoneDialog = DialogBuilder.getInstance(getActivity()).showConfirmDialog(getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogBuilder.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dismissBindPhoneDialog();
                            Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
                            startActivity(intent);
                        }
                    },
                    null);
            return false;
        }
        return true;
    }

    private boolean isTokenPresent() {
        return !TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getToken());
    }

    private void setPendingAction(int action) {
        pendingAction = action;
    }

    /**
     * Called from onResume when the tab is visible. Without a token it loads nothing and clears
     * any pending action.
     */
    @Override
    public void refreshIndex() {
        if (isTokenPresent()) {
            presenter.loadData();
        } else {
            setPendingAction(-1);
        }

    }

    public void onEventMainThread(MessageEvent event) {
        if (event != null && event.code == 0 && pendingAction == 0 && tvOpenAcctount != null) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the parent FuturesTradeFragment is resumed and currently shows this
        // class, so a hidden tab does not start a load.
        if (isCurrentTabVisible()) {
            refreshIndex();
        }
    }

    private boolean isCurrentTabVisible() {

        return getParentFragment() != null &&
                getParentFragment() instanceof FuturesTradeFragment &&
                ((FuturesTradeFragment) getParentFragment()).isFragmentResumed() &&
                ((FuturesTradeFragment) getParentFragment()).isCurrentFragment(getClass());
    }

    @Override
    public void onRefreshDone() {

    }

    /**
     * The dialog is built once and reused. hideLoading and onLoginStateChanged both dismiss it.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.getInstance(getActivity()).createLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载中dialog
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoginStateChanged(boolean needsReset) {
        // The flag is copied onto the parent first; when it is true, the parent also switches to
        // its login fragment.
        dismissLoadingDialog();
        ((FuturesTradeFragment)getParentFragment()).needsReset=needsReset;
        if(needsReset) {
            ((FuturesTradeFragment) getParentFragment()).switchFragment(((FuturesTradeFragment) getParentFragment()).getLoginFragment());
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 设置图片的大小
     */
    public void setScaledBitmap(Bitmap bitmap, ImageView iv) {
        // The image is stretched to the screen width and keeps its aspect ratio. For example, a
        // 750×400 bitmap on a 1080 px screen gets 1080 * 400 / 750 = 576 px of height, with
        // integer division.
        if (bitmap != null && iv != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int scaledHeight = screenWidth * height / width;

            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.height = scaledHeight;
            params.width = screenWidth;
            iv.setImageBitmap(bitmap);
        }
    }

}
