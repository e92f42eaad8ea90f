/*
 * Keeps the user's ordered set of market categories as a LinkedHashMap keyed by type name, stored
 * as JSON in shared preferences. The constructor reads the stored JSON, or a built-in default list
 * when nothing is stored, and renames legacy keys in each entry. It then writes the result back
 * and deserializes it into the map. Callers reorder with clearTypes and addType and persist with
 * saveOrder. getInstance hands out one lazily created instance, so all of its callers share the
 * same map.
 */
package com.welnolin.futures.quotes.cache;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.futures.quotes.bean.TypeBean;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ellalix.cache.PreferenceCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.GsonHolder;

public class MarketsOrderCache extends PreferenceCache {

    private static MarketsOrderCache instance;
    /**
     * The map's insertion order is the display order. Keys are type names, so putting a bean whose
     * name is already present replaces that entry but keeps its original position.
     */
    private LinkedHashMap<String, TypeBean> types = new LinkedHashMap<>();

    public static MarketsOrderCache getInstance(Context context) {
        if (instance == null) {
            instance = new MarketsOrderCache(context);
        }

        return instance;
    }

    public MarketsOrderCache(Context context) {
        super(context);
        String json = loadOrderJson();
        if (!TextUtils.isEmpty(json)) {

            try {

                // Migrate stored entries from the old "typeName"/"typeId" keys to "tname"/"tid"
                JSONObject all = new JSONObject(json);
                Iterator<String> iterator = all.keys();
                while (iterator.hasNext()) {

                    String keyStr = iterator.next();
                    JSONObject child = all.optJSONObject(keyStr);

                    // Each entry is renamed in place from the old key to the new one. An entry
                    // that already uses tname and tid passes through unchanged.
                    if (child.has("typeName")) {
                        child.put("tname", child.getString("typeName"));
                        child.remove("typeName");
                    }

                    if (child.has("typeId")) {
                        child.put("tid", child.getString("typeId"));
                        child.remove("typeId");
                    }

                    all.put(keyStr, child);
                }// end of while

                // The migrated JSON is saved back under the same key, so later loads find no old
                // keys and the loop changes nothing.
                json = all.toString();

                editor.putString("customMarketsOrderNew", json);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This replaces whatever buildDefaultOrder put into types, so the stored order wins
            // over the defaults.
            types = GsonHolder.getGson().fromJson(json, new TypeToken<LinkedHashMap<String, TypeBean>>() {
            }.getType());
        }
    }

    public String loadOrderJson() {
        // Java evaluates the default argument before the call, so buildDefaultOrder runs and fills
        // types on every load, even when a stored value exists.
        return preferences.getString("customMarketsOrderNew", buildDefaultOrder());
    }

    /**
     * Adds seven fixed categories to the shared map in this order and returns the map's JSON. The
     * first has type 0, the next four have type 1 and the last two have type 2.
     */
    private String buildDefaultOrder() {
        TypeBean typeBean = new TypeBean();
        typeBean.setTypeId("1061");
        typeBean.setTypeName("主力合约");
        typeBean.type = 0;
        typeBean.icon = "http://static3.app.example/ex_type/shhj.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1004");
        typeBean.setTypeName("郑州商品");
        typeBean.type = 1;
        typeBean.icon = "http://static3.app.example/ex_type/qqzw.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1001");
        typeBean.setTypeName("大连商品");
        typeBean.type = 1;
        typeBean.icon = "http://static3.app.example/ex_type/oil.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1003");
        typeBean.setTypeName("上海期货");
        typeBean.type = 1;
        typeBean.icon = "http://static3.app.example/ex_type/qqzw.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1054");
        typeBean.setTypeName("中金期货");
        typeBean.type = 1;
        typeBean.icon = "http://static3.app.example/ex_type/oil.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1002");
        typeBean.setTypeName("上海能源");
        typeBean.type = 2;
        typeBean.icon = "http://static3.app.example/ex_type/gjxh.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("7");
        typeBean.setTypeName("大宗商品");
        typeBean.type = 2;
        typeBean.icon = "http://static3.app.example/ex_type/gnzs.png";
        addType(typeBean);

        return GsonHolder.getGson().toJson(types);
    }

    public void addType(TypeBean typeBean) {
        // Because the key is the name, two beans with equal names leave only the later bean,
        // sitting in the earlier bean's slot.
        types.put(typeBean.getTypeName(), typeBean);
    }

    public LinkedHashMap<String, TypeBean> getTypes() {
        return types;
    }

    /**
     * To reorder, a caller clears the map, re-adds the types in the new order and then calls this
     * to persist.
     */
    public void saveOrder() {
        editor.putString("customMarketsOrderNew", GsonHolder.getGson().toJson(types));
        editor.commit();
    }

    public void clearTypes() {
        // This empties only the in-memory map. Storage keeps the old order until saveOrder is
        // called.
        types.clear();
    }

    /**
     * Returns the names in map order; an empty map yields an empty array.
     */
    public JSONArray getTypeNames() {
        JSONArray names = new JSONArray();
        if (types.size() > 0) {
            for (String name : types.keySet()) {
                names.put(name);
            }
        }
        return names;
    }
}
