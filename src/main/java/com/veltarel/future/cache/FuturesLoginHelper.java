/*
 * Two static steps on FuturesAccountCache. saveLogin records the login time, model and account
 * password for the current channel. clearLogin ends that session but keeps the cached model and
 * the account password.
 */
package com.veltarel.future.cache;

import android.content.Context;

import com.veltarel.future.model.FuturesLoginModel;

public class FuturesLoginHelper {
    public static void saveLogin(Context context, FuturesLoginModel futuresLoginModel) {
        // 保存登录结果
        FuturesAccountCache futuresAccountCache = FuturesAccountCache.getInstance(context);
        futuresAccountCache.saveLoginTime(System.currentTimeMillis());
        futuresAccountCache.saveLoginModel(futuresLoginModel);
        // 更新登录密码
        futuresAccountCache.saveAccountPassword(futuresLoginModel.passWord);
    }

    public static void clearLogin(Context context) {
        //清除本地数据
        FuturesAccountCache futuresAccountCache = FuturesAccountCache.getInstance(context);

        FuturesLoginModel loginModel = futuresAccountCache.getLoginModel();

        // Only the trade token is blanked, and the other model fields are saved back unchanged.
        loginModel.tradeToken = "";

        futuresAccountCache.saveLoginModel(loginModel);

        // A zero login time makes isSessionValid return false.
        futuresAccountCache.saveLoginTime(0);
        //清除资金密码
        futuresAccountCache.saveFundPassword("");
    }
}
