package org.ellalix.router;

import android.util.Log;
import android.util.SparseArray;

/**
 * Routes int-coded messages to the module handlers, keyed by the top byte of the code, e.g.
 * 0x06000001 goes to the handler registered as "H5:06". A code with no handler does nothing, and
 * the calls that answer a value answer null.
 *
 * Modules call it under several names: the ones that only send (handle, invoke, route, navigate,
 * dispatch, ...) reach {@link RouterHandler#handleMessage}; the ones that read a value (get,
 * getRouteClass, getActivityClass, query, ...) reach {@link RouterHandler#handleResponseMessage}.
 */
public class Router {
    private static final String TAG = "Router";

    private static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    private final SparseArray<RouterHandler> handlers = new SparseArray<>();

    protected Router() {
    }

    /**
     * name must be "xx:ff", ff in hex, e.g. "TEMP:13" registers under 0x13. A later register with
     * the same key replaces the handler; a null handler removes it.
     */
    public void register(String name, RouterHandler handler) {
        String[] split = name.split(":");
        if (split.length != 2) {
            Log.w(TAG, "router name " + name + " must be xx:ff, ff in hex");
            return;
        }
        int key = Integer.parseInt(split[1], 16);
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(key);
            } else {
                handlers.put(key, handler);
            }
        }
    }

    private RouterHandler findHandler(int code) {
        int key = code >>> 24;
        RouterHandler handler;
        synchronized (handlers) {
            handler = handlers.get(key);
        }
        if (handler == null) {
            Log.w(TAG, "no handler for code " + code + ", key = " + key);
        }
        return handler;
    }

    // ---- calls that only send ----

    public void dispatchMessage(int code, Object... params) {
        RouterHandler handler = findHandler(code);
        if (handler != null) {
            handler.handleMessage(code, params);
        }
    }

    public void handle(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void invoke(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void route(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void navigate(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void dispatch(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void showTip(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void subscribe(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void request(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void open(int code, Object... params) {
        dispatchMessage(code, params);
    }

    public void execute(int code, Object... params) {
        dispatchMessage(code, params);
    }

    // ---- calls that answer a value ----

    public Object dispatchForResult(int code, Object... params) {
        RouterHandler handler = findHandler(code);
        return handler == null ? null : handler.handleResponseMessage(code, params);
    }

    public Object get(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object invokeForResult(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object query(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getData(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getRoute(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getRouteClass(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getActivityClass(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getTargetClass(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object getPageClass(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object findTarget(int code, Object... params) {
        return dispatchForResult(code, params);
    }

    public Object findClass(int code, Object... params) {
        return dispatchForResult(code, params);
    }
}
