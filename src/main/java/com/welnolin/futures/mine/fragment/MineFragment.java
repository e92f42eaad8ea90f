/*
 * Runs the account page: it shows the signed-in user's avatar, nickname and phone, routes taps to
 * login, password, phone, trading-account, help and message screens, and runs the avatar change. A
 * photo comes from the camera or the album after a permission request, goes through a system crop
 * activity, is decoded from cropUri and handed to ImageUploadAction together with the shared
 * MineHandler, whose cases show and dismiss dialogs and update cached user data. EventBus events,
 * registered in onCreateView and dropped in onDestroyView, refresh the page, sign out or set the
 * notice badge. refreshView reads UserDataCache afresh on each call, so cached user changes appear
 * on the next refresh.
 */
package com.welnolin.futures.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.holder.LogoutEvent;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.beans.FlagBean;
import com.welnolin.futures.mine.beans.IntHolder;
import com.welnolin.futures.mine.beans.ViewRefreshEvent;
import com.welnolin.futures.mine.network.ImageUploadAction;
import com.welnolin.futures.mine.presenter.LogoutPresenter;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.mine.view.LogoutView;
import com.welnolin.futures.trade.fragment.FuturesAccountInfoFragment;
import com.welnolin.futures.wights.NicknameDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.util.ToastUtils;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.FileUtils;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.util.PermissionHelper;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.runtime.PermissionUtils;
import org.veltarel.permission.runtime.request.PermissionRequest;

/**
 * Acts as its own MvpView, so LogoutPresenter reaches this fragment through the LogoutView methods
 * showLoading and hideLoading below.
 */
public class MineFragment extends BaseFragment implements LogoutView {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_change_nick)
    ImageView ivChangeNick;
    @BindView(R.id.tv_new_circle)
    TextView tvNewCircle;

    @BindView(R.id.pf_password)
    PublicForm pfPassword;
    @BindView(R.id.pf_phone)
    PublicForm pfPhone;
    @BindView(R.id.pf_accounts)
    PublicForm pfAccounts;

    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    @BindView(R.id.ll_nick)
    LinearLayout llNick;


    /**
     * Set by startCrop just before the crop activity starts and read back by uploadAvatar, which
     * decodes the cropped image from it rather than from the returned intent; both must run in the
     * same fragment instance.
     */
    private Uri cropUri;

    /**
     * Created in initView and passed to NicknameDialog, ImageUploadAction and the user-info
     * request, so their results come back as messages handled on this handler's thread.
     */
    private MineHandler handler;

    /**
     * Cached user store; MineHandler writes the refreshed user and the new avatar address through
     * it.
     */
    private UserDataCache userManager;
    /**
     * Each dialog is built on first use and kept for reuse.
     */
    private AlertDialog pickDialog = null;
    private AlertDialog uploadDialog = null;
    private AlertDialog loadingDialog = null;

    /**
     * One CircleCrop instance is shared by every Glide load into ivHead, here and in MineHandler.
     */
    private CircleCrop avatarTransform;//头像图片变换

    private AlertDialog logoutDialog;

    @Override
    public Presenter createPresenter() {
        // Delegates to createPresenter3, so the presenter is always a LogoutPresenter;
        // showLogoutDialog casts to that type.
        return createPresenter3();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    public LogoutPresenter createPresenter3() {
        // Uses the application context, so the presenter holds no reference to the activity.
        return new LogoutPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initView() {
        handler = new MineHandler(this);
        userManager = UserDataCache.getInstance(getActivity().getApplicationContext());
        avatarTransform = new CircleCrop();
        // The notice count is read here once and again each time the fragment is shown through
        // onHiddenChanged.
        checkMsgRed();//检查软件通知红点
    }

    @Override
    @OnClick({R.id.iv_head, R.id.pf_help, R.id.ll_login, R.id.pf_rule, R.id.pf_phone, R.id.pf_password, R.id.pf_accounts, R.id.pf_setting, R.id.tv_login_out, R.id.ll_nick, R.id.iv_mine_service, R.id.iv_mine_msg})
    public void onClick(View v) {
        // Items that need an account send a signed-out user to LoginActivity with -1 and null
        // instead of the target screen.
        switch (v.getId()) {


            case R.id.ll_login://登录
                // Only acts when signed out; a signed-in tap on this row does nothing.
                if (!SessionManager.isLoggedIn(getActivity())) {
                    LoginActivity.openActivity(getActivity(), -1, null);
                }
                break;
            case R.id.iv_head://头像

                // refreshView makes the head and nickname row unclickable when signed out, so the
                // avatar flow only starts for a signed-in user.
                showPickDialog();

                break;
            case R.id.ll_nick://昵称

                // The dialog is given the shared handler, through which it can report back to
                // MineHandler.
                new NicknameDialog(getActivity(), handler).show();

                break;
            case R.id.pf_password://修改密码
                if (SessionManager.isLoggedIn(getActivity())) {
                    // A user with a password set goes to the change screen; one without goes to
                    // the screen that sets a first password.
                    if (SessionManager.isPasswordSet(UserDataCache.getInstance(getContext()).getUser())) {
                        Navigator.openEmptyActivity(getActivity(), ChangePassWordFragment.class.getName());
                    } else {
                        Navigator.openEmptyActivity(getActivity(), SetPassFragment.class.getName());
                    }

                } else {
                    LoginActivity.openActivity(getActivity(), -1, null);
                }
                break;
            case R.id.pf_phone://修改手机号
                if (SessionManager.isLoggedIn(getActivity())) {
                    Navigator.openEmptyActivity(getActivity(), ChangePhoneFragment.class.getName());
                } else {
                    LoginActivity.openActivity(getActivity(), -1, null);
                }
                break;
            case R.id.pf_accounts://交易账号
                if (SessionManager.isLoggedIn(getActivity())) {
                    Navigator.openEmptyActivity(getActivity(), FuturesAccountInfoFragment.class.getName());
                } else {
                    LoginActivity.openActivity(getActivity(), -1, null);
                }
                break;
            case R.id.pf_setting://设置
                // Settings opens whether or not anyone is signed in.
                Navigator.openEmptyActivity(getActivity(), SettingFragment.class.getName());
                break;
            case R.id.tv_login_out://退出登录

                showLogoutDialog();

                break;

            case R.id.pf_rule://点规则
                // Both web pages open through the same routed activity, which receives the page
                // address in the url extra; the rules page passes no title.
                Intent activity = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                activity.putExtra("url", "https://activity.app.example/s/2018/tradingRules/index.html");
                startActivity(activity);
                break;

            case R.id.pf_help://点帮助
            // Help and the service icon share one branch and open the same page with the service
            // title.
            case R.id.iv_mine_service://点客服
                Intent activityHelp = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
                activityHelp.putExtra("url", "https://activity.app.example/s/2018/webim/webim.html");
                activityHelp.putExtra("title", getResources().getString(R.string.tr_kefu));
                startActivity(activityHelp);
                break;
            case R.id.iv_mine_msg://点消息
                Navigator.openEmptyActivity(getActivity(), NewMessageDetailFragment.class.getName());
                break;
        }
    }


    private void showPickDialog() {
        // Item order matters: index 0 is the camera and index 1 the album, matching the switch in
        // the listener.
        String[] items = new String[]{"相机拍摄", "本地相册"};
        // Built only on the first tap; later taps show the same dialog again.
        if (pickDialog == null) {
            pickDialog = DialogFactory.create(getActivity())
                    .setItems("选择图片", items, true, new DialogFactory.ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, AlertDialog dialog) {
                            // Closed before asking for permissions so the system prompt is not
                            // shown behind it.
                            pickDialog.dismiss();
                            switch (i) {
                                case 0:
                                    //相机拍摄
                                    PermissionRequest permissionRequest = PermissionManager.with(getActivity())
                                            .request();
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                                            ? permissionRequest.permissions(PermissionUtils.Permission.CAMERA, PermissionUtils.Permission.STORAGE) // 适配android10之上
                                            : permissionRequest.permissions(PermissionUtils.Permission.CAMERA))
                                            .onGranted(new PermissionCallback<List<String>>() {
                                        @Override
                                        public void onResult(List<String> grantedList) {
                                            // The camera writes the full photo to camera.jpg under
                                            // GloableData.quoteHost; onActivityResult rebuilds the
                                            // same path for request 1000, so the two must stay
                                            // identical.
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PermissionManager.getUriForFile(getActivity(), new File(GloableData.quoteHost + "camera.jpg")));
                                            startActivityForResult(cameraIntent, 1000);
                                        }
                                    }).onDenied(new PermissionCallback<List<String>>() {
                                        @Override
                                        public void onResult(List<String> deniedList) {
                                            // Denied permissions are handed to PermissionHelper,
                                            // and no picker is started.
                                            PermissionHelper.checkAndRequest(getActivity(), deniedList);
                                        }
                                    }).start();
                                    break;
                                case 1:
                                    //从相册中选择
                                    PermissionManager.with(getActivity())
                                            .request()
                                            .permissions(PermissionUtils.Permission.STORAGE)
                                            .onGranted(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onResult(List<String> grantedList) {
                                                    // Asks for any openable image; the result arrives as
                                                    // request 1001 with the chosen item's Uri in the
                                                    // intent data.
                                                    Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                                    albumIntent.setType("image/*");
                                                    albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                                    startActivityForResult(albumIntent, 1001);
                                                }
                                            })
                                            .onDenied(new PermissionCallback<List<String>>() {
                                                @Override
                                                public void onResult(List<String> deniedList) {
                                                    PermissionHelper.checkAndRequest(getActivity(), deniedList);
                                                }
                                            }).start();
                                    break;
                            }
                        }
                    });
        } else {
            pickDialog.show();
        }
    }

    /**
     * Every view it touches is set in both branches, so the page fully switches between the
     * signed-in and signed-out look on each call.
     */
    private void refreshView() {
        if (SessionManager.isLoggedIn(getContext())) {
            ((TextView) pfPassword.findViewById(R.id.public_fm_tv_right)).setText("修改密码");
            ((TextView) pfPhone.findViewById(R.id.public_fm_tv_right)).setText("修改手机号");
            ((TextView) pfAccounts.findViewById(R.id.public_fm_tv_right)).setText("交易账号列表");
            tvLoginOut.setVisibility(View.VISIBLE);
            // Each field below is read through a fresh getInstance call on the same cache.
            Logger.debug("setView--uid=" + UserDataCache.getInstance(getActivity().getApplicationContext()).getUid());
            String headImg = UserDataCache.getInstance(getActivity().getApplicationContext()).getUser().avatar;
            String nickName = UserDataCache.getInstance(getActivity().getApplicationContext()).getUser().nick;
            String phoneNum = UserDataCache.getInstance(getActivity().getApplicationContext()).getUser().phone;
            // The placeholder shows while loading, and the circle transform is applied to the
            // loaded avatar.
            Glide.with(getActivity().getApplicationContext()).load(headImg).transform(avatarTransform).placeholder(R.drawable.my_tx_default).into(ivHead);
            tvNick.setText(nickName);
            ((TextView) pfPhone.findViewById(R.id.public_fm_tv_right)).setText(phoneNum);
            llNick.setClickable(true);
            ivHead.setClickable(true);
            ivChangeNick.setVisibility(View.VISIBLE);
        } else {
            ((TextView) pfPassword.findViewById(R.id.public_fm_tv_right)).setText("");
            ((TextView) pfPhone.findViewById(R.id.public_fm_tv_right)).setText("");
            ((TextView) pfAccounts.findViewById(R.id.public_fm_tv_right)).setText("");

            // Starting a new load on ivHead replaces any earlier avatar request, so the signed-out
            // page stops showing the last user's picture.
            Glide.with(getActivity().getApplicationContext()).load("").transform(avatarTransform).placeholder(R.drawable.my_tx_default).into(ivHead);
            tvLoginOut.setVisibility(View.GONE);
            tvNick.setText("立即登录");
            llNick.setClickable(false);
            ivHead.setClickable(false);
            ivChangeNick.setVisibility(View.GONE);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a recreated view from registering twice, which greenrobot EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the register in onCreateView, so events stop reaching views that no longer
        // exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED continues. The requests chain as 1000
        // (camera) or 1001 (album), then startCrop, then 1002 (crop), then uploadAvatar.
        if (resultCode != Activity.RESULT_CANCELED) {

            // Example flow: album pick returns 1001, startCrop launches 1002, and the 1002 result
            // calls uploadAvatar.
            switch (requestCode) {
                case 1002:
                    // A null intent skips the upload even though uploadAvatar reads cropUri and
                    // ignores the intent's contents.
                    if (data != null) {
                        uploadAvatar(data);
                    }
                    break;
                case 1000: //相机
                    try {
                        // Rebuilds the same camera.jpg path that the capture intent wrote to; any
                        // failure building the Uri or starting the crop ends in a toast.
                        startCrop(PermissionManager.getUriForFile(this, new File(GloableData.quoteHost + "camera.jpg")));
                    } catch (Exception e) {
                        ToastUtils.showToast(getContext(), "发生异常");
                    }
                    break;
                case 1001://相册
                    try {
                        // A null intent, a Uri FileUtils cannot turn into a path, or a failed file
                        // Uri all throw and end in the same toast.
                        Uri selectedImage = data.getData();
                        String picturePath = FileUtils.getPathFromUri(getContext(), selectedImage);
                        startCrop(PermissionManager.getUriForFile(this, new File(picturePath)));
                    } catch (Exception e) {
                        ToastUtils.showToast(getContext(), "发生异常");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds a system crop request for pathUri, chooses where the crop is written and stores that
     * target in cropUri before starting the activity.
     */
    private void startCrop(Uri pathUri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");

            String folderPath;
            // From Android 11 the crop output goes under GloableData.uploadUrl; on older versions
            // it goes under GloableData.quoteHost.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                folderPath = GloableData.uploadUrl;
            } else {
                folderPath = GloableData.quoteHost;
            }

            // From Android 7 the crop activity needs read and write grants on content Uris.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(pathUri, "image/*");
            intent.putExtra("crop", "true");
            // A 1 by 1 aspect ratio with 100 by 100 output gives a small square image for the
            // round avatar.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100); // 裁剪图片宽高
            intent.putExtra("outputY", 100);
            // When GloableData.screenWidth equals 1 the crop writes back over the source Uri; in
            // every other case it writes to a new file.
            if (GloableData.screenWidth == 1) {
                cropUri = pathUri;
            } else {
                File path = new File(folderPath);
                if (!path.exists()) {
                    // uploadUrl's parent (imageHost) is not made at start, so every missing level
                    // is made here.
                    path.mkdirs();
                }
                // The current time in milliseconds names the file, such as folderPath plus a
                // millisecond count plus ".jpg", giving each crop its own name.
                File cropFile = new File(folderPath + System.currentTimeMillis() + ".jpg");
                try {
                    if (cropFile.exists()) {// 如果文件存在，就删掉它
                        cropFile.delete();
                    }
                    // An IOException here is only logged; cropUri is still set to this file and
                    // the crop still starts.
                    cropFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                cropUri = Uri.fromFile(cropFile);

            }
            // The crop activity writes its result to cropUri, which uploadAvatar later opens.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

            intent.putExtra("noFaceDetection", true); // face detection
            // Request 1002 brings the result back to onActivityResult, which then calls
            // uploadAvatar.
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "发生异常");
        }
    }

    /**
     * Decodes the cropped image from cropUri, saves it through FileUtils.saveBitmap under the
     * user's uid and starts ImageUploadAction with the uid as a parameter and the shared handler
     * for its results.
     */
    private void uploadAvatar(Intent data) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding throws; an IOException leaves
        // bitmap null.
        try (InputStream in = getActivity().getContentResolver().openInputStream(cropUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Context applicationContext = getActivity().getApplicationContext();
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", UserDataCache.getInstance(applicationContext).getUser().uid);
        // If decoding fails, nothing is uploaded and no handler message or toast follows.
        if (bitmap != null) {
            File avatar = FileUtils.saveBitmap(applicationContext, bitmap, UserDataCache.getInstance(applicationContext).getUser().uid);
            new ImageUploadAction(getActivity().getApplicationContext(), avatar, params).execute(handler, null);
        }
    }

    /**
     * A null event is ignored; a value of 1 runs showLoading, and any other value only refreshes
     * the page.
     */
    public void onEvent(final IntValue data) {
        if (data == null) {
            return;
        }
        if (data.value == 1) {
            showLoading();
        } else {
            refreshView();
        }
    }

    public void onEvent(ViewRefreshEvent viewRefreshEvent) {
        refreshView();
    }

    /**
     * The confirm button dismisses the dialog and asks LogoutPresenter to log out; the other
     * button only dismisses it.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            String title = getResources().getString(R.string.app_name);
            String message = getResources().getString(R.string.logout_hint);
            logoutDialog = DialogFactory.create(getActivity())
                    .setConfirm(title, message, "退出", "暂不", new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dialog.dismiss();
                            // presenter may be null, so the logout call is skipped in that case.
                            if (presenter != null) {
                                ((LogoutPresenter) presenter).logout();
                            }
                        }
                    }, new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        // Guards against showing the same dialog twice on repeated taps.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    @Override
    public void showLoading() {
        EventBus.getDefault().post(new FlagBean(false));
        SessionManager.logout(getActivity().getApplicationContext());
        refreshView();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Delivered on the main thread, where refreshView has to run because it touches views.
     */
    public void onEventMainThread(LogoutEvent status) {
        SessionManager.logout(getActivity().getApplicationContext());
        refreshView();
    }

    public void onEvent(IntHolder intHolder) {
        if (intHolder == null) return;
        // Any count above zero shows the badge; zero or less hides it.
        if (intHolder.value > 0) {

            tvNewCircle.setVisibility(View.VISIBLE);
        } else {
            tvNewCircle.setVisibility(View.GONE);
        }
    }

    private void showLoadingDialog() {
        // Built on first use and shown again on later calls only when not already showing.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.create(getActivity()).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void dismissLoadingDialog() {
        // Checks both null and showing, so it can be called before the dialog has ever been built.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws on each resume, so a login or profile change made in another screen shows when
        // the user returns.
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only re-reads the notice count when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            checkMsgRed();
        }
    }

    private void checkMsgRed() {
        AppSettingsCache settingsCache = AppSettingsCache.getInstance(getActivity().getApplicationContext());
        int exchangeNoticeCount = settingsCache.getExchangeNoticeCount();
        // The count is capped at 99 before reaching the badge: 150 becomes 99 and shows it, while
        // 0 hides it.
        onEvent(IntHolder.of((exchangeNoticeCount > 99) ? 99 : exchangeNoticeCount));
        Logger.debug("checkMsgRed==" + settingsCache.getExchangeNoticeId());
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed fragment
     * in memory.
     */
    static class MineHandler extends Handler {

        WeakReference<MineFragment> fragment;

        MineHandler(MineFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MineFragment f = fragment.get();
            // Messages arriving after the fragment is gone, detached or its activity is finishing
            // are dropped.
            if (f == null || f.isDetached() || f.getActivity() == null || f.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 3212://成功
                    // Saves the fetched user together with the password already cached, so the
                    // stored password is kept, then shows the new nickname.
                    UserBean userBean = (UserBean) msg.obj;
                    String pwd = f.userManager.getPassword();
                    f.userManager.saveUserWithPassword(userBean, pwd);
                    f.tvNick.setText(f.userManager.getNick());

                    break;
                case 4001://开始进行数据请求
                    // Upload start: the uploading dialog is built once, cannot be dismissed by an
                    // outside touch and is shown if not already visible.
                    if (f.uploadDialog == null) {

                        f.uploadDialog = DialogFactory.create(f.getActivity()).setLoading("正在上传...");
                        f.uploadDialog.setCanceledOnTouchOutside(false);
                    }
                    if (f.uploadDialog != null && !f.uploadDialog.isShowing()) {
                        f.uploadDialog.show();
                    }
                    break;
                case 4002:

                    if (f.uploadDialog != null && f.uploadDialog.isShowing()) {
                        f.uploadDialog.dismiss();
                    }
                    // On success msg.obj carries the new avatar address; it is cached, the
                    // broadcast tells receivers of that action to refresh, and Glide draws it
                    // round in ivHead.
                    f.userManager.setAvatar((String) msg.obj);
                    Intent intent = new Intent("org.veltarel.finance.loginlogout");
                    f.getActivity().sendBroadcast(intent);
                    Glide.with(f.getActivity().getApplicationContext()).load((String) msg.obj).transform(f.avatarTransform).placeholder(R.drawable.public_deal_img_default_avatar).into(f.ivHead);
                    break;
                case 4003:
                    if (f.uploadDialog != null && f.uploadDialog.isShowing()) {
                        f.uploadDialog.dismiss();
                    }
                    // On failure the dialog is closed and a toast reports the failed upload.
                    ToastUtils.showToast(f.getActivity().getApplication(), "上传失败！");
                    break;
                case 3781://显示Loading
                    f.showLoadingDialog();
                    break;
                case 3782://修改成功
                    // After a successful change the loading dialog closes, a toast confirms it,
                    // and the user profile is fetched again so the cache matches the server.
                    f.dismissLoadingDialog();
                    Context applicationContext = f.getActivity().getApplicationContext();
                    ToastUtils.showToast(applicationContext, "修改成功");
                    //重新获取用户信息
                    ApiParams paramsRequest = new ApiParams("user/GetUserInfo");
                    paramsRequest.put("uuid", UserDataCache.getInstance(applicationContext).getUser().imei);
                    paramsRequest.put("accessToken", UserDataCache.getInstance(applicationContext).getUser().accessToken);
                    // The response is acted on in onComplete: status 1000 with data posts 3212,
                    // which saves the user; any other status posts 3213 with the server's desc.
                    RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl, CommonUtils.getCommonHttpHeaders(applicationContext, paramsRequest), paramsRequest, UserModelInfo.class, new RequestManager.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onUserInfoSuccess((UserModelInfo) result);
                        }

                        public void onUserInfoSuccess(UserModelInfo userModelInfo) {
                        }

                        @Override
                        public void onComplete(Object result) {
                            UserModelInfo userModelInfo = (UserModelInfo) result;
                            handleUserInfo(userModelInfo);
                        }

                        public void handleUserInfo(UserModelInfo userModelInfo) {
                            if (userModelInfo != null) {
                                if (userModelInfo.status == 1000 && userModelInfo.data != null) {
                                    f.handler.obtainMessage(3212, userModelInfo.data).sendToTarget();
                                } else {
                                    f.handler.obtainMessage(3213, userModelInfo.desc).sendToTarget();
                                }
                            } else {
                                // A null response posts 3213 with the default error text.
                                f.handler.obtainMessage(3213, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Network errors post 3213 with the default error text, as a null
                            // response does.
                            f.handler.obtainMessage(3213, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    });
                    break;
                case 3783:
                    f.dismissLoadingDialog();
                    // The loading dialog always closes; a toast follows only when msg.obj holds
                    // non-empty text.
                    if (TextUtils.isEmpty((String) msg.obj))
                        return;
                    ToastUtils.showToast(f.getActivity().getApplicationContext(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
