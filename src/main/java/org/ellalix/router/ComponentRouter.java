/*
 * A singleton holding Router.getInstance(). invoke and request send through dispatchMessage and
 * return nothing. query and getRoute return the handler's handleResponseMessage answer, or null
 * when no handler is registered for the code's top byte.
 */
package org.ellalix.router;

/**
 * The module router under the name some modules use; it shares {@link Router}'s handlers.
 */
public class ComponentRouter {
    private static final ComponentRouter instance = new ComponentRouter();

    public static ComponentRouter getInstance() {
        return instance;
    }

    private final Router router = Router.getInstance();

    private ComponentRouter() {
    }

    public void invoke(int code, Object... params) {
        router.dispatchMessage(code, params);
    }

    public void request(int code, Object... params) {
        router.dispatchMessage(code, params);
    }

    public Object query(int code, Object... params) {
        return router.dispatchForResult(code, params);
    }

    public Object getRoute(int code, Object... params) {
        return router.dispatchForResult(code, params);
    }
}
