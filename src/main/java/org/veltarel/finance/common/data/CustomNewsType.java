/*
 * Keeps the user's chosen news categories as an ordered name-to-bean map in memory, loaded once
 * from preferences when the instance is built. Loading renames each saved entry's "typeId" field
 * to "type_id", writes the result back, then parses it with Gson. When nothing is saved, the five
 * built-in categories from buildDefaultNewsTypes are used. The mutators change only the in-memory
 * map; saveNewsTypes writes a given map to storage without replacing the one held here.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.BasePreferences;
import org.veltarel.finance.common.GsonProvider;

/**
 * 自定义选择的新闻类型的本地存储，存储键为customNewsTypeNew
 * <p>
 * 读取时把旧的typeId字段改为type_id并重新保存
 */
public class CustomNewsType extends BasePreferences {

    /**
     * Keyed by category name. Insertion order is kept, and getNewsTypeNames returns names in that
     * order.
     */
    private LinkedHashMap<String, NewsTypeBean> newsTypes;
    private static CustomNewsType instance = null;

    public CustomNewsType(Context context) {
        super(context);
        newsTypes = new LinkedHashMap<>();
        // Java evaluates the default argument eagerly, so buildDefaultNewsTypes runs here even
        // when a value is saved; it builds the defaults without touching newsTypes.
        String content = getSavedJson();
        // On first run the content is the defaults JSON, which is not empty, so the defaults also
        // pass through this path and are committed to storage.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject root = new JSONObject(content);
                Iterator<String> iterator = root.keys();

                while (iterator.hasNext()) {
                    String nextKey = iterator.next();
                    if (root.has(nextKey)) {
                        JSONObject item = root.optJSONObject(nextKey);
                        // The old value is copied as a string under the new name before the old
                        // field is removed.
                        if (item.has("typeId")) {
                            item.put("type_id", item.optString("typeId"));
                            item.remove("typeId");
                            root.put(nextKey, item);
                        }
                    }
                }

                content = root.toString();
                // The result is committed every time saved content is loaded, even when no entry
                // needed renaming.
                editor.putString("customNewsTypeNew", content);
                editor.commit();
            } catch (JSONException e) {
                // On a parse failure the content is left as it was and is still handed to Gson
                // below.
                e.printStackTrace();
            }
            // Replaces the empty map; only a saved empty string leaves it empty.
            newsTypes = GsonProvider.getGson().fromJson(content, new TypeToken<LinkedHashMap<String,
                    NewsTypeBean>>() {
            }.getType());
        }
    }

    public static CustomNewsType getInstance(Context context) {
        if (instance == null) {
            // Built on the first call; the context of later calls is ignored.
            instance = new CustomNewsType(context);
        }
        return instance;
    }

    public String getSavedJson() {
        // The default argument rebuilds the five defaults on every call.
        return prefs.getString("customNewsTypeNew", buildDefaultNewsTypes());
    }

    private String buildDefaultNewsTypes() {
        LinkedHashMap<String, NewsTypeBean> defaults = new LinkedHashMap<>();
        NewsTypeBean newsTypeBean1 = new NewsTypeBean();
        newsTypeBean1.setTypeId("12000001");
        newsTypeBean1.setName("环球资讯");
        // Entries are keyed by name, so each default needs a distinct name or it would overwrite
        // an earlier one.
        defaults.put(newsTypeBean1.getName(), newsTypeBean1);

        NewsTypeBean newsTypeBean2 = new NewsTypeBean();
        newsTypeBean2.setTypeId("12000002");
        newsTypeBean2.setName("农副产品");
        defaults.put(newsTypeBean2.getName(), newsTypeBean2);

        NewsTypeBean newsTypeBean3 = new NewsTypeBean();
        newsTypeBean3.setTypeId("12000003");
        newsTypeBean3.setName("金属资讯");
        defaults.put(newsTypeBean3.getName(), newsTypeBean3);

        NewsTypeBean newsTypeBean4 = new NewsTypeBean();
        newsTypeBean4.setTypeId("12000004");
        newsTypeBean4.setName("能源资讯");
        defaults.put(newsTypeBean4.getName(), newsTypeBean4);

        NewsTypeBean newsTypeBean5 = new NewsTypeBean();
        newsTypeBean5.setTypeId("12000005");
        newsTypeBean5.setName("化工资讯");
        defaults.put(newsTypeBean5.getName(), newsTypeBean5);

        return GsonProvider.getGson().toJson(defaults);
    }

    public void addNewsType(NewsTypeBean type) {
        // A type whose name is already present replaces the old bean and keeps the old position,
        // since LinkedHashMap keeps the first insertion order.
        newsTypes.put(type.getName(), type);
    }

    public void setNewsTypes(LinkedHashMap<String, NewsTypeBean> types) {
        // Keeps the caller's map itself, so later changes the caller makes to it show up here.
        newsTypes = types;
    }

    public LinkedHashMap<String, NewsTypeBean> getNewsTypes() {
        return newsTypes;
    }

    public void saveNewsTypes(LinkedHashMap<String, NewsTypeBean> newTypes) {
        // Only storage changes. Call setNewsTypes as well if the in-memory map must match.
        String content = GsonProvider.getGson().toJson(newTypes);
        editor.putString("customNewsTypeNew", content);
        editor.commit();
    }

    public void clearNewsTypes() {
        // Storage keeps the old list until saveNewsTypes is called.
        newsTypes.clear();
    }

    public JSONArray getNewsTypeNames() {
        JSONArray newsAray = new JSONArray();
        // An empty map gives an empty array, never null.
        if (newsTypes.size() > 0) {
            Iterator<String> iter = newsTypes.keySet().iterator();
            while (iter.hasNext()) {
                newsAray.put(iter.next());
            }
        }


        return newsAray;
    }


}
