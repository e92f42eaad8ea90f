/*
 * Decides where an app launch goes and then finishes its host activity. When the agreement has not
 * been accepted, it opens the agreement screen. Otherwise it runs one-time setup and routes by the
 * launching intent to a forwarded intent, the main screen or the loading screen. Setup is guarded
 * by a static flag, so it runs once per process even when the splash is created again.
 */
package com.welnolin.futures.main.fragment;

import android.content.Intent;
import android.view.Display;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.activity.LauncherAgreementActivity;
import com.welnolin.futures.main.activity.LoadingActivity;
import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.activity.SplashActivity;
import com.welnolin.futures.main.agreement.AgreementCache;
import com.welnolin.futures.main.presenter.VersionPresenter;
import com.welnolin.futures.main.service.PreLoadingX5Service;
import com.welnolin.futures.main.view.VersionView;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.tcpservice.appTips.AppTipsClient;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.config.AppSettingsCache;

public class SplashFragment extends BaseFragment implements VersionView {

	/**
	 * Static, so it outlives individual fragment instances for the life of the process.
	 */
	private static boolean initialized;

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	public VersionPresenter newPresenter() {
		return new VersionPresenter(getActivity().getApplicationContext());
	}

	@Override
	protected void initView() {
		//判断是否已经同意过条约
		boolean isAgreed = AgreementCache.getInstance(getActivity().getApplicationContext()).isAgreed();
		// Passing 0 and 0 turns off the transition animation into the agreement screen.
		if (!isAgreed) {
			LauncherAgreementActivity.start(getActivity());
			getActivity().overridePendingTransition(0, 0);
		} else {
			initData();
			routeFromIntent();
		}
		// Runs in both branches, so the splash activity is finished as soon as the next screen has
		// been requested.
		getActivity().finish();
	}

	/**
	 * 初始化一些数据
	 */
	private void initData() {
		if (initialized) {
			return;
		}
		Logger.debug("SplashFragment::", "init data");
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// The screen size is stored in the static CommonConfig fields for other code to read.
		CommonConfig.screenWidth = display.getWidth();
		CommonConfig.screenHeight = display.getHeight();

		((VersionPresenter) presenter).loadBaseInfo(getActivity().getApplicationContext());

		/*预加载service*/
		startPreloadService();

		((VersionPresenter) presenter).checkVersion(getActivity().getApplicationContext());

		initialized = true;

		AppTipsClient.init(getActivity().getApplicationContext(), AppSettingsCache.getInstance(getActivity().getApplicationContext()).getAltTip());

	}

	/**
	 * 处理 跳转到其他app的逻辑
	 */
	private void routeFromIntent() {
		// Routing: fromOther true with SplashActivity.srcIntent set forwards that intent;
		// fromOther true without it goes to loading; otherwise toWhich 1 goes to main and any
		// other value, including the default -1 when the extra is absent, goes to loading, as does
		// a null intent.
		if (getActivity().getIntent() != null) {
			Logger.debug("SplashFragment::", "fromOther:\t" + getActivity().getIntent().getBooleanExtra("fromOther", false));
			if (getActivity().getIntent().getBooleanExtra("fromOther", false)) {
				if (SplashActivity.srcIntent != null) {
					jumpToOtherApp();
					// Cleared after use so a later launch does not forward the same intent again.
					SplashActivity.srcIntent = null;
				} else {
					jumpToLoadingActivity();
				}
			} else {
				int toWhich = getActivity().getIntent().getIntExtra("toWhich", -1);
				if (toWhich == 1) {
					jumpToMainActivity();
				} else {
					jumpToLoadingActivity();
				}
			}
		} else {
			jumpToLoadingActivity();
		}
	}

	private void jumpToOtherApp() {
		try {
			Logger.info("SplashFragment::", "jump to other");
			// A failure to start the forwarded intent is printed and falls back to LoadingActivity,
			// and srcIntent is still cleared afterwards.
			startActivity(SplashActivity.srcIntent);
		} catch (Exception e) {
			e.printStackTrace();
			jumpToLoadingActivity();
		}
	}

	private void jumpToMainActivity() {
		Logger.info("SplashFragment::", "jump to main activity");
		startActivity(new Intent(getActivity(), MainActivity.class));
	}

	private void jumpToLoadingActivity() {
		Logger.info("SplashFragment::", "jump to loading activity");
		startActivity(new Intent(getActivity(), LoadingActivity.class));
	}

	/**
	 * 启动预加载服务
	 */
	private void startPreloadService() {
		getActivity().startService(new Intent(getActivity(), PreLoadingX5Service.class));
	}

	@Override
	public void onStop() {
		super.onStop();
		// If the host is stopped while the agreement is still unaccepted, the host activity is
		// finished.
		boolean isAgreed = AgreementCache.getInstance(getActivity().getApplicationContext()).isAgreed();
		if (!isAgreed) {
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_splash;
	}

	@Override
	protected MvpView createMvpView() {
		return this;
	}
}
