/*
 * Persists four string settings through the inherited valueWriter and valueReader, all through one
 * shared instance. Each setter stores its value and saves it straight away. Each getter returns
 * the stored value, or a fixed default when nothing is stored under that name.
 */
package com.welnolin.futures.main.data;

import android.content.Context;

import org.veltarel.finance.common.BaseData;
import org.veltarel.finance.common.GloableData;

public class KeyData extends BaseData {

    private static KeyData instance;

    /**
     * The first call creates the instance with the given context. Later calls return that same
     * instance and ignore their context argument.
     */
    public static KeyData getInstance(Context context) {
        if (instance == null) {
            instance = new KeyData(context);
        }

        return instance;
    }

    private KeyData(Context context) {
        super(context);
    }

    public void setKey(String key) {
        valueWriter.put("key", key);
        valueWriter.save();
    }

    public String getKey() {
        String decryptData = "";
        try {
            // If the read throws, the stack trace is printed and the empty string set above is
            // returned instead of the fallback.
            decryptData = valueReader.get("key", "XI-MimxP-Oe-8R4xY2v/jw==");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    public void setKey11(String key) {
        valueWriter.put("key11", key);
        valueWriter.save();
    }

    public String getKey11() {
        String decryptData = "";
        try {
            // Same fallback handling as getKey: any exception yields the empty string.
            decryptData = valueReader.get("key11", "sxuU+jvNZ9PMmJHZs4vB+pY6syCMmLBVv5Q7rR9+oIuqDVyXd/Huda/6imh+EonU");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    public void setType1(String type1) {
        valueWriter.put("type1", type1);
        valueWriter.save();
    }

    public String getType1() {
        return valueReader.get("type1", GloableData.defaultType1);
    }

    public void setType(String type) {
        valueWriter.put("type", type);
        valueWriter.save();
    }

    public String getType() {
        return valueReader.get("type", GloableData.defaultType);
    }
}
