/*
 * Keeps the user's chosen news categories as an ordered map from name to category. The map is
 * loaded from preferences when the single instance is built and is written back only through
 * saveNewsTypes. When nothing is stored, five built-in categories serve as the starting set. While
 * loading, each stored entry's "typeId" field is renamed to "type_id" and the result is stored
 * again before Gson turns it into the map. Changes made through addNewsType, setNewsTypes or
 * clearNewsTypes stay in memory until a map is passed to saveNewsTypes.
 */
package org.veltarel.finance.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ellalix.cache.PreferenceCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.GsonHolder;

public class CustomNewsCache extends PreferenceCache {

    private static CustomNewsCache instance;
    /**
     * Keys are category names, and LinkedHashMap keeps the entries in the order they were added,
     * which is the display order.
     */
    private LinkedHashMap<String, NewsTypeBean> newsTypes;

    public CustomNewsCache(Context context) {
        super(context);
        newsTypes = new LinkedHashMap<String, NewsTypeBean>();
        // Building the default JSON leaves this map untouched.
        String savedJson = getSavedJson();
        if (!TextUtils.isEmpty(savedJson)) {
            try {
                JSONObject savedObj = new JSONObject(savedJson);
                Iterator<String> keys = savedObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (savedObj.has(key)) {
                        JSONObject jsonObject = savedObj.optJSONObject(key);
                        // Entries that already use "type_id" are left as they are; an old entry
                        // gains "type_id" with the same value and loses "typeId".
                        if (jsonObject.has("typeId")) {
                            jsonObject.put("type_id", jsonObject.optString("typeId"));
                            jsonObject.remove("typeId");
                            savedObj.put(key, jsonObject);
                        }
                    }
                }
                savedJson = savedObj.toString();
                // The rewritten JSON is committed on every load that parses, whether or not
                // anything changed, and it is also what Gson reads below.
                editor.putString("customNewsTypeNew", savedJson);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whether or not the migration succeeded; after a JSONException, savedJson still
            // holds the unmodified stored text.
            Type type = new TypeToken<LinkedHashMap<String, NewsTypeBean>>() {
            }.getType();
            newsTypes = GsonHolder.getGson().fromJson(savedJson, type);
        }
    }

    public static CustomNewsCache getInstance(Context context) {
        // Built on first use; the contexts passed by later calls are ignored.
        if (instance == null) {
            instance = new CustomNewsCache(context);
        }
        return instance;
    }

    /**
     * Builds the five default categories as the fallback without touching the in-memory map.
     */
    public String getSavedJson() {
        String defaultJson = defaultNewsTypesJson();
        // 查询本地的map缓存
        String jsonStr = preferences.getString("customNewsTypeNew", defaultJson);
        return jsonStr;
    }

    private String defaultNewsTypesJson() {
        // Keyed by name like the live map, so the insertion order here becomes the default display
        // order.
        LinkedHashMap<String, NewsTypeBean> defaults = new LinkedHashMap<String, NewsTypeBean>();
        NewsTypeBean m12000001 = new NewsTypeBean();
        m12000001.setTypeId("12000001");
        m12000001.setName("环球资讯");
        defaults.put(m12000001.getName(), m12000001);

        NewsTypeBean m12000002 = new NewsTypeBean();
        m12000002.setTypeId("12000002");
        m12000002.setName("农副产品");
        defaults.put(m12000002.getName(), m12000002);

        NewsTypeBean m12000003 = new NewsTypeBean();
        m12000003.setTypeId("12000003");
        m12000003.setName("金属资讯");
        defaults.put(m12000003.getName(), m12000003);

        NewsTypeBean m12000004 = new NewsTypeBean();
        m12000004.setTypeId("12000004");
        m12000004.setName("能源资讯");
        defaults.put(m12000004.getName(), m12000004);

        NewsTypeBean m12000005 = new NewsTypeBean();
        {
            m12000005.setTypeId("12000005");
            m12000005.setName("化工资讯");
            defaults.put(m12000005.getName(), m12000005);
        }
        // Serialized to text so it can serve as the preferences default in getSavedJson.
        return GsonHolder.getGson().toJson(defaults);
    }

    public void addNewsType(NewsTypeBean newsTypeBean) {
        // A bean whose name is already present replaces the old one but keeps its original
        // position.
        newsTypes.put(newsTypeBean.getName(), newsTypeBean);
    }

    public void setNewsTypes(LinkedHashMap<String, NewsTypeBean> newsTypes) {
        // Replaces the reference without copying or saving it.
        this.newsTypes = newsTypes;
    }

    public LinkedHashMap<String, NewsTypeBean> getNewsTypes() {
        // Returns the live map, so a caller's changes show up here directly.
        return newsTypes;
    }

    // 将结果保存到本地
    public void saveNewsTypes(LinkedHashMap<String, NewsTypeBean> newsTypes) {
        // Persists the argument, not the field; the two can differ after addNewsType or
        // setNewsTypes.
        String linkhash = GsonHolder.getGson().toJson(newsTypes);
        editor.putString("customNewsTypeNew", linkhash);
        editor.commit();
    }

    public void clearNewsTypes() {
        newsTypes.clear();
    }

    public JSONArray getNewsTypeNames() {
        JSONArray names = new JSONArray();
        // Names come out in map order, and an empty map gives an empty array.
        if (newsTypes.size() > 0) {
            for (String name : newsTypes.keySet()) {
                names.put(name);
            }

        }
        return names;
    }

}
