/*
 * Key-value store for futures account fields: login status, trade token, account kind, account and
 * bind flag. Each setter writes its field at once.
 */
package org.veltarel.finance.trade.account;

import android.content.Context;
import android.os.Build;

import org.ellalix.cache.KeyValueCache;

public class FuturesAccountCache extends KeyValueCache {

  private static FuturesAccountCache instance;

  public static FuturesAccountCache getInstance(Context context) {
    // Returns the static instance when it is set; otherwise it builds a new cache for this call.
    return instance == null ? new FuturesAccountCache(context) : instance;
  }

  public FuturesAccountCache(Context context) {
    super(context);
  }

  public void setLoginStatus(boolean isLogin) {
    // Login status and account are written with writer.commit directly, while token, kind and bind
    // go through commitEdits.
    writer.put("futures_login_status", isLogin);
    writer.commit();
  }


  public void setTradeToken(String token) {
    writer.put("futures_tradetoken", token);
    commitEdits();
  }

  public void setKind(int accountKind) {
    writer.put("futures_kind", accountKind);
    commitEdits();
  }

  public String getAccount(){
    return reader.getString("futures_account", "");
  }

  public void setAccount(String account){
    writer.put("futures_account", account);
    writer.commit();
  }

  public void setBind(boolean isBind) {
    writer.put("futures_bind", isBind);
    commitEdits();
  }

  private void commitEdits() {
    // Picks apply from API 9 on and commit before that.
    if (Build.VERSION.SDK_INT >= 9) {
      writer.apply();
    } else {
      writer.commit();
    }
  }

}
