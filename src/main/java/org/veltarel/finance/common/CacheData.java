/*
 * Stores small app caches in the shared preferences inherited from BasePreferences: quote sync
 * flags, cached quote and live data strings, the loading page JSON and the quote search history.
 * The search history is kept as one comma-joined string and split back into a list on read.
 * getInstance lazily creates one shared instance. Some setters call saveEdits, which applies
 * asynchronously on API 9 and above; others commit synchronously.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheData extends BasePreferences {
    /**
     * Built by the first getInstance call; the context of that call is the one kept, and later
     * calls ignore their argument.
     */
    private static CacheData instance = null;

    public CacheData(Context context) {
        super(context);
    }

    public static CacheData getInstance(Context context) {
        if (instance == null) {
            instance = new CacheData(context);
        }
        return instance;
    }

    private void saveEdits() {
        // apply() exists only from API 9, so older devices fall back to the blocking commit().
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 记录是否已经同步到行情的自选列表
     */
    public void setQuoteSynced(boolean isSynced) {
        editor.putBoolean("is_c_q_syn_s", isSynced);
        saveEdits();
    }

    /**
     * 是否已经同步到行情自选的状态
     */
    public boolean isQuoteSynced() {
        // Defaults to true while the key has never been written, so a fresh install counts as
        // already synced.
        return prefs.getBoolean("is_c_q_syn_s", true);
    }

    /**
     * 记录是否已经由行情同步到自选的数据
     */
    public void setQuoteDownloaded(boolean isDownloaded) {
        editor.putBoolean("is_c_q_down_s", isDownloaded);
        saveEdits();
    }

    /**
     * 当前行情的缓存数据
     */
    public void setQuoteDataCache(String quoteDataCache) {
        editor.putString("quoteDataCache", quoteDataCache);
        editor.commit();
    }

    /**
     * 设置直播数据的缓存
     */
    public void setLiveData(String data) {
        editor.putString("live_data", data);
        editor.commit();
    }

    /**
     * 获取直播数据的缓存
     */
    public String getLiveData() {
        return prefs.getString("live_data", "");
    }

    /**
     * 保存行情搜索过的关键字,用逗号分隔
     */
    public void setQuoteSearchWords(List<String> searchWords) {
        // A null list leaves the stored value untouched, and an empty list stores an empty string.
        // For example, ["gold","oil"] is stored as "gold,oil". A word that contains a comma comes
        // back from getQuoteSearchWords as two words.
        if (searchWords != null) {
            int size = searchWords.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    stringBuilder.append(searchWords.get(0));
                } else {
                    stringBuilder.append(",").append(searchWords.get(i));
                }
            }
            editor.putString("quote_search_words", stringBuilder.toString());
            saveEdits();
        }
    }

    /**
     * 读取行情搜索过的关键字,按逗号分割成列表
     */
    public ArrayList<String> getQuoteSearchWords() {
        ArrayList<String> list = new ArrayList<String>();
        String str = prefs.getString("quote_search_words", null);
        // A missing or empty value gives an empty list, never null. For example, "gold,oil" splits
        // into two entries in stored order.
        if (!TextUtils.isEmpty(str)) {
            for (String x : str.split(",")) {
                list.add(x);
            }
        }
        return list;
    }

    /**
     * 清除搜索的关键字
     */
    public void clearQuoteSearchWords() {
        editor.remove("quote_search_words");
        saveEdits();
    }

    public void setLoadingPageJson(String loadingPageJson) {
        editor.putString("loadingPageJson", loadingPageJson);
        editor.commit();
    }
}
