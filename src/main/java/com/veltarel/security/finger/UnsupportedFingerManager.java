/*
 * Fallback backend for devices below M: every check reports false and authentication never counts
 * as running.
 */
package com.veltarel.security.finger;

import android.content.Context;
import android.os.CancellationSignal;

import org.ellalix.utils.ToastUtils;

final class UnsupportedFingerManager implements FingerManager {
	private Context context;

	UnsupportedFingerManager(Context context) {
		this.context = context;
	}

	@Override
	public boolean isFingerprintEnrolled(Context context) {
		return false;
	}

	@Override
	public boolean isHardwareAvailable(Context context) {
		return false;
	}

	@Override
	public boolean isKeyguardSecure(Context context) {
		return false;
	}

	@Override
	public void authenticate(CancellationSignal cancellationSignal, FingerCallback callback, boolean usePassword, String text, boolean withSetting) {
		ToastUtils.showToast(context, "设备不支持指纹识别");
	}

	@Override
	public boolean isAuthenticating() {
		return false;
	}
}
