/*
 * Persists one futures trading account per instance as a JSON string under a key built from a
 * caller-supplied suffix, so several accounts can be stored side by side. Reads fall back to an
 * empty model when nothing is saved. isSessionExpired compares the time since the saved login with
 * the stay time held by FuturesCommonTradeData.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;

import java.util.Date;

import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.trade.modules.FutureMultyAccountModel;

/**
 * 存放期货多账户的相关数据，不使用单例模式
 */
public class FutureMultyAccountData extends BaseData {
    private String cacheKey;

    public FutureMultyAccountData(Context context, String cacheKeyPreSuffix) {
        super(context);
        // For example, the suffix "_2" gives the key "future_trade_2".
        cacheKey = "future_trade" + cacheKeyPreSuffix;
    }

    private void saveEdits() {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 读取存储的json字符串并转换为账户对象,没有时返回新对象
     */
    public FutureMultyAccountModel getAccount() {
        String json = prefs.getString(cacheKey, "");
        // Gson returns null for the empty default string, so a missing account yields a new empty
        // model instead of null.
        FutureMultyAccountModel model = GsonProvider.getGson().fromJson(json, FutureMultyAccountModel.class);
        return model == null ? new FutureMultyAccountModel() : model;
    }

    public void setAccount(FutureMultyAccountModel m) {
        if (m == null) {
            m = new FutureMultyAccountModel();
        }
        String json = GsonProvider.getGson().toJson(m);
        editor.putString(cacheKey, json);
        saveEdits();
    }

    /**
     * 距登录的时间是否已达到停留时长
     */
    public boolean isSessionExpired(Context context) {
        FutureMultyAccountModel account = getAccount();
        // Date.getTime() is in milliseconds. The session counts as expired once the offset reaches
        // the stay time, equality included.
        long offset = new Date().getTime() - account.loginTime;
        return FuturesCommonTradeData.getInstance(context).getStayTime() <= offset;
    }
}
