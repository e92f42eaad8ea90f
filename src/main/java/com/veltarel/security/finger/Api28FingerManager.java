/*
 * Runs fingerprint login on Android P and later through the system BiometricPrompt, tied to a
 * signing key in the Android keystore. The constructor generates an EC key pair under a fixed
 * alias, reads it back and prepares a SHA256withECDSA Signature. authenticate wraps that Signature
 * in a CryptoObject, shows the prompt and reports the outcome to a FingerCallback. The fields
 * callback, cancelled, authenticating, usePasswordOnCancel and cancelText are shared between
 * authenticate, the negative-button listener and the inner BiometricAuthCallback, so each accepted
 * authenticate call resets them before the prompt starts.
 */
package com.veltarel.security.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.ellalix.log.Logger;
import org.ellalix.utils.ToastUtils;

/**
 * 指纹认证管理类
 *
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class Api28FingerManager implements FingerManager {

    private Context context;
    // 取消时是否显示输入密码按钮
    private boolean usePasswordOnCancel = true;
    // 取消按钮文案
    private String cancelText = "取消";
    /**
     * Prompt built by the latest authenticate call; it is rebuilt each time so the title and
     * button text follow that call's arguments.
     */
    private BiometricPrompt prompt;
    // 是否由取消按钮主动取消
    private boolean cancelled = false;
    // 是否正在进行指纹认证
    private boolean authenticating = false;
    /**
     * Public key as URL-safe Base64, the alias and a fixed suffix, joined by colons; in this class
     * it is only written to the debug log.
     */
    private String signedMessage;
    /**
     * Signature initialised with the keystore private key. It stays null when key creation or
     * loading fails, and then every authenticate call reports onFingerCancel at once.
     */
    private Signature signature;
    /**
     * Callback from the most recent authenticate call; the button listener and
     * BiometricAuthCallback read this field rather than a captured argument, so they report to
     * whoever called last.
     */
    private FingerCallback callback;

    Api28FingerManager(Context context) {
        this.context = context;
        // createKeyPair must run before createSignature, which reads the pair back by the same
        // alias; any exception is only logged and leaves signature null.
        try {
            String payload = "API28FingerManagerImpl";
            KeyPair keyPair = createKeyPair(payload, true);
            byte[] kpEncode = keyPair.getPublic().getEncoded();
            signedMessage = Base64.encodeToString(kpEncode, Base64.URL_SAFE) + ":" + payload + ":" + "12345";
            signature = createSignature(payload);
            Logger.debug("Finger--28ManagerImpl::", "ToBeSignedMessage:\t" + signedMessage);
        } catch (Exception e) {
            Logger.print("Finger--28ManagerImpl::", e);
        }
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
    public void authenticate(final CancellationSignal cancellationSignal, FingerCallback callback, final boolean usePassword, final String text, boolean singleMode) {

        this.callback = callback;
        // The callback is stored before this guard, so a call rejected here still replaces the
        // callback of a running prompt; a missing signal or a prompt already in progress starts
        // nothing.
        if (cancellationSignal == null || authenticating) {
            return;
        }
        if (signature == null) {
            if (callback != null) {
                callback.onFingerCancel();
            }
            return;
        }

        Logger.trace("Finger", "-----api28-authenticate-----");

        // Kept for the lockout path, which passes both on to onFingerLockError.
        usePasswordOnCancel = usePassword;
        cancelText = text;
        // Cleared so that an error from this prompt is not taken for a button press on an earlier
        // one.
        cancelled = false;

        String title = "请验证指纹进行登录";
        // singleMode selects the title used when fingerprint unlock is being switched on, instead
        // of the login title.
        if (singleMode) {
            title = "请验证指纹以开启指纹解锁";
        }

        prompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setNegativeButton(text, context.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The signal is cancelled and cancelled is set first, so a cancellation
                        // error delivered afterwards to BiometricAuthCallback returns early
                        // instead of sending a second onFingerCancel; usePassword then chooses
                        // between the password path and a plain cancel.
                        cancellationSignal.cancel();
                        cancelled = true;
                        authenticating = false;
                        if (usePassword) {
                            if (Api28FingerManager.this.callback != null) {
                                Api28FingerManager.this.callback.onFingerUsePassword();
                            }
                        } else {
                            if (Api28FingerManager.this.callback != null) {
                                Api28FingerManager.this.callback.onFingerCancel();
                            }
                        }
                    }
                })
                .build();

        // Set only after the prompt is built; cleared by an error, a success or the negative
        // button, and read by isAuthenticating.
        authenticating = true;

        // Passing the Signature as the CryptoObject binds the prompt to the key, which was
        // generated to require user authentication; callbacks run on the main thread through the
        // main executor.
        prompt.authenticate(new BiometricPrompt.CryptoObject(signature), cancellationSignal, context.getMainExecutor(), new BiometricAuthCallback());
    }

    @Override
    public boolean isAuthenticating() {
        Logger.trace("Finger", "-----api28-isAuthenticate-----" + authenticating);
        return authenticating;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            authenticating = false;
            Logger.debug("Finger--28ManagerImpl::", "onAuthenticationError() called with: errorCode = [" + errorCode + "], errString = [" + errString + "]");
            // Every error clears authenticating. The cancel and lockout codes are ignored after a
            // button press and otherwise report onFingerCancel; the two lockout codes then also
            // report onFingerLockError with type 2 and the stored button settings. Any other code
            // only shows the system's error text as a toast.
            switch (errorCode) {
                case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT: {
                    if (cancelled) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFingerCancel();
                    }

                    if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT || errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
                        if (callback != null) {
                            callback.onFingerLockError(usePasswordOnCancel, cancelText, 2);
                        }
                    }
                    break;
                }
                default: {
                    ToastUtils.showToast(context, (String) errString);
                    break;
                }
            }

        }

        /**
         * A finger that is not recognised is only logged; authenticating stays true, so the prompt
         * still counts as running.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Logger.trace("Finger--28ManagerImpl::", "onAuthenticationFailed() called");
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            Logger.trace("Finger--28ManagerImpl::", "onAuthenticationHelp() called with: helpCode = [" + helpCode + "], helpString = [" + helpString + "]");
        }

        /**
         * authenticating is cleared before the callback runs, so the callback itself can start a
         * new authentication past the guard.
         */
        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            authenticating = false;
            Logger.debug("Finger--28ManagerImpl::", "onAuthenticationSucceeded: ");
            if (callback != null) {
                callback.onFingerSuccess();
            }
        }
    }



    /**
     * May return null; both capability checks treat null as false.
     */
    private FingerprintManager getFingerprintManager(Context context) {
        return context.getSystemService(FingerprintManager.class);
    }

    /**
     * Generates a P-256 EC signing key in the Android keystore under keyName, allowing SHA-256,
     * SHA-384 and SHA-512 digests. The key requires user authentication, and with the flag true a
     * new fingerprint enrollment invalidates it; the constructor passes true.
     */
    private KeyPair createKeyPair(String keyName, boolean invalidatedByBiometricEnrollment) throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256,
                        KeyProperties.DIGEST_SHA384,
                        KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
                .build());
        return keyPairGenerator.generateKeyPair();
    }

    @Nullable
    private KeyPair loadKeyPair(String keyName) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The keystore must be loaded before it can be queried; null is the usual load parameter
        // for the Android keystore.
        keyStore.load(null);
        // Returns null when no key exists under the alias, and createSignature turns that into a
        // null Signature.
        if (keyStore.containsAlias(keyName)) {
            PublicKey publicKey = keyStore.getCertificate(keyName).getPublicKey();
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyName, null);
            return new KeyPair(publicKey, privateKey);
        }
        return null;
    }

    @Nullable
    private Signature createSignature(String keyName) throws Exception {
        KeyPair keyPair = loadKeyPair(keyName);
        if (keyPair != null) {
            // Only SHA-256 is used here, although the key also allows SHA-384 and SHA-512.
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            return signature;
        }
        return null;
    }
}
