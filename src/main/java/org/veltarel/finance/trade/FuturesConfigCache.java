/*
 * Saves one string under the key FuturesConfig in shared preferences and reads it back, through a
 * lazily created shared instance.
 */
package org.veltarel.finance.trade;

import android.content.Context;
import android.os.Build;

import org.ellalix.cache.SharedPreferencesCache;

/**
 * 期货开关配置
 *
 */

public class FuturesConfigCache extends SharedPreferencesCache {

  private static FuturesConfigCache instance;

  public FuturesConfigCache(Context context) {
    super(context);
  }

  public static FuturesConfigCache getInstance(Context context) {
    // The context from the first call builds the instance; contexts passed on later calls are not
    // used.
    if (instance == null) {
      instance = new FuturesConfigCache(context);
    }
    return instance;
  }


  public void commitChanges() {
    // Uses the asynchronous apply from API 9 on, and the blocking commit on older devices.
    if (Build.VERSION.SDK_INT >= 9) {
      editor.apply();
    } else {
      editor.commit();
    }
  }

  public void saveFuturesConfig(String str) {
    editor.putString("FuturesConfig", str);
    commitChanges();
  }

  public String getFuturesConfig() {
    // Returns an empty string when nothing has been saved.
    return preferences.getString("FuturesConfig", "");
  }

}
