/*
 * Stores futures trading state in preferences through the inherited editor and reader. That state
 * covers login status, trade token, account, kind, stay time and bind flag. Each setter writes one
 * key and saves it. Login status and account are saved with commit, and the other setters go
 * through savePreferences. Each getter supplies its own default when the key is absent.
 */
package org.veltarel.finance.trade.common;

import android.content.Context;
import android.os.Build;

import org.veltarel.finance.common.BasePreferenceData;

/**
 * 单独给期货用的数据类
 */
public class FuturesCommonTradeData extends BasePreferenceData {

    private static FuturesCommonTradeData instance = null;

    public static FuturesCommonTradeData getInstance(Context context) {
        if (instance == null) {
            return new FuturesCommonTradeData(context);
        }
        return instance;
    }

    public FuturesCommonTradeData(Context context) {
        super(context);
    }

    public void setLoginStatus(boolean status) {
        // Saved with commit rather than savePreferences, so this write does not take the apply
        // path.
        editor.put("futures_login_status", status);
        editor.commit();
    }

    public void setTradeToken(String tradeToken) {
        editor.put("futures_tradetoken", tradeToken);
        savePreferences();
    }

    public void setKind(int kind) {
        editor.put("futures_kind", kind);
        savePreferences();
    }

    public int getKind() {
        return reader.get("futures_kind", 0);
    }

    public String getTradeToken() {
        return reader.get("futures_tradetoken", "");
    }

    public boolean isLoggedIn() {
        return reader.get("futures_login_status", false);
    }

    public String getAccount() {
        return reader.get("futures_account", "");
    }

    public void setAccount(String account) {
        editor.put("futures_account", account);
        editor.commit();
    }

    public void setStayTime(long stayTime) {
        editor.put("futures_stay_time", stayTime);
        savePreferences();
    }

    public long getStayTime() {
        // Defaults to 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; the trailing l makes the
        // product a long.
        return reader.get("futures_stay_time", 1000 * 60 * 60 * 24l);
    }

    public void setStayTimeKind(int stayTimeKind) {
        editor.put("futures_stay_timekind", stayTimeKind);
        savePreferences();
    }

    public int getStayTimeKind() {
        return reader.get("futures_stay_timekind", 5);
    }


    /**
     * 是否绑定
     */
    public void setBind(boolean isbind) {
        // Written under the same key that isBind reads.
        editor.put("futures_bind", isbind);
        savePreferences();
    }

    /**
     * 是否绑定过
     */
    public boolean isBind() {
        return reader.get("futures_bind", false);
    }

    private void savePreferences() {
        // Uses apply from API level 9 (Gingerbread) up and falls back to commit below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
