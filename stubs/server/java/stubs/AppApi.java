package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static stubs.StubServers.fail;
import static stubs.StubServers.obj;
import static stubs.StubServers.ok;

/**
 * The app-account side: cloud config, users (password and phone-code login, profile, phone,
 * password), bound futures accounts, risk records, the watchlist, price alerts, notices, news,
 * the broker list and the push service (what the JPush stand-in fetches).
 */
final class AppApi {

    static final int OK = 1000;
    /** Not logged in / wrong user or password: the app clears its user on 1006. */
    static final int NOT_LOGIN = 1006;
    static final int BAD_CODE = 1007;

    static final class User {
        String uid;
        String username;
        String phone;
        String password;
        String nick;
        String email;
        String avatar = "";
        /** Bound futures accounts: exchangeCode, exchangeName, account. */
        final List<String[]> futures = new CopyOnWriteArrayList<>();
        final List<String> watchlist = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> alerts = new CopyOnWriteArrayList<>();
        final Set<String> riskRead = new HashSet<>();
    }

    private final StubServers servers;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> codeTimes = new ConcurrentHashMap<>();
    /** Image captcha codes by account (phone) or access token. */
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Uploaded images by file name. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final JsonObject content;
    private final Random random = new Random();
    private int nextUid = 20001;
    private int nextAlert = 1;
    /** Sent pushes: msg_id, audience ("", "tag:x" or "alias:x"), type, title, alert, message, extras. */
    final List<Map<String, Object>> pushes = new CopyOnWriteArrayList<>();
    private int nextRegistration = 1;

    AppApi(StubServers servers, JsonObject userData, JsonObject content) {
        this.servers = servers;
        this.content = content;
        for (JsonElement e : userData.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsString();
            u.username = o.get("username").getAsString();
            u.phone = o.get("phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nick = o.get("nick").getAsString();
            u.email = o.get("email").getAsString();
            for (JsonElement f : o.getAsJsonArray("futures")) {
                JsonObject fo = f.getAsJsonObject();
                u.futures.add(new String[] {fo.get("exchangeCode").getAsString(), fo.get("exchangeName").getAsString(),
                        fo.get("account").getAsString()});
            }
            users.put(u.uid, u);
        }
        JsonObject w = userData.getAsJsonObject("watchlist");
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                users.get(e.getKey()).watchlist.add(id.getAsString());
            }
        }
    }

    synchronized User byToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    synchronized User byName(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || u.phone.equals(name) || u.uid.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return t;
    }

    /** UserBean's fields. */
    Map<String, Object> userBean(User u, String token) {
        return obj("uid", u.uid, "accessToken", token, "user", u.username, "nick", u.nick, "phone", u.phone,
                "email", u.email, "avatar", u.avatar, "phoneValide", !u.phone.isEmpty(), "pwdStatus",
                u.password.isEmpty() ? 0 : 1, "vip_level", 0, "register_timestamp", 0);
    }

    private String sendCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        return code;
    }

    /**
     * A sent code as the captcha dialog reads it back: hex of the app's own TripleDesCipher
     * (its encrypt half, which the app holds but does not expose).
     */
    static String sealed(String code) {
        try {
            java.lang.reflect.Field f = org.veltarel.finance.util.TripleDesCipher.class.getDeclaredField("encryptCipher");
            f.setAccessible(true);
            byte[] b = ((javax.crypto.Cipher) f.get(new org.veltarel.finance.util.TripleDesCipher()))
                    .doFinal(code.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : b) {
                hex.append(String.format(Locale.US, "%02x", x));
            }
            return hex.toString();
        } catch (ReflectiveOperationException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(phoneCodes.get(phone));
    }

    void register(Map<String, Function<StubServers.Req, Object>> r) {
        // ------------------------------------------------ config
        r.put("adv:getTabAndExp", q -> {
            Map<String, Object> conf = obj("quote_protocol", "tcp", "browser_engine", "system",
                    "compressed_quote_tcp_ip", servers.addr(1), "quote_tcp_ip", servers.addr(1), "msg_tcp_ip", servers.addr(2),
                    "maxQuotesSize", 50, "quotesRefreshInterval", 5, "launchTime", 0, "futuresTradeSwitch", 1,
                    "tags", "notification_futures", "futureQuoteSearchTypeIds", "ine,shfe,dce",
                    "transactionPageFinancialRiskTips_ZDQH", text("brokers", 0, "risk"),
                    "privacyTipsPage_qh", servers.base() + "/Advertising/loadpage?page=privacy",
                    "update", obj("title", text("update", 0, "title"), "tips", text("update", 0, "tips"),
                            "apkUrl", servers.base() + "/apk/" + text("update", 0, "file"),
                            "versionCode", Integer.parseInt(text("update", 0, "versionCode")), "isAutoDownload", 1,
                            "useServer", 1, "forced_upgrade", 0));
            return ok(obj("conf", conf, "httpDns", new ArrayList<>(), "overlap_apps", new ArrayList<>()));
        });
        r.put("adv:getImg", q -> {
            List<Object> out = new ArrayList<>();
            int i = 0;
            for (JsonElement b : content.getAsJsonArray("banners")) {
                JsonObject o = b.getAsJsonObject();
                out.add(obj("id", o.get("id").getAsString(), "typeGroup", q.p("type", "home"),
                        "img", servers.base() + o.get("img").getAsString(),
                        "icon", servers.base() + o.get("img").getAsString(), "action", o.get("action").getAsString(),
                        "action_detail", o.get("action_detail").getAsString(), "text", o.get("text").getAsString(),
                        "index", i++, "isLogin", 0, "isPhone", 0));
            }
            return ok(out);
        });
        r.put("loadpage:", q -> ok(new ArrayList<>()));
        r.put("adv:bankList", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement b : content.getAsJsonArray("banks")) {
                JsonObject o = b.getAsJsonObject();
                out.add(obj("bankCode", o.get("bankCode").getAsString(), "code", o.get("bankCode").getAsString(),
                        "bankName", o.get("bankName").getAsString(), "name", o.get("bankName").getAsString(),
                        "descriptions", new ArrayList<>(), "openAccountFlag", 1, "action", o.get("action").getAsString(),
                        "url", o.get("url").getAsString()));
            }
            Map<String, Object> m = ok(null);
            m.put("bankList", out);
            m.put("recommendedBindingBankCode", out.isEmpty() ? "" : ((Map<?, ?>) out.get(0)).get("bankCode"));
            return m;
        });
        r.put("futures.json:", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement b : content.getAsJsonArray("brokers")) {
                JsonObject o = b.getAsJsonObject();
                List<Object> net = new ArrayList<>();
                net.add(obj("net_address", servers.addr(3)));
                out.add(obj("future", o.get("future").getAsString(), "config", obj("name", o.get("name").getAsString(),
                        "logo", "", "icon", "", "transactionPageFinancialRiskTips", o.get("risk").getAsString(),
                        "net", net, "agreement", new ArrayList<>())));
            }
            return out;
        });
        // the sign keys stay unset: nothing here may unlock a check
        r.put("platform:", q -> ok(obj("type", "0", "s1", "", "sq_type", "0", "sq", "")));
        r.put("img:", q -> {
            byte[] file = multipartFile(q.body);
            if (file == null || file.length == 0) {
                return fail(1001, "没有图片");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            images.put(name, file);
            Map<String, Object> m = ok(null);
            m.put("url", servers.base() + "/img/" + name);
            // the upload names its user (uid): the picture becomes that user's avatar
            User u = byName(q.p("uid"));
            if (u != null) {
                u.avatar = (String) m.get("url");
            }
            return m;
        });
        r.put("collect:", q -> ok(null));
        // the update's package: no real APK is held, its body is the version's release note
        r.put("apk:", q -> q.name.equals(text("update", 0, "file"))
                ? text("update", 0, "tips").getBytes(StandardCharsets.UTF_8) : fail(404, "no such package"));

        // ------------------------------------------------ users
        r.put("user:user/Login", q -> {
            if (q.p("username").isEmpty() && !q.token().isEmpty()) {
                // the automatic login renews a stored session by its token
                User u = byToken(q.token());
                return u == null ? fail(NOT_LOGIN, "登录已失效，请重新登录") : ok(userBean(u, q.token()));
            }
            User u = byName(q.p("username"));
            if (u == null || !u.password.equals(q.p("password"))) {
                return fail(NOT_LOGIN, "用户名或密码错误");
            }
            return ok(userBean(u, newToken(u)));
        });
        r.put("user:phoneCode/send", q -> {
            String phone = q.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail(1001, "手机号格式不正确");
            }
            // a second code within a minute needs the image captcha of that phone
            Long last = codeTimes.get(phone);
            boolean recent = last != null && System.currentTimeMillis() - last < 60000L;
            String captcha = q.p("captcha");
            if (!captcha.isEmpty() ? !captcha.equalsIgnoreCase(captchas.get(phone)) : recent) {
                Map<String, Object> m = fail(1012, "请输入图形验证码");
                m.put("data", obj("captcha", "1", "code", ""));
                return m;
            }
            captchas.remove(phone);
            return ok(obj("captcha", "0", "code", sealed(sendCode(phone))));
        });
        r.put("quote:SendPhoneCode", r.get("user:phoneCode/send"));
        r.put("quote:sendBaoPhoneCode", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            sendCode(u.phone);
            return ok(null);
        });
        r.put("user:register/webCheckAndLogin", q -> {
            String phone = q.p("phone");
            if (!checkCode(phone, q.p("code"))) {
                return fail(BAD_CODE, "验证码错误");
            }
            phoneCodes.remove(phone);
            User u;
            synchronized (this) {
                u = byName(phone);
                if (u == null) {
                    u = new User();
                    u.uid = String.valueOf(nextUid++);
                    u.username = phone;
                    u.phone = phone;
                    u.password = "";
                    u.nick = "用户" + phone.substring(phone.length() - 4);
                    u.email = "";
                    users.put(u.uid, u);
                }
            }
            return ok(userBean(u, newToken(u)));
        });
        r.put("user:user/GetUserInfo", q -> {
            User u = byToken(q.token());
            return u == null ? fail(NOT_LOGIN, "未登录") : ok(userBean(u, q.token()));
        });
        r.put("user:user/Logout", q -> {
            tokens.remove(q.token());
            return ok(null);
        });
        r.put("user:user/ChangeInfo", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            String v = q.p("content").trim();
            if (v.isEmpty()) {
                return fail(1001, "内容不能为空");
            }
            if ("nickname".equals(q.p("type"))) {
                u.nick = v;
            } else if ("avatar".equals(q.p("type"))) {
                u.avatar = v;
            }
            return ok(null);
        });
        r.put("user:user/CheckPassword", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            return u.password.equals(q.p("oldPassword")) ? ok(null) : fail(BAD_CODE, "原密码错误");
        });
        r.put("user:user/ChangePassword", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            String pwd = q.p("newPwd");
            if (pwd.length() < 6) {
                return fail(1001, "密码至少6位");
            }
            u.password = pwd;
            // the user's other sessions end, and their tips connections are told so
            Set<String> others = new HashSet<>();
            for (Map.Entry<String, String> t : tokens.entrySet()) {
                if (t.getValue().equals(u.uid) && !t.getKey().equals(q.token())) {
                    others.add(t.getKey());
                }
            }
            tokens.keySet().removeAll(others);
            servers.logoutTips(others);
            return ok(userBean(u, q.token()));
        });
        r.put("user:user/CheckOldPhone", q -> {
            User u = byToken(q.token());
            if (u == null) {
                u = byName(q.token());
            }
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            return ok(obj("captcha", "0", "code", sealed(sendCode(u.phone))));
        });
        r.put("user:user/CheckOldPhoneAvailable", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            return checkCode(u.phone, q.p("code")) ? ok(null) : fail(BAD_CODE, "验证码错误");
        });
        r.put("user:user/ChangePhone", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            String phone = q.p("phone");
            if (!checkCode(phone, q.p("code"))) {
                return fail(BAD_CODE, "验证码错误");
            }
            User other = byName(phone);
            if (other != null && other != u) {
                Map<String, Object> m = fail(1009, "该手机号已注册");
                m.put("data", obj("phoneRegistered", 1, "needRegisterYWP", 0));
                return m;
            }
            phoneCodes.remove(phone);
            u.phone = phone;
            return ok(obj("phoneRegistered", 0, "needRegisterYWP", 0));
        });
        r.put("user:captcha/getImage", q -> captchaImage(q.p("account")));
        r.put("user:captcha/getImageByAccessToken", q -> captchaImage(q.p("accessToken")));

        // ------------------------------------------------ push service (JPush stand-in's server)
        // the operators' end: a notification or custom message to everyone, a tag or an alias (uid)
        r.put("jpush:send", q -> {
            sendPush(q.p("audience"), q.p("type", "notification"), q.p("title"), q.p("alert"), q.p("message"), q.p("extras"));
            return ok(null);
        });
        // the device's end: its registration id (issued on the first call), then what was sent to it
        r.put("jpush:pull", q -> {
            String reg = q.p("registration_id");
            synchronized (this) {
                if (reg.isEmpty()) {
                    reg = "reg" + nextRegistration++;
                }
            }
            User u = byName(q.p("alias"));
            if (u != null) {
                triggeredAlerts(u);
            }
            Set<String> audiences = new HashSet<>();
            audiences.add("");
            audiences.add("alias:" + q.p("alias"));
            for (String tag : q.p("tags").split(",")) {
                audiences.add("tag:" + tag);
            }
            long since = Long.parseLong(q.p("since", "0"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : pushes) {
                if ((Integer) p.get("msg_id") > since && audiences.contains(p.get("audience"))) {
                    out.add(p);
                }
            }
            return obj("registration_id", reg, "messages", out);
        });

        // ------------------------------------------------ bound futures accounts, risk
        Function<StubServers.Req, Object> futuresList = q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            Map<String, List<String[]>> byExchange = new LinkedHashMap<>();
            for (String[] f : u.futures) {
                byExchange.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<String[]>> e : byExchange.entrySet()) {
                List<Object> accounts = new ArrayList<>();
                for (String[] f : e.getValue()) {
                    accounts.add(obj("account", f[2], "is_kd", 1, "new_jump", 0));
                }
                String[] f = e.getValue().get(0);
                out.add(obj("status", 1, "another", 0, "exchange_code", f[0], "exchange_name", f[1], "exchange_icon", "",
                        "exchangeCode", f[0], "exchangeName", f[1], "exchangeIcon", "", "goldNo", f[2],
                        "account_list", accounts));
            }
            return ok(out);
        };
        r.put("user:exchange/queryUserFuturesList", futuresList);
        r.put("user:exchange/futureBindAccountList", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            List<Object> out = new ArrayList<>();
            for (String[] f : u.futures) {
                out.add(obj("goldNo", f[2], "exchangeName", f[1], "exchangeIcon", "", "exchangeCode", f[0]));
            }
            return ok(out);
        });
        r.put("user:exchange/userBindExchange", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            TradeDesk.Account a = servers.desk.account(q.p("goldNo"));
            if (a == null) {
                return fail(1001, "资金账号不存在");
            }
            // the request carries no password: the app binds an account right after its trade login
            if (!servers.desk.sessions.containsValue(a)) {
                return fail(1001, "资金账号未登录");
            }
            for (String[] f : u.futures) {
                if (f[2].equals(a.account)) {
                    return ok(null);
                }
            }
            u.futures.add(new String[] {q.p("exchangeCode", a.channel), q.p("exchangeName", a.channel), a.account});
            return ok(null);
        });
        r.put("user:exchange/addUserAccountCut", q -> byToken(q.p("access_token", q.token())) == null
                ? fail(NOT_LOGIN, "未登录") : ok(null));
        r.put("user:exchange/queryUserAccountBind", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            for (String[] f : u.futures) {
                if (f[2].equals(q.p("goldNo"))) {
                    return ok(obj("userBind", "1"));
                }
            }
            return ok(obj("userBind", "0"));
        });
        r.put("user:operate/accountOpenRecord", q -> byToken(q.token()) == null ? fail(NOT_LOGIN, "未登录") : ok(null));
        r.put("user:operate/getUserRisk", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            String key = q.p("transactionAccount") + "/" + q.p("scence", q.p("scene"));
            return ok(obj("hasClickRisk", u.riskRead.contains(key) ? "1" : "0"));
        });
        r.put("user:operate/recordUserRisk", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            u.riskRead.add(q.p("transactionAccount") + "/" + q.p("scence", q.p("scene")));
            return ok(null);
        });
        r.put("trade:trade/riskRuleText", q -> ok(text("brokers", 0, "risk")));

        // ------------------------------------------------ watchlist
        r.put("manage:option/queryAll", q -> {
            User u = byToken(q.p("uid", q.token()));
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            List<Object> out = new ArrayList<>();
            for (String id : u.watchlist) {
                Market.Contract c = servers.market.find(id);
                out.add(obj("id", id, "qid", id, "baseName", c == null ? id : c.name,
                        "showCode", c == null ? id : c.code.toUpperCase(Locale.ROOT)));
            }
            return ok(out);
        });
        r.put("manage:option/updateSort", q -> {
            User u = byToken(q.p("uid", q.token()));
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(q.p("options", "[]")).getAsJsonArray()) {
                String id = e.isJsonObject() ? e.getAsJsonObject().get("qid").getAsString() : e.getAsString();
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            synchronized (u) {
                u.watchlist.clear();
                u.watchlist.addAll(ids);
            }
            return ok(null);
        });

        // ------------------------------------------------ price alerts
        r.put("manage:notice/insertNotice", q -> {
            JsonArray list = JsonParser.parseString(q.p("notices", "[]")).getAsJsonArray();
            List<Map<String, Object>> added = new ArrayList<>();
            long group = System.currentTimeMillis();
            User u = null;
            for (JsonElement e : list) {
                JsonObject n = e.getAsJsonObject();
                u = byToken(str(n, "accessToken", q.token()));
                if (u == null) {
                    return fail(NOT_LOGIN, "未登录");
                }
                Object a = alert(u, str(n, "qid", ""), str(n, "type", "1"), str(n, "typeDetail", ""), str(n, "compare", "1"),
                        str(n, "buySell", "0"), str(n, "point", ""), n.has("periods") ? n.get("periods").getAsInt() : 24, group);
                if (a instanceof String) {
                    return fail(1001, (String) a);
                }
                added.add(asMap(a));
            }
            if (u != null) {
                u.alerts.addAll(added);
            }
            return ok(!added.isEmpty());
        });
        // the older alert screens (RemindActivity, AddRemindActivity) on the quote client server
        r.put("quote:AddRemind", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            Object a = alert(u, q.p("quote_type_id"), q.p("type", "1"), q.p("type_detail"), q.p("compare", "1"),
                    q.p("buy_sell", "0"), q.p("point"), 1, System.currentTimeMillis());
            if (a instanceof String) {
                return fail(1001, (String) a);
            }
            u.alerts.add(asMap(a));
            return ok(null);
        });
        r.put("quote:RemindList", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            List<Object> out = new ArrayList<>();
            int page = Math.max(1, q.i("page", 1));
            for (int i = (page - 1) * 20; i < Math.min(u.alerts.size(), page * 20); i++) {
                Map<String, Object> a = u.alerts.get(i);
                Market.Contract c = servers.market.find((String) a.get("code"));
                long end = Long.parseLong((String) a.get("endTime"));
                out.add(obj("id", String.valueOf(a.get("id")), "uid", u.uid, "type", a.get("type"), "type_detail", a.get("typeDetail"),
                        "qid", a.get("code"), "qname", a.get("qname"), "buySell", a.get("buySell"), "point", a.get("point"),
                        "floatPrice", c == null ? 0 : servers.market.price(c), "compare", a.get("compare"),
                        "start", Long.parseLong((String) a.get("startTime")), "end", end,
                        "expire", end < System.currentTimeMillis() ? 1 : 0, "status", a.get("status"),
                        "init_price", a.get("initPrice"), "update_time", a.get("updateTime"), "time", a.get("timestamp"), "remark", ""));
            }
            Map<String, Object> m = ok(out);
            m.put("total", u.alerts.size());
            return m;
        });
        r.put("quote:EditRemind", q -> {
            Map<String, Object> a = ownAlert(q, q.p("id"));
            if (a == null) {
                return fail(1001, "提醒不存在");
            }
            a.put("status", "1".equals(q.p("open")) ? 1 : 0);
            return ok(null);
        });
        Function<StubServers.Req, Object> delRemind = q -> {
            Map<String, Object> a = ownAlert(q, q.p("id"));
            if (a == null) {
                return fail(1001, "提醒不存在");
            }
            byToken(q.token()).alerts.remove(a);
            return ok(null);
        };
        r.put("quote:DelRemind", delRemind);
        r.put("msg:DelRemind", delRemind);
        r.put("quote:RemindResetTime", q -> {
            Map<String, Object> a = ownAlert(q, q.p("remindId"));
            if (a == null) {
                return fail(1001, "提醒不存在");
            }
            long now = System.currentTimeMillis();
            a.put("startTime", String.valueOf(now));
            a.put("endTime", String.valueOf(now + 86400000L));
            return ok(null);
        });
        r.put("manage:notice/queryAll", q -> {
            User u = byToken(q.token());
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            List<Object> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> a : u.alerts) {
                Map<String, Object> copy = new LinkedHashMap<>(a);
                Market.Contract c = servers.market.find((String) a.get("code"));
                copy.put("floatPrice", c == null ? 0 : servers.market.price(c));
                copy.put("status", Long.parseLong((String) a.get("endTime")) > now ? 1 : 0);
                copy.remove("code");
                out.add(copy);
            }
            return ok(out);
        });
        r.put("manage:notice/deleteNotice", q -> {
            // the app's request carries no token: its user is the one the uid of its common headers names
            User u;
            synchronized (this) {
                u = q.headers == null ? null : users.get(q.headers.getFirst("uid"));
            }
            if (u == null) {
                return fail(NOT_LOGIN, "未登录");
            }
            boolean removed = false;
            // the app sends the ids as a list: "[3, 8]"
            for (String id : q.p("id").replaceAll("[\\[\\]]", "").split(",")) {
                removed |= u.alerts.removeIf(a -> String.valueOf(a.get("id")).equals(id.trim()));
            }
            return removed ? ok(true) : fail(1001, "提醒不存在");
        });

        // ------------------------------------------------ notices and news
        r.put("manage:msg/getExchangeNotice", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : content.getAsJsonArray("exchangeNotices")) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("id", o.get("id").getAsInt(), "title", o.get("title").getAsString(),
                        "content", o.get("content").getAsString(), "exchangeName", o.get("exchangeName").getAsString(),
                        "createTime", o.get("createTime").getAsLong(), "noticeType", o.get("noticeType").getAsString(),
                        "isShow", "1", "source", o.get("exchangeName").getAsString()));
            }
            return ok(out);
        });
        r.put("msg:GetNoticeDetail", q -> {
            for (JsonElement e : content.getAsJsonArray("exchangeNotices")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(q.p("id"))) {
                    return ok(obj("id", o.get("id").getAsString(), "title", o.get("title").getAsString(),
                            "content", o.get("content").getAsString(), "source", o.get("exchangeName").getAsString(),
                            "timestamp", o.get("createTime").getAsLong(), "time", String.valueOf(o.get("createTime").getAsLong()),
                            "url", ""));
                }
            }
            return fail(1010, "通知不存在");
        });
        r.put("base:FutureNewsTypeV1", q -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : content.getAsJsonArray("newsTypes")) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("typeId", o.get("id").getAsString(), "id", o.get("id").getAsString(),
                        "name", o.get("name").getAsString()));
            }
            return ok(out);
        });
        r.put("base:NewsListV2", q -> {
            int page = Math.max(1, q.i("page", 1));
            List<Object> all = news(q.p("ntype"));
            int size = 10;
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            return ok(obj("list", all.subList(from, to), "has", to < all.size(), "page", page));
        });
        r.put("base:NewsSlide", q -> {
            List<Object> all = news(q.p("ntype"));
            List<Object> top = all.subList(0, Math.min(3, all.size()));
            return ok(obj("list", top, "count", top.size()));
        });
        r.put("base:NewsContentV2", q -> {
            for (Object n : news("")) {
                if (((Map<?, ?>) n).get("id").equals(q.p("id"))) {
                    return ok(n);
                }
            }
            return fail(1010, "文章不存在");
        });
        r.put("base:RealTime", q -> {
            int page = Math.max(1, q.i("page", 1));
            List<Object> out = new ArrayList<>();
            if (page == 1) {
                for (JsonElement e : content.getAsJsonArray("lives")) {
                    JsonObject o = e.getAsJsonObject();
                    // the app reads a flash item's time as a millisecond timestamp
                    out.add(obj("id", o.get("id").getAsString(), "time", millis(o.get("time").getAsString()),
                            "context", o.get("context").getAsString(), "type", o.get("type").getAsString(),
                            "format", "", "color", "", "icon", "", "showText", o.get("context").getAsString()));
                }
            }
            return ok(out);
        });
    }

    /** "yyyy-MM-dd HH:mm" (China time) as milliseconds, in a string. */
    private static String millis(String time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        try {
            return String.valueOf(f.parse(time).getTime());
        } catch (java.text.ParseException e) {
            return "0";
        }
    }

    /** An article as a web page, or null. */
    String newsPage(String id) {
        for (JsonElement e : content.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return "<html><head><meta charset=\"utf-8\"><title>" + o.get("title").getAsString() + "</title></head><body><h3>"
                        + o.get("title").getAsString() + "</h3>" + o.get("content").getAsString() + "</body></html>";
            }
        }
        return null;
    }

    /** A new alert of a user on a contract, or the refusal text. */
    private synchronized Object alert(User u, String contract, String type, String typeDetail, String compare,
            String buySell, String point, int periods, long group) {
        Market.Contract c = servers.market.find(contract);
        if (c == null) {
            return "合约不存在";
        }
        double value;
        try {
            value = Double.parseDouble(point);
        } catch (NumberFormatException ex) {
            return "提醒值不正确";
        }
        long now = System.currentTimeMillis();
        Map<String, Object> a = obj("id", nextAlert++, "uid", Integer.parseInt(u.uid), "type", type,
                "typeDetail", typeDetail, "groupnum", group, "qid", 0, "qname", c.name,
                "serialnumin", c.id, "serialnumout", c.id, "compare", parseInt(compare, 1),
                "point", value, "pointStr", point, "buySell", parseInt(buySell, 0), "initPrice", servers.market.price(c), "status", 1,
                "updateTime", String.valueOf(now), "timestamp", String.valueOf(now), "startTime", String.valueOf(now),
                "endTime", String.valueOf(now + periods * 3600000L), "remark", "");
        a.put("code", c.id);
        return a;
    }

    private synchronized void sendPush(String audience, String type, String title, String alert, String message, String extras) {
        pushes.add(obj("msg_id", pushes.size() + 1, "audience", audience, "type", type, "title", title, "alert", alert,
                "message", message, "extras", extras));
    }

    /** A price alert (compare 0: last price at or above the point, 1: at or below) sends its ty 3000 push once. */
    private synchronized void triggeredAlerts(User u) {
        for (Map<String, Object> a : u.alerts) {
            Market.Contract c = servers.market.find((String) a.get("code"));
            if (c == null || !Integer.valueOf(1).equals(a.get("status")) || !"1".equals(a.get("type"))) {
                continue;
            }
            double price = servers.market.price(c);
            double point = ((Number) a.get("point")).doubleValue();
            int compare = (Integer) a.get("compare");
            if (compare == 0 ? price >= point : compare == 1 && price <= point) {
                a.put("status", 0);
                String now = servers.market.fmt(c, price);
                Map<String, Object> body = obj("p", point, "qn", c.name, "sell", now, "buy", now, "qid", c.id,
                        "d", a.get("buySell"), "t", String.valueOf(System.currentTimeMillis()), "c", compare, "f", 0,
                        "now", now, "mar_p", String.format(Locale.US, "%.2f", (price - c.prevClose) / c.prevClose * 100));
                sendPush("alias:" + u.uid, "notification", c.name, c.name + " 最新价 " + now,
                        "", StubServers.GSON.toJson(obj("ty", 3000, "c", StubServers.GSON.toJson(body))));
            }
        }
    }

    private Map<String, Object> ownAlert(StubServers.Req q, String id) {
        User u = byToken(q.token());
        if (u == null) {
            return null;
        }
        for (Map<String, Object> a : u.alerts) {
            if (String.valueOf(a.get("id")).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private List<Object> news(String type) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            if (type == null || type.isEmpty() || o.get("type").getAsString().equals(type)) {
                out.add(obj("id", o.get("id").getAsString(), "ntype", o.get("type").getAsString(),
                        "title", o.get("title").getAsString(), "summary", o.get("summary").getAsString(),
                        "content", o.get("content").getAsString(), "media", o.get("source").getAsString(),
                        "source", o.get("source").getAsString(), "createTime", o.get("time").getAsString(),
                        "time", o.get("time").getAsString(), "image", "",
                        "url", servers.base() + "/news/" + o.get("id").getAsString()));
            }
        }
        return out;
    }

    /** A new 4-digit captcha for an account, drawn as a PNG. */
    private Object captchaImage(String account) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        captchas.put(account, code);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 20));
        g.drawString(code, 14, 22);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The bytes of the first file part of a multipart body ("--boundary" lines, blank line, data). */
    static byte[] multipartFile(byte[] body) {
        if (body == null) {
            return null;
        }
        String s = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = s.indexOf("filename=");
        if (part < 0) {
            return body;
        }
        int start = s.indexOf("\r\n\r\n", part);
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int end = s.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    private String text(String array, int index, String field) {
        return content.getAsJsonArray(array).get(index).getAsJsonObject().get(field).getAsString();
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
