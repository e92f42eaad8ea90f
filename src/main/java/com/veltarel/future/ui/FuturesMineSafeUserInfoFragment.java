/*
 * Drives the futures account security page, which shows the fund account, name and ID number,
 * fingerprint and gesture-unlock switches, a login-validity picker, password change and logout.
 * initView registers on EventBus, finds the helper views and asks the presenter to check safety
 * with the cached trade token. It then sets both switches from the per-user lock settings before
 * any listener is attached. The presenter answers through the MineSafeView show methods, which
 * swap between the loading, error or empty, and content panels. EventBus events re-run the check,
 * finish the activity, or sync the gesture switch when the setup page reports back.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ReloadEvent;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.presenter.BaseMineSafePresenter;
import com.veltarel.future.view.MineSafeView;
import com.veltarel.security.finger.FingerCallback;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.security.finger.FingerDialog;
import com.veltarel.security.holder.ValueHolder;
import com.veltarel.security.ui.SetGestureLockFragment;
import com.veltarel.security.ui.UpdateGestureLockFragment;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.widget.ValidTimePicker;
import org.veltarel.resource.GKDFormLayout;

/**
 * Declared abstract, so only subclasses are instantiated; createMvpView returns this fragment, so
 * the presenter's callbacks land on the show methods below.
 */
public abstract class FuturesMineSafeUserInfoFragment extends
		BaseFragment<BaseMineSafePresenter> implements MineSafeView {

	@BindView(R.id.llyt_loading)
	LinearLayout layout_loading;
	@BindView(R.id.lly_network_failure)
	LinearLayout llyNetWork;
	@BindView(R.id.iv_network_failure)
	ImageView ivNetWor;
	@BindView(R.id.tv_network_failure)
	TextView tvNetWork;
	@BindView(R.id.btn_network_failure)
	Button btnNetWork;

	@BindView(R.id.ll_mine_safe_content)
	LinearLayout mLlMineSafeContent;
	@BindView(R.id.fm_safe_gold_num)
	GKDFormLayout mFmSafeGoldNum;
	@BindView(R.id.fm_safe_name)
	GKDFormLayout mFmSafeName;
	@BindView(R.id.fm_safe_identify)
	GKDFormLayout mFmSafeIdentify;
	@BindView(R.id.fm_gesture)
	GKDFormLayout fmGesture;
	@BindView(R.id.fm_gesture_pwd)
	GKDFormLayout fmGesturePwd;
	@BindView(R.id.rl_finger)
	RelativeLayout rlFinger;

	@BindView(R.id.finger_switch)
	Switch fingerSwitch;

	/**
	 * Not bound by annotation: bindViews finds it inside the fmGesture row, so it stays null until
	 * initView runs.
	 */
	Switch gestureSwitch;

	@BindView(R.id.ll_valid_time)
	GKDFormLayout fmValidTime;
	
	/**
	 * Also looked up in bindViews, inside the validity-time row.
	 */
	TextView validTimeText;

	/**
	 * These three are the main text views of their form rows, filled in by showSafeInfo.
	 */
	private TextView goldNumText;
	private TextView nameText;
	private TextView identifyText;
	
	private AlertDialog logoutDialog;
	private AlertDialog fingerSetupDialog;

	private AlertDialog gestureErrorDialog;

	private FingerCompatManager fingerManager;
	/**
	 * Built in initView for the current user id; holds the fingerprint and gesture flags and the
	 * gesture lockout check.
	 */
	private UserNoClearCache lockSettings;

	private FuturesLoginModel loginModel;

	/**
	 * Makes restoreSwitchStates run once per fragment instance, whether it is first called from
	 * onVisible or from onDestroyView.
	 */
	private boolean settingsRestored = false;

	@Override
	protected int getLayoutId() {
		return R.layout.future_fragment_mine_safe_user;
	}

	@Override
	protected void initView() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Must come before initGestureState and the picker setup, because gestureSwitch and
		// validTimeText are only found here.
		bindViews();

		loginModel = FuturesAccountCache.getInstance(getActivity()).getLoginModel();
		// The reply comes back through showSafeInfo and the page-state methods; the retry button
		// and TradeStubBean events repeat this call.
		presenter.checkSafety(getActivity(), loginModel.tradeToken);

		fingerManager = FingerCompatManager.getInstance(getActivity());
		lockSettings = new UserNoClearCache(getActivity(), UserInfoStore.getInstance().getUserId());
		// Both switches are set before setListeners runs, so these setChecked calls fire no
		// listener: nothing is saved and the gesture setup page is not opened.
		initFingerState();
		initGestureState();

		// Runs after initGestureState, so the change-pattern row matches the restored switch
		// state.
		updateGestureVisibility();
		setListeners();
	}

	/**
	 * Set in onPause and read by onFingerLockError, so no lockout dialog is shown while the
	 * fragment is not resumed.
	 */
	private boolean paused = false;
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// On return from the system settings the fingerprints may be gone; this only ever turns
		// the switch off.
		refreshFingerState();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	private void bindViews() {
		goldNumText = mFmSafeGoldNum.findViewById(R.id.tv_gkd_form_head_main_text);
		nameText = mFmSafeName.findViewById(R.id.tv_gkd_form_head_main_text);
		identifyText = mFmSafeIdentify.findViewById(R.id.tv_gkd_form_head_main_text);
		gestureSwitch = fmGesture.findViewById(R.id.sw_gkd_form_end);
		validTimeText = fmValidTime.findViewById(R.id.tv_gkd_form_end_sub_text);
		mFmSafeName.setVisibility(View.VISIBLE);

		initValidTimePicker();
	}
	
	private ValidTimePicker validTimePicker;

	private void initValidTimePicker() {
		validTimePicker = new ValidTimePicker(getActivity());
		long validTime = FuturesAccountCache.getInstance(getActivity()).getValidTime();
		// Maps the stored validity value to a picker index; that index's label becomes the row
		// text.
		int index = validTimePicker.findIndex(validTime);
		validTimePicker.setSelectedIndex(index);
		setValidTime(validTimePicker.getTimeText(index));
		validTimePicker.setOnSelectListener(new ValidTimePicker.OnSelectListener() {
			@Override
			public void onSelected(int i, String item, long timestamp) {
				// The choice saves the new validity value and records the current time as the
				// login time.
				FuturesAccountCache.getInstance(getActivity()).saveValidTime(timestamp);
				FuturesAccountCache.getInstance(getActivity()).saveLoginTime(System.currentTimeMillis());
				setValidTime(item);
			}
		});
	}

	public void setValidTime(String validTimeStr) {
		validTimeText.setText(validTimeStr);
	}

	private void setListeners() {
		// Turning the switch off saves the off state while fingerprints can be used; an automatic
		// reset because they are unavailable keeps the stored preference. Turning it on leaves it
		// checked while authentication runs; only success saves the preference.
		fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (!b) {
					if (fingerManager.isFingerprintAvailable()) {
						lockSettings.setOpenFinger(false);
					}
					return;
				}

				// Only a secure keyguard with enrolled fingerprints starts authentication;
				// otherwise the switch is reset and the setup dialog offers the system security
				// settings.
				if (fingerManager.isKeyguardSecure()
						&& fingerManager.hasEnrolledFingerprints()) {
					//前两个都满足的情况下 启动指纹
					fingerManager.startAuthenticate(false, new FingerCallback() {
						@Override
						public void onFingerSuccess() {
							// The switch is already checked from the user's tap, so this fires no
							// listener; only the stored flag changes.
							fingerSwitch.setChecked(true);
							lockSettings.setOpenFinger(true);
						}

						@Override
						public void onFingerCancel() {
							//指纹识别用户取消，switch开关的状态恢复
							fingerSwitch.setChecked(false);
						}

						@Override
						public void onFingerUsePassword() {
							// Picking the password instead counts as a refusal: unchecking
							// re-enters this listener with false, which saves off when
							// fingerprints are available.
							fingerSwitch.setChecked(false);
						}

						@Override
						public void onFingerLockError(boolean isLocked, String msg, int countDown) {
							if (paused) {
								return;
							}
							// The dialog's buttons route back to the two callbacks above, so both
							// paths end with the switch off.
							FingerDialog.create(isLocked, msg, countDown,
									new FingerDialog.FingerDialogListener() {

										@Override
										public void onUsePassword() {
											onFingerUsePassword();
										}

										@Override
										public void onCancel() {
											onFingerCancel();
										}

										@Override
										public void onDismissed() {
										}

									}).show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
						}
					}, "密码登录");
				} else {
					// Unchecking first re-enters this listener with false, then the dialog opens.
					fingerSwitch.setChecked(false);
					// Built once and reused on later failed attempts.
					if (fingerSetupDialog == null) {
						fingerSetupDialog = AlertDialogHelper.create2(getActivity())
								.showDialog("请先到手机系统中添加指纹，再开启指纹解锁", "去设置", "取消", new AlertDialogHelper.ButtonClickListener() {

									@Override
									public void onClick2(View view, AlertDialog dialog) {
										fingerSetupDialog.dismiss();
										FingerCompatManager.openSecuritySettings(getActivity());
									}

								}, null);
					}
					fingerSetupDialog.show();
				}
			}
		});

		// Unchecking hides the change-pattern row and saves the off state. Checking
		// opens the gesture setup page. Its result comes back as a ValueHolder event.
		gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					fmGesturePwd.setVisibility(View.GONE);
					lockSettings.setOpenGesture(false);
					return;
				}
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("isFromSetting", true);//注意这里 从设置页进去 isFromSetting 为true
				// The switch stays checked meanwhile; a ValueHolder event carrying 301 or 304
				// later confirms or clears it.
				Navigator.startActivityWithFragment(getActivity(), SetGestureLockFragment.class.getName(), intent);
			}
		});
	}

	@Override
	public void showSafeInfo(FutureMineSafeModuleInfo safeInfo) {
		// A missing reply or payload leaves the current texts as they are.
		if (safeInfo == null || safeInfo.data == null) {
			return;
		}
		goldNumText.setText(safeInfo.data.fundAccount);
		nameText.setText("姓名：" + safeInfo.data.clientName);

		// Falls back to fundCard when idNo is empty.
		String username =
				TextUtils.isEmpty(safeInfo.data.idNo) ? safeInfo.data.fundCard : safeInfo.data.idNo;
		identifyText.setText("证件号码：" + username);
	}

	@Override
	public void showSetPasswordPage() {
		// Shows the content panel and hides loading and error.
		layout_loading.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.GONE);
		mLlMineSafeContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void showBindPhonePage() {
		// Shows only the loading panel.
		layout_loading.setVisibility(View.VISIBLE);
		llyNetWork.setVisibility(View.GONE);
		mLlMineSafeContent.setVisibility(View.GONE);
	}

	@Override
	public void showException(Throwable e) {
		layout_loading.setVisibility(View.GONE);
		// Network error state; unlike the empty state below, it shows the retry button.
		llyNetWork.setVisibility(View.VISIBLE);

		ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
		tvNetWork.setText(getResources().getString(
				R.string.public_network_fail));

		btnNetWork.setVisibility(View.VISIBLE);
		mLlMineSafeContent.setVisibility(View.GONE);
	}

	@Override
	public void showChangePasswordPage() {
		layout_loading.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.VISIBLE);
		// Empty state: different image and text, and no retry button.
		ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
		tvNetWork.setText(getResources().getString(R.string.tr_network_null));
		btnNetWork.setVisibility(View.GONE);
		mLlMineSafeContent.setVisibility(View.GONE);
	}

	@Override
	public void showVerifyPage() {
		// Only hides loading and leaves the other panels as they are.
		layout_loading.setVisibility(View.GONE);
	}

	@Override
	public void showLogoutPage() {
		// Disconnects the TCP request for the default socket host before the activity closes.
		TcpRequestManager.getInstance().getRequest(
				SocketAddressConfig.defaultSocketHost, 0).disconnect();
		if(getActivity()!=null){
			getActivity().finish();
		}
	}

	private void initFingerState() {
		// Without hardware the whole fingerprint row is hidden and the switch is left as is.
		if (!fingerManager.isHardwareAvailable()) {
			//设备不符合 硬件不支持 则隐藏指纹设置入口
			rlFinger.setVisibility(View.GONE);
			return;
		}

		if (!fingerManager.isFingerprintAvailable()) {
			//不满足指纹解锁的基本条件
			fingerSwitch.setChecked(false);
		} else {
			// When the stored flag is false, the switch keeps its layout default.
			if (lockSettings.isOpenFinger()) {
				fingerSwitch.setChecked(true);
			}
		}
	}

	private void refreshFingerState() {
		if (!fingerManager.isFingerprintAvailable()) {
			//从手机设置页 返回后 又不满足指纹解锁的基本条件 那么将按钮重置为false
			fingerSwitch.setChecked(false);
		}
	}

	private void initGestureState() {
		// Only ever sets true; otherwise the layout default stands.
		if (lockSettings.isOpenGesture()) {
			gestureSwitch.setChecked(true);
		}
	}

	private void updateGestureVisibility() {
		if (gestureSwitch.isChecked()) {
			fmGesturePwd.setVisibility(View.VISIBLE);
		} else {
			fmGesturePwd.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the first onVisible() or onDestroyView(), whichever comes first. Later calls do
	 * nothing. Saves "off" for each switch that is off.
	 */
	private void restoreSwitchStates() {
		if (!settingsRestored) {
			//只执行一次：开关未打开时，同步关闭对应的解锁设置
			if (fingerSwitch!=null && !fingerSwitch.isChecked()) {
				lockSettings.setOpenFinger(false);
			}

			if ( gestureSwitch!=null && !gestureSwitch.isChecked()) {
				lockSettings.setOpenGesture(false);
			}
			settingsRestored = true;
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		restoreSwitchStates();
	}

	@Override
	@OnClick({R.id.btn_network_failure, R.id.public_tb_tv_icon1_left, R.id.fm_safe_modify_password, R.id.btn_logout,
			R.id.tv_finger_risk, R.id.fm_gesture_pwd, R.id.ll_valid_time})
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_network_failure) {  // 再试一次, 网络失败
			presenter.checkSafety(getActivity(), loginModel.tradeToken);

		} else if (id == R.id.public_tb_tv_icon1_left) {  // 返回键
			getActivity().finish();

		} else if (id == R.id.fm_safe_modify_password) {  // 修改登录密码
			Navigator.openEmptyActivity(getActivity(),
					ZDFutureChooseChangePassFragment.class.getName());

		} else if (id == R.id.btn_logout) {  // 退出账号登录
			showLogoutDialog();

		} else if (id == R.id.tv_finger_risk) {
			// Router resolves the activity class; the agreement page address and title go along as
			// extras.
			Intent intent = new Intent(getActivity(),
					(Class) Router.getInstance().findClass(100663297));
			intent.putExtra("url", "https://agreement.example/finger/index.html");
			intent.putExtra("title", "指纹服务协议");
			getActivity().startActivity(intent);

		} else if (id == R.id.fm_gesture_pwd) {
			// A false result blocks the change-pattern page and shows the lockout notice instead.
			boolean within24Hour = lockSettings.tryUnlockAfterTimeout();

			if (!within24Hour) {
				// Built once and reused on later blocked taps.
				if (gestureErrorDialog == null) {
					gestureErrorDialog = AlertDialogHelper.create2(getActivity())
							.showSingleButtonDialog("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了",
									new AlertDialogHelper.ButtonClickListener() {

										@Override
										public void onClick2(View view, AlertDialog dialog) {
											gestureErrorDialog.dismiss();
										}
									});
				}
				gestureErrorDialog.show();
				return;
			}

			Navigator.openEmptyActivity(getActivity(), UpdateGestureLockFragment.class.getName());
		} else if (id == R.id.ll_valid_time) {
			if (validTimePicker != null) {
				validTimePicker.show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (validTimePicker != null) {
			validTimePicker.dismiss();
		}
		// Runs before unregistering, so switches left off are saved even if onVisible never ran.
		restoreSwitchStates();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Any trade stub event re-runs the safety check with the cached token.
	 */
	public void onEvent(TradeStubBean tradeStubBean) {
		if (tradeStubBean != null) {
			presenter.checkSafety(getActivity(), loginModel.tradeToken);
		}
	}

	/**
	 * A trade request event closes the page unless the activity is already finishing.
	 */
	public void onEvent(TradeRequestParams params) {
		if (params != null && getActivity() != null &&
				!getActivity().isFinishing()) {
			getActivity().finish();
		}
	}

	private void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = AlertDialogHelper.create2(getActivity())
					.showDialogWithTitle("退出账号", "退出账号后将无法查看交易和账户信息,确定退出吗?",
							"退出", "暂不", new AlertDialogHelper.ButtonClickListener() {

								@Override
								public void onClick2(View view, AlertDialog dialog) {
									// Logout is only requested when a presenter and a non-empty
									// token exist; the dialog closes either way.
									if (FuturesMineSafeUserInfoFragment.this.presenter != null
											&& !TextUtils.isEmpty(loginModel.tradeToken)) {
										presenter.logout(loginModel.tradeToken);
									}
									dialog.dismiss();
								}

							},
							new AlertDialogHelper.ButtonClickListener() {

								@Override
								public void onClick2(View view, AlertDialog dialog) {
									dialog.dismiss();
								}

							});
		}
		// Prevents a second show while the reused dialog is open.
		if (!logoutDialog.isShowing()) {
			logoutDialog.show();
		}
	}

	public void onEvent(ReloadEvent reloadEvent) {
		if (reloadEvent != null && getActivity()!=null &&
				!getActivity().isFinishing() && !getActivity().isDestroyed()) {
			getActivity().finish();
		}
	}

	public void onEvent(ValueHolder valueHolder) {
		// 301：手势锁已开启，同步开关状态
		if (valueHolder.value == 301) {
			if (gestureSwitch != null) {
				// When the switch is already checked from the user's tap, setChecked fires no
				// listener, so the flag is saved directly.
				gestureSwitch.setChecked(true);
				lockSettings.setOpenGesture(true);
			}
			// Shows the change-pattern row now that the gesture lock is on.
			updateGestureVisibility();
		} else if (valueHolder.value == 304) {
			// 304 (setup left without a pattern) unchecks the switch. That fires its listener,
			// which hides the change-pattern row and saves the off state. Other values (network
			// status, lock checks) leave the stored setting and the switch alone.
			if (gestureSwitch != null) {
				gestureSwitch.setChecked(false);
			}
		}
	}

	@Override
	protected MvpView createMvpView() {
		return this;
	}

}
