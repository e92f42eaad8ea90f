package org.ellalix.router;

/**
 * The module router under the name some modules use; it shares {@link Router}'s handlers.
 */
public class RouterManager {
    private static final RouterManager instance = new RouterManager();

    public static RouterManager getInstance() {
        return instance;
    }

    private final Router router = Router.getInstance();

    private RouterManager() {
    }

    public void invoke(int code, Object... params) {
        router.dispatchMessage(code, params);
    }

    public void navigate(int code, Object... params) {
        router.dispatchMessage(code, params);
    }

    public void open(int code, Object... params) {
        router.dispatchMessage(code, params);
    }
}
