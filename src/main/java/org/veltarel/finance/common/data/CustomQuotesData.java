/*
 * Holds the user's watchlist of quotes as an ordered id-to-bean map guarded by a read-write lock,
 * loaded from preferences once when the singleton is built. Loading renames the older "Tname" and
 * "timestamp" fields to "tname" and "time", and saves back only if a rename happened, before Gson
 * parses the JSON. The add, remove and clear methods change only memory. persistQuotes serializes
 * the map under the read lock and applies it, while saveQuotesMap writes a caller-given map. The
 * readers return the ids, or an array of {"qid": id} objects.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.BasePreferences;
import org.veltarel.finance.common.GsonProvider;
import org.veltarel.finance.common.LogUtil;

/**
 * 在SharePerference的基础上,上层含有一层缓存
 */

public class CustomQuotesData extends BasePreferences {

    /**
     * Created non-fair (false), so waiting threads are not served in arrival order.
     */
    private ReentrantReadWriteLock rwLock;
    private java.util.concurrent.locks.Lock readLock;

    private java.util.concurrent.locks.Lock writeLock;

    private LinkedHashMap<String, QuotesBean> quotes;

    private CustomQuotesData(Context context) {
        super(context);
        rwLock = new ReentrantReadWriteLock(false);
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        quotes = new LinkedHashMap<>();
        // The default is serializeQuotes() of the empty map just created, so a first run yields
        // "{}". That string parses to no entries, needs no save, and Gson turns it into an empty
        // map.
        String content = getSavedJson();
        LogUtil.log("CustomQuotesData cache: " + content);
        if (!TextUtils.isEmpty(content)) {

            try {
                JSONObject root = new JSONObject(content);
                Iterator<String> iterator = root.keys();

                boolean hasChange = false;

                while (iterator.hasNext()) {

                    JSONObject item = root.optJSONObject(iterator.next());
                    // Entries whose value is not a JSON object are skipped.
                    if (item == null) continue;
                    if (item.has("Tname")) {
                        item.put("tname", item.optString("Tname"));
                        item.remove("Tname");
                        hasChange = true;
                    }
                    if (item.has("timestamp")) {
                        item.put("time", item.optString("timestamp"));
                        item.remove("timestamp");
                        hasChange = true;
                    }

                }

                // Storage is rewritten only when at least one field was renamed.
                if (hasChange) {
                    content = root.toString();
                    LogUtil.log("CustomQuotesData cache change save: " + content);
                    editor.putString("customQuotes", content);
                    editor.commit();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After a JSONException the original content is parsed unchanged.
            quotes = GsonProvider.getGson().fromJson(content,
                    new TypeToken<LinkedHashMap<String, QuotesBean>>() {
                    }.getType());
        }
    }

    /**
     * getQuotes returns the live map and releases its lock on return. Callers iterating that map
     * can hold this lock for the whole loop.
     */
    public Lock getReadLock() {
        return readLock;
    }

    /**
     * The volatile field, together with the double check in getInstance, makes a fully constructed
     * instance visible to other threads.
     */
    private static volatile CustomQuotesData instance;

    public static CustomQuotesData getInstance(Context context) {
        if (instance == null) {
            // The second null check stops two threads that both passed the first check from
            // constructing twice.
            synchronized (CustomQuotesData.class) {
                if (instance == null) {
                    instance = new CustomQuotesData(context);
                }
            }
        }

        return instance;
    }


    /**
     * 缓存已经改变的数据
     */
    public void saveQuotesMap(LinkedHashMap<String, QuotesBean> quotes) {
        // Takes no lock and leaves the in-memory map unchanged; only the stored string is
        // replaced.
        String content = GsonProvider.getGson().toJson(quotes);
        LogUtil.logMessages("saveToLocal linkhash: " + content);
        editor.putString("customQuotes", content);
        editor.commit();
    }

    public void persistQuotes() {
        // The read lock is enough because the map is only read: writers wait while it is
        // serialized, and other readers do not. Exceptions are printed, and finally still releases
        // the lock.
        readLock.lock();
        try {
            String content = GsonProvider.getGson().toJson(quotes);
            LogUtil.log("saveToLocal: " + content);

            editor.putString("customQuotes", content);
            persistChanges();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
    }

    public String getSavedJson() {
        // The fallback is the current in-memory map, which is empty when this runs during
        // construction.
        return prefs.getString("customQuotes", serializeQuotes());
    }


    private void persistChanges() {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private String serializeQuotes() {
        return GsonProvider.getGson().toJson(quotes);
    }


    /**
     * 添加数据到自选
     */
    public void addQuote(QuotesBean quotesBean) {
        writeLock.lock();
        try {
            // An id already present keeps its position and gets the new bean.
            quotes.put(quotesBean.getId(), quotesBean);
        } finally {
            writeLock.unlock();
        }
    }

    public void addQuoteToFront(QuotesBean quotesBean) {
        writeLock.lock();
        try {
            // Example: map [A,B,C] with B added gives copy [A,B,C], then [A,C] after the remove;
            // the map is cleared, B goes first and the rest follow, giving [B,A,C]. A new id
            // simply goes first.
            LinkedHashMap<String, QuotesBean> cacheMap = new LinkedHashMap<String, QuotesBean>();
            cacheMap.putAll(quotes);
            cacheMap.remove(quotesBean.getId());
            quotes.clear();
            quotes.put(quotesBean.getId(), quotesBean);
            quotes.putAll(cacheMap);
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuote(QuotesBean quotesBean) {
        writeLock.lock();
        try {
            quotes.remove(quotesBean.getId());
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuoteById(String qid) {
        writeLock.lock();
        try {
            quotes.remove(qid);
        } finally {
            writeLock.unlock();
        }
    }

    public void clearQuotes() {
        writeLock.lock();
        try {
            quotes.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public void addQuotes(LinkedHashMap<String, QuotesBean> quotes) {
        writeLock.lock();
        try {
            // Ids already present keep their positions and take the new beans; new ids go at the
            // end.
            this.quotes.putAll(quotes);
        } finally {
            writeLock.unlock();
        }
    }

    public LinkedHashMap<String, QuotesBean> getQuotes() {
        readLock.lock();
        try {
            // The live map is returned, not a copy, and the lock is held only while the return
            // value is read.
            return quotes;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Ids are returned in map order. An empty map gives an empty array.
     */
    public JSONArray getQuoteIdsArray() {
        JSONArray array = null;
        readLock.lock();
        try {
            array = new JSONArray();
            if (quotes.size() > 0) {
                Iterator<String> iter = quotes.keySet().iterator();
                while (iter.hasNext()) {
                    String itemKey = iter.next();
                    array.put(itemKey);
                }
            }
        } finally {
            readLock.unlock();
        }

        return array;
    }

    public JSONArray getQuoteJsonArray() {
        JSONArray array = null;
        readLock.lock();
        try {
            array = new JSONArray();
            if (quotes.size() > 0) {
                Iterator<String> iter = quotes.keySet().iterator();
                while (iter.hasNext()) {
                    JSONObject jobj = new JSONObject();
                    String itemKey = iter.next();
                    QuotesBean quoteItem = quotes.get(itemKey);
                    try {
                        jobj.put("qid", itemKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jobj);
                }
            }
        } finally {
            readLock.unlock();
        }

        return array;
    }

    public boolean containsQuote(String qid) {
        readLock.lock();
        try {
            // Returns false both for a missing id and for an id mapped to null.
            return quotes.get(qid) != null;
        } finally {
            readLock.unlock();
        }
    }
}
