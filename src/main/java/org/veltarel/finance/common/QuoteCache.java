/*
 * Keeps quote-related flags, cached payload strings and the search-word history in the inherited
 * preferences, each under its own key. getInstance lazily creates one shared instance. Search
 * words are stored as a single comma-joined string and split back into a list on read.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.PreferenceCache;

public class QuoteCache extends PreferenceCache {
    private static QuoteCache instance;

    public QuoteCache(Context context) {
        super(context);
    }

    public static QuoteCache getInstance(Context context) {

        // Created on the first call with that call's Context; the contexts of later calls are
        // ignored.
        if (instance == null) {
            instance = new QuoteCache(context);
        }
        return instance;
    }

    private void commitEdits() {
        // apply writes asynchronously on API 9 and up; commit is the synchronous fallback on older
        // versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            editor.apply();
        } else {
            editor.commit();
        }

    }

    public void setQuoteDataSynced(boolean is) {
        editor.putBoolean("is_c_q_syn_s", is);
        commitEdits();
    }

    public boolean isQuoteDataSynced() {
        // Reads true when the flag has never been stored.
        return preferences.getBoolean("is_c_q_syn_s", true);
    }

    public void setQuoteDataDownloaded(boolean is) {
        editor.putBoolean("is_c_q_down_s", is);
        commitEdits();
    }

    public void setQuoteDataCache(String quoteData) {
        editor.putString("quoteDataCache", quoteData);
        // Calls commit directly, so this write reaches storage before the method returns, unlike
        // the apply path in commitEdits.
        editor.commit();
    }

    public void setLiveData(String liveData) {
        editor.putString("live_data", liveData);
        editor.commit();
    }

    public String getLiveData() {
        // Returns an empty string when nothing was stored.
        return preferences.getString("live_data", "");
    }

    public void setQuoteSearchWords(List<String> searchWords) {

        // A null list leaves the stored words unchanged; an empty list stores an empty string,
        // which reads back as no words.
        if(searchWords != null) {
            int count = searchWords.size();
            StringBuilder sb = new StringBuilder();
            for(int i = 0 ; i < count ; i++) {
                // Joins with commas and no trailing separator: ["gold", "oil"] becomes "gold,oil".
                if(i == 0) {
                    sb.append(searchWords.get(0));
                } else {
                    sb.append(",");
                    sb.append(searchWords.get(i));
                }

            }
            editor.putString("quote_search_words", sb.toString());
            commitEdits();
        }
    }

    public ArrayList<String> getQuoteSearchWords() {
        ArrayList<String> list = new ArrayList<String>();
        String str = preferences.getString("quote_search_words", null);
        if(!TextUtils.isEmpty(str)) {
            // Splits on commas, so a word that contains a comma comes back as two words; "a,,b"
            // yields "a", "" and "b".
            String[] strs = str.split(",");
            for(String word : strs) {
                list.add(word);
            }
        }
        return list;
    }

    public void clearQuoteSearchWords() {
        editor.remove("quote_search_words");
        commitEdits();
    }

    public void setLoadingPageJson(String loadingJson) {
        editor.putString("loadingPageJson", loadingJson);
        editor.commit();
    }
}
