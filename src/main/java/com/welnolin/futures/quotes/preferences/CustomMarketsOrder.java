/*
 * Keeps market categories in an insertion-ordered map keyed by type name, and stores that map as
 * JSON under "customMarketsOrderNew". The constructor loads the stored JSON, or a built-in default
 * list when nothing is stored. It renames the older typeName and typeId fields in each entry to
 * tname and tid, writes the converted JSON back, and then lets Gson parse it into the map. Callers
 * change the map with addType or clearTypes, or through the live map from getTypes, and persist it
 * with saveOrder.
 */
package com.welnolin.futures.quotes.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.futures.quotes.bean.TypeBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.BasePreferences;
import org.veltarel.finance.common.GsonProvider;

public class CustomMarketsOrder extends BasePreferences {

    private static CustomMarketsOrder instance;

    private LinkedHashMap<String, TypeBean> typeBeans = new LinkedHashMap<String, TypeBean>();

    public CustomMarketsOrder(Context context) {
        super(context);

        String orderValue = loadOrder();

        // When the loaded value is empty, the map keeps whatever buildDefaultOrder has already put
        // into it.
        if ( !TextUtils.isEmpty(orderValue) ) {
            try {
                JSONObject orderJSON = new JSONObject(orderValue);

                // Migrate stored entries from the old field names to the current ones
                Iterator<String> it = orderJSON.keys();
                while( it.hasNext() ) {
                    String next = it.next();
                    JSONObject typeObj = orderJSON.optJSONObject(next);
                    // Entries that already use tname and tid pass through unchanged, so running
                    // this again on converted data does nothing.
                    if (typeObj.has("typeName")) {
                        typeObj.put("tname", typeObj.getString("typeName"));
                        typeObj.remove("typeName");
                    }

                    if (typeObj.has("typeId")) {
                        typeObj.put("tid", typeObj.getString("typeId"));
                        typeObj.remove("typeId");
                    }
                    orderJSON.put(next, typeObj);
                }
                orderValue = orderJSON.toString();
                editor.putString("customMarketsOrderNew", orderValue);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Type type = new TypeToken<LinkedHashMap<String, TypeBean>>(){}.getType();
            // This replaces the whole map, including the defaults that loadOrder may have added
            // while building its fallback.
            typeBeans = GsonProvider.getGson().fromJson(orderValue, type);
        }
    }

    public static CustomMarketsOrder getInstance(Context context) {
        if (instance == null) {
            instance = new CustomMarketsOrder(context);
        }

        return instance;
    }

    public String loadOrder() {
        // Java evaluates the fallback argument eagerly, so every call runs buildDefaultOrder, and
        // that adds the seven default entries to typeBeans even when a stored value exists.
        return prefs.getString("customMarketsOrderNew", buildDefaultOrder());
    }

    private String buildDefaultOrder() {
		TypeBean typeBean = new TypeBean();
		typeBean.setTypeId("1061");
		typeBean.setTypeName("主力合约");
        // Each default entry gets a type value of 0, 1 or 2. The resulting JSON keeps the seven
        // names in the order they are added here.
        typeBean.type = 0;
        typeBean.icon = "http://static.quotes.example/ex_type/shhj.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1004");
        typeBean.setTypeName("郑州商品");
        typeBean.type = 1;
        typeBean.icon = "http://static.quotes.example/ex_type/qqzw.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1001");
        typeBean.setTypeName("大连商品");
        typeBean.type = 1;
        typeBean.icon = "http://static.quotes.example/ex_type/oil.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1003");
        typeBean.setTypeName("上海期货");
        typeBean.type = 1;
        typeBean.icon = "http://static.quotes.example/ex_type/qqzw.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1054");
        typeBean.setTypeName("中金期货");
        typeBean.type = 1;
        typeBean.icon = "http://static.quotes.example/ex_type/oil.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("1002");
        typeBean.setTypeName("上海能源");
        typeBean.type = 2;
        typeBean.icon = "http://static.quotes.example/ex_type/gjxh.png";
        addType(typeBean);

        typeBean = new TypeBean();
        typeBean.setTypeId("7");
        typeBean.setTypeName("大宗商品");
        typeBean.type = 2;
        typeBean.icon = "http://static.quotes.example/ex_type/gnzs.png";
        addType(typeBean);

        return GsonProvider.getGson().toJson(typeBeans);
    }

    public void addType(TypeBean t) {
        // Keyed by name, so adding a bean whose name already exists replaces the old bean but
        // keeps its original position in the order.
        typeBeans.put(t.getTypeName(), t);
    }

    public LinkedHashMap<String, TypeBean> getTypes() {
        return typeBeans;
    }

    public void saveOrder() {
        // commit writes synchronously, so the new order is on disk before this method returns.
        editor.putString("customMarketsOrderNew", GsonProvider.getGson().toJson(typeBeans));
        editor.commit();
    }

    public void clearTypes() {
        typeBeans.clear();
    }

    public JSONArray getTypeNames() {
        JSONArray typessArray = new JSONArray();
        // An empty map yields an empty array. Otherwise the names come out in map order.
        if ( typeBeans.size() > 0 ) {
            Set<String> typeNames = typeBeans.keySet();
            for ( String name : typeNames ){
                typessArray.put(name);
            }
        }

        return typessArray;
    }
}
