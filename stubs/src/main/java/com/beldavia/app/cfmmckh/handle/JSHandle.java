package com.beldavia.app.cfmmckh.handle;

/**
 * Stand-in for the account-opening SDK's JavaScript bridge (the SDK is not served): it holds the
 * screen's handler of the page's actions ({@link a_2}, shrunk names as the app's code calls them).
 */
public class JSHandle {

    private final a_2 handler;

    public JSHandle(a_2 handler) {
        this.handler = handler;
    }

    public interface a_2 {
        void a();

        void b();

        void a(String htmlString, int width, int height, String shareModule);

        void a(java.util.Map<String, String> dataMap);

        void b(java.util.Map<String, String> dataMap);

        void a(String text);

        void c();

        void a(String busiCode, String pkgName);

        void b(String url, String title);

        void b(String msg);

        void c(String url, String title);

        void d();

        void e();

        void c(String title);

        void d(String title);

        void a(String btnCode, String title, String url);

        void f();
    }
}
