/*
 * Chooses a fingerprint backend by Android version and exposes it to the UI: Api28FingerManager
 * from P, Api23FingerAuthManager from M, otherwise UnsupportedFingerManager. Each start creates a
 * fresh CancellationSignal and hands it, with the callback, to the backend; cancelAuthenticate
 * cancels that same signal. The capability checks pass the activity to the backend as the context.
 */
package com.veltarel.security.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.ellalix.log.Logger;

/**
 * 指纹认证管理类
 *
 */
public class FingerCompatManager {

	private CancellationSignal cancellationSignal;
	private FingerCallback callback;

	private FragmentActivity activity;

	private FingerManager impl;

	/**
	 * Builds a new manager, and with it a new backend, on every call; on P and later that also
	 * generates a new keystore key pair.
	 */
	public static FingerCompatManager getInstance(FragmentActivity activity) {
		return new FingerCompatManager(activity);
	}

	private FingerCompatManager(FragmentActivity activity) {
		this.activity = activity;
		impl = createImpl(activity);
	}

	private static FingerManager createImpl(Context context) {
		// The newest version is checked first, because a P device also passes the M check and
		// would otherwise get the older backend.
		if (isAndroidPOrLater()) {
			return new Api28FingerManager(context);
		}
		if (isAndroidMOrLater()) {
			return new Api23FingerAuthManager(context);
		}
		return new UnsupportedFingerManager(context);
	}

	/**
	 * 开启指纹认证
	 *
	 * @param callback 回调
	 */
	public void startAuthenticate(boolean usePassword, FingerCallback callback, String text) {
		startAuthenticateWithFlag(usePassword, callback, text, false);
	}

	public void cancelAuthenticate() {
		// Does nothing before the first start, or when the signal is already cancelled.
		if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
			cancellationSignal.cancel();
		}
	}

	public boolean isAuthenticating() {
		return impl.isAuthenticating();
	}

	public void startAuthenticateWithFlag(boolean usePassword, FingerCallback callback, String text, boolean singleMode) {
		Logger.debug("Finger--CompatManager::", "start authenticate! hasPassword: "
				+ usePassword
		);
		this.callback = callback;
		// A new signal for each start, since a cancelled CancellationSignal cannot be reused.
		cancellationSignal = new CancellationSignal();

		new Object() {
		};

		impl.authenticate(cancellationSignal, this.callback, usePassword, text, singleMode);
	}

	/**
	 * 判断用户是否添加过指纹
	 *
	 * @return 是否添加过指纹
	 */
	public boolean hasEnrolledFingerprints() {
		return impl.isFingerprintEnrolled(activity);
	}

	public boolean isKeyguardSecure() {
		return impl.isKeyguardSecure(activity);
	}

	/**
	 * 判断设备是否有指纹硬件
	 *
	 * @return 是否有指纹硬件
	 */
	public boolean isHardwareAvailable() {
		return impl.isHardwareAvailable(activity);
	}

	public boolean isFingerprintAvailable() {
		Logger.debug("Finger--CompatManager::", "isHardwareDetected: " + isHardwareAvailable(),
				"hasEnrolledFingerPrints: " + hasEnrolledFingerprints(),
				"isKeyguardSecure: " + isKeyguardSecure());
		// All three checks must pass; the log line above calls each check once more before this
		// result is computed.
		return isHardwareAvailable() &&
				hasEnrolledFingerprints() &&
				isKeyguardSecure();
	}

	/**
	 * 判断当前指纹是否可用的
	 *
	 * @return 是否支持
	 */
	public static boolean isFingerprintReady(Context context) {
		// Builds a separate backend just for this check, without an activity; it runs the same
		// three checks as isFingerprintAvailable in a different order.
		FingerManager fingerManager = createImpl(context);
		return fingerManager.isFingerprintEnrolled(context)
				&& fingerManager.isHardwareAvailable(context)
				&& fingerManager.isKeyguardSecure(context);
	}

	private static boolean isAndroidMOrLater() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	private static boolean isAndroidPOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	/**
	 * 跳转到系统设置
	 *
	 * @param activity 当前activity
	 */
	public static void openSecuritySettings(Activity activity) {
		// Opens the top-level system settings screen.
		activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}
}
