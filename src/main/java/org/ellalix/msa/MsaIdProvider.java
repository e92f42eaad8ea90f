package org.ellalix.msa;

import android.content.Context;
import android.provider.Settings;

import org.ellalix.utils.ContextHolder;

/**
 * The device id sent with requests. The MSA (OAID) SDK is not served, so this is the system's
 * ANDROID_ID; "" before the app context is set.
 */
public class MsaIdProvider {
    private static final MsaIdProvider instance = new MsaIdProvider();

    public static MsaIdProvider getInstance() {
        return instance;
    }

    private MsaIdProvider() {
    }

    public String getDeviceId() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
