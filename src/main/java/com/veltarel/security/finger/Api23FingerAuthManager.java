/*
 * Drives one fingerprint check through the platform FingerprintManager and mirrors its progress in
 * a single FingerDialog that is created once and reused for every call. authenticate shows the
 * dialog, wires its button and dismiss events, then starts the hardware scan. AuthCallback turns
 * scan results into dialog states and FingerCallback calls. The authenticating flag is shared by
 * both paths: it blocks a second scan while one runs, and it is cleared on success, on any error
 * and when the dialog is dismissed. userCancelled records that the user already left through a
 * dialog button, so the cancel that follows is not reported twice.
 */
package com.veltarel.security.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import org.ellalix.log.Logger;

@RequiresApi(Build.VERSION_CODES.M)
public final class Api23FingerAuthManager implements FingerManager {

    /**
     * Created in the constructor and kept for the manager's lifetime, so each authenticate call
     * shows the same instance again.
     */
    private FingerDialog dialog;
    private Context context;
    private FingerCallback listener;

    /**
     * Set when the user leaves through a dialog button; onAuthenticationError reads it to avoid
     * sending a second onFingerCancel.
     */
    private boolean userCancelled = false;
    private boolean authenticating = false;

    Api23FingerAuthManager(Context context) {
        this.context = context;
        dialog = FingerDialog.newInstance();
    }

    @Override
    public boolean isFingerprintEnrolled(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public boolean isHardwareAvailable(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    @Override
    public boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    @Override
    public void authenticate(final CancellationSignal cancellationSignal
            , final FingerCallback callback
            , boolean usePasswordVisible, String usePasswordText, final boolean enableUnlock) {
        // Calls that cannot be served return silently with no callback: the dialog needs a
        // FragmentActivity's fragment manager, the scan needs a signal, and a scan already in
        // progress is not restarted.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (null == cancellationSignal) {
            return;
        }
        if (authenticating) {
            return;
        }
        this.listener = callback;
        userCancelled = false;

        dialog.setUsePasswordVisible(usePasswordVisible);
        dialog.setUsePasswordText(usePasswordText);
        // State 6 shows the prompt for turning fingerprint unlock on; state 5 shows the login
        // prompt.
        dialog.setState(enableUnlock ? 6 : 5);
        dialog.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), FingerDialog.class.getSimpleName());
        // Trace of a Cancel tap: onCancel sets userCancelled and reports onFingerCancel, and the
        // dialog dismisses itself. onDismissed then cancels the signal and the platform reports
        // FINGERPRINT_ERROR_CANCELED. Because userCancelled is true, no second cancel is sent.
        dialog.setListener(new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                userCancelled = true;
                if (null != listener) {
                    listener.onFingerUsePassword();
                }
            }

            @Override
            public void onDismissed() {
                // 当界面关闭时将解锁停止掉
                if (null != cancellationSignal && !cancellationSignal.isCanceled()) {
                    // Clearing the flag here, before the error callback arrives, lets a new
                    // authenticate call pass the guard as soon as the dialog is gone.
                    authenticating = false;
                    cancellationSignal.cancel();
                }
            }

            @Override
            public void onCancel() {
                userCancelled = true;
                if (null != listener) {
                    listener.onFingerCancel();
                }
            }
        });

        try {
            CryptoObjectFactory factory = new CryptoObjectFactory();
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (null != fingerprintManager) {
                // Set only when a manager exists, so without the service the manager never reports
                // authenticating.
                authenticating = true;
                // The factory is built anew for each call; flags are 0 and no handler is given.
                fingerprintManager.authenticate(factory.createCryptoObject()
                        , cancellationSignal
                        , 0
                        , new AuthCallback()
                        , null);
            }
        } catch (Exception e) {
            // Any exception while building the crypto object or starting the scan is logged and
            // reported to the caller as a cancel.
            authenticating = false;
            Logger.error("Finger--23ManagerImpl::", e);
            if (null != listener) {
                listener.onFingerCancel();
            }
        }
    }

    @Override
    public boolean isAuthenticating() {
        return authenticating;
    }

    private FingerprintManager getFingerprintManager(Context context) {
        return context.getSystemService(FingerprintManager.class);
    }

    /**
     * Receives the events of the scan started in authenticate; each callback logs and then updates
     * the shared dialog or listener.
     */
    private class AuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // Every error ends the scan, so the flag is cleared before the branches.
            authenticating = false;
            Logger.debug("Finger--23ManagerImpl::", "onAuthenticationError() called with: errorCode = [" + errorCode + "], errString = [" + errString + "]");

            // A cancel, whether it comes from the dialog's dismissal or from the signal being
            // cancelled elsewhere, closes the dialog if it still has a fragment manager.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                if (null != dialog && null != dialog.getFragmentManager()) {
                    dialog.dismissAllowingStateLoss();
                }
                if (!userCancelled) { // 不是用户主动取消时，通知回调取消
                    if (null != listener) {
                        listener.onFingerCancel();
                    }
                }
            } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                // Lockout shows state 2, the too-many-attempts message; any other error code shows
                // state 1, the retry message, and the dialog stays open.
                if (null != dialog) {
                    dialog.setState(2);
                }
            } else {
                if (null != dialog) {
                    dialog.setState(1);
                }
            }

        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger keeps the scan running, so authenticating stays true and only
            // the message changes to state 1.
            super.onAuthenticationFailed();
            Logger.info("Finger--23ManagerImpl::", "onAuthenticationFailed() called");
            if (null != dialog) {
                dialog.setState(1);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            Logger.info("Finger--23ManagerImpl::", "onAuthenticationHelp() called with: helpCode = [" + helpCode + "], helpString = [" + helpString + "]");
            // Help hints reuse state 1, so the help string is only logged and never shown.
            if (null != dialog) {
                dialog.setState(1);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            // Success clears the flag and notifies the listener first, then closes the dialog;
            // that dismissal cancels the signal through onDismissed.
            authenticating = false;
            Logger.debug("Finger--23ManagerImpl::", "onAuthenticationSucceeded: ");
            if (null != listener) {
                listener.onFingerSuccess();
            }
            if (null != dialog && dialog.getFragmentManager() != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
