/*
 * Contract that each fingerprint backend fulfils: capability checks against a context, starting
 * authentication with a cancel signal and callback, and reporting whether authentication is
 * running.
 */
package com.veltarel.security.finger;

import android.content.Context;
import android.os.CancellationSignal;

interface FingerManager {
	boolean isFingerprintEnrolled(Context context);

	boolean isHardwareAvailable(Context context);

	boolean isKeyguardSecure(Context context);

	void authenticate(CancellationSignal cancellationSignal, FingerCallback callback, boolean usePassword, String text, boolean singleMode);

	boolean isAuthenticating();
}
