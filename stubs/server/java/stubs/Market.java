package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static stubs.StubServers.fail;
import static stubs.StubServers.obj;
import static stubs.StubServers.ok;

/**
 * The market: a few contracts, each with its previous daily bars and today's minute series (price,
 * volume). The quote is the series' last point; time-share points, K-lines, bid/ask and search are
 * computed from the series.
 */
final class Market {

    static final class Contract {
        String id;
        String code;
        String name;
        String exchangeCode;
        String exchangeName;
        String type;
        int digits;
        int multiplier;
        double marginRate;
        double feePerLot;
        String minUnit;
        boolean dominant;
        double prevClose;
        long prevPosition;
        /** Daily bars before today: date, open, high, low, close, volume, position. */
        final List<double[]> days = new ArrayList<>();
        final List<String> dayDates = new ArrayList<>();
        /** Today's minutes: price, volume (the last one is the current price). */
        final List<double[]> minutes = new ArrayList<>();
    }

    /** The search server's badge code for an exchange (the app's search list knows these). */
    static final Map<String, String> ICON_CODES = Map.of("DCE", "F_DLSP", "INE", "F_SHNY", "SHFE", "F_SHQH",
            "CZCE", "F_ZZSP", "CFFEX", "F_ZZQH");

    final Map<String, Contract> contracts = new LinkedHashMap<>();
    final List<String[]> types = new ArrayList<>();
    final LocalTime sessionStart;
    final ZoneId zone = ZoneId.systemDefault();

    Market(JsonObject data) {
        sessionStart = LocalTime.parse(data.get("sessionStart").getAsString());
        for (JsonElement t : data.getAsJsonArray("types")) {
            types.add(new String[] {t.getAsJsonObject().get("tid").getAsString(),
                    t.getAsJsonObject().get("tname").getAsString()});
        }
        for (JsonElement e : data.getAsJsonArray("contracts")) {
            JsonObject o = e.getAsJsonObject();
            Contract c = new Contract();
            c.id = o.get("id").getAsString();
            c.code = o.get("code").getAsString();
            c.name = o.get("name").getAsString();
            c.exchangeCode = o.get("exchangeCode").getAsString();
            c.exchangeName = o.get("exchangeName").getAsString();
            c.type = o.get("type").getAsString();
            c.digits = o.get("digits").getAsInt();
            c.multiplier = o.get("multiplier").getAsInt();
            c.marginRate = o.get("marginRate").getAsDouble();
            c.feePerLot = o.get("feePerLot").getAsDouble();
            c.minUnit = o.get("minUnit").getAsString();
            c.dominant = o.get("dominant").getAsBoolean();
            c.prevClose = o.get("prevClose").getAsDouble();
            c.prevPosition = o.get("prevPosition").getAsLong();
            for (JsonElement d : o.getAsJsonArray("days")) {
                JsonObject b = d.getAsJsonObject();
                c.dayDates.add(b.get("date").getAsString());
                c.days.add(new double[] {b.get("open").getAsDouble(), b.get("high").getAsDouble(),
                        b.get("low").getAsDouble(), b.get("close").getAsDouble(),
                        b.get("volume").getAsDouble(), b.get("position").getAsDouble()});
            }
            for (JsonElement m : o.getAsJsonArray("minutes")) {
                JsonArray a = m.getAsJsonArray();
                c.minutes.add(new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()});
            }
            contracts.put(c.id, c);
        }
    }

    /** A contract by id or code, any case; null if none. */
    Contract find(String idOrCode) {
        if (idOrCode == null) {
            return null;
        }
        String k = idOrCode.trim();
        for (Contract c : contracts.values()) {
            if (c.id.equalsIgnoreCase(k) || c.code.equalsIgnoreCase(k)) {
                return c;
            }
        }
        return null;
    }

    synchronized double price(Contract c) {
        return c.minutes.get(c.minutes.size() - 1)[0];
    }

    /** Moves a contract's price: a new minute point (used by tests and by the quote pusher). */
    synchronized void trade(Contract c, double price, double volume) {
        c.minutes.add(new double[] {price, volume});
    }

    String fmt(Contract c, double v) {
        return String.format(Locale.US, "%." + c.digits + "f", v);
    }

    long minuteTime(int i) {
        return LocalDate.now(zone).atTime(sessionStart).atZone(zone).toInstant().toEpochMilli() + i * 60000L;
    }

    // ---------------------------------------------------------------- quotes

    /** The quote in QuotesBean's fields. */
    synchronized Map<String, Object> quote(Contract c) {
        double open = c.minutes.get(0)[0];
        double high = open;
        double low = open;
        double vol = 0;
        double money = 0;
        for (double[] m : c.minutes) {
            high = Math.max(high, m[0]);
            low = Math.min(low, m[0]);
            vol += m[1];
            money += m[0] * m[1] * c.multiplier;
        }
        double now = price(c);
        double tick = Double.parseDouble(c.minUnit);
        double avg = vol > 0 ? money / vol / c.multiplier : now;
        long hold = c.prevPosition + (long) (vol / 10);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", c.id);
        q.put("qid", c.id);
        q.put("contractQid", c.id);
        q.put("code", c.code);
        q.put("name", c.name);
        q.put("name_short", c.name);
        q.put("type", c.type);
        q.put("typeName", typeName(c.type));
        q.put("tname", typeName(c.type));
        q.put("exchangeCode", c.exchangeCode);
        q.put("exchange_name", c.exchangeName);
        q.put("market", c.exchangeCode);
        q.put("digits", c.digits);
        q.put("nowPrice", fmt(c, now));
        q.put("buy", fmt(c, now - tick));
        q.put("sell", fmt(c, now + tick));
        q.put("priceBuyOne", fmt(c, now - tick));
        // the book around buy and sell: five levels a side a tick apart, each holding the last
        // minute's volume shared out, the nearest level the most
        double lastVolume = c.minutes.get(c.minutes.size() - 1)[1];
        List<Object> sellPair = new ArrayList<>();
        List<Object> buyPair = new ArrayList<>();
        for (int level = 1; level <= 5; level++) {
            long count = Math.max(1, (long) (lastVolume / level));
            sellPair.add(obj("desc", "卖" + level, "price", fmt(c, now + level * tick), "count", count));
            buyPair.add(obj("desc", "买" + level, "price", fmt(c, now - level * tick), "count", count));
        }
        q.put("sellPair", sellPair);
        q.put("buyPair", buyPair);
        q.put("open", fmt(c, open));
        q.put("top", fmt(c, high));
        q.put("low", fmt(c, low));
        q.put("average", fmt(c, avg));
        q.put("last_close", fmt(c, c.prevClose));
        q.put("settlementPrice", fmt(c, c.prevClose));
        q.put("closePrice", fmt(c, now));
        q.put("spread", fmt(c, now - c.prevClose));
        q.put("incRange", String.format(Locale.US, "%.4f", (now - c.prevClose) / c.prevClose));
        // the lists, the header and the pushes read the change as marginString and mp (percent, no "%")
        q.put("marginString", fmt(c, now - c.prevClose));
        q.put("mp", String.format(Locale.US, "%.2f", (now - c.prevClose) / c.prevClose * 100));
        Map<String, Object> bbr = bbr(c);
        q.put("bullNum", bbr.get("bullNum"));
        q.put("bearNum", bbr.get("bearNum"));
        q.put("limitUp", fmt(c, c.prevClose * 1.1));
        q.put("limitDown", fmt(c, c.prevClose * 0.9));
        q.put("upPrice", fmt(c, c.prevClose * 1.1));
        q.put("downPrice", fmt(c, c.prevClose * 0.9));
        q.put("dealVol", String.valueOf((long) vol));
        q.put("dealVolume", String.valueOf((long) vol));
        q.put("dealMoney", String.format(Locale.US, "%.0f", money));
        q.put("holdNum", String.valueOf(hold));
        q.put("trueHoldNum", String.valueOf(hold));
        q.put("dayIncrHoldNum", String.valueOf(hold - c.prevPosition));
        q.put("isDominantContract", c.dominant ? 1 : 0);
        q.put("tradeable", 1);
        q.put("trade_type", 1);
        q.put("hasTradeLayout", 1);
        q.put("priceFlag", Double.compare(now, c.prevClose));
        long t = minuteTime(c.minutes.size() - 1);
        q.put("updatetime", t);
        q.put("time", String.valueOf(t));
        return q;
    }

    static final String MAIN_TYPE = "1061";

    String typeName(String tid) {
        if (MAIN_TYPE.equals(tid)) {
            return "主力合约";
        }
        for (String[] t : types) {
            if (t[0].equals(tid)) {
                return t[1];
            }
        }
        return tid;
    }

    List<Object> quotesOfType(String tid, boolean mainOnly) {
        List<Object> out = new ArrayList<>();
        for (Contract c : contracts.values()) {
            // "1061" is the app's main-contracts category: every exchange's dominant contracts
            boolean main = mainOnly || MAIN_TYPE.equals(tid);
            if ((tid == null || tid.isEmpty() || MAIN_TYPE.equals(tid) || c.type.equals(tid)) && (!main || c.dominant)) {
                out.add(quote(c));
            }
        }
        return out;
    }

    /**
     * Time-share: today's minute points with each minute's turnover; type 2 and 3 (two and three
     * days) put the days before first, each drawn from its daily bar: open, high, low, close.
     */
    synchronized Map<String, Object> timeChart(Contract c, String type) {
        int count = "3".equals(type) ? 3 : "2".equals(type) ? 2 : 1;
        List<Object> data = new ArrayList<>();
        for (int d = Math.min(count - 1, c.days.size()); d > 0; d--) {
            double[] b = c.days.get(c.days.size() - d);
            LocalDate date = LocalDate.parse(c.dayDates.get(c.dayDates.size() - d));
            double[] path = b[3] >= b[0] ? new double[] {b[0], b[2], b[1], b[3]} : new double[] {b[0], b[1], b[2], b[3]};
            List<double[]> minutes = new ArrayList<>();
            for (double price : path) {
                minutes.add(new double[] {price, b[4] / path.length});
            }
            data.add(dayModule(c, date, minutes, Math.max(1, c.minutes.size() / 3)));
        }
        Map<String, Object> today = dayModule(c, LocalDate.now(zone), c.minutes, 1);
        data.add(today);
        return obj("qid", c.id, "type", type, "showstime", today.get("showstime"), "showetime", today.get("showetime"),
                "last_close", fmt(c, c.prevClose), "data", data);
    }

    /** One day of the time-share: its points, step minutes apart from the session's start. */
    private Map<String, Object> dayModule(Contract c, LocalDate date, List<double[]> minutes, int step) {
        long start = date.atTime(sessionStart).atZone(zone).toInstant().toEpochMilli();
        List<Object> points = new ArrayList<>();
        double vol = 0;
        for (int i = 0; i < minutes.size(); i++) {
            double[] m = minutes.get(i);
            vol += m[1];
            long t = start + i * step * 60000L;
            String p = fmt(c, m[0]);
            // the minute's turnover, as the quote's dealMoney: price x volume x contract multiplier
            String a = String.format(Locale.US, "%.0f", m[0] * m[1] * c.multiplier);
            points.add(obj("c", p, "price", p, "a", a, "v", String.valueOf((long) m[1]),
                    "h", String.valueOf(c.prevPosition + (long) (vol / 10)), "t", t, "time", t));
        }
        long end = start + 4 * 3600000L;
        long day = date.atStartOfDay(zone).toInstant().toEpochMilli();
        Map<String, Object> region = obj("start", start, "end", end, "quotes", points);
        List<Object> regions = new ArrayList<>();
        regions.add(region);
        return obj("date", date.toString(), "dayTime", day,
                "starttime", start, "endtime", end, "showstime", start, "showetime", end,
                "regionStime", start, "regionEtime", end, "offsetStartDay", 0, "offsetEndDay", 0,
                "region", regions);
    }

    static long periodMinutes(int type) {
        switch (type) {
            case 1: return 1;
            case 2: return 5;
            case 3: return 15;
            case 4: return 30;
            case 5: return 60;
            case 9: return 240;
            case 10: return 3;
            case 11: return 8;
            case 12: return 120;
            default: return 0;
        }
    }

    /** K-lines of a type (1,2,3,4,5,9,10,11,12 minutes; 6 day, 7 week, 8 month), oldest first. */
    synchronized List<Map<String, Object>> candles(Contract c, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        long per = periodMinutes(type);
        if (per > 0) {
            double[] bar = null;
            long barStart = 0;
            for (int i = 0; i < c.minutes.size(); i++) {
                double[] m = c.minutes.get(i);
                long slot = i / per;
                if (bar == null || slot != barStart) {
                    if (bar != null) {
                        out.add(candle(c, bar, minuteTime((int) (barStart * per)), null));
                    }
                    bar = new double[] {m[0], m[0], m[0], m[0], 0};
                    barStart = slot;
                }
                bar[1] = Math.max(bar[1], m[0]);
                bar[2] = Math.min(bar[2], m[0]);
                bar[3] = m[0];
                bar[4] += m[1];
            }
            if (bar != null) {
                out.add(candle(c, bar, minuteTime((int) (barStart * per)), null));
            }
            return out;
        }
        // daily bars, then today's from the minutes; weeks and months group the days
        List<double[]> bars = new ArrayList<>(c.days);
        List<String> dates = new ArrayList<>(c.dayDates);
        double[] today = new double[] {c.minutes.get(0)[0], 0, Double.MAX_VALUE, price(c), 0};
        for (double[] m : c.minutes) {
            today[1] = Math.max(today[1], m[0]);
            today[2] = Math.min(today[2], m[0]);
            today[4] += m[1];
        }
        bars.add(today);
        dates.add(LocalDate.now(zone).toString());
        String lastKey = null;
        double[] bar = null;
        String barDate = null;
        for (int i = 0; i < bars.size(); i++) {
            LocalDate d = LocalDate.parse(dates.get(i));
            String key = type == 7 ? d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : type == 8 ? d.getYear() + "-" + d.getMonthValue() : dates.get(i);
            double[] b = bars.get(i);
            if (bar == null || !key.equals(lastKey)) {
                if (bar != null) {
                    out.add(candle(c, bar, LocalDate.parse(barDate).atStartOfDay(zone).toInstant().toEpochMilli(), barDate));
                }
                bar = new double[] {b[0], b[1], b[2], b[3], b[4]};
                barDate = dates.get(i);
                lastKey = key;
            } else {
                bar[1] = Math.max(bar[1], b[1]);
                bar[2] = Math.min(bar[2], b[2]);
                bar[3] = b[3];
                bar[4] += b[4];
            }
        }
        out.add(candle(c, bar, LocalDate.parse(barDate).atStartOfDay(zone).toInstant().toEpochMilli(), barDate));
        return out;
    }

    private Map<String, Object> candle(Contract c, double[] b, long ts, String date) {
        String d = date != null ? date : java.time.Instant.ofEpochMilli(ts).atZone(zone).toLocalDateTime().toString();
        return obj("o", b[0], "h", b[1], "l", b[2], "c", b[3], "v", b[4],
                "amount", b[3] * b[4] * c.multiplier, "position", (double) c.prevPosition,
                "t", d, "ts", ts);
    }

    // ---------------------------------------------------------------- HTTP

    void register(Map<String, Function<StubServers.Req, Object>> r) {
        r.put("base:FinanceQuoteTypesQH", q -> {
            List<Object> out = new ArrayList<>();
            for (String[] t : types) {
                out.add(obj("tid", t[0], "tname", t[1], "type", 0, "quotes", quotesOfType(t[0], false)));
            }
            out.add(obj("tid", MAIN_TYPE, "tname", typeName(MAIN_TYPE), "type", 0, "quotes", quotesOfType(MAIN_TYPE, true)));
            return ok(out);
        });
        r.put("base:TypeQuotes", q -> {
            String tid = q.p("type");
            boolean main = "1".equals(q.p("isMain"));
            return ok(obj("id", tid, "name", typeName(tid), "hasChild", false, "list", quotesOfType(tid, main)));
        });
        r.put("base:GetBatchQuotes", q -> {
            List<Object> out = new ArrayList<>();
            // the app sends ids as a JSON array's text, e.g. ["SC2602","AU2602"]
            for (String id : q.p("ids", q.p("id")).split("[\\[\\]\",;|]+")) {
                Contract c = find(id);
                if (c != null) {
                    out.add(quote(c));
                }
            }
            return ok(out);
        });
        r.put("base:GetQuotesDetail", q -> {
            Contract c = find(q.p("id", q.p("qid")));
            if (c == null) {
                return fail(1010, "no such contract");
            }
            // the app reads the product class as "code" (only "Future" is traded) and the type's name as "name"
            Map<String, Object> type = obj("tradeable", 1, "code", "Future",
                    "exchange_name", c.exchangeName, "type", c.type, "name", typeName(c.type),
                    "isLogin", 0, "isPhone", 0, "trade_type", 1, "action", "", "url", "",
                    "name_short", obj("name_short", c.name));
            Contract main = c;
            for (Contract o : contracts.values()) {
                if (o.type.equals(c.type) && o.dominant && o.code.replaceAll("\\d", "").equals(c.code.replaceAll("\\d", ""))) {
                    main = o;
                }
            }
            return ok(obj("quotes", quote(c), "oneHandWeight", c.multiplier, "tradingUnit", c.multiplier + "",
                    "minPrice", c.minUnit, "isCH", "0", "showType", 0, "isTrade", 1, "tradeStatus", 1,
                    "needDKB", 1, "needDYFX", 0, "needZNFX", 0, "needWD", 1, "exchangeId", c.exchangeCode,
                    "market", obj("market", c.exchangeCode), "type", type, "dominantContract", quote(main),
                    "tags", new ArrayList<>(), "bbrData", bbr(c)));
        });
        r.put("base:GetRealTimeQuote", q -> {
            Contract c = find(q.p("qid", q.p("id")));
            if (c == null) {
                return fail(1010, "no such contract");
            }
            List<Object> out = new ArrayList<>();
            synchronized (this) {
                int from = Math.max(1, c.minutes.size() - 20);
                for (int i = from; i < c.minutes.size(); i++) {
                    double[] m = c.minutes.get(i);
                    double prev = c.minutes.get(i - 1)[0];
                    out.add(obj("id", String.valueOf(i), "qid", 0, "price", fmt(c, m[0]),
                            "time", String.valueOf(minuteTime(i)), "nowVol", String.valueOf((long) m[1]),
                            "type", m[0] >= prev ? 1 : 2, "kind", m[0] >= prev ? 1 : 2, "realType", 0,
                            "buy", fmt(c, m[0] - Double.parseDouble(c.minUnit)),
                            "sell", fmt(c, m[0] + Double.parseDouble(c.minUnit)), "isHttp", true));
                }
            }
            return ok(out);
        });
        r.put("base:TimeChartV4", q -> {
            Contract c = find(q.p("qid"));
            return c == null ? fail(1010, "no such contract") : ok(timeChart(c, q.p("type", "1")));
        });
        r.put("base:TimeChartExtention", q -> {
            Contract c = find(q.p("qid"));
            if (c == null) {
                return fail(1010, "no such contract");
            }
            List<Object> list = new ArrayList<>();
            list.add(bbr(c));
            return ok(obj("bbrData", bbr(c), "bbrDataList", list));
        });
        Function<StubServers.Req, Object> candle = q -> {
            Contract c = find(q.p("qid", q.p("id")));
            if (c == null) {
                return fail(1010, "no such contract");
            }
            int type = q.i("type", 6);
            List<Map<String, Object>> all = candles(c, type);
            String ts = q.p("ts").replaceAll("\\D", "");
            long before = ts.isEmpty() ? 0 : Long.parseLong(ts);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> k : all) {
                if (before == 0 || (Long) k.get("ts") < before) {
                    page.add(k);
                }
            }
            if (page.isEmpty()) {
                return fail(1010, "no more data");
            }
            return ok(obj("info", obj("id", c.id, "name", c.name, "vt", 0, "timestamp", System.currentTimeMillis()),
                    "type", type, "time", String.valueOf(System.currentTimeMillis()), "candle", page));
        };
        r.put("base:CandleStick", candle);
        r.put("kline:CandleStick", candle);
        r.put("quote:CandleStick", candle);
        r.put("search:metalQuery", q -> {
            String word = q.p("q").trim().toLowerCase(Locale.ROOT);
            int page = Math.max(1, q.i("page", 1));
            List<Object> hits = new ArrayList<>();
            for (Contract c : contracts.values()) {
                if (!word.isEmpty() && (c.code.toLowerCase(Locale.ROOT).contains(word) || c.name.contains(word)
                        || c.id.toLowerCase(Locale.ROOT).contains(word))) {
                    hits.add(obj("id", c.id, "base_name", c.name, "show_code", c.code.toUpperCase(Locale.ROOT),
                            "icon_code", ICON_CODES.getOrDefault(c.exchangeCode, c.exchangeCode), "rel_type", c.type,
                            "second_type", c.type, "color", ""));
                }
            }
            int size = 20;
            int from = Math.min(hits.size(), (page - 1) * size);
            return ok(obj("result", hits.subList(from, Math.min(hits.size(), from + size)),
                    "pageCount", (hits.size() + size - 1) / size));
        });
        r.put("base:getAllowLessThanOrEqualToZero", q -> ok(new ArrayList<>()));
        r.put("base:getFuturesConfigAll", q -> {
            List<Object> out = new ArrayList<>();
            for (Contract c : contracts.values()) {
                out.add(obj("qid", c.id, "code", c.code, "digits", c.digits, "oneHandWeight", c.multiplier,
                        "baseName", c.name));
            }
            return ok(out);
        });
    }

    /** Bull/bear (bid/ask volume) ratio from the session's up and down minutes. */
    synchronized Map<String, Object> bbr(Contract c) {
        long bull = 0;
        long bear = 0;
        for (int i = 1; i < c.minutes.size(); i++) {
            if (c.minutes.get(i)[0] >= c.minutes.get(i - 1)[0]) {
                bull += (long) c.minutes.get(i)[1];
            } else {
                bear += (long) c.minutes.get(i)[1];
            }
        }
        return obj("qid", c.id, "name", c.name, "date", LocalDate.now(zone).toString(), "bullNum", String.valueOf(bull),
                "bearNum", String.valueOf(bear), "lastHoldNum", String.valueOf(c.prevPosition), "iskd", 0, "type", c.type);
    }
}
