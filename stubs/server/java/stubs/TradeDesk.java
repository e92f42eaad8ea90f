/*
 * Keeps simulated futures accounts in memory, loaded from the data object's accounts array. It
 * answers the ZD routes set up in register and the CTP/fix requests passed to tcp. Both paths find
 * the account by the tradeToken in sessions and call match first, so that waiting orders fill
 * before anything is read. They then dispatch by method name to shared helpers: place, revoke and
 * transfer change the account, funds and bill read it, and positions, orders and fills build rows
 * whose keys are spelled by keys() for each channel. Nothing here is written out, so a new
 * instance starts again from the loaded balances.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static stubs.StubServers.fail;
import static stubs.StubServers.obj;
import static stubs.StubServers.ok;

/**
 * Futures trading accounts behind the ZD HTTP API (/FuturesServer/...) and the CTP/fix TCP API
 * (/ctp/..., /fix/...): a login checks the password and gives a trade token; an order checks funds
 * (or the closable position) and fills at the market's current price when its price allows, else
 * waits open until revoked; positions, funds, fills, bank transfers and the day's bill follow.
 * Not a broker's matching engine: there is no other side and no queue.
 */
final class TradeDesk {

    static final int NOT_LOGIN = 1006;
    static final int REFUSED = 1001;

    static final class Bank {
        String bankId;
        String bankName;
        String bankAccount;
        String password;
        double balance;
    }

    static final class Position {
        Market.Contract c;
        /** 1 long, -1 short. */
        int dir;
        int qty;
        int frozen;
        double avg;
    }

    static final class Order {
        String no;
        String sysId;
        Market.Contract c;
        boolean buy;
        boolean close;
        /** The side code as the channel spells it (zdqh 1/2, others 0/1). */
        String sideCode;
        int lots;
        double price;
        /** 1 open, 2 filled, 3 revoked. */
        int status;
        double fillPrice;
        long time;
    }

    static final class Fill {
        String no;
        Order order;
        double price;
        double fee;
        double profit;
        long time;
    }

    static final class Transfer {
        String serial;
        boolean in;
        double amount;
        String bankId;
        long time;
    }

    static final class Account {
        String channel;
        String account;
        String password;
        String fundPassword;
        String name;
        String idNo;
        double startBalance;
        double deposit;
        double withdraw;
        double closeProfit;
        double commission;
        final List<Bank> banks = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Fill> fills = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        final Set<String> confirmedDays = new HashSet<>();
    }

    private final StubServers servers;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private int seq = 1;

    TradeDesk(StubServers servers, JsonObject data) {
        this.servers = servers;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.channel = o.get("channel").getAsString();
            a.account = o.get("account").getAsString();
            a.password = o.get("password").getAsString();
            a.fundPassword = o.get("fundPassword").getAsString();
            a.name = o.get("name").getAsString();
            a.idNo = o.get("idNo").getAsString();
            a.startBalance = o.get("balance").getAsDouble();
            for (JsonElement be : o.getAsJsonArray("banks")) {
                JsonObject bo = be.getAsJsonObject();
                Bank b = new Bank();
                b.bankId = bo.get("bankId").getAsString();
                b.bankName = bo.get("bankName").getAsString();
                b.bankAccount = bo.get("bankAccount").getAsString();
                b.password = bo.get("password").getAsString();
                b.balance = bo.get("balance").getAsDouble();
                a.banks.add(b);
            }
            accounts.put(a.account, a);
        }
    }

    Account account(String no) {
        return no == null ? null : accounts.get(no.trim());
    }

    private Market market() {
        return servers.market;
    }

    // ---------------------------------------------------------------- the book

    private synchronized String next() {
        // Orders, fills and transfers draw from this one counter, so their numbers interleave: an
        // order gets 100001, its immediate fill gets 100002, and a later transfer gets 100003.
        return String.valueOf(100000 + seq++);
    }

    /** Fills the open orders whose price the market now allows. */
    synchronized void match(Account a) {
        for (Order o : a.orders) {
            if (o.status == 1) {
                double now = market().price(o.c);
                if (o.buy ? o.price >= now : o.price <= now) {
                    fill(a, o, now);
                }
            }
        }
    }

    /**
     * An order always fills whole at one price, with no partial fills, and there is no
     * counterparty: the position, commission and realised profit change directly from the order.
     */
    private void fill(Account a, Order o, double price) {
        Position p;
        double fee = o.c.feePerLot * o.lots;
        double profit = 0;
        if (o.close) {
            p = a.positions.get(o.c.id + (o.buy ? ":-1" : ":1"));
            if (o.status == 1) {
                p.frozen -= o.lots;
            }
            profit = (price - p.avg) * p.dir * o.lots * o.c.multiplier;
            p.qty -= o.lots;
            if (p.qty <= 0) {
                a.positions.remove(o.c.id + ":" + p.dir);
            }
        } else {
            String key = o.c.id + (o.buy ? ":1" : ":-1");
            p = a.positions.get(key);
            if (p == null) {
                p = new Position();
                p.c = o.c;
                p.dir = o.buy ? 1 : -1;
                a.positions.put(key, p);
            }
            p.avg = (p.avg * p.qty + price * o.lots) / (p.qty + o.lots);
            p.qty += o.lots;
        }
        a.commission += fee;
        a.closeProfit += profit;
        o.status = 2;
        o.fillPrice = price;
        Fill f = new Fill();
        f.no = next();
        f.order = o;
        f.price = price;
        f.fee = fee;
        f.profit = profit;
        f.time = System.currentTimeMillis();
        a.fills.add(f);
    }

    /** Places an order: null when accepted, else the refusal text. */
    synchronized String place(Account a, Market.Contract c, boolean buy, boolean close, String sideCode, int lots, double price) {
        if (c == null) {
            return "合约不存在";
        }
        if (lots <= 0) {
            return "委托数量不正确";
        }
        match(a);
        double now = market().price(c);
        if (price <= 0) {
            price = now;
        }
        // Every contract uses the same band of ±10% around prevClose, which is why rangePercent is
        // reported as the fixed "0.10". For example, with a prevClose of 500 only prices from 450
        // to 550 are accepted.
        if (price > c.prevClose * 1.1 + 1e-9 || price < c.prevClose * 0.9 - 1e-9) {
            return "委托价格超出涨跌停板";
        }
        if (close) {
            Position p = a.positions.get(c.id + (buy ? ":-1" : ":1"));
            if (p == null || p.qty - p.frozen < lots) {
                return "可平仓数量不足";
            }
        } else if (funds(a).get("available") < price * lots * c.multiplier * c.marginRate + c.feePerLot * lots) {
            return "可用资金不足";
        }
        Order o = new Order();
        o.no = next();
        o.sysId = "S" + o.no;
        o.c = c;
        o.buy = buy;
        o.close = close;
        o.sideCode = sideCode;
        o.lots = lots;
        o.price = price;
        o.time = System.currentTimeMillis();
        a.orders.add(o);
        if (buy ? price >= now : price <= now) {
            fill(a, o, now);
        } else {
            o.status = 1;
            if (close) {
                a.positions.get(c.id + (buy ? ":-1" : ":1")).frozen += lots;
            }
        }
        return null;
    }

    synchronized String revoke(Account a, String no) {
        for (Order o : a.orders) {
            if (o.no.equals(no) || o.sysId.equals(no)) {
                if (o.status != 1) {
                    return "该委托不可撤销";
                }
                o.status = 3;
                if (o.close) {
                    a.positions.get(o.c.id + (o.buy ? ":-1" : ":1")).frozen -= o.lots;
                }
                return null;
            }
        }
        return "委托不存在";
    }

    /** The account's sums at the current prices. */
    synchronized Map<String, Double> funds(Account a) {
        double posProfit = 0;
        double margin = 0;
        for (Position p : a.positions.values()) {
            double now = market().price(p.c);
            posProfit += (now - p.avg) * p.dir * p.qty * p.c.multiplier;
            margin += now * p.qty * p.c.multiplier * p.c.marginRate;
        }
        double frozen = 0;
        for (Order o : a.orders) {
            if (o.status == 1 && !o.close) {
                frozen += o.price * o.lots * o.c.multiplier * o.c.marginRate + o.c.feePerLot * o.lots;
            }
        }
        double balance = a.startBalance + a.deposit - a.withdraw + a.closeProfit - a.commission;
        double equity = balance + posProfit;
        Map<String, Double> m = new LinkedHashMap<>();
        m.put("preBalance", a.startBalance);
        m.put("balance", balance);
        m.put("positionProfit", posProfit);
        m.put("equity", equity);
        m.put("margin", margin);
        m.put("frozen", frozen);
        m.put("available", equity - margin - frozen);
        m.put("risk", equity > 0 ? margin / equity : 0);
        return m;
    }

    /**
     * Each password the request carries (null: not carried) must be its own: the fund password and
     * the bank card's. The direction's own, the bank's in and the fund's out, must be carried.
     */
    synchronized String transfer(Account a, boolean in, double amount, String bankId, String password, String bankPassword) {
        if (amount <= 0) {
            return "转账金额不正确";
        }
        if (password != null ? !password.equals(a.fundPassword) : !in) {
            return "资金密码错误";
        }
        Bank b = null;
        for (Bank x : a.banks) {
            if (bankId.isEmpty() || x.bankId.equals(bankId) || x.bankAccount.equals(bankId)) {
                b = x;
                break;
            }
        }
        if (b == null) {
            return "银行账户不存在";
        }
        if (bankPassword != null ? !bankPassword.equals(b.password) : in) {
            return "银行密码错误";
        }
        if (in) {
            if (b.balance < amount) {
                return "银行余额不足";
            }
            b.balance -= amount;
            a.deposit += amount;
        } else {
            if (funds(a).get("available") < amount) {
                return "可取资金不足";
            }
            b.balance += amount;
            a.withdraw += amount;
        }
        Transfer t = new Transfer();
        t.serial = next();
        t.in = in;
        t.amount = amount;
        t.bankId = b.bankId;
        t.time = System.currentTimeMillis();
        a.transfers.add(t);
        return null;
    }

    /** The day's bill: the day's opening balance, its transfers, fills and fees and the closing sums, as text. */
    synchronized String bill(Account a, String day) {
        double[] before = new double[4];
        double[] of = new double[4];
        for (Transfer t : a.transfers) {
            double[] sums = day(t.time).compareTo(day) < 0 ? before : day(t.time).equals(day) ? of : null;
            if (sums != null) {
                sums[t.in ? 0 : 1] += t.amount;
            }
        }
        StringBuilder fills = new StringBuilder();
        for (Fill x : a.fills) {
            double[] sums = day(x.time).compareTo(day) < 0 ? before : day(x.time).equals(day) ? of : null;
            if (sums != null) {
                sums[2] += x.profit;
                sums[3] += x.fee;
            }
            if (sums == of) {
                fills.append(String.format(Locale.US, "%s %s %s %s %d @ %s 手续费 %.2f%n", time(x.time), x.order.c.code,
                        x.order.buy ? "买" : "卖", x.order.close ? "平" : "开", x.order.lots, market().fmt(x.order.c, x.price), x.fee));
            }
        }
        double open = a.startBalance + before[0] - before[1] + before[2] - before[3];
        double close = open + of[0] - of[1] + of[2] - of[3];
        StringBuilder s = new StringBuilder();
        s.append("交易日: ").append(day).append('\n');
        s.append("客户号: ").append(a.account).append("  客户名称: ").append(a.name).append('\n');
        s.append(String.format(Locale.US, "期初结存: %.2f%n入金: %.2f%n出金: %.2f%n平仓盈亏: %.2f%n手续费: %.2f%n期末结存: %.2f%n",
                open, of[0], of[1], of[2], of[3], close));
        if (day.equals(today())) {
            Map<String, Double> f = funds(a);
            s.append(String.format(Locale.US, "持仓盯市盈亏: %.2f%n客户权益: %.2f%n保证金占用: %.2f%n可用资金: %.2f%n",
                    f.get("positionProfit"), f.get("equity"), f.get("margin"), f.get("available")));
        }
        s.append("成交记录:\n").append(fills);
        return s.toString();
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(t));
    }

    static String time(long t) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(t));
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // ---------------------------------------------------------------- answers shared by the channels

    private Account session(Map<String, String> p) {
        String t = p.get("tradeToken");
        return t == null ? null : sessions.get(t);
    }

    /**
     * The channel argument is ignored. Any loaded account can log in through any channel if its
     * trade password matches.
     */
    private String login(String account, String password, String channel) {
        Account a = account(account);
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        // Tokens have no expiry here: availableTime is a fixed 1800 in the reply, but a session
        // leaves sessions only on loginOut.
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return token;
    }

    /** Position rows for the zd (capitalised), xjy and ctp models. */
    private List<Object> positions(Account a, boolean zd) {
        List<Object> out = new ArrayList<>();
        for (Position p : a.positions.values()) {
            Market.Contract c = p.c;
            double now = market().price(c);
            double profit = (now - p.avg) * p.dir * p.qty * c.multiplier;
            String qty = String.valueOf(p.qty);
            String free = String.valueOf(p.qty - p.frozen);
            Map<String, Object> m = obj("direct", p.dir > 0 ? "1" : "-1", "isbuy", p.dir > 0, "qid", c.id,
                    "agreementCode", c.code, "agreementName", c.name, "showCode", c.code.toUpperCase(Locale.ROOT),
                    "AgreementNo", c.code, "realEnableAmount", free, "num", p.qty, "num_total", p.qty, "volume", p.qty,
                    "minUnit", c.minUnit, "ratio", c.multiplier, "amountPerHand", String.valueOf(c.multiplier),
                    "digits", c.digits, "productCount", c.multiplier, "newPrice", market().fmt(c, now),
                    "avgPrice", market().fmt(c, p.avg), "averageHoldPrice", market().fmt(c, p.avg),
                    "openPrice", market().fmt(c, p.avg), "consultFlat", money(profit), "positionProfit", profit,
                    "staringFloating", profit, "isFloat", profit >= 0 ? 1 : 0,
                    "percent", String.format(Locale.US, "%.2f", c.marginRate), "rangePercent", "0.10",
                    "positionMargin", money(now * p.qty * c.multiplier * c.marginRate),
                    "preSettlementPrice", market().fmt(c, c.prevClose), "todayPosition", qty, "yesterdayPosition", "0");
            // the keys the position models read: direction "1" long / "-1" short, floating profit, last price
            m.putAll(keys(new Object[] {"Direction", p.dir > 0 ? "1" : "-1", "FloatingPrice", money(profit), "AgreementCode", c.code,
                    "AgreementName", c.name, "MinTrade", c.minUnit}, zd));
            m.put("financeID", c.id);
            m.put("lastPrice", market().fmt(c, now));
            String hold = p.dir > 0 ? "buy" : "sale";
            String[] keys = zd ? new String[] {"BuyEvenPrice", "SaleEvenPrice", "BuyHoldVolume", "SaleHoldVolume", "BuyHoldFreeze", "SaleHoldFreeze"}
                    : new String[] {"buyEvenPrice", "saleEvenPrice", "buyHoldVolume", "saleHoldVolume", "buyHoldFreeze", "saleHoldFreeze"};
            m.put(keys[0], hold.equals("buy") ? market().fmt(c, p.avg) : "0");
            m.put(keys[1], hold.equals("sale") ? market().fmt(c, p.avg) : "0");
            m.put(keys[2], hold.equals("buy") ? qty : "0");
            m.put(keys[3], hold.equals("sale") ? qty : "0");
            m.put(keys[4], hold.equals("buy") ? String.valueOf(p.frozen) : "0");
            m.put(keys[5], hold.equals("sale") ? String.valueOf(p.frozen) : "0");
            out.add(m);
        }
        return out;
    }

    /**
     * Only three statuses exist (open, filled, revoked), so no partly-filled state is ever
     * reported.
     */
    private static final String[] STATUS_NAMES = {"", "未成交", "全部成交", "已撤单"};

    private List<Object> orders(Account a, boolean zd, String fromDay, String toDay) {
        List<Object> out = new ArrayList<>();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            String d = day(o.time);
            if (d.compareTo(fromDay) < 0 || d.compareTo(toDay) > 0) {
                continue;
            }
            Object[] kv = {"EntrustNo", o.no, "EntrustType", "0", "KaratEvenFlag", o.close ? "1" : "0",
                    "EntrustAmount", String.valueOf(o.lots), "EntrustTime", time(o.time), "EntrustPrice", market().fmt(o.c, o.price),
                    "AgreementNo", o.c.code, "BusinessWay", o.buy ? "0" : "1", "NaturalDte", d, "EntrustDate", d,
                    "EntrustStatus", String.valueOf(o.status), "AgreementCode", o.c.code,
                    "BargainAmount", String.valueOf(o.status == 2 ? o.lots : 0), "declareTime", time(o.time),
                    "isRevoke", o.status == 1 ? "0" : "1", "EntrustDirection", (o.buy ? "买" : "卖") + (o.close ? "平" : "开"),
                    "EntrustStatusName", STATUS_NAMES[o.status], "financeID", o.c.id, "AgreementName", o.c.name,
                    "orderSysID", o.sysId, "qid", o.c.id, "showCode", o.c.code.toUpperCase(Locale.ROOT), "forcedropReason", "0"};
            out.add(keys(kv, zd));
        }
        return out;
    }

    private List<Object> fills(Account a, boolean zd, String fromDay, String toDay) {
        List<Object> out = new ArrayList<>();
        for (int i = a.fills.size() - 1; i >= 0; i--) {
            Fill f = a.fills.get(i);
            String d = day(f.time);
            if (d.compareTo(fromDay) < 0 || d.compareTo(toDay) > 0) {
                continue;
            }
            Order o = f.order;
            Object[] kv = {"BargainAmount", String.valueOf(o.lots), "EntrustNo", o.no, "BargainNo", f.no,
                    "BargainPrice", market().fmt(o.c, f.price), "BargainDate", d, "Charge", money(f.fee),
                    "BusinessWay", o.buy ? "0" : "1", "BargainTime", time(f.time), "AgreementCode", o.c.code,
                    "BargainMoney", money(f.price * o.lots * o.c.multiplier), "NaturalDte", d,
                    "KaratEvenFlag", o.close ? "1" : "0", "StrongEvenFlag", "0", "EntrustDirection", (o.buy ? "买" : "卖") + (o.close ? "平" : "开"),
                    "AgreementName", o.c.name};
            out.add(keys(kv, zd));
        }
        return out;
    }

    /** The ZD models spell most keys capitalised; the others start lower-case. */
    private static Map<String, Object> keys(Object[] kv, boolean zd) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (!zd) {
                k = Character.toLowerCase(k.charAt(0)) + k.substring(1);
                if (k.equals("forcedropReason")) {
                    k = "forceDropReason";
                }
            }
            m.put(k, kv[i + 1]);
        }
        return m;
    }

    private Map<String, Object> fundsModel(Account a, boolean zd) {
        Map<String, Double> f = funds(a);
        Map<String, Object> m = obj("assetNet", money(f.get("equity")), "totalFlat", money(a.closeProfit),
                "riskLevel", f.get("risk") > 0.8 ? 2 : f.get("risk") > 0.5 ? 1 : 0, "balanceDiff", f.get("positionProfit"),
                "totalMoney", money(f.get("equity")), "remainBalance", money(f.get("balance")),
                "usableBalance", money(f.get("available")), "enableBailMoney", money(f.get("available")),
                "usedBailMoney", money(f.get("margin")), "currMargin", money(f.get("margin")),
                "frozenMargin", money(f.get("frozen")), "preBalance", money(a.startBalance), "withdraw", money(a.withdraw),
                "deposit", money(a.deposit), "closeProfit", money(a.closeProfit), "positionProfit", money(f.get("positionProfit")),
                "holdIncome", money(f.get("positionProfit")), "dropIncome", money(a.closeProfit), "Floating", money(f.get("positionProfit")),
                "commission", money(a.commission), "entrustFare", money(a.commission), "currentBalance", money(f.get("balance")),
                "equityBalance", money(f.get("equity")), "beginHoldMargin", "0.00",
                "riskScale", String.format(Locale.US, "%.4f", f.get("risk")),
                // "1": no bill confirmed yet, the trade page opens the last one to confirm
                "isSure", a.confirmedDays.isEmpty() ? "1" : "2");
        m.put("positions", zd ? obj("array", positions(a, true)) : ok(positions(a, false)));
        if (zd) {
            // the zd model reads these under its own names
            m.putAll(obj("RiskRate", m.get("riskScale"), "UsableBalance", money(f.get("available")),
                    "HoldCautionMoney", money(f.get("margin")), "AllowTransAmount", money(f.get("available"))));
        }
        return m;
    }

    private synchronized Map<String, Object> contractModel(Market.Contract c, Account a) {
        int buyHold = 0;
        int sellHold = 0;
        if (a != null) {
            Position l = a.positions.get(c.id + ":1");
            Position s = a.positions.get(c.id + ":-1");
            buyHold = l == null ? 0 : l.qty - l.frozen;
            sellHold = s == null ? 0 : s.qty - s.frozen;
        }
        return obj("code", c.code, "financeID", c.id, "rangePercent", "0.10",
                "percent", String.format(Locale.US, "%.2f", c.marginRate), "ratio", String.valueOf(c.multiplier),
                "minUnit", c.minUnit, "digits", c.digits, "productCount", String.valueOf(c.multiplier),
                "amountPerHand", String.valueOf(c.multiplier), "BuyHoldVolume", buyHold, "SaleHoldVolume", sellHold,
                "minTrade", c.minUnit, "diff", String.valueOf(c.multiplier));
    }

    // ---------------------------------------------------------------- ZD over HTTP

    void register(Map<String, Function<StubServers.Req, Object>> r) {
        r.put("zd:user/login", q -> {
            String token = login(q.p("fundAccount"), q.p("password"), "zdqh");
            if (token == null) {
                return fail(REFUSED, "资金账号或密码错误");
            }
            return ok(obj("tradeToken", token, "availableTime", 1800, "account", q.p("fundAccount"), "passWord", ""));
        });
        r.put("zd:user/queryUserBindFutures", q -> {
            AppApi.User u = servers.app.byToken(q.token());
            if (u == null) {
                return fail(AppApi.NOT_LOGIN, "未登录");
            }
            for (String[] f : u.futures) {
                if ("zdqh".equals(f[0])) {
                    return ok(obj("isBind", 1, "fundAccount", f[2]));
                }
            }
            return ok(obj("isBind", 0, "fundAccount", ""));
        });
        // This route stores nothing and answers success whatever it is sent.
        r.put("zd:user/uploadUserInfo", q -> ok(null));
        r.put("zd:", q -> zd(q));
        r.put("zd:future/queryContractByCode", q -> {
            Market.Contract c = market().find(q.p("code"));
            return c == null ? fail(REFUSED, "合约不存在") : ok(contractModel(c, session(q.params)));
        });
    }

    private synchronized Object zd(StubServers.Req q) {
        Account a = session(q.params);
        if (a == null) {
            return fail(NOT_LOGIN, "交易登录已失效，请重新登录");
        }
        match(a);
        String day = today();
        switch (q.name) {
            case "user/queryUserMoneyAndPosition":
                return ok(fundsModel(a, true));
            case "future/futuresEntrustSure": {
                String bs = q.p("entrustBs");
                String err = place(a, market().find(q.p("futuCode")), "1".equals(bs), "1".equals(q.p("futuresDirection")), bs,
                        q.i("entrustAmount", 0), q.d("futuEntrustPrice", 0));
                return err == null ? ok(null) : fail(REFUSED, err);
            }
            case "future/queryFuturesHistoryEntrust": {
                boolean history = "1".equals(q.p("queryType"));
                List<Object> rows = orders(a, true, history ? q.p("beginDate", "0").replace("-", "") : day,
                        history ? q.p("endDate", "99999999").replace("-", "") : day);
                return ok(page(rows, q.p("positionStr")));
            }
            case "future/queryFutureHistoryTransaction": {
                boolean history = "1".equals(q.p("queryType"));
                List<Object> rows = fills(a, true, history ? q.p("beginDate", "0").replace("-", "") : day,
                        history ? q.p("endDate", "99999999").replace("-", "") : day);
                return ok(page(rows, q.p("positionStr")));
            }
            case "user/queryUserBankAccount": {
                List<Object> out = new ArrayList<>();
                for (Bank b : a.banks) {
                    out.add(obj("bankAccount", b.bankAccount, "accountStatus", "0", "bankName", b.bankName, "icon", "", "bankNo", b.bankId));
                }
                return ok(out);
            }
            case "user/bankTransfer": {
                String err = transfer(a, "1".equals(q.p("transferDirection")), q.d("occurBalance", 0), q.p("bankNo"),
                        q.params.get("fundPassword"), q.params.get("bankPassword"));
                return err == null ? ok(obj("EntrustNo", a.transfers.get(a.transfers.size() - 1).serial, "EntrustOccasion", ""))
                        : fail(REFUSED, err);
            }
            case "user/queryHistoryTransfertWater": {
                List<Object> rows = new ArrayList<>();
                for (int i = a.transfers.size() - 1; i >= 0; i--) {
                    Transfer t = a.transfers.get(i);
                    // Transfers take effect at once in transfer(), so every row reports a fixed
                    // "成功".
                    rows.add(obj("TransAmount", money(t.amount), "TransTime", time(t.time), "TransDate", day(t.time),
                            "AmountType", t.in ? "银行转期货" : "期货转银行", "BankStatus", "成功"));
                }
                return ok(page(rows, q.p("positionStr")));
            }
            case "user/queryHistoryMoneyWater": {
                List<Object> rows = new ArrayList<>();
                for (int i = a.transfers.size() - 1; i >= 0; i--) {
                    Transfer t = a.transfers.get(i);
                    rows.add(obj("TransAmount", money(t.in ? t.amount : -t.amount), "TransDate", day(t.time),
                            "BusinessName", t.in ? "入金" : "出金"));
                }
                for (int i = a.fills.size() - 1; i >= 0; i--) {
                    Fill f = a.fills.get(i);
                    rows.add(obj("TransAmount", money(-f.fee), "TransDate", day(f.time), "BusinessName", "手续费"));
                    if (f.profit != 0) {
                        rows.add(obj("TransAmount", money(f.profit), "TransDate", day(f.time), "BusinessName", "平仓盈亏"));
                    }
                }
                return ok(page(rows, q.p("positionStr")));
            }
            case "user/queryUserBill": {
                String d = q.p("beginDate", day).replace("-", "");
                return ok(obj("isSure", a.confirmedDays.contains(d) ? 1 : 0, "checkTabData", bill(a, d)));
            }
            case "user/userBullIsSure":
                a.confirmedDays.add(q.p("beginDate", day).replace("-", ""));
                return ok(obj());
            case "user/queryUserInfo":
                return ok(obj("clientName", a.name, "fundCard", a.account, "idNo", mask(a.idNo), "fundAccount", a.account));
            case "user/loginOut":
                sessions.remove(q.p("tradeToken"));
                return ok(obj("result", "1"));
            case "future/futuresEntrustRevoke": {
                String no = q.p("entrustNo");
                String err = revoke(a, no);
                for (Order o : a.orders) {
                    if (err == null && (o.no.equals(no) || o.sysId.equals(no))) {
                        return ok(obj("OrderStatus", "3", "AgreementNo", o.c.code, "WithdrawAmount", String.valueOf(o.lots)));
                    }
                }
                return fail(REFUSED, err);
            }
            case "user/updatePassword": {
                String err = changePassword(a, "1".equals(q.p("passwordType")), q.p("password"), q.p("newPassword"));
                return err == null ? ok("1") : fail(REFUSED, err);
            }
            default:
                return fail(404, "unknown method zd:" + q.name);
        }
    }

    /** Changes the trade password, or the fund password: null when done, else the refusal text. */
    private static String changePassword(Account a, boolean fund, String old, String now) {
        if (!(fund ? a.fundPassword : a.password).equals(old)) {
            return "原密码错误";
        }
        if (now.length() < 6) {
            return "新密码至少6位";
        }
        if (fund) {
            a.fundPassword = now;
        } else {
            a.password = now;
        }
        return null;
    }

    /** A page of at most 20 rows after the row numbered positionStr (an index). */
    private static Map<String, Object> page(List<Object> rows, String positionStr) {
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(positionStr.trim()));
        } catch (NumberFormatException e) {
            from = 0;
        }
        from = Math.min(from, rows.size());
        int to = Math.min(rows.size(), from + 20);
        return obj("array", rows.subList(from, to), "nextPage", to < rows.size() ? 1 : 0, "positionStr", String.valueOf(to));
    }

    private static String mask(String id) {
        return id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
    }

    // ---------------------------------------------------------------- CTP / fix over TCP

    /** Answers one TCP request: api "/ctp/..." or "/fix/...", its params. */
    synchronized Object tcp(String api, Map<String, String> p) {
        StubServers.Req q = new StubServers.Req();
        q.params.putAll(p);
        if (api.equals("/ctp/login")) {
            String token = login(q.p("accountId"), q.p("password"), "ctp");
            if (token == null) {
                return fail(REFUSED, "资金账号或密码错误");
            }
            Account a = sessions.get(token);
            return ok(obj("tradeToken", token, "isSure", a.confirmedDays.contains(today()) ? "1" : "0"));
        }
        Account a = session(p);
        if (a == null) {
            return fail(NOT_LOGIN, "交易登录已失效，请重新登录");
        }
        match(a);
        String day = today();
        switch (api) {
            case "/fix/fixLogin":
                // Either of the account's two passwords is accepted here, the fund password or the
                // trade password.
                return a.fundPassword.equals(q.p("password")) || a.password.equals(q.p("password"))
                        ? ok(null) : fail(REFUSED, "资金密码错误");
            case "/ctp/queryUserAccount":
                return ok(fundsModel(a, false));
            case "/ctp/queryPosition":
                return ok(positions(a, false));
            case "/ctp/queryContractByCode": {
                Market.Contract c = market().find(q.p("code"));
                return c == null ? fail(REFUSED, "合约不存在") : ok(contractModel(c, a));
            }
            case "/ctp/insert": {
                String bs = q.p("entrustBs");
                String err = place(a, market().find(q.p("instrumentId")), "0".equals(bs), "1".equals(q.p("futuresDirection")), bs,
                        q.i("entrustAmount", 0), q.d("price", 0));
                return err == null ? ok(null) : fail(REFUSED, err);
            }
            case "/ctp/queryOrder":
                return ok(orders(a, false, day, day));
            case "/ctp/revokeOrder": {
                String err = revoke(a, q.p("orderSysId"));
                return err == null ? ok(null) : fail(REFUSED, err);
            }
            case "/ctp/queryTrade":
                return ok(fills(a, false, day, day));
            case "/ctp/querySettlementInfo": {
                String d = q.p("tradingDay", day).replace("-", "");
                return ok(obj("content", bill(a, d), "isSure", a.confirmedDays.contains(d) ? "1" : "0"));
            }
            case "/ctp/settlementInfoConfirm":
                a.confirmedDays.add(q.p("tradingDay", day).replace("-", ""));
                return ok("1");
            case "/ctp/queryUserInfo":
            case "/fix/queryUserInfo":
                return ok(obj("clientName", a.name, "fundCard", a.account, "idNo", mask(a.idNo), "fundAccount", a.account));
            case "/ctp/queryUserBankInfo":
            case "/fix/queryUserBankInfo": {
                List<Object> out = new ArrayList<>();
                for (Bank b : a.banks) {
                    out.add(obj("bankId", b.bankId, "status", "0", "bankName", b.bankName, "icon", "", "bankNo", b.bankAccount,
                            "userType", "0", "bankAccount", b.bankAccount));
                }
                return ok(out);
            }
            case "/ctp/bankTransfer":
            case "/fix/bankTransfer": {
                boolean in = "1".equals(q.p("entrustType"));
                boolean fix = api.startsWith("/fix");
                // the fix channel sends one password: the bank's for money in, the fund password for money out
                boolean bankPw = in && fix;
                String err = transfer(a, in, q.d("price", 0), q.p("bankId", q.p("bankNo")),
                        bankPw ? null : q.p("password"), bankPw ? q.p("password") : q.params.get("bankPassword"));
                String serial = a.transfers.isEmpty() ? "" : a.transfers.get(a.transfers.size() - 1).serial;
                // the fix channel answers an object (its explainResult), the ctp channel the serial
                return err != null ? fail(REFUSED, err) : ok(fix ? obj("explainResult", "转账成功", "serial", serial) : serial);
            }
            case "/ctp/reqQryTransferSerial":
            case "/fix/reqQryTransferSerial": {
                List<Object> out = new ArrayList<>();
                for (int i = a.transfers.size() - 1; i >= 0; i--) {
                    Transfer t = a.transfers.get(i);
                    if (q.p("bankId").isEmpty() || q.p("bankId").equals(t.bankId)) {
                        out.add(obj("money", money(t.amount), "tradeDate", day(t.time), "tradeTime", time(t.time),
                                "serial", t.serial, "message", "成功", "availabilityFlag", "0",
                                "amountType", t.in ? "银行转期货" : "期货转银行",
                                "entrustDate", day(t.time), "entrustTime", time(t.time), "dealResult", "成功"));
                    }
                }
                if (api.startsWith("/fix")) {
                    // the fix channel pages its serial: array, nextPage, nextIndex
                    Map<String, Object> pg = page(out, q.p("nextIndex"));
                    pg.put("nextIndex", pg.get("positionStr"));
                    return ok(pg);
                }
                return ok(out);
            }
            case "/ctp/updatePassword": {
                String err = changePassword(a, "1".equals(q.p("type")), q.p("oldPassword"), q.p("newPassword"));
                return err == null ? ok(null) : fail(REFUSED, err);
            }
            case "/ctp/loginOut":
                sessions.remove(q.p("tradeToken"));
                return ok("1");
            default:
                return fail(404, "unknown api " + api);
        }
    }
}
