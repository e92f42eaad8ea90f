/*
 * Records futures login and logout in FuturesAccountCache and, at login, a per-account
 * FutureTradeCache entry.
 */
package org.veltarel.finance.trade.account;

import android.content.Context;

import org.veltarel.finance.common.FutureTradeCache;
import org.veltarel.finance.trade.modules.FutureMultyAccountModel;

/**
 *
 * 期货账户信息辅助类
 */
public class FuturesAccountHelper {
  /**
   * Writes five cache fields one after another, then stores the model under a FutureTradeCache
   * built for model.account.
   */
  public static void login(Context context,   FutureMultyAccountModel model ) {
    FuturesAccountCache cache = FuturesAccountCache.getInstance(context);
    cache.setAccount(model.account);
    cache.setBind(true);
    cache.setTradeToken(model.tradeToken);
    cache.setLoginStatus(true);
    cache.setKind(model.accountKind);


    //保存登录时间和同意协议状态
    FutureTradeCache tradeCache = new FutureTradeCache(context,model.account);
    // The caller's model is changed in place, so it sees the new loginTime and isConsent after the
    // call.
    model.loginTime = System.currentTimeMillis();
    model.isConsent = 1;//用户已同意
    tradeCache.saveAccountModel(model);
  }

  public static void logoutAccount(Context context){
    //只将登录态置为false
    FuturesAccountCache.getInstance(context).setLoginStatus(false);
  }

  public static void clearAccount(Context context){
    // Unlike logoutAccount, this also blanks the account and token and clears the bind flag. The
    // stored account kind is left unchanged.
    FuturesAccountCache.getInstance(context).setLoginStatus(false);

    //重置账户和token
    FuturesAccountCache.getInstance(context).setAccount("");
    FuturesAccountCache.getInstance(context).setTradeToken("");
    FuturesAccountCache.getInstance(context).setBind(false);
  }

}
