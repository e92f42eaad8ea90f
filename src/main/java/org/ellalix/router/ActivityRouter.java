package org.ellalix.router;

/**
 * The module router under the name some modules use; it shares {@link Router}'s handlers.
 */
public class ActivityRouter {
    private static final ActivityRouter instance = new ActivityRouter();

    public static ActivityRouter getInstance() {
        return instance;
    }

    private final Router router = Router.getInstance();

    private ActivityRouter() {
    }

    public Object getActivityClass(int code, Object... params) {
        return router.dispatchForResult(code, params);
    }
}
