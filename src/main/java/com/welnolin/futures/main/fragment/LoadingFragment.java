/*
 * Runs the startup screen: initView loads startup config, resets the static flags, sets up
 * GatewayCrypto, then calls initData and saves the device location. initData records a device
 * name, starts user data sync, and either shows the guide pager or goes straight to checkLogin. A
 * pending migration moves user data on a background task that sets dataReady, and the guide's last
 * page waits for that flag in enterWhenReady. checkLogin may start the auto-login service with the
 * stored password, then opens MainActivity and finishes the current activity.
 */
package com.welnolin.futures.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.GatewayCrypto;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.StartupConfigManager;
import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.presenter.LoadingPresenter;
import com.welnolin.futures.main.view.LoadingView;
import com.welnolin.futures.services.AutoLoginErrorService;
import com.veltarel.device.sysinfo.LocationHelper;

import java.util.ArrayList;

import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.TaskExecutor;
import org.veltarel.finance.util.DialogFactory;

public class LoadingFragment extends BaseFragment implements LoadingView {


    /**
     * Holds the guide pages; made visible in showGuide and hidden again in enterWhenReady once
     * data is ready.
     */
    @BindView(R.id.flow)
    ViewPager flow;

    /**
     * 主页新手引导ViewPager
     */

    private ArrayList<View> guidePages;
    private LayoutInflater inflater;
    private AppSettings appConfig;
    /**
     * 用户基本信息缓存
     */
    private UserDataCache loginInfo;
    /**
     * 用户的登陆密码
     */
    private String pendingPassword = "";
    private LocationHelper locationHelper = null;
    private AppSettingsCache agreementCache;


    /**
     * Set at once when no migration is needed, or by the background migration task; enterWhenReady
     * keeps polling until it is true.
     */
    private boolean dataReady;
    /**
     * Created once by enterWhenReady while waiting, and dismissed by the migration task when it
     * finishes.
     */
    private AlertDialog loadingDialog;
    public static boolean initialized;

    public static boolean syncing;
    public static boolean pendingRestart;


    /**
     * GuidePagerAdapter 引导页适配器
     */
    private final class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == guidePages.size()) {
                checkLogin();
                // 进入首页
            }
            flow.addView(guidePages.get(position), 0);
            return guidePages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            flow.removeView(guidePages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public Presenter createPresenter() {
        return createLoadingPresenter();
    }

    public LoadingPresenter createLoadingPresenter() { return new LoadingPresenter(getActivity().getApplicationContext()); }

    @Override
    protected void initView() {
        StartupConfigManager.getInstance(getActivity().getApplicationContext()).init();

        syncing = false;
        initialized = false;
        // The crypto path is the files directory path followed directly by the package name, and
        // the SDK level is passed along with it.
        String filePath = getActivity().getFilesDir().getPath() + getActivity().getPackageName();
        int type = Build.VERSION.SDK_INT;
        GatewayCrypto.init(getActivity().getApplicationContext(), filePath, type);
        initData();
        initPresenter();

    }

    /**
     * 初始化本地数据
     */
    private void initData() {

        appConfig = AppSettings.getInstance(getActivity().getApplicationContext());
        loginInfo = UserDataCache.getInstance(getActivity().getApplicationContext());
        agreementCache = AppSettingsCache.getInstance(getActivity().getApplicationContext());

        // For model "AB 12" on release "8.1" this gives "AB 12_ANDROID_8.1", stored as
        // "AB_12_ANDROID_8_1" after spaces and dots become underscores.
        String dd = Build.MODEL + "_ANDROID_" + Build.VERSION.RELEASE;
        loginInfo.setDevice(dd.replace(" ", "_").replace(".", "_"));

        //执行数据同步
        syncUserData();

        // Sync starts first so a migration can run while the guide is shown; the guide path waits
        // on dataReady, while the direct checkLogin path goes on at once.
        if (agreementCache.isShowHelp()) {
            showGuide();
        } else {
            checkLogin();
        }
    }


    private void goMain() {
        startActivity(new Intent(this.getActivity(), MainActivity.class));
        this.getActivity().finish();
    }

    /**
     * 读取密码，必要时启动自动登录服务，然后进入主页
     */
    private void checkLogin() {
        // goMain runs in every case; the auto-login service is started first only when auto-login
        // is on and an access token is stored.
        Context context = getActivity().getApplicationContext();
        pendingPassword = UserDataCache.getInstance(context).getPasswordFromFile(getActivity().getApplicationContext());

        //自动登录
        if (AppSettingsCache.getInstance(context).isAutoLogin() && !TextUtils.isEmpty(UserDataCache.getInstance(context).getAccessToken())) {
            Intent login = new Intent(getActivity(), AutoLoginErrorService.class);
            login.putExtra("password", pendingPassword);
            getActivity().startService(login);
        }
        goMain();
    }

    private void showGuide() {
        // Only the third page gets a click handler, on its cons_content view, and that handler
        // leads on through enterWhenReady.
        guidePages = new ArrayList<View>();
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View view_sub, view_sub4;
        view_sub = inflater.inflate(R.layout.loading_welcome0, null);
        guidePages.add(view_sub);
        view_sub = inflater.inflate(R.layout.loading_welcome1, null);
        guidePages.add(view_sub);

        view_sub4 = inflater.inflate(R.layout.loading_welcome4, null);
        view_sub4.findViewById(R.id.cons_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterWhenReady();
            }
        });
        guidePages.add(view_sub4);
        flow.setAdapter(new GuidePagerAdapter());
        flow.setVisibility(View.VISIBLE);
    }

    private void syncUserData() {
        // With debugFlag set, the password and user are read from file here; a background task
        // then saves them together, clears the file, sets dataReady, clears the flag and closes
        // any waiting dialog.
        if (AppSettingsCache.debugFlag) {// 需要数据升级时，在后台迁移用户数据
            pendingPassword = loginInfo.getPasswordFromFile(getActivity().getApplicationContext());

            UserBean user = loginInfo.getUserFromFile(getActivity().getApplicationContext());
            // The application context is captured now so the background task never calls
            // getActivity.
            final Context appContext = getActivity().getApplicationContext();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loginInfo.saveUserWithPassword(user, pendingPassword);
                    UserDataCache.getInstance(appContext).clearUserDataFile(appContext);
                    dataReady = true;
                    AppSettingsCache.debugFlag = false;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            // Without a migration the data is ready at once and the password comes from the cache.
            dataReady = true;
            pendingPassword = loginInfo.getPassword();
        }
    }

    private void enterWhenReady() {
        // Polls every 50 ms until dataReady; a migration that ends after 120 ms means about three
        // retries, with one loading dialog shown throughout.
        if (dataReady) {

            flow.setVisibility(View.GONE);
            // Clearing the help flag makes initData skip the guide on later launches and go
            // straight to checkLogin.
            AppSettingsCache.getInstance(getActivity().getApplicationContext()).setShowHelp(false);
            checkLogin();
        } else {
            if (loadingDialog == null)
                loadingDialog = DialogFactory.getInstance(getActivity()).showLoadingDialog("数据更新中...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterWhenReady();
                }
            }, 50);
        }
    }
    /*==定位信息的保存*/
    private void initPresenter() {
        // The helper is created once and kept until onDestroy; the current location is read and
        // saved right away.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getActivity().getApplicationContext());
        }
        locationHelper.saveLocation(getActivity().getApplicationContext(), locationHelper.getLocation(getActivity().getApplicationContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 leads on to the main screen; other results are ignored.
        if (requestCode == 1000) {
            goMain();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loading;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

}
