package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Stand-in for the servers the app talks to, all on 127.0.0.1 (see PROTOCOLS.md "Pointing the app"):
 * one HTTP port for every HTTP API (told apart by path), the trade/fix JSON TCP port, the quote
 * protobuf TCP port and the tips TCP port. Answers are computed from the request and the small data
 * files in stubs/server/data (market, users, trading accounts, news and notices).
 */
public final class StubServers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServers instance;

    final Market market;
    final AppApi app;
    final TradeDesk desk;
    HttpServer http;
    private TcpServers tcp;

    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private volatile Object pendingDialog;
    private volatile String pendingMethod;
    private volatile CountDownLatch heldUntil;
    private volatile String heldMethod;

    private StubServers() {
        market = new Market(loadJson("market.json"));
        app = new AppApi(this, loadJson("users.json"), loadJson("content.json"));
        desk = new TradeDesk(this, loadJson("accounts.json"));
        app.register(routes);
        market.register(routes);
        desk.register(routes);
        new DataApi(this, market, loadJson("research.json"), loadJson("content.json")).register(routes);
    }

    /** Starts every server once on free 127.0.0.1 ports; later calls do nothing. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        StubServers s = new StubServers();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
            s.tcp = new TcpServers(s);
            s.tcp.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        instance = s;
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        instance.http.stop(0);
        instance.tcp.stop();
        instance = null;
    }

    static StubServers get() {
        start();
        return instance;
    }

    /** "http://127.0.0.1:P": every HTTP API, by path. */
    public static String httpBase() {
        return get().base();
    }

    public static String quoteTcp() {
        return get().addr(1);
    }

    public static String tipsTcp() {
        return get().addr(2);
    }

    public static String tradeTcp() {
        return get().addr(3);
    }

    /** The HTTPS proxy (CONNECT) port: TLS with stubs/server/data/stubs-tls.p12, then the HTTP APIs. */
    public static int httpsProxyPort() {
        return get().tcp.tunnelPort();
    }

    /** This instance's HTTP base. */
    String base() {
        return "http://127.0.0.1:" + tcp.httpPort();
    }

    /** This instance's TCP address: 1 quote, 2 tips, 3 trade. */
    String addr(int which) {
        return "127.0.0.1:" + (which == 1 ? tcp.quotePort() : which == 2 ? tcp.tipsPort() : tcp.tradePort());
    }

    /** Test hook: the phone code last sent to a phone (what the user would read in the SMS). */
    public static String lastPhoneCode(String phone) {
        return get().app.phoneCodes.get(phone);
    }

    /** Test hook: sends a tips message {type, content} to every tips connection (a msg's content as plain JSON). */
    public static void pushTip(String type, String content) {
        get().tcp.pushTip(type, content);
    }

    /** Test hook: a new trade on a contract at a price; quote pushes and open orders follow it. */
    public static void trade(String contract, double price, double volume) {
        Market m = get().market;
        m.trade(m.find(contract), price, volume);
    }

    /** Test hook: the server's next answer to this method is its intercept (status 1014) carrying this dialog. */
    public static void intercept(String method, Object dialog) {
        get().pendingMethod = method;
        get().pendingDialog = dialog;
    }

    /** Test hook: the server's next answer to this method waits until the latch opens (at most 20 s). */
    public static void hold(String method, CountDownLatch until) {
        get().heldUntil = until;
        get().heldMethod = method;
    }

    void logoutTips(java.util.Set<String> tokens) {
        if (tcp != null) {
            tcp.logout(tokens);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("http  " + httpBase());
        System.out.println("quote " + quoteTcp());
        System.out.println("tips  " + tipsTcp());
        System.out.println("trade " + tradeTcp());
        // run alone, the market moves: every 3 s each contract repeats its own series' next step
        Market m = get().market;
        for (int step = 1; ; step++) {
            Thread.sleep(3000);
            for (Market.Contract c : m.contracts.values()) {
                int i = 1 + step % (c.minutes.size() - 1);
                double move = c.minutes.get(i)[0] - c.minutes.get(i - 1)[0];
                m.trade(c, m.price(c) + move, c.minutes.get(i)[1]);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One HTTP request: the service (path prefix), the method name and its parameters. */
    static final class Req {
        String service = "";
        String name = "";
        final Map<String, String> params = new LinkedHashMap<>();
        Headers headers;
        /** The raw request body (before any gateway decryption). */
        byte[] body;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String p(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key, double def) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The app user token: accessToken param or header. */
        String token() {
            String t = p("accessToken");
            if (t.isEmpty() && headers != null && headers.getFirst("accessToken") != null) {
                t = headers.getFirst("accessToken");
            }
            return t;
        }
    }

    private static final String[][] SERVICES = {
            {"/BaseServer/FinanceBaseApi/", "base"},
            {"/UserWebServer/", "user"},
            {"/Advertising/api/", "adv"},
            {"/Advertising/loadpage", "loadpage"},
            {"/FutureManage/", "manage"},
            {"/MsgServer/", "msg"},
            {"/ClusteringSearch/search/", "search"},
            {"/KLineAPI/api/", "kline"},
            {"/FuturesServer/", "zd"},
            {"/FinanceQuoteServer/", "quote"},
            {"/Trade/api/", "trade"},
            {"/broker/futures.json", "futures.json"},
            {"/api/platform.static.json", "platform"},
            {"/img/editor", "img"},
            {"/img/", "image"},
            {"/news/", "news"},
            {"/cityjson", "cityjson"},
            {"/User_info/", "collect"},
            {"/apk/", "apk"},
            {"/jpush/", "jpush"},
    };

    private void handle(HttpExchange ex) throws IOException {
        byte[] out = null;
        Object answer = null;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req();
            int queryType = 0;
            req.headers = ex.getRequestHeaders();
            String path = ex.getRequestURI().getRawPath();
            String rest = null;
            for (String[] s : SERVICES) {
                int at = path.indexOf(s[0]);
                if (at >= 0) {
                    req.service = s[1];
                    rest = path.substring(at + s[0].length());
                    break;
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            req.body = body;
            if (rest == null) {
                code = 404;
                out = "{\"status\":404,\"desc\":\"no such service\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                // In the app's debug mode the query string is appended straight to the path
                // ("FinanceBaseApi/rtp=X&a=1&"); otherwise the method name is the path rest.
                if (rest.contains("=")) {
                    parseForm(rest, req.params);
                } else {
                    rest = rest.replaceAll("^/+|[/?]+$", "");
                }
                // an operator's push (jpush/send) is an HTML form, where '+' is a space; the app's pairs are raw
                boolean form = req.service.equals("jpush");
                parseForm(ex.getRequestURI().getRawQuery(), req.params, form);
                Gateway.Session gw = null;
                if (req.headers.getFirst("gateway_enc") != null) {
                    gw = Gateway.open(gatewayType(path), req.headers.getFirst("gateway_enc"));
                    body = gw.decrypt(body);
                }
                if (!req.service.equals("img")) {
                    parseBody(body, req.params, form);
                }
                String x = req.params.remove("x");
                if (x != null) {
                    queryType = Gateway.decodeQuery(x, req.params);
                }
                String dynamicKey = req.params.remove("encript_key");
                req.params.remove("key");
                String rtp = req.params.remove("rtp");
                if (rtp == null && req.headers.getFirst("rtp") != null) {
                    rtp = req.headers.getFirst("rtp");
                }
                req.name = rtp != null && !rtp.isEmpty() ? rtp.replaceAll("^/+", "")
                        : rest.contains("=") ? "" : rest;
                if (req.service.equals("image")) {
                    type = "image/jpeg";
                    out = app.images.get(rest);
                    if (out == null && rest.matches("[\\w.-]+")) {
                        // content.json's pictures (the home banners): plain placeholders in data/img
                        try (InputStream in = openData("img/" + rest)) {
                            out = readAll(in);
                            type = "image/png";
                        } catch (IOException e) {
                            out = null;
                        }
                    }
                    if (out == null) {
                        code = 404;
                        out = new byte[0];
                    }
                } else if (req.service.equals("news")) {
                    type = "text/html; charset=utf-8";
                    String page = app.newsPage(rest);
                    code = page == null ? 404 : 200;
                    out = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
                } else if (req.service.equals("cityjson")) {
                    type = "text/plain; charset=utf-8";
                    out = ("var returnCitySN = {\"cip\": \"" + ex.getRemoteAddress().getAddress().getHostAddress()
                            + "\", \"cid\": \"00\", \"cname\": \"LOCAL\"};").getBytes(StandardCharsets.UTF_8);
                } else {
                    Function<Req, Object> route = routes.get(req.service + ":" + req.name);
                    if (route == null) {
                        route = routes.get(req.service + ":");
                    }
                    if (req.name.equals(heldMethod)) {
                        heldMethod = null;
                        heldUntil.await(20, TimeUnit.SECONDS);
                    }
                    Object notice = req.name.equals(pendingMethod) ? pendingDialog : null;
                    if (notice != null) {
                        pendingDialog = null;
                        Map<String, Object> intercept = new LinkedHashMap<>();
                        intercept.put("status", 1014);
                        intercept.put("desc", "notice");
                        intercept.put("dialog", notice);
                        answer = intercept;
                    } else {
                        answer = route == null
                                ? fail(404, "unknown method " + req.service + ":" + req.name) : route.apply(req);
                    }
                    if (answer instanceof byte[]) {
                        type = "image/png";
                        out = (byte[]) answer;
                    }
                }
                if (out == null) {
                    String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
                    out = json.getBytes(StandardCharsets.UTF_8);
                    if (gw != null) {
                        out = gw.encrypt(out);
                    } else if (dynamicKey != null && Gateway.encodesResponse(queryType)) {
                        boolean gzip = path.contains("/BaseServer/FinanceBaseApi/") || path.contains("/KLineAPI/api/");
                        out = Gateway.encodeResponse(dynamicKey, json, gzip).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static int gatewayType(String path) {
        if (path.startsWith("/MockTradeServer")) {
            return 365;
        }
        if (path.startsWith("/dataCollectionIndex")) {
            return 366;
        }
        if (path.startsWith("/PaymentApi")) {
            return 367;
        }
        return 364;
    }

    static void parseForm(String s, Map<String, String> into) {
        parseForm(s, into, false);
    }

    /** Pairs of the app's raw "k=v&" text, or (form) of an HTML form (application/x-www-form-urlencoded). */
    static void parseForm(String s, Map<String, String> into, boolean form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(form ? URLDecoder.decode(k, StandardCharsets.UTF_8) : decode(k),
                    form ? URLDecoder.decode(v, StandardCharsets.UTF_8) : decode(v));
        }
    }

    private static String decode(String s) {
        if (s.indexOf('%') < 0) {
            // raw UTF-8 bytes read as one char each (a request line is not URL-encoded)
            boolean raw = false;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c > 0xff) {
                    return s;
                }
                raw |= c >= 0x80;
            }
            return raw ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
        }
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseBody(byte[] body, Map<String, String> into, boolean form) {
        if (body == null || body.length == 0) {
            return;
        }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            JsonObject o = JsonParser.parseString(s).getAsJsonObject();
            putJson(o, into);
        } else {
            parseForm(s, into, form);
        }
    }

    static void putJson(JsonObject o, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    /** An answer {status:1000, desc:"", data}. */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1000);
        m.put("desc", "");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> fail(int status, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("desc", desc);
        return m;
    }

    /** A map from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- data

    static JsonObject loadJson(String name) {
        try (InputStream in = openData(name)) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static InputStream openData(String name) throws IOException {
        String dir = System.getProperty("stubs.data");
        File f = dir != null ? new File(dir, name) : null;
        if (f == null || !f.isFile()) {
            for (String d : new String[] {"stubs/server/data", "../stubs/server/data", "server/data"}) {
                if (new File(d, name).isFile()) {
                    f = new File(d, name);
                    break;
                }
            }
        }
        if (f != null && f.isFile()) {
            return Files.newInputStream(f.toPath());
        }
        InputStream in = StubServers.class.getResourceAsStream("/stubs/data/" + name);
        if (in == null) {
            throw new IOException("stubs data file not found: " + name);
        }
        return in;
    }
}
