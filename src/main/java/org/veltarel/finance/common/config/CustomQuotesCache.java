/*
 * Holds the user's custom quote list as an ordered map from quote id to QuotesBean, shared through
 * one lazily created instance and guarded by a read/write lock. The constructor loads the list
 * from preferences and renames the stored fields "Tname" to "tname" and "timestamp" to "time". It
 * saves the result only if a rename happened, then parses it with Gson. The mutators take the
 * write lock and change memory only, and saveQuotes serializes the map under the read lock and
 * persists it. Readers that build JSON hold the read lock for the whole walk. getQuotesMap hands
 * out the live map, which callers can guard with getReadLock.
 */
package org.veltarel.finance.common.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.GsonHolder;

public class CustomQuotesCache extends PreferenceCache {

    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking on
     * every call.
     */
    private static volatile CustomQuotesCache instance;
    private LinkedHashMap<String, QuotesBean> quotesMap;

    private ReentrantReadWriteLock rwLock;
    private Lock readLock;

    private Lock writeLock;

    private CustomQuotesCache(Context context) {
        super(context);
        // false selects a non-fair lock, so waiting threads are not served in arrival order.
        rwLock = new ReentrantReadWriteLock(false);
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();

        // Must exist before getSavedJson runs, because that method's default is this empty map
        // serialized as "{}", which parses back to an empty map.
        quotesMap = new LinkedHashMap<>();
        String savedJson = getSavedJson();
        Logger.log("CustomQuotesData cache: " + savedJson);
        if (!TextUtils.isEmpty(savedJson)) {

            try {
                boolean hasChanged = false;
                JSONObject savedObj = new JSONObject(savedJson);
                Iterator<String> keys = savedObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject itemJsonObj = savedObj.optJSONObject(key);
                    if (itemJsonObj != null) {
                        if (itemJsonObj.has("Tname")) {
                            itemJsonObj.put("tname", itemJsonObj.optString("Tname"));
                            itemJsonObj.remove("Tname");
                            hasChanged = true;
                        }
                        if (itemJsonObj.has("timestamp")) {
                            itemJsonObj.put("time", itemJsonObj.optString("timestamp"));
                            itemJsonObj.remove("timestamp");
                            hasChanged = true;
                        }

                    }
                }

                // Writing back only when a field was renamed means an already migrated list is not
                // rewritten on each start.
                if (hasChanged) {
                    savedJson = savedObj.toString();
                    Logger.log("CustomQuotesData cache change save: " + savedJson);
                    editor.putString("customQuotes", savedJson);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Type type = new TypeToken<LinkedHashMap<String, QuotesBean>>() {
            }.getType();
            // After a JSONException, the unmigrated stored text is parsed as it is.
            quotesMap = GsonHolder.getGson().fromJson(savedJson, type);
        }
    }

    public Lock getReadLock() {
        // Callers that iterate the map from getQuotesMap can hold this lock so that no add or
        // remove runs meanwhile; the same caller must unlock it.
        return readLock;
    }

    public static CustomQuotesCache getInstance(Context context) {

        if (instance == null) {
            // The second null check under the class lock keeps two threads from both building an
            // instance.
            synchronized (CustomQuotesCache.class) {
                if (instance == null)
                    instance = new CustomQuotesCache(context);
            }
        }
        return instance;
    }

    public void saveQuotesMap(LinkedHashMap<String, QuotesBean> quotesMap) {
        // Persists the argument directly, without the lock and without touching quotesMap.
        String linkhash = GsonHolder.getGson().toJson(quotesMap);
        Logger.logAll("saveToLocal linkhash: " + linkhash);
        editor.putString("customQuotes", linkhash);
        editor.commit();
    }

    public void saveQuotes() {
        // The read lock lets other readers proceed but blocks mutators during serialization, so
        // the saved JSON matches a single state of the map.
        readLock.lock();
        try {
            String linkhash = GsonHolder.getGson().toJson(quotesMap);
            Logger.log("saveToLocal: " + linkhash);
            editor.putString("customQuotes", linkhash);
            commitSave();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readLock.unlock();
        }
    }

    public String getSavedJson() {
        return preferences.getString("customQuotes", toJsonString());
    }

    private String toJsonString() {
        return GsonHolder.getGson().toJson(quotesMap);
    }

    public void addQuote(QuotesBean quote) {
        writeLock.lock();
        try {
            // An existing id keeps its position and takes the new bean; a new id goes to the end.
            quotesMap.put(quote.getId(), quote);
        } finally {
            writeLock.unlock();
        }
    }

    public void insertQuoteFirst(QuotesBean quotesBean) {
        writeLock.lock();
        try {
            // Rebuilds the map so the new id comes first. If that id was already present, it moves
            // to the front with the new bean as its value.
            LinkedHashMap<String, QuotesBean> tmp = new LinkedHashMap<>();
            tmp.putAll(quotesMap);
            // Example: with the map {A, B, C} and a new B, tmp becomes {A, C} and quotesMap ends
            // as {B (new), A, C}.
            tmp.remove(quotesBean.getId());
            quotesMap.clear();
            quotesMap.put(quotesBean.getId(), quotesBean);
            quotesMap.putAll(tmp);
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuote(QuotesBean quotesBean) {
        writeLock.lock();
        try {
            quotesMap.remove(quotesBean.getId());
        } finally {
            writeLock.unlock();
        }
    }

    public void removeQuoteById(String id) {
        writeLock.lock();
        try {
            quotesMap.remove(id);
        } finally {
            writeLock.unlock();
        }
    }

    public void clearQuotes() {
        writeLock.lock();
        try {
            quotesMap.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public void addAllQuotes(LinkedHashMap<String, QuotesBean> newsLinkedHashMap) {
        writeLock.lock();
        try {
            // Ids already present keep their place but take the incoming bean; new ids are
            // appended in the argument's order.
            quotesMap.putAll(newsLinkedHashMap);
        } finally {
            writeLock.unlock();
        }
    }

    public LinkedHashMap<String, QuotesBean> getQuotesMap() {
        readLock.lock();
        try {
            // The lock covers only the read of the reference; the returned map is the live one,
            // not a copy.
            return quotesMap;
        } finally {
            readLock.unlock();
        }

    }

    public JSONArray getQuoteIds() {
        readLock.lock();
        try {
            JSONArray quoteIds = new JSONArray();
            if (quotesMap.size() > 0) {
                for (String id : quotesMap.keySet()) {
                    quoteIds.put(id);
                }

            }
            return quoteIds;
        } finally {
            readLock.unlock();
        }
    }

    public JSONArray getQuotesJsonArray() {
        readLock.lock();
        try {
            JSONArray quoteIds = new JSONArray();
            // Builds [{"qid": id}, ...] in map order; only the ids are written, not the beans.
            if (quotesMap.size() > 0) {
                Iterator<String> itr = quotesMap.keySet().iterator();
                while (itr.hasNext()) {
                    JSONObject jsonObj = new JSONObject();
                    String key = itr.next();
                    QuotesBean quotesBean = quotesMap.get(key);
                    try {
                        jsonObj.put("qid", key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    quoteIds.put(jsonObj);
                }
            }
            return quoteIds;
        } finally {
            readLock.unlock();
        }
    }

    public boolean containsQuote(String qid) {
        readLock.lock();
        try {
            // An id mapped to null counts as absent, just like a missing id.
            return quotesMap.get(qid) != null;
        } finally {
            readLock.unlock();
        }
    }

    // apply() exists only from API 9 on; older versions fall back to commit()
    private void commitSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
