package org.ellalix.router;

/**
 * The module router under the name some modules use; it shares {@link Router}'s handlers.
 */
public class RouterHelper {
    private static final RouterHelper instance = new RouterHelper();

    public static RouterHelper getInstance() {
        return instance;
    }

    private final Router router = Router.getInstance();

    private RouterHelper() {
    }

    public Object getRouteClass(int code, Object... params) {
        return router.dispatchForResult(code, params);
    }
}
