/*
 * Registers one handler per route name into the map given to register; each handler derives its
 * answer from the shared Market (locking on it while reading minute data) or from the parsed
 * research and content JSON, and wraps the result with the ok and fail helpers.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static stubs.StubServers.fail;
import static stubs.StubServers.obj;
import static stubs.StubServers.ok;

/**
 * The data pages: rise/fall ranks, hot quotes, fund flow, real-time tracking, top-trader positions
 * (dragon-tiger list, buy/sell ratio, position analysis), season and variety cycles and spreads, all
 * computed from the market's bars; the economic calendar, its events' data and history, the economic
 * indicators by country and the futures companies from research.json; the data news from content.json.
 */
final class DataApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StubServers servers;
    private final Market market;
    private final JsonObject research;
    private final JsonObject content;

    DataApi(StubServers servers, Market market, JsonObject research, JsonObject content) {
        this.servers = servers;
        this.market = market;
        this.research = research;
        this.content = content;
    }

    // ---------------------------------------------------------------- bars

    /** Daily bars (open, high, low, close, volume, position) with today's from the minutes last. */
    private List<double[]> bars(Market.Contract c) {
        synchronized (market) {
            List<double[]> out = new ArrayList<>(c.days);
            double open = c.minutes.get(0)[0];
            double[] today = {open, open, open, market.price(c), 0, 0};
            for (double[] m : c.minutes) {
                today[1] = Math.max(today[1], m[0]);
                today[2] = Math.min(today[2], m[0]);
                today[4] += m[1];
            }
            today[5] = c.prevPosition + (long) (today[4] / 10);
            out.add(today);
            return out;
        }
    }

    private List<String> dates(Market.Contract c) {
        List<String> out = new ArrayList<>(c.dayDates);
        out.add(LocalDate.now(market.zone).toString());
        return out;
    }

    /** Index of the bar on a date (yyyy-MM-dd, yyyyMMdd or ms); the last bar if none or empty. */
    private int dayIndex(Market.Contract c, String date) {
        List<String> ds = dates(c);
        String d = day(date);
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i).compareTo(d) <= 0) {
                return i;
            }
        }
        return ds.size() - 1;
    }

    private String day(String date) {
        String d = date == null ? "" : date.trim();
        if (d.matches("\\d{13}")) {
            return Instant.ofEpochMilli(Long.parseLong(d)).atZone(market.zone).toLocalDate().toString();
        }
        if (d.matches("\\d{8}")) {
            return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6);
        }
        return d.isEmpty() ? LocalDate.now(market.zone).toString() : d;
    }

    private double change(Market.Contract c) {
        return (market.price(c) - c.prevClose) / c.prevClose;
    }

    private static String pct(double v) {
        return String.format(Locale.US, "%.2f%%", v * 100);
    }

    /** The variety of a contract: its code without the month, and its name without digits. */
    private static String variety(Market.Contract c) {
        return c.name.replaceAll("\\d", "");
    }

    // ---------------------------------------------------------------- top traders

    /**
     * A company's long, short and traded lots in a contract on a bar: its share of the open interest
     * and volume, the longs leaning with the day's move for the even-ranked companies and against it
     * for the others.
     */
    private long[] holding(double[] bar, int rank, double share) {
        double move = (bar[3] - bar[0]) / bar[0] * 20 * (rank % 2 == 0 ? 1 : -0.5);
        double tilt = Math.max(-0.5, Math.min(0.5, move + 0.02 * (3 - rank)));
        return new long[] {Math.round(bar[5] * share * (1 + tilt)), Math.round(bar[5] * share * (1 - tilt)),
                Math.round(bar[4] * share)};
    }

    private List<JsonObject> companies() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : research.getAsJsonArray("companies")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Sums over the named company (or all) of one field (0 long, 1 short, 2 volume) on a bar. */
    private long sum(double[] bar, String company, int field) {
        long s = 0;
        List<JsonObject> cs = companies();
        for (int k = 0; k < cs.size(); k++) {
            if (company == null || company.isEmpty() || cs.get(k).get("name").getAsString().equals(company)) {
                s += holding(bar, k, cs.get(k).get("share").getAsDouble())[field];
            }
        }
        return s;
    }

    /** A ranked PositionList of one field, today against the day before. */
    private Map<String, Object> positionList(double[] bar, double[] prev, int field, boolean net) {
        List<JsonObject> cs = companies();
        List<Map<String, Object>> rows = new ArrayList<>();
        long today = 0;
        long yesterday = 0;
        for (int k = 0; k < cs.size(); k++) {
            double share = cs.get(k).get("share").getAsDouble();
            long[] h = holding(bar, k, share);
            long[] p = holding(prev, k, share);
            long n = net ? (field == 0 ? h[0] - h[1] : h[1] - h[0]) : h[field];
            long pn = net ? (field == 0 ? p[0] - p[1] : p[1] - p[0]) : p[field];
            if (net && n <= 0) {
                continue;
            }
            today += n;
            yesterday += pn;
            rows.add(obj("futuresName", cs.get(k).get("name").getAsString(), "number", String.valueOf(n),
                    "incReduction", String.valueOf(n - pn)));
        }
        rows.sort(Comparator.comparingLong(r -> -Long.parseLong((String) r.get("number"))));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("futuresSort", i + 1);
        }
        String inc = String.valueOf(today - yesterday);
        return obj("yesterdaySum", String.valueOf(yesterday), "toDaySum", String.valueOf(today),
                "incReductionSum", inc, "inReductionTotal", inc, field == 2 ? "turnoverList" : "positionList", rows);
    }

    /** The companies' long and short holdings summed per day up to a day: the top-trader trend. */
    private Map<String, Object> top20(Market.Contract c, List<double[]> bars, int last) {
        List<Object> buys = new ArrayList<>();
        List<Object> sells = new ArrayList<>();
        List<Object> line = new ArrayList<>();
        for (int d = 0; d <= last; d++) {
            double[] prev = bars.get(Math.max(0, d - 1));
            String buy = (String) positionList(bars.get(d), prev, 0, false).get("toDaySum");
            String sell = (String) positionList(bars.get(d), prev, 1, false).get("toDaySum");
            String date = dates(c).get(d);
            buys.add(obj("tradeDate", date, "number", Long.parseLong(buy)));
            sells.add(obj("tradeDate", date, "number", Long.parseLong(sell)));
            line.add(obj("x", date, "columnChartEnetity", obj("buy", buy, "sell", sell)));
        }
        List<Object> multy = new ArrayList<>();
        multy.add(line);
        List<Object> keys = new ArrayList<>();
        keys.add(obj("name", "buy"));
        keys.add(obj("name", "sell"));
        return obj("tradeDate", dates(c).get(last), "buyHoldingsList", buys, "sellHoldingList", sells,
                "multyModels", multy, "keyDisplays", keys, "valueDispalys", keys);
    }

    // ---------------------------------------------------------------- season

    /** The spread a minus b by the days both have: a's daily bar, less b's open and close. */
    private Map<String, double[]> spreadBars(Market.Contract a, Market.Contract b) {
        List<double[]> ba = bars(a);
        List<double[]> bb = bars(b);
        List<String> da = dates(a);
        List<String> db = dates(b);
        Map<String, double[]> out = new LinkedHashMap<>();
        for (int i = 0; i < da.size(); i++) {
            int j = db.indexOf(da.get(i));
            if (j >= 0) {
                double[] bar = ba.get(i).clone();
                bar[0] -= bb.get(j)[0];
                bar[3] -= bb.get(j)[3];
                out.put(da.get(i), bar);
            }
        }
        return out;
    }

    /** Month returns by year: year -> 12 changes (NaN where the data has none). */
    private Map<Integer, double[]> monthChanges(Market.Contract c) {
        return monthChanges(c, null);
    }

    /** Month changes of c's close, or of the spread c minus leg (the second leg's close on the same day). */
    private Map<Integer, double[]> monthChanges(Market.Contract c, Market.Contract leg) {
        Map<Integer, double[]> out = new LinkedHashMap<>();
        List<double[]> bars;
        List<String> ds;
        if (leg == null) {
            bars = bars(c);
            ds = dates(c);
        } else {
            Map<String, double[]> spread = spreadBars(c, leg);
            bars = new ArrayList<>(spread.values());
            ds = new ArrayList<>(spread.keySet());
        }
        double prevClose = bars.get(0)[0];
        String lastKey = null;
        double monthOpen = prevClose;
        for (int i = 0; i < bars.size(); i++) {
            LocalDate d = LocalDate.parse(ds.get(i));
            String key = d.getYear() + "-" + d.getMonthValue();
            if (!key.equals(lastKey)) {
                monthOpen = prevClose;
                lastKey = key;
            }
            double[] year = out.computeIfAbsent(d.getYear(), y -> {
                double[] a = new double[12];
                java.util.Arrays.fill(a, Double.NaN);
                return a;
            });
            year[d.getMonthValue() - 1] = (bars.get(i)[3] - monthOpen) / Math.abs(monthOpen) * 100;
            prevClose = bars.get(i)[3];
        }
        return out;
    }

    /** For one month: {years with data, years up, average change %, sum of rises, years down, sum of falls}. */
    private double[] monthStats(Map<Integer, double[]> changes, int month) {
        double n = 0;
        double up = 0;
        double sum = 0;
        double upSum = 0;
        double down = 0;
        double downSum = 0;
        for (double[] y : changes.values()) {
            double v = y[month - 1];
            if (!Double.isNaN(v)) {
                n++;
                sum += v;
                if (v > 0) {
                    up++;
                    upSum += v;
                } else if (v < 0) {
                    down++;
                    downSum += v;
                }
            }
        }
        return new double[] {n, up, n > 0 ? sum / n : 0, upSum, down, downSum};
    }

    // ---------------------------------------------------------------- calendar

    private List<JsonObject> events(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : research.getAsJsonArray("events")) {
            JsonObject o = e.getAsJsonObject();
            if (type == null || type.isEmpty() || o.get("type").getAsString().equals(type)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing(o -> o.get("time").getAsString()));
        return out;
    }

    private String flag(String country) {
        for (JsonElement e : research.getAsJsonArray("countries")) {
            if (e.getAsJsonObject().get("country").getAsString().equals(country)) {
                return servers.base() + e.getAsJsonObject().get("img").getAsString();
            }
        }
        return "";
    }

    private long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(market.zone).toInstant().toEpochMilli();
    }

    // ---------------------------------------------------------------- spreads

    private Map<String, Object> qidData(Market.Contract c) {
        return obj("qid", c.id, "code", c.code.toUpperCase(Locale.ROOT), "quoteName", c.name,
                "typeName", market.typeName(c.type), "contractName", variety(c));
    }

    /** Exchanges, their varieties and contracts, leaving out one type. */
    private List<Object> exchanges(String removeType, boolean hedging) {
        Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
        for (Market.Contract c : market.contracts.values()) {
            if (c.type.equals(removeType)) {
                continue;
            }
            Map<String, Object> item = obj("showCode", c.code.toUpperCase(Locale.ROOT), "qid", c.id,
                    "baseName", c.name, "parentContractName", variety(c));
            if (hedging) {
                item.put("monthBaseName", c.code.replaceAll("\\D", "") + "月");
            }
            tree.computeIfAbsent(c.exchangeName, k -> new LinkedHashMap<>())
                    .computeIfAbsent(variety(c), k -> new ArrayList<>()).add(item);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> e : tree.entrySet()) {
            List<Object> cats = new ArrayList<>();
            for (Map.Entry<String, List<Object>> v : e.getValue().entrySet()) {
                cats.add(obj("contractName", v.getKey(), "parentExchangeName", e.getKey(), "instrumentList", v.getValue()));
            }
            out.add(obj("exchangeName", e.getKey(), "contractCategoryList", cats));
        }
        return out;
    }

    private List<Market.Contract> contractsOf(String ids) {
        List<Market.Contract> out = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split("[,;|]")) {
            Market.Contract c = market.find(id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    void register(Map<String, Function<StubServers.Req, Object>> r) {
        r.put("base:GetHotQuotes", q -> {
            String type = q.p("type", "u");
            List<Market.Contract> cs = new ArrayList<>(market.contracts.values());
            if ("v".equals(type)) {
                cs.sort(Comparator.comparingDouble(c -> -bars(c).get(bars(c).size() - 1)[4]));
            } else {
                cs.sort(Comparator.comparingDouble(c -> "d".equals(type) ? change(c) : -change(c)));
            }
            List<Object> list = new ArrayList<>();
            for (Market.Contract c : cs) {
                double now = market.price(c);
                list.add(obj("id", c.id, "code", c.code.toUpperCase(Locale.ROOT), "name", c.name,
                        "nowPrice", market.fmt(c, now), "margin", market.fmt(c, now - c.prevClose), "mp", pct(change(c))));
            }
            return ok(obj("list", list));
        });
        r.put("base:GetMainQuoteRank", q -> {
            int up = 0;
            int down = 0;
            int limitUp = 0;
            int limitDown = 0;
            int flat = 0;
            List<Object> list = new ArrayList<>();
            for (String[] t : market.types) {
                List<Object> sub = new ArrayList<>();
                double sum = 0;
                for (Market.Contract c : market.contracts.values()) {
                    if (!c.type.equals(t[0]) || !c.dominant) {
                        continue;
                    }
                    double ch = change(c);
                    double now = market.price(c);
                    up += ch > 0 ? 1 : 0;
                    down += ch < 0 ? 1 : 0;
                    flat += ch == 0 ? 1 : 0;
                    limitUp += now >= c.prevClose * 1.1 ? 1 : 0;
                    limitDown += now <= c.prevClose * 0.9 ? 1 : 0;
                    sum += ch;
                    // mp is a bare number here: the rise-and-fall card appends its own "%"
                    sub.add(obj("name", variety(c), "id", c.id, "typeId", t[0], "mp", pct(ch).replace("%", "")));
                }
                if (!sub.isEmpty()) {
                    list.add(obj("name", t[1], "id", t[0], "typeId", t[0], "mp", pct(sum / sub.size()).replace("%", ""), "subList", sub));
                }
            }
            return ok(obj("rank", obj("up", up, "donw", down, "limitUp", limitUp, "limitDown", limitDown,
                    "sideways", flat), "list", list));
        });
        r.put("base:GetRealTimeTracking", q -> {
            // a move of 0.3% or more within five minutes is a tracked event
            List<Object[]> hits = new ArrayList<>();
            String today = LocalDate.now(market.zone).toString();
            synchronized (market) {
                for (Market.Contract c : market.contracts.values()) {
                    for (int i = 5; i < c.minutes.size(); i += 5) {
                        double from = c.minutes.get(i - 5)[0];
                        double to = c.minutes.get(i)[0];
                        double move = (to - from) / from;
                        if (Math.abs(move) >= 0.003) {
                            long t = market.minuteTime(i);
                            String hm = Instant.ofEpochMilli(t).atZone(market.zone).toLocalTime().toString().substring(0, 5);
                            hits.add(new Object[] {t, obj("qid", c.id, "baseName", c.name, "tradeDay", today,
                                    "hourMinute", hm, "price", market.fmt(c, to),
                                    "desc", (move > 0 ? "5分钟快速拉升" : "5分钟快速下跌") + pct(Math.abs(move)),
                                    "priceLimit", pct((to - c.prevClose) / c.prevClose), "type", move > 0 ? 1 : 2,
                                    "status", move > 0 ? 1 : 0, "dominantFuture", c.dominant ? 1 : 0)});
                        }
                    }
                }
            }
            hits.sort(Comparator.comparingLong(h -> -(Long) h[0]));
            int size = Math.max(1, q.i("pageSize", 20));
            int from = Math.min(hits.size(), Math.max(0, q.i("pageIndex", 1) - 1) * size);
            int to = Math.min(hits.size(), from + size);
            List<Object> items = new ArrayList<>();
            for (Object[] h : hits.subList(from, to)) {
                items.add(h[1]);
            }
            return ok(obj("endFlag", to >= hits.size() ? 1 : 0, "items", items));
        });
        r.put("base:GetFundFlow", q -> {
            // all the market's exchanges are commodity ones; money = open interest x price x unit x margin
            boolean commodity = !"0".equals(q.p("commodity", "1"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] t : market.types) {
                double flow = 0;
                String index = "";
                for (Market.Contract c : market.contracts.values()) {
                    if (c.type.equals(t[0]) && commodity) {
                        List<double[]> bars = bars(c);
                        double[] now = bars.get(bars.size() - 1);
                        double[] prev = bars.get(bars.size() - 2);
                        flow += (now[5] * now[3] - prev[5] * prev[3]) * c.multiplier * c.marginRate;
                        index = index.isEmpty() || c.dominant ? c.id : index;
                    }
                }
                if (!index.isEmpty()) {
                    rows.add(obj("typeName", t[1], "typeCapital", String.format(Locale.US, "%.0f", flow),
                            "formatValue", String.format(Locale.US, "%.2f亿", flow / 1e8), "typeId", t[0], "indexCode", index));
                }
            }
            rows.sort(Comparator.comparingDouble(m -> -Double.parseDouble((String) m.get("typeCapital"))));
            List<Object> into = new ArrayList<>();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : rows) {
                if (Double.parseDouble((String) m.get("typeCapital")) >= 0) {
                    into.add(m);
                } else {
                    out.add(0, m);
                }
            }
            return ok(obj("tradeDate", LocalDate.now(market.zone).toString(), "homePage", rows,
                    "flowInto", into, "flowOut", out));
        });
        r.put("base:GetBuyAndSellRatio", q -> {
            List<Object> list = new ArrayList<>();
            for (Market.Contract c : market.contracts.values()) {
                List<double[]> bars = bars(c);
                double[] bar = bars.get(bars.size() - 1);
                list.add(obj("showCode", c.code.toUpperCase(Locale.ROOT), "baseName", c.name, "qid", c.id,
                        "buyPositionNumber", String.valueOf(sum(bar, null, 0)),
                        "sellPositionNumber", String.valueOf(sum(bar, null, 1))));
            }
            return ok(obj("tradeDate", LocalDate.now(market.zone).toString(), "positionRatioList", list));
        });
        r.put("base:GetDragonTigerInstruments", q -> ok(obj("exchangeList", exchanges(null, false))));
        r.put("base:GetDragonTigerList", q -> {
            Market.Contract c = market.find(q.p("qid"));
            if (c == null) {
                return fail(1010, "no such contract");
            }
            List<double[]> bars = bars(c);
            int i = dayIndex(c, q.p("date"));
            double[] bar = bars.get(i);
            double[] prev = bars.get(Math.max(0, i - 1));
            long ts = LocalDate.parse(dates(c).get(i)).atStartOfDay(market.zone).toInstant().toEpochMilli();
            return ok(obj("tradeDate", ts,
                    "buyAndSellPositionList", obj("buyPositionList", positionList(bar, prev, 0, false),
                            "sellPositionList", positionList(bar, prev, 1, false)),
                    "netPosition", obj("buyNewPositionList", positionList(bar, prev, 0, true),
                            "sellNewPositionList", positionList(bar, prev, 1, true)),
                    "turnover", positionList(bar, prev, 2, false),
                    "top20Holdings", top20(c, bars, i)));
        });
        r.put("base:GetFuturesCompanyList", q -> {
            List<JsonObject> cs = companies();
            cs.sort(Comparator.comparing(o -> o.get("letter").getAsString()));
            List<Object> out = new ArrayList<>();
            for (JsonObject o : cs) {
                out.add(obj("companyName", o.get("name").getAsString(), "letter", o.get("letter").getAsString()));
            }
            return ok(out);
        });
        r.put("base:GetFuturePositionAnalyse", q -> {
            // one row per day up to the date, newest first, for a company (or all) in a contract (or all)
            int type = q.i("type", 0);
            String company = q.p("companyName");
            List<Market.Contract> cs = new ArrayList<>();
            Market.Contract one = market.find(q.p("code"));
            if (one != null) {
                cs.add(one);
            } else {
                cs.addAll(market.contracts.values());
            }
            Market.Contract first = cs.get(0);
            int last = dayIndex(first, q.p("date"));
            List<Object> rows = new ArrayList<>();
            for (int i = last; i >= Math.max(1, last - 9); i--) {
                long[] now = new long[3];
                long[] prev = new long[3];
                double settle = 0;
                for (Market.Contract c : cs) {
                    List<double[]> bars = bars(c);
                    for (int f = 0; f < 3; f++) {
                        now[f] += sum(bars.get(Math.min(i, bars.size() - 1)), company, f);
                        prev[f] += sum(bars.get(Math.min(i - 1, bars.size() - 1)), company, f);
                    }
                    settle = bars.get(Math.min(i, bars.size() - 1))[3];
                }
                double avg = now[0] + now[1] > 0 ? settle : 0;
                rows.add(obj("x", dates(first).get(i), "multiplePositions", String.valueOf(now[0]),
                        "emptyPositions", String.valueOf(now[1]), "averagePositionsPrice", market.fmt(first, avg),
                        "incrOrDescPositions", String.valueOf(type == 1 ? now[1] - prev[1] : now[0] - prev[0]),
                        "netMultipleOrder", String.valueOf(Math.max(0, now[0] - now[1])),
                        "netEmptyOrder", String.valueOf(Math.max(0, now[1] - now[0])),
                        "netPositions", String.valueOf(now[0] - now[1]), "volumn", String.valueOf(now[2]),
                        "incrOrDescVolumn", String.valueOf(now[2] - prev[2]),
                        "settlementPrice", one != null ? market.fmt(one, settle) : "--",
                        "varietyName", one != null ? variety(one) : "全部"));
            }
            List<Object> out = new ArrayList<>();
            out.add(obj("dataType", type, "data", rows));
            return ok(out);
        });
        r.put("base:GetSeasonTool", q -> {
            // one contract, or a spread "first,second" (the free-spreads page)
            List<Market.Contract> legs = contractsOf(q.p("qid"));
            if (legs.isEmpty() || legs.size() != q.p("qid").split(",").length) {
                return fail(1010, "no such contract");
            }
            Market.Contract c = legs.get(0);
            Map<Integer, double[]> changes = monthChanges(c, legs.size() > 1 ? legs.get(1) : null);
            int month = LocalDate.now(market.zone).getMonthValue();
            String[] rising = new String[12];
            for (int m = 1; m <= 12; m++) {
                double[] s = monthStats(changes, m);
                rising[m - 1] = s[0] > 0 ? Math.round(s[1] / s[0] * 100) + "%" : "0%";
            }
            List<Object> years = new ArrayList<>();
            for (Map.Entry<Integer, double[]> e : changes.entrySet()) {
                List<String> vals = new ArrayList<>();
                for (double v : e.getValue()) {
                    vals.add(Double.isNaN(v) ? "" : String.format(Locale.US, "%.4f", v));
                }
                years.add(obj("year", String.valueOf(e.getKey()), "allDatas", vals));
            }
            // the sentence speaks of the more frequent side this month: its count, share and mean move
            double[] now = monthStats(changes, month);
            boolean rise = now[1] >= now[4];
            double count = rise ? now[1] : now[4];
            double sideSum = rise ? now[3] : now[5];
            return ok(obj("updateTime", System.currentTimeMillis(), "futureName",
                    legs.size() > 1 ? c.name + "-" + legs.get(1).name : c.name,
                    "nowMonthRiseProbability", String.valueOf(now[0] > 0 ? Math.round(count / now[0] * 100) : 0),
                    "nowMonthRiseNumber", String.valueOf((int) count),
                    "averageIncrease", String.format(Locale.US, "%.2f", count > 0 ? sideSum / count : 0),
                    "upOrDown", rise ? "1" : "0", "monthlyRisingAccounting", rising, "allChangeDatas", years,
                    "isDeliverMonth", c.code.endsWith(String.format(Locale.US, "%02d", month)) ? "1" : "0"));
        });
        r.put("base:GetVarietyCycle", q -> {
            int month = q.i("month", LocalDate.now(market.zone).getMonthValue());
            Market.Contract best = null;
            double[] bestStats = null;
            for (Market.Contract c : market.contracts.values()) {
                double[] s = monthStats(monthChanges(c), month);
                if (s[0] > 0 && (bestStats == null || Math.abs(s[2]) > Math.abs(bestStats[2]))) {
                    best = c;
                    bestStats = s;
                }
            }
            if (best == null) {
                return ok(obj("recommendationReason", month + "月暂无统计数据"));
            }
            boolean up = bestStats[2] >= 0;
            String prob = Math.round((up ? bestStats[1] : bestStats[0] - bestStats[1]) / bestStats[0] * 100) + "%";
            String reason = String.format(Locale.US, "%s在%d月统计%d次中上涨%d次，平均涨跌幅%.2f%%", best.name, month,
                    (int) bestStats[0], (int) bestStats[1], bestStats[2]);
            return ok(obj("recommendationReason", reason, "nowRecommendationData", obj("quoteContract", variety(best),
                    "floatName", month + "月周期", "probability", prob,
                    "averageIncrease", String.format(Locale.US, "%.2f%%", bestStats[2]), "time", month + "月",
                    "qid", best.id, "direction", up ? "看多" : "看空", "recommendationReason", reason,
                    "upProbability", Math.round(bestStats[1] / bestStats[0] * 100) + "%")));
        });
        Function<StubServers.Req, Object> spreads = q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : research.getAsJsonArray("spreads")) {
                List<Object> qids = new ArrayList<>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("qids")) {
                    Market.Contract c = market.find(id.getAsString());
                    if (c != null) {
                        qids.add(qidData(c));
                    }
                }
                list.add(obj("name", e.getAsJsonObject().get("name").getAsString(), "qidDatas", qids));
            }
            return ok(obj("defaultSpread", list.get(0), "commonSpreadList", list));
        };
        r.put("base:GetHedgingSpreadList", spreads);
        r.put("base:GetFreeSpreadList", spreads);
        r.put("base:GetHedgingTypes", q -> ok(obj("exchangeList", exchanges(q.p("removeType"), true))));
        r.put("base:GetHedgingData", q -> {
            // each contract's top-trader net long by day, today's against the day before, and the total
            List<Market.Contract> cs = contractsOf(q.p("qids", q.p("codes")));
            List<Object> values = new ArrayList<>();
            List<Object> series = new ArrayList<>();
            long prefixSum = 0;
            long lastSum = 0;
            for (Market.Contract c : cs) {
                List<double[]> bars = bars(c);
                int last = dayIndex(c, q.p("date"));
                List<Object> datas = new ArrayList<>();
                for (int i = 0; i <= last; i++) {
                    datas.add(obj("tradeDate", dates(c).get(i), "number",
                            String.valueOf(sum(bars.get(i), null, 0) - sum(bars.get(i), null, 1))));
                }
                long lastNet = sum(bars.get(last), null, 0) - sum(bars.get(last), null, 1);
                long prefixNet = last > 0 ? sum(bars.get(last - 1), null, 0) - sum(bars.get(last - 1), null, 1) : 0;
                prefixSum += prefixNet;
                lastSum += lastNet;
                values.add(obj("futureName", c.name, "prefixValue", String.valueOf(prefixNet),
                        "lastValue", String.valueOf(lastNet), "airNetValue", String.valueOf(lastNet - prefixNet)));
                series.add(obj("qid", c.id, "datas", datas));
            }
            values.add(obj("futureName", "本日合计", "prefixValue", String.valueOf(prefixSum),
                    "lastValue", String.valueOf(lastSum), "airNetValue", String.valueOf(lastSum - prefixSum)));
            return ok(obj("multiAirNetValue", values, "multiAriVo", series));
        });
        r.put("base:GetFreeSpreadData", q -> {
            // the first contract's close minus the second's, by day
            List<Market.Contract> cs = contractsOf(q.p("qids"));
            if (cs.size() < 2) {
                return fail(1010, "two contracts needed");
            }
            Market.Contract a = cs.get(0);
            Market.Contract b = cs.get(1);
            List<Object> points = new ArrayList<>();
            for (Map.Entry<String, double[]> day : spreadBars(a, b).entrySet()) {
                Map<String, Object> v = obj("价差", market.fmt(a, day.getValue()[3]));
                points.add(obj("x", day.getKey(), "columnChartEnetity", v));
            }
            List<Object> option = new ArrayList<>();
            option.add(points);
            List<Object> keys = new ArrayList<>();
            keys.add(obj("name", "价差"));
            return ok(obj("type", "lineChart", "title", a.name + "-" + b.name, "optionData", option,
                    "keyDispalys", keys, "valueDispalys", keys));
        });
        r.put("base:GetDataList", q -> {
            // an event (the calendar's indicators): its publications as a finance table
            String event = q.p("eventKey");
            if (!event.isEmpty()) {
                List<Object> rows = new ArrayList<>();
                for (JsonObject o : events(null)) {
                    if (o.get("event").getAsString().equals(event)
                            && (q.p("country").isEmpty() || o.get("country").getAsString().equals(q.p("country")))) {
                        rows.add(obj("date", o.get("time").getAsString(), "result", o.get("result").getAsString(),
                                "forecast", o.get("forecast").getAsString(), "lastValue", o.get("lastValue").getAsString(),
                                "level", o.get("level").getAsString(), "desc", o.get("impact").getAsString()));
                    }
                }
                List<Object> list = new ArrayList<>();
                list.add(obj("type", "financeTable", "title", event, "country", q.p("country"), "event", event,
                        "optionData", rows));
                return ok(obj("shareTitle", event, "codes", new ArrayList<>(), "mapList", list));
            }
            // the daily amplitude table of each contract (of the asked type or code, else all)
            String key = q.p("typeKey");
            List<Object> topics = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (Market.Contract c : market.contracts.values()) {
                if (!key.isEmpty() && !key.equalsIgnoreCase(c.type) && market.find(key) != c) {
                    continue;
                }
                List<double[]> bars = bars(c);
                List<String> ds = dates(c);
                List<Object> rows = new ArrayList<>();
                double sum = 0;
                for (int i = 1; i < bars.size(); i++) {
                    double prev = bars.get(i - 1)[3];
                    double amp = (bars.get(i)[1] - bars.get(i)[2]) / prev;
                    double ch = (bars.get(i)[3] - prev) / prev;
                    rows.add(0, obj("date", ds.get(i), "result", pct(ch), "forecast", pct(sum / Math.max(1, i - 1)),
                            "dir", ch >= 0 ? "1" : "-1", "amplitude", pct(amp),
                            "affectDesc", amp > sum / Math.max(1, i - 1) ? "波动放大" : "波动收窄"));
                    sum += amp;
                }
                topics.add(obj("topic", c.name, "data", rows));
                codes.add(c.id);
            }
            Map<String, Object> item = obj("type", "amplitude", "title", "期货振幅", "subject", q.p("showSubject"),
                    "optionData", topics);
            List<Object> list = new ArrayList<>();
            list.add(item);
            return ok(obj("shareTitle", "期货振幅", "codes", codes, "mapList", list));
        });
        // the data search: the events whose name, country or publisher holds the word, a page at a time
        r.put("base:SearchData", q -> {
            String word = q.p("q").trim();
            int page = Math.max(1, q.i("page", 1));
            int size = Math.max(1, q.i("pageSize", 10));
            List<Object> hits = new ArrayList<>();
            for (JsonObject o : events(null)) {
                String event = o.get("event").getAsString();
                String country = o.get("country").getAsString();
                if (!word.isEmpty() && (event.contains(word) || country.contains(word)
                        || o.get("institutions").getAsString().contains(word))) {
                    hits.add(obj("event", event, "country", country, "level", o.get("level").getAsString(),
                            "date", o.get("time").getAsString(),
                            "title", country + " " + o.get("month").getAsString() + event));
                }
            }
            int from = Math.min(hits.size(), (page - 1) * size);
            return ok(hits.subList(from, Math.min(hits.size(), from + size)));
        });
        r.put("base:GetListByTypeId", q -> {
            String type = q.p("typeId");
            String lastId = q.p("lastId");
            int size = Math.max(1, q.i("pageSize", 10));
            List<Object> tags = new ArrayList<>();
            for (JsonElement e : content.getAsJsonArray("newsTypes")) {
                tags.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "code", e.getAsJsonObject().get("name").getAsString()));
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement e : content.getAsJsonArray("news")) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("id").getAsString();
                if ((type.isEmpty() || o.get("type").getAsString().equals(type))
                        && (lastId.isEmpty() || "0".equals(lastId) || id.compareTo(lastId) < 0) && list.size() < size) {
                    String url = servers.base() + "/news/" + id;
                    list.add(obj("idForPage", id, "dateStr", o.get("time").getAsString(), "date", millis(o.get("time").getAsString()),
                            "intro", o.get("summary").getAsString(), "mainTitle", o.get("title").getAsString(),
                            "organization", o.get("source").getAsString(), "href", url, "h5URL", url,
                            "isVideoType", "0", "categories", ""));
                }
            }
            return ok(obj("tags", tags, "mapList", list));
        });
        r.put("base:GetImportantEvents", q -> {
            List<Object> list = new ArrayList<>();
            String updated = "";
            for (JsonObject o : events(q.p("type"))) {
                String time = o.get("time").getAsString();
                updated = time.compareTo(updated) > 0 && !o.get("result").getAsString().isEmpty() ? time : updated;
                list.add(obj("countryImg", flag(o.get("country").getAsString()), "country", o.get("country").getAsString(),
                        "time", time.substring(11), "month", o.get("month").getAsString(), "event", o.get("event").getAsString(),
                        "level", o.get("level").getAsString(), "lastValue", o.get("lastValue").getAsString(),
                        "forecast", o.get("forecast").getAsString(), "result", o.get("result").getAsString()));
            }
            Map<String, Object> out = ok(list);
            out.put("lastUpdateDate", updated);
            return out;
        });
        r.put("base:GetFutureCalendar", q -> {
            String day = day(q.p("date"));
            List<Object> list = new ArrayList<>();
            for (JsonObject o : events(null)) {
                String time = o.get("time").getAsString();
                if (!time.startsWith(day)) {
                    continue;
                }
                List<Object> influence = new ArrayList<>();
                influence.add(obj("desc", o.get("impact").getAsString(), "effect", o.get("effect").getAsInt()));
                list.add(obj("id", o.get("id").getAsString(), "type", o.get("type").getAsInt(),
                        "timestamp", String.valueOf(millis(time)), "country", o.get("country").getAsString(),
                        "countryImg", flag(o.get("country").getAsString()), "month", o.get("month").getAsString(),
                        "event", o.get("event").getAsString(), "level", o.get("level").getAsString(),
                        "lastValue", o.get("lastValue").getAsString(), "forecast", o.get("forecast").getAsString(),
                        "result", o.get("result").getAsString(), "title_holiday", "", "influenceDesc", influence));
            }
            return ok(list);
        });
        r.put("base:GetEconomicCountries", q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : research.getAsJsonArray("countries")) {
                JsonObject o = e.getAsJsonObject();
                list.add(obj("country", o.get("country").getAsString(), "img", servers.base() + o.get("img").getAsString(),
                        "letter", o.get("letter").getAsString()));
            }
            list.sort(Comparator.comparing(o -> String.valueOf(((Map<?, ?>) o).get("letter"))));
            return ok(list);
        });
        // one group per focus, the indicators named with one star per level
        r.put("base:GetEconomicIndicators", q -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (JsonObject o : events(null)) {
                if (!o.get("country").getAsString().equals(q.p("country"))) {
                    continue;
                }
                String name = o.get("event").getAsString() + " " + "\u2605".repeat(o.get("level").getAsInt());
                groups.computeIfAbsent(o.get("focus").getAsString(), k -> new ArrayList<>())
                        .add(obj("name", name, "event", o.get("event").getAsString(), "country", o.get("country").getAsString()));
            }
            List<Object> out = new ArrayList<>();
            groups.forEach((focus, list) -> out.add(obj("groupName", focus, "list", list)));
            return ok(out);
        });
        // an indicator's history, newest first (dates in ms): this period, then the one before (its result the last value)
        r.put("base:calendarQuery", q -> {
            String event = q.p("q");
            try {
                event = java.net.URLDecoder.decode(event, "UTF-8");
            } catch (Exception ignored) {
                // not encoded
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject o : events(null)) {
                if (o.get("event").getAsString().equals(event)
                        && (q.p("country").isEmpty() || o.get("country").getAsString().equals(q.p("country")))) {
                    LocalDate date = LocalDate.parse(o.get("time").getAsString().substring(0, 10));
                    list.add(obj("date", String.valueOf(date.atStartOfDay(market.zone).toInstant().toEpochMilli()),
                            "lastValue", o.get("lastValue").getAsString(),
                            "forecast", o.get("forecast").getAsString(), "result", o.get("result").getAsString()));
                    list.add(obj("date", String.valueOf(date.minusMonths(1).atStartOfDay(market.zone).toInstant().toEpochMilli()),
                            "lastValue", "",
                            "forecast", "", "result", o.get("lastValue").getAsString()));
                }
            }
            return ok(list);
        });
        r.put("base:GetCalendarDescribe", q -> {
            for (JsonObject o : events(null)) {
                if (o.get("event").getAsString().equals(q.p("event"))
                        && (q.p("country").isEmpty() || o.get("country").getAsString().equals(q.p("country")))) {
                    return ok(obj("institutions", o.get("institutions").getAsString(), "country", o.get("country").getAsString(),
                            "method", o.get("method").getAsString(), "paraphrase", o.get("paraphrase").getAsString(),
                            "impact", o.get("impact").getAsString(), "focus", o.get("focus").getAsString(),
                            "dataname", o.get("event").getAsString(), "id", o.get("id").getAsString(),
                            "frequency", o.get("frequency").getAsString()));
                }
            }
            return fail(1010, "no such event");
        });
    }
}
