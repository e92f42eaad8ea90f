/*
 * Receives fingerprint outcomes: success, cancel, switch to password, or lockout.
 */
package com.veltarel.security.finger;

public interface FingerCallback {

	void onFingerSuccess();

	void onFingerCancel();

	void onFingerUsePassword();

	void onFingerLockError(boolean usePassword, String text, int type);
}
