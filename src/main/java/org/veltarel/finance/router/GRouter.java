/*
 * Process-wide registry that routes an int message type to the handler registered for its top
 * byte. A handler is registered with a key string of the form name:hex, and the hex part becomes
 * its index. For example, "xx:1a" registers index 26, which receives type 0x1a000003. A type whose
 * index has no handler is logged and dropped.
 */
package org.veltarel.finance.router;

import android.util.Log;
import android.util.SparseArray;

public class GRouter {
    private static final GRouter instance = new GRouter();

    public static GRouter getInstance() {
        return instance;
    }

    public SparseArray<BaseMessageHandler> handlers = new SparseArray<>();

    private GRouter() {

    }

    public void register(String type, BaseMessageHandler baseMessageHandler) {
        String[] split = type.split(":");
        if (split.length != 2) {
            Log.d("", "定义在ModuleType中的格式 " + type + "必须是xx:ff ,ff是十六进制");
        } else {//xxx:512  十六进制
            // Integer.parseInt with radix 16 throws NumberFormatException when the part after the
            // colon is not hex. Registering a second handler under the same index replaces the
            // first.
            int index = Integer.parseInt(split[1], 16);
            handlers.put(index, baseMessageHandler);
        }

    }

    public void dispatchMessage(int type, Object... param) {
        // Unsigned shift keeps the top byte, e.g. 0x1a000003 >>> 24 = 26 and 0x80000001 >>> 24 = 128.
        int index = type >>> 24;
        BaseMessageHandler baseMessageHandler = handlers.get(index);
        if (baseMessageHandler == null) {
            Log.w("GRouter", "can not find type ,index = " + index);
            return;
        }
        baseMessageHandler.handleMessage(type, param);
    }

    /**
     * Same lookup as dispatchMessage, but returns the handler's result, or null when no handler
     * matches.
     */
    public Object dispatchForResult(int type, Object... param) {
        int index = type >>> 24;
        Object res = null;
        BaseMessageHandler baseMessageHandler = handlers.get(index);
        if (baseMessageHandler == null) {
            Log.w("GRouter", "can not find type ,index = " + index);
        } else {
            res = baseMessageHandler.handleResponseMessage(type, param);
        }
        return res;
    }

}
