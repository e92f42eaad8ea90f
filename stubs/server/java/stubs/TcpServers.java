/*
 * Runs loopback servers on ports the system picks for the app's socket channels and its HTTP(S)
 * traffic. start binds every listener, loads the PKCS12 key pair for TLS, then starts one accept
 * thread per listener; each accepted socket gets its own daemon thread that runs its serve method
 * and, when that method ends, drops the connection from quoteSubs and tipsLogins and closes it. A
 * separate daemon thread rereads the market every 500 ms and pushes only quote data that changed.
 * The port getters return meaningful ports only after start; stop closes the listeners and every
 * socket still open.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.veltarel.finance.proto.request.QuoteRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static stubs.StubServers.obj;

/**
 * The three TCP servers, each frame a 4-byte big-endian length and its body (PROTOCOLS.md):
 * trade (JSON requests {api, param, requestId} answered by TradeDesk), quote (protobuf QuoteRequest:
 * SUBSCRIBE replaces the connection's codes, the server PUSHes each code then and when it changes)
 * and tips (JSON login/logout/send; the server sends {type, content}); the HTTPS proxy tunnel; and the
 * HTTP port, which hands HTTP on to the HTTP APIs and a proxy's CONNECT to the tunnel.
 */
final class TcpServers {

    private static final int MAX_FRAME = 4 << 20;

    private final StubServers servers;
    private ServerSocket trade;
    private ServerSocket quote;
    private ServerSocket tips;
    private ServerSocket tunnel;
    private ServerSocket front;
    private SSLContext tls;
    private volatile boolean running;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    /** Quote connections and their codes with the last pushed text of each. */
    private final Map<Conn, Map<String, String>> quoteSubs = new ConcurrentHashMap<>();
    /** Tips connections and their login token ("" before login). */
    private final Map<Conn, String> tipsLogins = new ConcurrentHashMap<>();

    TcpServers(StubServers servers) {
        this.servers = servers;
    }

    /** One connection: frames written under a lock. */
    static final class Conn {
        final Socket socket;
        final DataOutputStream out;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(byte[] body) throws IOException {
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    void start() throws IOException {
        running = true;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // Port 0 lets the system choose a free port on each run, so callers must read it through
        // the port getters rather than expect a fixed service port.
        trade = new ServerSocket(0, 50, local);
        quote = new ServerSocket(0, 50, local);
        tips = new ServerSocket(0, 50, local);
        tunnel = new ServerSocket(0, 50, local);
        front = new ServerSocket(0, 50, local);
        try (InputStream in = StubServers.openData("stubs-tls.p12")) {
            char[] pass = "stubs1".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        accept(trade, this::serveTrade);
        accept(quote, this::serveQuote);
        accept(tips, this::serveTips);
        accept(tunnel, this::serveTunnel);
        accept(front, this::serveHttp);
        Thread pusher = new Thread(() -> {
            while (running) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                // Quotes are not streamed as the market moves: this loop polls at its own pace, so
                // a subscriber sees a change up to about half a second late.
                for (Conn c : quoteSubs.keySet()) {
                    pushQuotes(c);
                }
            }
        }, "stub-quote-push");
        pusher.setDaemon(true);
        pusher.start();
    }

    void stop() {
        running = false;
        for (ServerSocket s : new ServerSocket[] {trade, quote, tips, tunnel, front}) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing
            }
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing
            }
        }
    }

    int tradePort() {
        return trade.getLocalPort();
    }

    int quotePort() {
        return quote.getLocalPort();
    }

    int tipsPort() {
        return tips.getLocalPort();
    }

    int tunnelPort() {
        return tunnel.getLocalPort();
    }

    int httpPort() {
        return front.getLocalPort();
    }

    private interface Serve {
        void serve(Conn c, DataInputStream in) throws IOException;
    }

    private void accept(ServerSocket server, Serve serve) {
        Thread t = new Thread(() -> {
            while (running) {
                Socket s;
                try {
                    s = server.accept();
                } catch (IOException e) {
                    return;
                }
                open.add(s);
                Thread w = new Thread(() -> {
                    Conn c = null;
                    try {
                        c = new Conn(s);
                        serve.serve(c, new DataInputStream(s.getInputStream()));
                    } catch (IOException e) {
                        // the client went away
                    } finally {
                        if (c != null) {
                            quoteSubs.remove(c);
                            tipsLogins.remove(c);
                        }
                        open.remove(s);
                        try {
                            s.close();
                        } catch (IOException ignored) {
                            // closing
                        }
                    }
                }, "stub-tcp-conn");
                w.setDaemon(true);
                w.start();
            }
        }, "stub-tcp-accept");
        t.setDaemon(true);
        t.start();
    }

    /**
     * HTTPS to the hosts the code names (PROTOCOLS.md): answers the proxy's CONNECT, ends the TLS with the
     * stubs' key pair and pipes the plain stream to the HTTP port, both ways.
     */
    private void serveTunnel(Conn c, DataInputStream in) throws IOException {
        // the CONNECT head ends with an empty line
        for (int ends = 0; ends < 4; ) {
            int b = in.read();
            if (b < 0) {
                return;
            }
            ends = b == '\r' || b == '\n' ? ends + 1 : 0;
        }
        c.out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        SSLSocket client = (SSLSocket) tls.getSocketFactory().createSocket(c.socket, "127.0.0.1", c.socket.getPort(), true);
        client.setUseClientMode(false);
        Socket http = new Socket("127.0.0.1", servers.http.getAddress().getPort());
        Thread up = new Thread(() -> pipe(client, http), "stub-tunnel");
        up.setDaemon(true);
        up.start();
        pipe(http, client);
    }

    /**
     * The HTTP port (PROTOCOLS.md): a request goes on to the HTTP APIs; a CONNECT (HTTPS sent through the
     * system's default proxy, which names this port) is answered as the tunnel port answers it.
     */
    private void serveHttp(Conn c, DataInputStream in) throws IOException {
        byte[] method = new byte[8];
        int n = 0;
        while (n < method.length && (n == 0 || method[n - 1] != ' ')) {
            int b = in.read();
            if (b < 0) {
                return;
            }
            method[n++] = (byte) b;
        }
        if (new String(method, 0, n, StandardCharsets.US_ASCII).equals("CONNECT ")) {
            serveTunnel(c, in);
            return;
        }
        Socket http = new Socket("127.0.0.1", servers.http.getAddress().getPort());
        http.getOutputStream().write(method, 0, n);
        Thread up = new Thread(() -> pipe(c.socket, http), "stub-http");
        up.setDaemon(true);
        up.start();
        pipe(http, c.socket);
    }

    /** Copies one socket's input to the other's output until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side went away
        }
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > MAX_FRAME) {
            throw new IOException("bad frame length " + n);
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    // ---------------------------------------------------------------- trade

    private void serveTrade(Conn c, DataInputStream in) throws IOException {
        while (true) {
            JsonObject req = JsonParser.parseString(new String(readFrame(in), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!req.has("api")) {
                continue; // ChannelInfo and other frames get no answer
            }
            Map<String, String> params = new HashMap<>();
            if (req.has("param") && req.get("param").isJsonObject()) {
                StubServers.putJson(req.getAsJsonObject("param"), params);
            }
            Object answer;
            try {
                answer = servers.desk.tcp(req.get("api").getAsString(), params);
            } catch (RuntimeException e) {
                answer = StubServers.fail(500, String.valueOf(e));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("messageType", "TCPResponse");
            JsonElement id = req.get("requestId");
            out.put("requestId", id == null ? "" : id.getAsString());
            out.putAll(asMap(answer));
            c.send(StubServers.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object answer) {
        return (Map<String, Object>) answer;
    }

    // ---------------------------------------------------------------- quotes

    private void serveQuote(Conn c, DataInputStream in) throws IOException {
        while (true) {
            QuoteRequest r = QuoteRequest.parseFrom(readFrame(in));
            if (r.getType() == QuoteRequest.Type.SUBSCRIBE) {
                Map<String, String> codes = new ConcurrentHashMap<>();
                for (String code : r.getSubscribeRequest().getCodesList()) {
                    codes.put(code, "");
                }
                quoteSubs.put(c, codes);
                pushQuotes(c);
            }
            // HEART_BEAT: nothing to answer
        }
    }

    /** Pushes each subscribed code whose data changed since its last push. */
    private void pushQuotes(Conn c) {
        Map<String, String> codes = quoteSubs.get(c);
        if (codes == null) {
            return;
        }
        for (Map.Entry<String, String> e : codes.entrySet()) {
            String data = quoteData(e.getKey());
            if (data == null || data.equals(e.getValue())) {
                continue;
            }
            e.setValue(data);
            QuoteRequest push = QuoteRequest.newBuilder().setType(QuoteRequest.Type.PUSH)
                    .setCode(e.getKey()).setData(data).build();
            try {
                c.send(push.toByteArray());
            } catch (IOException ex) {
                quoteSubs.remove(c);
                return;
            }
        }
    }

    /** The JSON of a code: a quote, "bbr_" bull/bear, "fp_" volume by price; null if unknown. */
    private String quoteData(String code) {
        Market m = servers.market;
        if (code.startsWith("bbr_")) {
            Market.Contract k = m.find(code.substring(4));
            return k == null ? null : StubServers.GSON.toJson(m.bbr(k));
        }
        if (code.startsWith("fp_")) {
            Market.Contract k = m.find(code.substring(3));
            return k == null ? null : StubServers.GSON.toJson(volumeByPrice(m, k));
        }
        Market.Contract k = m.find(code);
        if (k == null) {
            return null;
        }
        Map<String, Object> q = m.quote(k);
        q.put("id", code);
        return StubServers.GSON.toJson(q);
    }

    private static Map<String, Object> volumeByPrice(Market m, Market.Contract k) {
        TreeMap<Double, double[]> byPrice = new TreeMap<>();
        double total = 0;
        synchronized (m) {
            for (int i = 0; i < k.minutes.size(); i++) {
                double[] p = k.minutes.get(i);
                boolean up = i == 0 || p[0] >= k.minutes.get(i - 1)[0];
                double[] v = byPrice.computeIfAbsent(p[0], x -> new double[2]);
                v[up ? 0 : 1] += p[1];
                total += p[1];
            }
        }
        double max = 0;
        for (double[] v : byPrice.values()) {
            max = Math.max(max, (v[0] + v[1]) / Math.max(1, total));
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Double, double[]> e : byPrice.descendingMap().entrySet()) {
            double all = e.getValue()[0] + e.getValue()[1];
            items.add(obj("price", m.fmt(k, e.getKey()), "buyVol", String.valueOf((long) e.getValue()[0]),
                    "sellVol", String.valueOf((long) e.getValue()[1]), "allVol", String.valueOf((long) all),
                    "allVolInt", (int) all, "percent", String.format(java.util.Locale.US, "%.4f", all / Math.max(1, total)),
                    "maxPercent", max, "last_close", k.prevClose));
        }
        return obj("qid", k.id, "totalTradeDayVol", String.valueOf((long) total), "maxPercent", max, "items", items);
    }

    // ---------------------------------------------------------------- tips

    private void serveTips(Conn c, DataInputStream in) throws IOException {
        tipsLogins.put(c, "");
        while (true) {
            JsonObject msg = JsonParser.parseString(new String(readFrame(in), StandardCharsets.UTF_8)).getAsJsonObject();
            String type = msg.has("type") ? msg.get("type").getAsString() : "";
            if (type.equals("login")) {
                String token = "";
                try {
                    JsonObject sub = JsonParser.parseString(msg.get("data").getAsString()).getAsJsonObject();
                    token = sub.has("accessToken") ? sub.get("accessToken").getAsString() : "";
                } catch (RuntimeException e) {
                    token = "";
                }
                tipsLogins.put(c, token);
            } else if (type.equals("logout")) {
                tipsLogins.put(c, "");
            }
        }
    }

    /** Sends {type, content} to every tips connection (a msg's content given as its plain JSON). */
    void pushTip(String type, String content) {
        sendTips(t -> true, type, content);
    }

    /** Sends a forced logout to the tips connections logged in with one of these tokens. */
    void logout(Set<String> tokens) {
        sendTips(tokens::contains, "logout", "");
    }

    private void sendTips(java.util.function.Predicate<String> to, String type, String content) {
        if (type.equals("msg")) {
            // a msg's content goes out in the tips protocol's keyed cipher, which the app decrypts
            content = new com.android.volley.a.b_2(com.android.volley.b_2.e).a(content);
        }
        byte[] body = StubServers.GSON.toJson(obj("type", type, "content", content)).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Conn, String> e : tipsLogins.entrySet()) {
            if (to.test(e.getValue())) {
                try {
                    e.getKey().send(body);
                } catch (IOException ex) {
                    tipsLogins.remove(e.getKey());
                }
            }
        }
    }
}
