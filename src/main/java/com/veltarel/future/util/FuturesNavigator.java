/*
 * Opens trading-related screens. Three helpers start the activity class that the Router returns
 * for route id 100663297, passing a web address and a title as extras. Two others delegate to
 * ZDFullScreenLoginActivity and ZDFutureKeyBoardFragment. isFutureType is a plain string check
 * that is true only for "Future".
 */
package com.veltarel.future.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.future.R;
import com.veltarel.future.ui.login.ZDFullScreenLoginActivity;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;

import org.ellalix.router.Router;

/**
 * 交易内部页简单路由
 */

public class FuturesNavigator {

    public static void openOnlineConsult(Activity context) {
        // The route class is put straight into the Intent, so the Router must have a class
        // registered for this id before any of the web helpers runs.
        Intent intent = new Intent(context, (Class<?>) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", "https://activity.finance-app.example/s/2018/webim/webim.html");
        intent.putExtra("title", context.getResources().getString(R.string.tr_online_consulation));
        context.startActivity(intent);
    }

    public static void openTransferBankTime(Activity context) {
        Intent intent = new Intent(context, (Class<?>) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", "https://activity.finance-app.example/m/publicity/transferBank.html");
        intent.putExtra("title", "银期转账时间");
        context.startActivity(intent);
    }


    public static void openQQConsult(Activity context) {
        // Uses the same route as the other web pages and adds a "mark" extra set to "sj_aqm_dl"
        // alongside url and title.
        Intent intent = new Intent(context, (Class<?>) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", "https://activity.finance-app.example/s/goQQ/index.html");
        intent.putExtra("title", context.getResources().getString(R.string.tr_online_consulation));
        intent.putExtra("mark", "sj_aqm_dl");
        context.startActivity(intent);
    }

    /**
     * 判断是否有交易模块.true：是，false：不是
     *
     * @param status
     * @return
     */
    public static boolean isFutureType(String status) {
        // Null and "" return false. Otherwise the match is exact and case-sensitive, so "future"
        // also returns false.
        if (TextUtils.isEmpty(status)) return false;
        return TextUtils.equals(status, "Future");
    }

    public static void openFullScreenLogin(Activity context, int requestCode) {
        ZDFullScreenLoginActivity.openActivity(context, requestCode);
    }

    public static void openKeyboard(Activity activity) {
        ZDFutureKeyBoardFragment.start(activity);
    }
}
