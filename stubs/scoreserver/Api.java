/*
 * Stands in for the server's method table behind `/league/data` (see ScoreServer): one handler per
 * apiName, computed from the request, the data set (Data) and state kept in memory (users and tokens,
 * follows and switches per device uniqueNo, wallets, orders, published plans).
 */
package scoreserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import static scoreserver.Data.BK;
import static scoreserver.Data.FB;
import static scoreserver.Data.arr;
import static scoreserver.Data.obj;

final class Api {
    /** A business answer other than success: {code, msg, data}. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: body, signed-in user (or null), device, time. */
    final class Req {
        final JSONObject b;
        final JSONObject user;
        final String device;
        final long now = System.currentTimeMillis();
        final int sport;

        Req(JSONObject b) {
            this.b = b;
            this.user = userByToken(b.getString("token"));
            this.device = String.valueOf(b.getString("uniqueNo"));
            String api = String.valueOf(b.getString("apiName"));
            int s = b.getIntValue("sportType");
            this.sport = api.contains("Bk") || api.contains("BK") ? BK : s == BK ? BK : FB;
        }

        long id(String k) {
            return b.getLongValue(k);
        }

        boolean has(String k) {
            Object v = b.get(k);
            return v != null && !"".equals(v) && !(v instanceof JSONArray && ((JSONArray) v).isEmpty());
        }

        Set<Long> ids(String k) {
            Set<Long> s = new HashSet<>();
            Object v = b.get(k);
            if (v instanceof JSONArray) for (Object o : (JSONArray) v) s.add(Long.parseLong(String.valueOf(o)));
            else if (v != null && !"".equals(v)) for (String p : String.valueOf(v).split(",")) s.add(Long.parseLong(p.trim()));
            return s;
        }

        JSONObject me() {
            if (user == null) throw new Fail(9, "please log in", null);
            return user;
        }
    }

    private final Data data;
    private final ChatServer chat;
    private final Map<String, Function<Req, Object>> handlers = new HashMap<>();
    private final Set<String> needLogin = new HashSet<>();
    // State
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();        // memberId -> user
    private final Map<String, String> tokens = new ConcurrentHashMap<>();           // token -> memberId
    private final Map<String, String> logins = new ConcurrentHashMap<>();           // third id / email -> memberId
    private final Map<String, Map<Integer, List<Long>>> follows = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> followSort = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> switches = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, String>> matchNotes = new ConcurrentHashMap<>();
    private final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> pushTokens = new ConcurrentHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> walletLog = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Set<String> done = ConcurrentHashMap.newKeySet();                 // tasks and claims done
    private long nextMemberId = 20001, nextPlanId = 80001;

    Api(Data data, ChatServer chat) {
        this.data = data;
        this.chat = chat;
        register();
    }

    /** code goes out as a string: callers compare it with "1" (get / getString) and others read it with getIntValue / getInteger. */
    static JSONObject ok(Object d) {
        return obj("code", "1", "msg", "success", "data", d);
    }

    static JSONObject fail(int code, String msg) {
        return obj("code", String.valueOf(code), "msg", msg, "data", null);
    }

    JSONObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JSONObject call(JSONObject body) {
        String name = body.getString("apiName");
        Function<Req, Object> h = handlers.get(name);
        if (h == null) return fail(404, "unknown apiName " + name);
        Req r = new Req(body);
        try {
            if (needLogin.contains(name)) r.me();
            synchronized (this) {
                return ok(h.apply(r));
            }
        } catch (Fail f) {
            return obj("code", String.valueOf(f.code), "msg", f.getMessage(), "data", f.data);
        }
    }

    /** /match/count: apiName "match" or "live", sport "bk" or football. */
    JSONObject matchCount(JSONObject body) {
        Req r = new Req(body);
        boolean bk = "bk".equals(body.getString("sport"));
        boolean live = "live".equals(body.getString("apiName"));
        int n = count(r, bk ? BK : FB, live);
        return ok(obj((bk ? "bk" : "fb") + (live ? "LiveSize" : "MatchSize"), n));
    }

    private void on(String names, Function<Req, Object> h) {
        for (String n : names.split(",")) handlers.put(n.trim(), h);
    }

    private void login(String names, Function<Req, Object> h) {
        on(names, h);
        for (String n : names.split(",")) needLogin.add(n.trim());
    }

    // ---------------------------------------------------------------- generic helpers

    private List<JSONObject> live(Req r, int sport) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : data.matches) if (m.getIntValue("sportType") == sport) out.add(mark(r, data.live(m, r.now)));
        out.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("matchTimeInMillis")).thenComparingLong(m -> m.getLongValue("leagueId")));
        return out;
    }

    private JSONObject match(Req r, long id) {
        JSONObject m = Data.byId(data.matches, "matchId", id);
        if (m == null) throw new Fail(0, "no such match", null);
        return mark(r, data.live(m, r.now));
    }

    /** The match asked about; a team page asks without one, and then the team's matches are read from now. */
    private JSONObject reference(Req r) {
        if (r.has("matchId")) return match(r, r.id("matchId"));
        long team = r.has("homeTeamId") ? r.id("homeTeamId") : r.id("teamId");
        return obj("matchTimeInMillis", r.now, "sportType", r.sport, "homeId", team, "awayId", team, "homeName", team(team).get("name"), "awayName", team(team).get("name"));
    }

    private String day(Req r, long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        if (r.has("timeZone")) f.setTimeZone(TimeZone.getTimeZone(r.b.getString("timeZone")));
        return f.format(time);
    }

    /** Matches filtered by what the request gives: date, dataType, leagues, countries, ids, team, season, round, hot filter. */
    private List<JSONObject> matches(Req r, int sport) {
        int dataType = r.b.getIntValue("dataType");
        Set<Long> leagueIds = r.ids("leagueIdList"), countryIds = r.ids("countryIdList"), matchIds = r.ids("matchIdList");
        if (r.has("leagueIds")) leagueIds.addAll(r.ids("leagueIds"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : live(r, sport)) {
            // dataType 0 is one day's matches; 5 a league's fixtures, all of them (its screens scroll to the live match or the day asked).
            if (r.has("date") && dataType == 0 && !day(r, m.getLongValue("matchTimeInMillis")).equals(r.b.getString("date"))) continue;
            if (dataType == 1 && !data.isLive(m)) continue;
            // 6 and 7: the Live page's finished and not-started lists.
            if (dataType == 6 && !data.finished(m)) continue;
            if (dataType == 7 && (data.isLive(m) || data.finished(m))) continue;
            if (!matchIds.isEmpty() && !matchIds.contains(m.getLongValue("matchId"))) continue;
            if (dataType == 4 && matchIds.isEmpty() && leagueIds.isEmpty()) continue;
            if (!leagueIds.isEmpty() && !leagueIds.contains(m.getLongValue("leagueId"))) continue;
            if (!countryIds.isEmpty() && !countryIds.contains(m.getLongValue("countryId"))) continue;
            if (r.has("leagueId") && r.id("leagueId") != m.getLongValue("leagueId")) continue;
            if (r.has("teamId") && r.id("teamId") != m.getLongValue("homeId") && r.id("teamId") != m.getLongValue("awayId")) continue;
            if (r.has("seasonId") && r.id("seasonId") != m.getLongValue("seasonId")) continue;
            if (r.has("round") && r.b.getIntValue("round") != m.getIntValue("round")) continue;
            if (r.b.getIntValue("filter") == 1 && !m.getBooleanValue("hot")) continue;
            out.add(m);
        }
        return out;
    }

    /** Paging: pageNo from 1, pageSize (default 20); totalCount and totalPage go into d. */
    private static List<JSONObject> page(Req r, List<JSONObject> all, JSONObject d) {
        int size = r.b.getIntValue("pageSize") <= 0 ? 20 : r.b.getIntValue("pageSize");
        int no = Math.max(1, r.b.getIntValue("pageNo"));
        long from = (long) (no - 1) * size;
        d.put("totalCount", all.size());
        d.put("totalPage", (all.size() + size - 1) / size);
        d.put("pageNo", no);
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Items filtered by sport, country, area, league, team, id lists and search text. */
    private List<JSONObject> items(Req r, List<JSONObject> src, String idKey, String idListKey) {
        Set<Long> ids = r.ids(idListKey);
        String q = r.has("name") ? r.b.getString("name").toLowerCase() : r.has("searchContent") ? r.b.getString("searchContent").toLowerCase() : null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : src) {
            if (o.containsKey("sportType") && o.getIntValue("sportType") != r.sport) continue;
            if (!ids.isEmpty() && !ids.contains(o.getLongValue(idKey))) continue;
            if (r.has("countryId") && o.containsKey("countryId") && r.id("countryId") != o.getLongValue("countryId")) continue;
            if (r.has("areaCode") && r.b.getIntValue("areaCode") > 1 && !r.b.getString("areaCode").equals(o.getString("areaCode"))) continue;
            if (r.has("leagueId") && o.containsKey("leagueId") && !idKey.equals("leagueId") && r.id("leagueId") != o.getLongValue("leagueId")) continue;
            if (r.has("teamId") && o.containsKey("teamId") && !idKey.equals("teamId") && r.id("teamId") != o.getLongValue("teamId")) continue;
            if (q != null && !o.getString("name").toLowerCase().contains(q)) continue;
            out.add(mark(r, copy(o)));
        }
        return out;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static JSONArray list(List<JSONObject> l) {
        return new JSONArray(new ArrayList<>(l));
    }

    /** Follow type of an item: 0 expert, 1/2 match, 3/4 league, 5/6 team, 7/8 player (FB/BK). */
    private static int followType(JSONObject o) {
        int bk = o.getIntValue("sportType") == BK ? 1 : 0;
        if (o.containsKey("planId")) return -1;
        if (o.containsKey("matchId")) return 1 + bk;
        if (o.containsKey("playerId")) return 7 + bk;
        if (o.containsKey("teamId")) return 5 + bk;
        if (o.containsKey("leagueId") && o.containsKey("seasonList")) return 3 + bk;
        if (o.containsKey("memberId") && o.containsKey("introduce")) return 0;
        return -1;
    }

    private static long followId(JSONObject o, int type) {
        return o.getLongValue(type == 0 ? "memberId" : type <= 2 ? "matchId" : type <= 4 ? "leagueId" : type <= 6 ? "teamId" : "playerId");
    }

    private JSONObject mark(Req r, JSONObject o) {
        int t = followType(o);
        if (t >= 0) o.put("collected", followed(r.device, t).contains(followId(o, t)) ? 1 : 0);
        return o;
    }

    private List<Long> followed(String device, int type) {
        return follows.computeIfAbsent(device, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, k -> new ArrayList<>());
    }

    private JSONObject team(long id) {
        JSONObject t = Data.byId(data.teams, "id", id);
        if (t == null) throw new Fail(0, "no such team", null);
        return t;
    }

    private JSONObject league(long id) {
        JSONObject l = Data.byId(data.leagues, "id", id);
        if (l == null) throw new Fail(0, "no such league", null);
        return l;
    }

    private int count(Req r, int sport, boolean liveOnly) {
        int n = 0;
        String today = r.has("date") ? r.b.getString("date") : day(r, r.now);
        for (JSONObject m : live(r, sport)) {
            if (liveOnly ? data.isLive(m) : day(r, m.getLongValue("matchTimeInMillis")).equals(today)) n++;
        }
        return n;
    }

    /** Standings of a league computed from its finished matches (up to a match time when before > 0). */
    private List<JSONObject> table(Req r, long leagueId, long before) {
        Map<Long, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject t : data.teams) {
            if (t.getLongValue("leagueId") != leagueId) continue;
            rows.put(t.getLongValue("id"), obj("teamId", t.get("id"), "teamName", t.get("name"), "teamLogo", t.get("logo"),
                    "name", t.get("name"), "logo", t.get("logo"), "played", 0, "win", 0, "draw", 0, "lose", 0,
                    "goalsFor", 0, "goalsAgainst", 0, "point", 0, "goal", 0, "goalLost", 0, "goalDiff", 0, "points", 0,
                    // the standings rows' name and team id; the home/away splits start at 0 for a side not played yet
                    "nameCn", t.get("name"), "id", t.get("id"), "homeWin", 0, "homeLose", 0, "awayWin", 0, "awayLose", 0));
        }
        for (JSONObject m : live(r, league(leagueId).getIntValue("sportType"))) {
            if (m.getLongValue("leagueId") != leagueId || !data.finished(m)) continue;
            if (before > 0 && m.getLongValue("matchTimeInMillis") >= before) continue;
            int[] s = score(m);
            tally(rows.get(m.getLongValue("homeId")), s[0], s[1], "home");
            tally(rows.get(m.getLongValue("awayId")), s[1], s[0], "away");
        }
        List<JSONObject> out = new ArrayList<>(rows.values());
        out.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue("points")).thenComparingInt(o -> -o.getIntValue("goalDiff")));
        for (int i = 0; i < out.size(); i++) {
            JSONObject o = out.get(i);
            o.put("rank", i + 1);
            o.put("ranking", i + 1);
            int p = Math.max(1, o.getIntValue("played"));
            o.put("winRate", Data.round(o.getIntValue("win") * 100.0 / p));
        }
        return out;
    }

    /** A league's current stage as the standings tabs read it: matchUps 1 for a cup (knock-out), score true for a table. */
    private JSONObject stage(long leagueId) {
        JSONObject l = league(leagueId);
        boolean cup = l.getIntValue("leagueType") == 2;
        return obj("leagueId", leagueId, "seasonId", l.get("seasonId"), "leagueName", l.get("name"), "matchUps", cup ? 1 : 0, "score", !cup);
    }

    /** Adds a result to the row's totals and to its home or away split (homeWin, awayGoalsFor ...). */
    private static void tally(JSONObject row, int f, int a, String side) {
        for (String p : new String[]{"", side}) {
            add(row, key(p, "played"), 1);
            add(row, key(p, f > a ? "win" : f == a ? "draw" : "lose"), 1);
            add(row, key(p, "goalsFor"), f);
            add(row, key(p, "goalsAgainst"), a);
            add(row, key(p, "point"), f > a ? 3 : f == a ? 1 : 0);
        }
        row.put("goal", row.getIntValue("goalsFor"));
        row.put("goalLost", row.getIntValue("goalsAgainst"));
        row.put("awayGoalsFo", row.getIntValue("awayGoalsFor"));
        row.put("goalDiff", row.getIntValue("goalsFor") - row.getIntValue("goalsAgainst"));
        row.put("points", row.getIntValue("point"));
    }

    private static void add(JSONObject o, String k, int v) {
        o.put(k, o.getIntValue(k) + v);
    }

    /** Home and away goals or points of a live match. */
    private static int[] score(JSONObject m) {
        return new int[]{m.getIntValue("homeScore"), m.getIntValue("awayScore")};
    }

    private JSONObject row(List<JSONObject> table, long teamId) {
        for (JSONObject o : table) if (o.getLongValue("teamId") == teamId) return o;
        return obj("teamId", teamId);
    }

    /** Finished matches of a team before a time, newest first, optionally only at home/away or in the same league. */
    private List<JSONObject> recent(Req r, JSONObject ref, long teamId, int number) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = live(r, ref.getIntValue("sportType"));
        for (int i = all.size() - 1; i >= 0 && out.size() < number; i--) {
            JSONObject m = all.get(i);
            if (!data.finished(m) || m.getLongValue("matchTimeInMillis") >= ref.getLongValue("matchTimeInMillis")) continue;
            boolean home = m.getLongValue("homeId") == teamId;
            if (!home && m.getLongValue("awayId") != teamId) continue;
            if (r.b.getIntValue("sameHomeAway") == 1 && home != (ref.getLongValue("homeId") == teamId)) continue;
            if (r.b.getIntValue("sameLeague") == 1 && m.getLongValue("leagueId") != ref.getLongValue("leagueId")) continue;
            out.add(history(m, teamId));
        }
        return out;
    }

    /** A past match as the analysis lists read it, results from the team's side: 3 win (over), 1 draw, 0 lose (under). */
    private JSONObject history(JSONObject m, long teamId) {
        int[] s = score(m);
        JSONArray card = m.getJSONArray("card");
        String half = m.getIntValue("sportType") == FB ? m.getJSONArray("score").getString(0) : "";
        boolean home = m.getLongValue("homeId") == teamId;
        int mine = s[home ? 0 : 1], other = s[home ? 1 : 0];
        JSONObject odds = m.getJSONObject("odds");
        double handicap = odds.getJSONObject("oddsAsia").getDoubleValue("handicap") * (home ? 1 : -1);
        double line = odds.getJSONObject("bigsmall").getDoubleValue("handicap");
        int asia = mine - other + handicap > 0 ? 3 : mine - other + handicap == 0 ? 1 : 0;
        int bigSmall = s[0] + s[1] > line ? 3 : s[0] + s[1] == line ? 1 : 0;
        m.putAll(obj("homeTeamId", m.get("homeId"), "awayTeamId", m.get("awayId"),
                "fullResult", s[0] + ":" + s[1],
                "halfResult", half,
                "amidithion", mine > other ? 3 : mine == other ? 1 : 0, "asiaResult", asia, "firstAsiaResult", asia,
                "bigSamllResult", bigSmall, "firstBigSamllResult", bigSmall,
                "oddsAsia", obj("firstHandicap", odds.getJSONObject("oddsAsia").get("handicap")),
                "oddsBigsmall", obj("firstHandicap", odds.getJSONObject("bigsmall").get("handicap")),
                "homeCorner", m.getString("corner") == null ? "" : m.getString("corner").split("-")[0],
                "awayCorner", m.getString("corner") == null ? "" : m.getString("corner").split("-")[1],
                "ycardHome", card == null ? 0 : card.getIntValue(0), "ycardAway", card == null ? 0 : card.getIntValue(1),
                "rcardHome", card == null ? 0 : card.getIntValue(2), "rcardAway", card == null ? 0 : card.getIntValue(3)));
        return m;
    }

    /** Win/draw/lose and goal counts of a team over matches (all, at home, away), rates as fractions, results 3/1/0. */
    private JSONObject form(List<JSONObject> ms, long teamId) {
        JSONObject o = obj("teamId", teamId, "teamLogo", team(teamId).get("logo"), "count", ms.size());
        JSONArray results = new JSONArray();
        for (String side : new String[]{"", "home", "away"}) {
            int w = 0, d = 0, l = 0, f = 0, a = 0, n = 0, big = 0;
            for (JSONObject m : ms) {
                boolean home = m.getLongValue("homeId") == teamId;
                if (side.equals("home") && !home || side.equals("away") && home) continue;
                int[] s = score(m);
                int mine = s[home ? 0 : 1], other = s[home ? 1 : 0];
                n++;
                if (mine > other) w++;
                else if (mine == other) d++;
                else l++;
                f += mine;
                a += other;
                if (mine + other > (m.getIntValue("sportType") == BK ? 210 : 2)) big++;
                if (side.isEmpty()) results.add(mine > other ? 3 : mine == other ? 1 : 0);
            }
            double div = Math.max(1, n);
            String p = side.isEmpty() ? "" : side;
            o.put(key(p, "win"), w);
            o.put(key(p, "draw"), d);
            o.put(key(p, "lose"), l);
            o.put(key(p, "winRate"), Data.round(w / div));
            o.put(key(p, "drawRate"), Data.round(d / div));
            o.put(key(p, "loseRate"), Data.round(l / div));
            o.put(key(p, "goal"), f);
            o.put(key(p, "goalLost"), a);
            o.put(key(p, "goalRate"), Data.round(f / div));
            o.put(key(p, "goalLostRate"), Data.round(a / div));
            o.put(key(p, "big"), big);
            o.put(key(p, "small"), n - big);
        }
        o.put("resultList", results);
        return o;
    }

    /** Goal timing (layout15..layout90), over/under and odd/even, corners of a team over matches, all/home/away. */
    private JSONObject teamStats(List<JSONObject> ms, long teamId) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        int[] homeAway = new int[2];
        for (int p = 15; p <= 90; p += 15) o.put("layout" + p, new JSONObject());
        for (JSONObject m : ms) {
            boolean home = m.getLongValue("homeId") == teamId;
            String side = home ? "home" : "away";
            homeAway[home ? 0 : 1]++;
            int[] s = score(m);
            String[] c = m.getString("corner") == null ? null : m.getString("corner").split("-");
            int mine = s[home ? 0 : 1], other = s[home ? 1 : 0], total = mine + other;
            for (String p : new String[]{"", side}) {
                add(o, key(p, total > 2 ? "big" : "small"), 1);
                add(o, key(p, total % 2 == 1 ? "one" : "two"), 1);
                add(o, key(p, "draw"), 0);
                if (c != null) {
                    add(o, key(p, "winCorner"), Integer.parseInt(c[home ? 0 : 1]));
                    add(o, key(p, "loseCorner"), Integer.parseInt(c[home ? 1 : 0]));
                }
            }
            add(o, "goalFor", mine);
            add(o, "goalAgainst", other);
            if (mine > 0) add(o, "oneGoalUp", 1);
            if (other > 0) add(o, "oneGoalDown", 1);
            if (mine == 0) add(o, "notGoalNum", 1);
            JSONArray events = m.getJSONArray("eventList");
            for (Object e : events == null ? new JSONArray() : events) {
                JSONObject ev = (JSONObject) e;
                if (ev.getIntValue("eventType") != 1) continue;
                JSONObject period = o.getJSONObject("layout" + Math.min(90, (ev.getIntValue("elapsedTime") + 14) / 15 * 15));
                if ((ev.getIntValue("home") == 1) == home) {
                    add(period, "totalGoal", 1);
                    add(period, side + "Goal", 1);
                } else {
                    add(period, "oneGoal", 1);
                    add(period, side + "OneGoal", 1);
                }
            }
        }
        double n = Math.max(1, ms.size());
        o.putAll(obj("matchNum", ms.size(), "homeNum", homeAway[0], "awayNum", homeAway[1],
                "goalAvgUp", Data.round(o.getIntValue("goalFor") / n), "goalAvgDown", Data.round(o.getIntValue("goalAgainst") / n),
                "avgWin", Data.round(o.getIntValue("winCorner") / n), "avgLose", Data.round(o.getIntValue("loseCorner") / n),
                "avgHomeWin", Data.round(o.getIntValue("homeWinCorner") / Math.max(1.0, homeAway[0])),
                "avgHomeLose", Data.round(o.getIntValue("homeLoseCorner") / Math.max(1.0, homeAway[0])),
                "avgAwayWin", Data.round(o.getIntValue("awayWinCorner") / Math.max(1.0, homeAway[1])),
                "avgAwayLose", Data.round(o.getIntValue("awayLoseCorner") / Math.max(1.0, homeAway[1]))));
        return o;
    }

    private static String key(String prefix, String name) {
        return prefix.isEmpty() ? name : prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private List<JSONObject> upcoming(Req r, JSONObject ref, long teamId, int number) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : live(r, ref.getIntValue("sportType"))) {
            if (out.size() >= number) break;
            if (m.getLongValue("matchTimeInMillis") <= ref.getLongValue("matchTimeInMillis")) continue;
            if (m.getLongValue("homeId") != teamId && m.getLongValue("awayId") != teamId) continue;
            m.put("intervalDays", (m.getLongValue("matchTimeInMillis") - ref.getLongValue("matchTimeInMillis")) / 86_400_000L);
            out.add(m);
        }
        return out;
    }

    private JSONObject planView(Req r, JSONObject p) {
        JSONObject o = copy(p);
        JSONObject m = match(r, p.getLongValue("matchId"));
        boolean payed = p.getIntValue("price") == 0 || (r.user != null && (bought(r.user, p.getLongValue("planId"))
                || p.getLongValue("memberId") == r.user.getLongValue("memberId") || (p.getIntValue("planPayType") == 2 && vip(r.user, r.now))
                || p.getIntValue("contentType") == 2 && r.user.getLongValue("packageEndTime") > r.now));
        o.put("userPayed", payed);
        o.put("matchVo", m);
        o.put("winStatus", winStatus(p, m));
        JSONObject odds = m.getJSONObject("odds");
        o.put("odds", obj("oddsEurope", odds.get("oddsEurope"), "oddsAsia", odds.get("oddsAsia"), "oddsBigsmall", odds.get("bigsmall"),
                "oddsCorner", odds.get("oddsCorner")));
        if (payed && o.getIntValue("winStatus") == 1) o.put("hitSelectedItem", p.get("selectedItem"));
        if (!payed) {
            o.remove("content");
            o.remove("selectedItem");
        }
        return o;
    }

    /** 0 pending, 1 won, 2 lost: selectedItem 3 home / over, 1 draw, 0 away / under; gameType 1 1x2, 2 handicap, 3 over/under. */
    private int winStatus(JSONObject p, JSONObject m) {
        if (!data.finished(m)) return 0;
        int[] s = score(m);
        JSONObject odds = m.getJSONObject("odds");
        int pick = p.getIntValue("selectedItem");
        double diff = s[0] - s[1], total = s[0] + s[1];
        boolean win = switch (p.getIntValue("gameType")) {
            case 1 -> pick == 3 ? diff > 0 : pick == 1 ? diff == 0 : diff < 0;
            case 2 -> (diff + odds.getJSONObject("oddsAsia").getDoubleValue("handicap") > 0) == (pick == 3);
            default -> (total > odds.getJSONObject("bigsmall").getDoubleValue("handicap")) == (pick == 3);
        };
        return win ? 1 : 2;
    }

    private boolean bought(JSONObject user, long planId) {
        for (JSONObject o : orders) if (o.getString("memberId").equals(user.getString("memberId")) && o.getLongValue("planId") == planId) return true;
        return false;
    }

    static boolean vip(JSONObject user, long now) {
        return user.getLongValue("vipEndTime") > now;
    }

    /** bizType as the coin history names it: 1 recharge, 2 tips, 3 prediction, 4 free, 6 all predictions, 7 refund. */
    private void pay(JSONObject user, int amount, int bizType, String what, long now) {
        if (user.getIntValue("ableBlance") < amount) throw new Fail(1001, "not enough coins", null);
        user.put("ableBlance", user.getIntValue("ableBlance") - amount);
        walletLog.add(obj("memberId", user.getString("memberId"), "bizType", bizType, "direction", 2, "amount", amount,
                "remark", what, "createTime", now));
    }

    private void credit(JSONObject user, int amount, int bizType, String what, long now) {
        user.put("ableBlance", user.getIntValue("ableBlance") + amount);
        walletLog.add(obj("memberId", user.getString("memberId"), "bizType", bizType, "direction", 1, "amount", amount,
                "remark", what, "createTime", now));
    }

    private static List<JSONObject> mine(List<JSONObject> src, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = src.size() - 1; i >= 0; i--) if (src.get(i).getString("memberId").equals(user.getString("memberId"))) out.add(src.get(i));
        return out;
    }

    private static List<JSONObject> where(List<JSONObject> src, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : src) if (p.test(o)) out.add(o);
        return out;
    }

    private JSONObject switchesOf(String device) {
        return switches.computeIfAbsent(device, k -> {
            JSONObject s = new JSONObject(new LinkedHashMap<>());
            for (String n : ("push,matchTrend,matchAddDesc,teamMatch,bkMatchBefore5,bkMatchHalfScore,bkMatchFullScore,fbMatchBefore5,"
                    + "fbMatchHalfScore,fbMatchFullScore,fbMatchGoal,fbMatchRedCard,fbMatchYellowCard,fbMatchCornerBall,fbMatchBefore,"
                    + "fbMatchLineup,fbMatchHalfBefore").split(",")) s.put(n, true);
            return s;
        });
    }

    private static final Set<String> COMMON = Set.of("platform", "timestamp", "verifyStr", "uniqueNo", "channel", "channelName", "vt",
            "token", "lang", "sysLang", "timeZone", "apiName", "_host", "channelBaiDu", "hashKey");

    private void register() {
        registerConfig();
        registerUser();
        registerFollow();
        registerMatches();
        registerLeagues();
        registerMatchDetail();
        registerMatchStats();
        registerTeamsPlayers();
        registerExperts();
        registerChat();
    }

    // ---------------------------------------------------------------- config, counts, events

    private void registerConfig() {
        on("getConfigGlobal", r -> {
            JSONObject all = obj("h5Url", "https://h5.scores.example", "feedbackUrl", "https://h5.scores.example/feedback",
                    "businessUrl", "https://h5.scores.example/business", "fuWuUrl", "https://h5.scores.example/terms",
                    "licenseUrl", "https://h5.scores.example/terms", "yinSiUrl", "https://h5.scores.example/privacy",
                    "privacyUrl", "https://h5.scores.example/privacy", "publishRule", 1L, "publishRuleId", 1L,
                    "emailAddr", "support@scores.example", "emailFeedback", "feedback@scores.example", "expertOpen", true,
                    "fullAdType", 0, "googlePlayScore", 0, "alescore_google_play_score", 0);
            String key = r.b.getString("configKey");
            return key == null || key.isEmpty() ? all : obj(key, all.get(key));
        });
        on("getConfigOnOffInfo", r -> switchesOf(r.device));
        on("configOnOffSetInfo", r -> {
            JSONObject s = switchesOf(r.device);
            for (Map.Entry<String, Object> e : r.b.entrySet()) if (!COMMON.contains(e.getKey())) s.put(e.getKey(), e.getValue());
            return s;
        });
        on("saveUserSetting", r -> {
            settings.computeIfAbsent(r.device, k -> new JSONObject()).put(r.b.getString("settingKey"), r.b.get("settingValue"));
            return settings.get(r.device);
        });
        on("getUserSetting", r -> settings.computeIfAbsent(r.device, k -> new JSONObject()));
        // No ad fill: switches off, no advertising items.
        on("getConfigAdSwitch", r -> obj("index", false, "indexLeagueMatch", false, "indexLiving", false, "matchDetail", false,
                "freePlan", false, "freePredict", false, "rank", false, "history", false, "odds", false, "winLose", false));
        // The splash (page 1, module 1) shows the server's own image ads, whose pictures it serves itself; elsewhere no fill.
        on("getConfigAdvertising", r -> {
            JSONArray list = new JSONArray();
            if (r.b.getIntValue("pageId") == 1 && r.b.getIntValue("moduleId") == 1) {
                String img = "http://" + r.b.getString("_host") + ":" + r.b.get("_port") + "/ad/splash-";
                list.add(obj("pageId", 1, "moduleId", 1, "urlJsonDoList", arr(
                        obj("id", 1L, "advertisingType", 1, "imgUrl", img + "1.png", "linkType", 1, "link", "gm-vip-dingyue", "vipShow", 0),
                        obj("id", 2L, "advertisingType", 1, "imgUrl", img + "2.png", "linkType", 2, "link", "https://h5.scores.example/promo", "vipShow", 0))));
            }
            return obj("pageId", r.b.get("pageId"), "moduleId", r.b.get("moduleId"), "advertisingList", list);
        });
        on("getAdvertise,getHomeAdvertise", r -> new JSONArray());
        // The home popup: one image ad of the server's own (not a third-party fill), an in-app link to the VIP page.
        on("getHomeAdvertise", r -> arr(obj("id", 1L, "imgUrl", Data.img("ad", 1), "linkType", 1, "link", "gm-vip-dingyue", "vipShow", 0)));
        on("getConfigUpgrade", r -> obj("vt", "1.5.0", "upgradeType", "1.5.0".equals(r.b.getString("vt")) ? 0 : 1,
                "tips", "", "url", "https://h5.scores.example/app/supascore.apk"));
        on("getConfigPushBind", r -> {
            pushTokens.put(r.device + ":" + r.b.getString("pushToken"), r.now);
            return obj("pushToken", r.b.getString("pushToken"));
        });
        on("putUserEvent,putDataUserEvent", r -> obj("eventType", r.b.get("eventType"), "time", r.now));
        on("getLiveMatchSize", r -> obj("fbLiveSize", count(r, FB, true), "bkLiveSize", count(r, BK, true)));
        on("matchLiveCount", r -> obj("fbMatchSize", count(r, FB, false), "bkMatchSize", count(r, BK, false),
                "fbLiveSize", count(r, FB, true), "bkLiveSize", count(r, BK, true)));
        on("getTopLeagueMatchSize", r -> r.b.getIntValue("dataType") == 1 ? obj("fbLiveSize", count(r, FB, true))
                : obj("fbMatchSize", count(r, FB, false)));
        on("getMemberShareContent", r -> obj("url", "https://www.sportsapp.example/share/" + r.b.get("shareObjType") + "/" + r.b.get("shareObjId")));
        on("getCategoryList", r -> obj("name", "news", "categoryList", list(data.categories)));
        on("getNotReadMsgSize", r -> obj("notReadSize", 0));
        on("memberFeedbackRead", r -> obj("notReadSize", 0, "isNotRead", r.b.get("isNotRead")));
    }

    // ---------------------------------------------------------------- users, wallet, VIP, goods

    private JSONObject userView(JSONObject u) {
        JSONObject o = copy(u);
        o.put("status", vip(u, System.currentTimeMillis()) ? 1 : 0);
        return o;
    }

    private void registerUser() {
        on("memberLogin", r -> {
            String key = r.has("thirdId") ? r.b.getString("thirdType") + ":" + r.b.getString("thirdId")
                    : r.has("email") ? "email:" + r.b.getString("email") : null;
            if (key == null || !r.has("opToken") && !r.has("email")) throw new Fail(0, "missing login id", null);
            String memberId = logins.get(key);
            boolean created = memberId == null;
            if (created) {
                memberId = String.valueOf(nextMemberId++);
                logins.put(key, memberId);
                users.put(memberId, obj("memberId", memberId, "nickName", r.has("loginObj") ? r.b.getString("loginObj") : "User" + memberId,
                        "logo", r.b.getString("logo"), "email", r.b.getString("email"), "regNumber", users.size() + 1,
                        "sex", 0, "level", 1, "growth", 0, "ableBlance", 0, "vipEndTime", 0L, "vipPeriodEndTime", 0L,
                        "packageEndTime", 0L, "regTime", r.now));
            }
            JSONObject u = users.get(memberId);
            // The way this sign-in went, as the profile reads it: 1 Google, 2 Facebook, 3 Zalo, 4 Apple, 5 e-mail.
            u.put("thirdType", r.has("thirdType") ? r.b.getIntValue("thirdType") : 5);
            tokens.values().removeIf(memberId::equals);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, memberId);
            u.put("loginToken", token);
            JSONObject o = userView(u);
            o.put("loginAndReg", created);
            return o;
        });
        login("getMemberInfo", r -> userView(r.user));
        login("updateMemberInfo", r -> {
            for (String k : new String[]{"nickName", "sex", "ageGroup", "logo"}) if (r.has(k)) r.user.put(k, r.b.get(k));
            if (r.has("email")) {
                String code = emailCodes.get(r.user.getString("memberId") + ":" + r.b.getString("email"));
                if (code == null || !code.equals(r.b.getString("emailCode"))) throw new Fail(0, "wrong e-mail code", null);
                r.user.put("email", r.b.getString("email"));
            }
            return userView(r.user);
        });
        login("getEmailSendCodeApi", r -> {
            String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
            emailCodes.put(r.user.getString("memberId") + ":" + r.b.getString("email"), code);
            System.out.println("scoreserver: e-mail code for " + r.b.getString("email") + ": " + code);
            return obj("email", r.b.getString("email"));
        });
        login("getEmailValidateCodeApi", r -> {
            String code = emailCodes.get(r.user.getString("memberId") + ":" + r.b.getString("email"));
            if (code == null || !code.equals(r.b.getString("emailCode"))) throw new Fail(0, "wrong e-mail code", null);
            return obj("email", r.b.getString("email"));
        });
        login("getMemberVip", r -> obj("level", r.user.get("level"), "ableBlance", r.user.get("ableBlance")));
        login("getVipInfo", r -> obj("level", r.user.get("level"), "headName", "Lv" + r.user.get("level"), "status", vip(r.user, r.now) ? 1 : 0,
                "vipEndTime", r.user.get("vipEndTime"), "vipPeriodEndTime", r.user.get("vipPeriodEndTime"), "growth", r.user.get("growth")));
        login("getMemberWallet", r -> obj("ableBlance", r.user.get("ableBlance")));
        login("getMemberWalletLog", r -> {
            JSONObject d = new JSONObject();
            d.put("walletLogList", list(page(r, mine(walletLog, r.user), d)));
            return d;
        });
        login("getMemberBuyOrderList", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject o : mine(orders, r.user)) {
                JSONObject p = Data.byId(data.plans, "planId", o.getLongValue("planId"));
                JSONObject v = planView(r, p), m = v.getJSONObject("matchVo");
                v.putAll(obj("planMemberId", p.get("memberId"), "status", 1, "createTime", o.get("createTime"), "price", o.get("price"),
                        "homeName", m.get("homeName"), "awayName", m.get("awayName"), "leagueName", m.get("leagueName"),
                        "matchTimeInMillis", m.get("matchTimeInMillis"), "handicap", m.getJSONObject("odds").getJSONObject("oddsAsia").get("handicap")));
                views.add(v);
            }
            d.put("orderList", list(page(r, views, d)));
            return d;
        });
        // Tasks: each task type counts once a day and adds 20 growth; every 100 growth is a level.
        login("finishTask,getVipDoTask", r -> {
            String key = r.user.getString("memberId") + ":task:" + r.b.get("taskType") + ":" + r.b.get("subTaskType") + ":" + day(r, r.now);
            if (!done.add(key)) return obj("taskCode", 0, "vipUpgrade", false, "changeCzz", 0, "changeYd", 0, "level", r.user.get("level"));
            int before = r.user.getIntValue("level");
            r.user.put("growth", r.user.getIntValue("growth") + 20);
            r.user.put("level", 1 + r.user.getIntValue("growth") / 100);
            return obj("taskCode", 1, "taskType", r.b.get("taskType"), "vipUpgrade", r.user.getIntValue("level") > before,
                    "changeCzz", 20, "changeYd", 0, "level", r.user.get("level"));
        });
        login("getMyExplorerInfo", r -> obj("memberId", r.user.get("memberId")));
        // Goods (names of the missing HttpCoroutine / VipCenterC helpers): free items are claimed once a day at their level.
        on("getFreeGoods", r -> list(where(data.coinGoods, g -> g.getBooleanValue("free"))));
        on("getGoods", r -> list(where(data.coinGoods, g -> !g.getBooleanValue("free"))));
        on("getVipGoods", r -> list(data.vipGoods));
        login("payFree", r -> {
            boolean vipClaim = !where(data.vipGoods, g -> g.getString("productId").equals(r.b.getString("productId"))).isEmpty();
            JSONObject g = null;
            for (JSONObject x : vipClaim ? data.vipGoods : data.coinGoods) if (x.getString("productId").equals(r.b.getString("productId"))) g = x;
            if (g == null || !g.getBooleanValue("free")) throw new Fail(0, "no such free goods", null);
            if (r.user.getIntValue("level") < g.getIntValue("needLevel")) throw new Fail(2, "level " + g.getIntValue("needLevel") + " required", null);
            if (!vipClaim && r.user.getIntValue("ableBlance") >= 3000) throw new Fail(0, "balance too high", null);
            if (!done.add(r.user.getString("memberId") + ":claim:" + g.getString("productId") + ":" + day(r, r.now))) throw new Fail(0, "already claimed today", null);
            if (vipClaim) {
                long end = Math.max(r.now, r.user.getLongValue("vipEndTime")) + g.getIntValue("days") * 86_400_000L;
                r.user.put("vipEndTime", end);
                r.user.put("vipPeriodEndTime", end);
            } else {
                credit(r.user, g.getIntValue("goldCoin"), 4, g.getString("productId"), r.now);
            }
            return userView(r.user);
        });
    }

    // ---------------------------------------------------------------- follows (per device)

    private static final String[] SORT_KEYS = {null, null, null, "ftLeagueSort", null, "ftTeamSort", "bkTeamSort", "ftPlayerSort", "bkPlayerSort"};

    private void registerFollow() {
        on("deviceAttention", r -> {
            JSONObject map = r.b.getJSONObject("attentionMap");
            int op = r.b.getIntValue("operType");
            if (map != null) {
                for (String k : map.keySet()) {
                    int type = Integer.parseInt(k);
                    List<Long> ids = followed(r.device, type);
                    List<Long> given = new ArrayList<>();
                    for (Object o : map.getJSONArray(k)) given.add(Long.parseLong(String.valueOf(o)));
                    if (r.b.getBooleanValue("isAll")) ids.clear();
                    if (op == 2) ids.removeAll(given);
                    else if (op == 3) ids.removeIf(id -> {
                        JSONObject m = Data.byId(data.matches, "matchId", id);
                        return m == null || data.finished(data.live(m, r.now));
                    });
                    else for (Long id : given) if (!ids.contains(id)) ids.add(id);
                }
            }
            JSONObject sortMap = r.b.getJSONObject("sortMap");
            if (r.b.getBooleanValue("isSort") && sortMap != null) {
                for (String k : sortMap.keySet()) {
                    int type = Integer.parseInt(k);
                    if (type < SORT_KEYS.length && SORT_KEYS[type] != null) followSort.computeIfAbsent(r.device, d -> new JSONObject()).put(SORT_KEYS[type], sortMap.get(k));
                }
            }
            return synch(r);
        });
        on("deviceAttentionSynch", this::synch);
        on("memberAttentionLeagueList", r -> obj("listLeague", list(followedItems(r, data.leagues, "leagueId", "leagueIdList", 3))));
        on("memberAttentionTeamList", r -> obj("teamList", list(followedItems(r, data.teams, "teamId", "teamIdList", 5))));
        on("memberAttentionPlayerList", r -> obj("playerList", list(followedItems(r, data.players, "playerId", "playerIdList", 7))));
        on("getMemberAttentionExpertList", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> out = new ArrayList<>();
            for (Long id : followed(r.device, 0)) {
                JSONObject e = Data.byId(data.experts, "memberId", id);
                if (e != null) out.add(expertView(r, e).fluentPut("name", e.get("nickName")));
            }
            d.put("expertInfoList", list(page(r, out, d)));
            return d;
        });
        on("memberAttentionMatchAddDesc", r -> {
            matchNotes.computeIfAbsent(r.device, k -> new ConcurrentHashMap<>()).put(r.id("matchId"), String.valueOf(r.b.get("matchDesc")));
            return obj("matchId", r.id("matchId"), "matchDesc", r.b.get("matchDesc"));
        });
        on("memberAttentionMatchQueryDesc", r -> {
            JSONObject m = new JSONObject();
            Map<Long, String> notes = matchNotes.getOrDefault(r.device, Map.of());
            for (Long id : r.ids("matchIdList").isEmpty() ? notes.keySet() : r.ids("matchIdList")) if (notes.containsKey(id)) m.put(String.valueOf(id), notes.get(id));
            return obj("attMatchMap", m);
        });
        // Recommendations: the most valuable players/teams of the sport the device does not follow yet.
        on("memberRecommendPlayerList", r -> obj("recommendList", list(notFollowed(r, data.players))));
        // getRecommendInfo type: 4 basketball teams, 5 basketball players (the callers), 2/3 the football ones.
        on("getRecommendInfo", r -> {
            int type = r.b.getIntValue("type");
            Req sport = new Req(obj("apiName", type >= 4 ? "getBk" : "get", "uniqueNo", r.device, "token", r.b.get("token")));
            return obj("id", type, "sportType", sport.sport, "recommendList",
                    list(type % 2 == 1 ? notFollowed(sport, data.players) : notFollowed(sport, data.teams)));
        });
    }

    private JSONObject synch(Req r) {
        JSONObject map = new JSONObject();
        Set<Long> types = r.ids("typeList");
        for (int t = 0; t <= 8; t++) if (types.isEmpty() || types.contains((long) t)) map.put(String.valueOf(t), new ArrayList<>(followed(r.device, t)));
        JSONObject d = obj("mapListId", map);
        JSONObject sort = followSort.getOrDefault(r.device, new JSONObject());
        for (String k : SORT_KEYS) if (k != null) d.put(k, sort.getBooleanValue(k));
        return d;
    }

    private List<JSONObject> followedItems(Req r, List<JSONObject> src, String idKey, String idListKey, int fbType) {
        Set<Long> ids = r.ids(idListKey);
        List<Long> order = ids.isEmpty() ? followed(r.device, fbType + (r.sport == BK ? 1 : 0)) : new ArrayList<>(ids);
        List<JSONObject> out = new ArrayList<>();
        for (Long id : order) {
            JSONObject o = Data.byId(src, idKey, id);
            if (o != null && o.getIntValue("sportType") == r.sport) out.add((r.b.containsKey("needData") ? r.b.getBooleanValue("needData") : fbType != 3) ? withMatches(r, mark(r, copy(o))) : mark(r, copy(o)));
        }
        return out;
    }

    /** A followed team or player with its coming matches (team: matchList, recentList; player: match, playerPoint). */
    private JSONObject withMatches(Req r, JSONObject o) {
        long teamId = o.containsKey("playerId") ? o.getLongValue("teamId") : o.getLongValue("id");
        List<JSONObject> next = new ArrayList<>(), all = live(r, o.getIntValue("sportType"));
        for (JSONObject m : all) {
            if (m.getLongValue("homeId") != teamId && m.getLongValue("awayId") != teamId) continue;
            if (!data.finished(m) && next.size() < 2) next.add(m);
        }
        o.put("matchCount", next.size());
        if (o.containsKey("playerId")) {
            if (!next.isEmpty()) {
                JSONObject m = next.get(0);
                m.put("playerTeamId", teamId);
                o.put("match", m);
                if (m.getIntValue("sportType") == BK) {
                    // Basketball: the match as bkMatch and, once it is on, the player's line in it.
                    o.put("bkMatch", m);
                    List<JSONObject> mates = where(data.players, x -> x.getLongValue("teamId") == teamId);
                    int index = mates.indexOf(Data.byId(mates, "id", o.getLongValue("id")));
                    if (data.isLive(m)) o.put("bkPlayerStanding", boxLine(mates.get(index), index,
                            m.getIntValue(m.getLongValue("homeId") == teamId ? "homeScore" : "awayScore"), Math.min(1, Data.played(m, r.now) / 100.0), m.getLongValue("matchId")));
                }
            }
            o.put("playerPoint", Data.round(6.0 + (o.getLongValue("id") % 35) / 10.0));
        } else {
            o.put("matchList", list(next));
            if (o.getIntValue("sportType") == BK) o.put("bkMatchList", list(next));
            JSONObject ref = next.isEmpty() ? obj("matchTimeInMillis", Long.MAX_VALUE, "sportType", o.get("sportType")) : next.get(0);
            o.put("recentList", form(recent(r, ref, teamId, 5), teamId).get("resultList"));
        }
        return o;
    }

    private List<JSONObject> notFollowed(Req r, List<JSONObject> src) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : src) if (o.getIntValue("sportType") == r.sport && mark(r, copy(o)).getIntValue("collected") == 0) out.add(copy(o));
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("marketValue")));
        return out.subList(0, Math.min(6, out.size()));
    }

    // ---------------------------------------------------------------- match lists, live scores, odds lists

    private JSONObject matchList(Req r, int sport) {
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        List<JSONObject> all = matches(r, sport);
        List<JSONObject> shown = page(r, all, d);
        for (JSONObject m : shown) withRanks(r, m);
        d.put("matchList", list(shown));
        d.put("leagueList", list(leaguesOf(r, all)));
        d.put("countryList", list(countriesOf(all)));
        d.put("liveSize", where(all, data::isLive).size());
        d.put("date", r.b.getString("date"));
        return d;
    }

    private List<JSONObject> leaguesOf(Req r, List<JSONObject> ms) {
        Map<Long, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject m : ms) {
            JSONObject l = out.computeIfAbsent(m.getLongValue("leagueId"), id -> {
                JSONObject c = mark(r, copy(league(id)));
                c.put("matchCount", 0);
                c.put("matchIngCount", 0);
                c.put("matchNotCount", 0);
                c.put("simple", c.getBooleanValue("hot"));
                c.put("top", c.getIntValue("level") == 1);
                c.put("country", c.get("countryName"));
                c.put("expertPlan", false);
                return c;
            });
            l.put("matchCount", l.getIntValue("matchCount") + 1);
            if (data.isLive(m)) l.put("matchIngCount", l.getIntValue("matchIngCount") + 1);
            if (!data.isLive(m) && !data.finished(m)) l.put("matchNotCount", l.getIntValue("matchNotCount") + 1);
            // expertPlan: an expert has published a plan on one of the league's matches.
            if (!where(data.plans, p -> p.getLongValue("matchId") == m.getLongValue("matchId")).isEmpty()) l.put("expertPlan", true);
        }
        return new ArrayList<>(out.values());
    }

    private List<JSONObject> countriesOf(List<JSONObject> ms) {
        Map<Long, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject m : ms) {
            JSONObject c = out.computeIfAbsent(m.getLongValue("countryId"), id -> {
                JSONObject x = copy(Data.byId(data.countries, "id", id));
                x.put("matchCount", 0);
                return x;
            });
            c.put("matchCount", c.getIntValue("matchCount") + 1);
        }
        return new ArrayList<>(out.values());
    }

    private JSONObject liveMap(Req r, int sport) {
        JSONObject map = new JSONObject();
        for (JSONObject m : matches(r, sport)) {
            map.put(m.getString("matchId"), obj("matchId", m.get("matchId"), "status", m.get("status"), "statusDesc", m.get("statusDesc"),
                    "score", m.get("score"), "extraScore", m.get("extraScore"), "elapsedTime", m.get("elapsedTime"),
                    "remainTime", m.get("remainTime"), "corner", m.get("corner"), "card", m.get("card")));
        }
        return obj("matchIdLiveMap", map);
    }

    private JSONObject locked(Req r, List<JSONObject> ms) {
        boolean open = r.user != null && vip(r.user, r.now);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : ms) {
            boolean lock = !open && !data.finished(m) && !data.isLive(m);
            m.put("lock", lock);
            m.put("changeCate", m.getLongValue("matchId") % 3);
            m.put("oddsType", m.getLongValue("matchId") % 2 + 1);
            if (lock) m.remove("odds");
            out.add(m);
        }
        return obj("matchList", list(out), "isVip", open);
    }

    private void registerMatches() {
        on("getMatchListByDate,getBkMatchListByDate", r -> matchList(r, r.sport));
        on("getExpertMatchList", r -> {
            JSONObject d = matchList(r, FB);
            d.put("matchList", list(where(matches(r, FB), m -> !data.finished(m) && !data.isLive(m))));
            return d;
        });
        on("getRecommendMatch,getBkRecommendMatch", r -> {
            JSONObject d = new JSONObject();
            d.put("matchList", list(page(r, where(live(r, r.sport), m -> m.getBooleanValue("hot") && !data.finished(m)), d)));
            return d;
        });
        on("getLeagueMatchList,getBkLeagueMatchList,getTeamMatchResultListApi,getBkTeamMatchListByLeague", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> all = matches(r, r.sport);
            if (r.b.getIntValue("dataType") == 1) all = where(all, data::finished);
            if (r.b.getIntValue("dataType") == 2) all = where(all, m -> !data.finished(m));
            for (JSONObject m : all) m.put("itemType", 0); // the fixtures lists' row type: a match (their only one)
            d.put("matchList", list(page(r, all, d)));
            JSONObject next = null;
            for (JSONObject m : all) if (next == null && !data.finished(m)) next = m;
            d.put("matchId", next == null ? null : next.get("matchId"));
            d.put("index", next == null ? all.size() - 1 : all.indexOf(next));
            d.put("currRound", next == null ? 7 : next.get("round"));
            d.put("round", r.has("round") ? r.b.get("round") : d.get("currRound"));
            JSONArray rounds = new JSONArray();
            for (int i = 1; i <= 7; i++) rounds.add(obj("round", i, "roundName", "Round " + i));
            d.put("roundList", rounds);
            return d;
        });
        on("getPlayerMatchResultListApi,getBkPlayerMatchList", r -> {
            JSONObject p = Data.byId(data.players, "playerId", r.id("playerId"));
            if (p == null) throw new Fail(0, "no such player", null);
            r.b.put("teamId", p.get("teamId"));
            JSONObject d = new JSONObject();
            List<JSONObject> all = matches(r, p.getIntValue("sportType"));
            for (JSONObject m : all) m.put("itemType", 0);
            d.put("matchList", list(page(r, all, d)));
            return d;
        });
        on("getMatchListLiveScore,getBkMatchListLiveScore", r -> {
            if (!r.has("matchIdList")) r.b.put("dataType", 1);
            return liveMap(r, r.sport);
        });
        on("getMatchChangeOdds,getBkMatchChangeOdds", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : matches(r, r.sport)) out.add(obj("matchId", m.get("matchId"), "oddsAsia", m.get("oddsAsia"), "oddsLet", m.get("oddsLet"),
                    "oddsEurope", m.get("oddsEurope"), "bigsmall", m.get("bigsmall"), "oddsCorner", m.get("oddsCorner")));
            return obj("oddsList", out);
        });
        on("getMatchLiveTextMainEventApi", r -> {
            JSONObject map = new JSONObject();
            for (JSONObject m : matches(r, FB)) map.put(m.getString("matchId"), m.get("eventList"));
            return obj("eventMap", map, "updateTime", r.now);
        });
        on("getMatchTeamTrendByMatchIds", r -> {
            JSONObject map = new JSONObject();
            for (JSONObject m : matches(r, FB)) map.put(m.getString("matchId"), data.trend(m));
            return obj("trendMap", map, "eachCount", 5, "perLong", 1, "updateTime", r.now);
        });
        on("getMatchOddsChangesVip,getMatchTeamRankStatVip", r -> {
            List<JSONObject> ms = where(live(r, FB), m -> Math.abs(m.getLongValue("matchTimeInMillis") - r.now) < 2 * 86_400_000L);
            for (JSONObject m : ms) {
                List<JSONObject> t = table(r, m.getLongValue("leagueId"), 0);
                m.put("homeRank", row(t, m.getLongValue("homeId")).get("rank"));
                m.put("awayRank", row(t, m.getLongValue("awayId")).get("rank"));
            }
            return locked(r, ms);
        });
        on("getFootballTeamLimit,getFootballTeamContinuous", r -> {
            List<JSONObject> fin = new ArrayList<>(), start = new ArrayList<>();
            for (JSONObject m : live(r, FB)) {
                JSONObject f = form(recent(r, m, m.getLongValue("homeId"), 3), m.getLongValue("homeId"));
                boolean streak = "getFootballTeamContinuous".equals(r.b.getString("apiName")) ? f.getIntValue("win") == 3 || f.getIntValue("lose") == 3
                        : f.getIntValue("goal") >= 6;
                if (!streak) continue;
                JSONObject row = obj("matchVo", m, "limitCate", r.b.get("limitCate"), "form", f);
                (data.finished(m) ? fin : start).add(row);
            }
            return obj("finishedList", list(fin), "startList", list(start));
        });
    }

    // ---------------------------------------------------------------- leagues, countries, search, standings

    /** Round of the league's first match not finished yet (the last round when all are). */
    private int currentRound(Req r, long leagueId) {
        int last = 0;
        for (JSONObject m : live(r, league(leagueId).getIntValue("sportType"))) {
            if (m.getLongValue("leagueId") != leagueId) continue;
            if (!data.finished(m)) return m.getIntValue("round");
            last = m.getIntValue("round");
        }
        return last;
    }

    /** Puts the figure named by statsType (1 the first key) in count and sorts the rows by it, largest first. */
    private static List<JSONObject> ranked(Req r, List<JSONObject> rows, String... keys) {
        String k = keys[Math.max(1, Math.min(keys.length, r.b.getIntValue("statsType"))) - 1];
        for (JSONObject o : rows) o.put("count", Data.round(o.getDoubleValue(k)));
        rows.sort(Comparator.comparingDouble(o -> -o.getDoubleValue("count")));
        return rows;
    }

    /** Standings rows with each team's season figures: football totals from its finished matches, basketball averages a game. */
    private List<JSONObject> teamFigures(Req r, List<JSONObject> table) {
        JSONObject season = obj("sportType", r.sport, "matchTimeInMillis", Long.MAX_VALUE);
        for (JSONObject row : table) {
            long teamId = row.getLongValue("teamId");
            if (r.sport == BK) {
                row.putAll(bkAverages(r, season, teamId));
                continue;
            }
            row.put("penaltyKick", 0);
            for (JSONObject m : recent(r, season, teamId, Integer.MAX_VALUE)) {
                JSONObject st = teamMatchStats(m, m.getLongValue("homeId") == teamId ? 0 : 1, 0);
                for (String k : new String[]{"shoot", "shootOn", "keyPass", "tackles", "intercept", "ycard", "rcard"}) add(row, k, st.getIntValue(k));
            }
        }
        return table;
    }

    private JSONObject leagueDetail(Req r, long id) {
        JSONObject l = mark(r, copy(league(id)));
        l.put("teams", list(where(data.teams, t -> t.getLongValue("leagueId") == id)));
        l.put("leageuName", l.get("name"));
        l.put("icon", l.get("logo"));
        return l;
    }

    private void registerLeagues() {
        on("getLeagueListByDate,getBkLeagueListByDate", r -> {
            Set<Long> leagueIds = r.ids("leagueIdList");
            r.b.remove("leagueIdList");
            List<JSONObject> all = matches(r, r.sport);
            List<JSONObject> leagues = leaguesOf(r, all);
            List<JSONObject> shown = leagueIds.isEmpty() ? leagues : where(leagues, l -> leagueIds.contains(l.getLongValue("id")));
            Set<Long> att = r.ids("attentionLeagueIdList");
            for (JSONObject l : shown) l.put("attention", att.contains(l.getLongValue("id")));
            return obj("leagueList", list(shown), "filterLeagueList", list(leagues), "countryList", list(countriesOf(all)),
                    "simple", false, "matchCount", all.size());
        });
        on("getLeagueList,getBkLeagueList", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> ls = items(r, data.leagues, "leagueId", "leagueIdList");
            // level is the kind of entry asked for: 1 a country (countryId), 2 an area (areaCode), 3 all, 4 the top leagues.
            if (r.b.getIntValue("level") == 4) ls = where(ls, l -> l.getBooleanValue("hot"));
            d.put("leagueList", list(page(r, ls, d)));
            d.put("data", d.get("leagueList"));
            d.put("id", r.b.get("countryId"));
            d.put("open", true);
            return d;
        });
        on("getHotLeagueList,getTodayHotLeagueList", r -> {
            List<JSONObject> ls = where(items(r, data.leagues, "leagueId", "leagueIdList"), l -> l.getBooleanValue("hot"));
            if ("getTodayHotLeagueList".equals(r.b.getString("apiName"))) {
                r.b.put("date", day(r, r.now));
                Set<Long> today = new HashSet<>();
                for (JSONObject m : matches(r, FB)) today.add(m.getLongValue("leagueId"));
                ls = where(ls, l -> today.contains(l.getLongValue("id")));
            }
            if (r.b.getBooleanValue("top")) ls = ls.subList(0, Math.min(2, ls.size()));
            return obj("id", 0, "leagueList", list(ls));
        });
        on("getBkHotTeamList", r -> obj("id", 0, "teamList", list(notFollowed(r, data.teams))));
        on("getLeagueAreaList", r -> {
            // The client adds the "today" and "top" tabs itself.
            JSONArray a = arr(obj("code", 1, "name", "All"));
            Set<String> seen = new HashSet<>();
            for (JSONObject c : data.countries) if (seen.add(c.getString("areaCode")))
                a.add(obj("code", c.getIntValue("areaCode"), "name", c.getIntValue("areaCode") == 2 ? "Europe" : "Asia"));
            return obj("areaList", a);
        });
        on("getCountryList", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> cs = new ArrayList<>();
            for (JSONObject c : data.countries) {
                if (r.has("areaCode") && r.b.getIntValue("areaCode") > 1 && !r.b.getString("areaCode").equals(c.getString("areaCode"))) continue;
                JSONObject x = copy(c);
                x.put("leagueCount", where(data.leagues, l -> l.getLongValue("countryId") == c.getLongValue("id")).size());
                cs.add(x);
            }
            d.put("countryList", list(page(r, cs, d)));
            return d;
        });
        on("getCountryPositionChangedPubTime", r -> {
            JSONArray times = new JSONArray();
            for (int i = 0; i < 3; i++) times.add(obj("pubTime", (r.now - i * 30L * 86_400_000L) / 1000));
            return obj("listPubTime", times, "teamType", r.b.get("teamType"));
        });
        on("getCountryTeamRanking,getTeamRanking,getTeamPlayerRanking,getTeamTopRanking", r -> {
            List<JSONObject> cs = new ArrayList<>(), ts = new ArrayList<>(), ps = new ArrayList<>();
            for (JSONObject c : data.countries) {
                long v = 0;
                for (JSONObject t : data.teams) if (t.getLongValue("countryId") == c.getLongValue("id")) v += t.getLongValue("marketValue");
                if (!r.has("regionId") || r.b.getString("regionId").equals(c.getString("areaCode"))) cs.add(obj("id", c.get("id"), "name", c.get("name"),
                        "logo", c.get("logo"), "points", v / 1_000_000, "pubTime", r.b.getString("pubTime")));
            }
            for (JSONObject t : items(r, data.teams, "teamId", "teamIdList")) ts.add(t);
            for (JSONObject p : items(r, data.players, "playerId", "playerIdList")) ps.add(p);
            for (List<JSONObject> l : List.of(cs, ts, ps)) l.sort(Comparator.comparingLong(o -> -o.getLongValue(o.containsKey("points") ? "points" : "marketValue")));
            for (JSONObject t : ts) t.put("points", t.getLongValue("marketValue") / 1_000_000);
            int top = "getTeamTopRanking".equals(r.b.getString("apiName")) || r.b.getBooleanValue("needRecommend") ? 3 : 50;
            return obj("topCountryList", list(cs.subList(0, Math.min(top, cs.size()))), "topTeamList", list(ts.subList(0, Math.min(top, ts.size()))),
                    "topPlayerList", list(ps.subList(0, Math.min(top, ps.size()))));
        });
        on("getLeagueInfo", r -> {
            // The football league page reads its name, logo and seasons under these keys.
            JSONObject l = leagueDetail(r, r.id("leagueId"));
            return obj("leageuName", l.get("name"), "icon", l.get("logo"), "listSeason", l.get("seasonList")).fluentPutAll(l);
        });
        on("getBkLeagueDetailMessage", r -> {
            JSONObject l = leagueDetail(r, r.id("leagueId"));
            // The match's standings tab reads from the league: score (it has a table) and the current round's name.
            l.put("score", l.getIntValue("leagueType") != 2);
            l.put("currRound", "Round " + currentRound(r, l.getLongValue("id")));
            return obj("id", l.get("id"), "bkLeagueInfo", l, "seasonList", l.get("seasonList"), "currRound", currentRound(r, l.getLongValue("id")),
                    "list", list(table(r, l.getLongValue("id"), 0)), "listScore", list(table(r, l.getLongValue("id"), 0)));
        });
        on("getLeagueSeasonAttach", r -> {
            long id = r.id("leagueId");
            List<JSONObject> t = table(r, id, 0);
            List<JSONObject> ms = where(live(r, FB), m -> m.getLongValue("leagueId") == id);
            JSONObject first = ms.isEmpty() ? null : ms.get(0), last = ms.isEmpty() ? null : ms.get(ms.size() - 1);
            // Season figures over the finished matches: results split home / draw / away in percent, corners and cards a match.
            int done = 0, home = 0, draw = 0, corners = 0, yellow = 0, red = 0, rounds = 0;
            for (JSONObject m : ms) {
                rounds = Math.max(rounds, m.getIntValue("round"));
                if (!data.finished(m)) continue;
                done++;
                int[] sc = score(m);
                if (sc[0] > sc[1]) home++;
                if (sc[0] == sc[1]) draw++;
                for (String c : m.getString("corner").split("-")) corners += Integer.parseInt(c);
                JSONArray card = m.getJSONArray("card");
                yellow += card.getIntValue(0) + card.getIntValue(1);
                red += card.getIntValue(2) + card.getIntValue(3);
            }
            int n = Math.max(1, done);
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject m : where(ms, m -> m.getBooleanValue("hot") && !data.finished(m))) {
                m.put("matchTime", m.get("matchTimeInMillis"));
                next.add(m);
            }
            return obj("titleHolder", t.isEmpty() ? null : t.get(0), "mostTitles", list(t.subList(0, Math.min(2, t.size()))),
                    "divisionsUp", new JSONArray(), "divisionsDown", new JSONArray(), "newcomersUp", new JSONArray(), "newcomersDown", new JSONArray(),
                    "teamSize", t.size(), "sumRound", rounds, "winRate", Data.round(home * 100.0 / n), "drawRate", Data.round(draw * 100.0 / n),
                    "loseRate", Data.round((done - home - draw) * 100.0 / n), "cornerNum", Data.round(corners * 1.0 / n),
                    "ycardNum", Data.round(yellow * 1.0 / n), "rcardNum", Data.round(red * 1.0 / n),
                    "matchList", list(next),
                    "firstTime", first == null ? null : first.get("matchTimeInMillis"), "lastTime", last == null ? null : last.get("matchTimeInMillis"),
                    "todayTime", r.now);
        });
        on("getLeagueBestLineup", r -> {
            JSONArray line = new JSONArray();
            int i = 0;
            for (JSONObject p : where(data.players, p -> p.getLongValue("leagueId") == r.id("leagueId"))) {
                if (i >= 11) break;
                line.add(obj("x", i % 4, "y", i / 4, "playerId", p.get("id"), "playerName", p.get("name"), "playerLogo", p.get("logo"),
                        "rating", 6.5 + (p.getLongValue("id") % 30) / 10.0, "teamLogo", p.get("teamLogo")));
                i++;
            }
            JSONArray rounds = new JSONArray();
            for (int k = 1; k <= 7; k++) rounds.add(obj("roundId", k, "roundName", "Round " + k));
            return obj("bestLineup", line, "listRound", rounds);
        });
        on("getBkLeagueSeasonStageList", r -> {
            JSONObject l = league(r.id("leagueId"));
            // Stage ids as the standings, fixtures and statistics tabs know them: 5 the regular season, 6 the play-offs (none here).
            JSONArray stages = arr(obj("stageId", 5, "id", 5, "name", "Regular season", "listSub", new JSONArray()));
            return obj("leagueId", l.get("id"), "seasonId", r.has("seasonId") ? r.b.get("seasonId") : l.get("seasonId"), "list", stages,
                    "listSub", new JSONArray(), "groupList", stages, "stageId", stages.getJSONObject(0).get("stageId"),
                    "currRound", currentRound(r, l.getLongValue("id")), "round", currentRound(r, l.getLongValue("id")), "selectIndex", 0,
                    "id", l.get("id"), "name", l.get("name"));
        });
        on("searchLiveData", r -> {
            int type = r.b.getIntValue("searchType");
            JSONObject sd = new JSONObject();
            if (type == 0 || type == 2) sd.put("2", list(items(r, data.leagues, "leagueId", "leagueIdList")));
            if (type == 0 || type == 3) sd.put("3", list(items(r, data.teams, "teamId", "teamIdList")));
            if (type == 0 || type == 4) sd.put("4", list(items(r, data.players, "playerId", "playerIdList")));
            return obj("searchContent", r.b.getString("name"), "searchData", sd);
        });
        on("queryLeagueFootballTeamScore,getTeamStangding,getBKTeamStangding", r -> {
            List<JSONObject> t = table(r, r.id("leagueId"), 0);
            // The league's team statistics (statsType, the order of the app's lists) ranked by the figure, as count.
            if (r.b.getString("apiName").endsWith("Stangding")) t = ranked(r, teamFigures(r, t), r.sport == BK
                    ? new String[]{"score", "lost", "rebound", "attack", "defend", "helpAttack", "rob", "cover", "misplay", "foul",
                    "shootRate", "threeHit", "threeHitRate", "punishBallHit", "punishBallHitRate"}
                    : new String[]{"goalsFor", "goalsAgainst", "penaltyKick", "shoot", "shootOn", "keyPass", "tackles", "intercept", "ycard", "rcard"});
            return obj("footballTeamScoreVoList", list(t), "list", list(t), "listScore", list(t), "seasonId", r.b.get("seasonId"),
                    "statsType", r.b.get("statsType"), "teamId", r.b.get("teamId"), "round", r.b.get("round"), "selectIndex", r.b.get("selectIndex"),
                    "teamColor", "#1E7A3C", "teamStatusName", "");
        });
        // Basketball standings: one group; games behind the leader (winLose) and the streak (state: + losses, - wins).
        on("getBkTeamSeasonScoreRanking", r -> {
            List<JSONObject> t = table(r, r.id("leagueId"), 0);
            JSONObject ref = obj("sportType", BK, "matchTimeInMillis", Long.MAX_VALUE);
            for (JSONObject row : t) {
                JSONObject lead = t.get(0);
                row.putAll(obj("winNum", row.get("win"), "loseNum", row.get("lose"),
                        "winLose", (lead.getIntValue("win") - row.getIntValue("win") + row.getIntValue("lose") - lead.getIntValue("lose")) / 2.0,
                        "state", -nearRecord(r, ref, row.getLongValue("teamId")).getIntValue("state")));
            }
            return obj("listScore", arr(obj("groupName", "", "list", list(t))), "seasonId", r.b.get("seasonId"));
        });
        on("queryTeamSeasonsScoreListForCup,getMatchGoupTeamUps,getBkMatchGoupTeamUps", r -> {
            long id = r.id("leagueId");
            List<JSONObject> t = table(r, id, 0);
            return obj("id", id, "leagueId", id, "seasonId", r.b.get(r.has("leagueSeasonId") ? "leagueSeasonId" : "seasonId"),
                    "list", r.b.getString("apiName").contains("GoupTeamUps") ? knockout(r, id, t) : list(t),
                    "mapList", arr(obj("groupName", "A", "list", list(t))), "teams", list(t), "locationId", 0,
                    "listMatch", list(where(live(r, league(id).getIntValue("sportType")), m -> m.getLongValue("leagueId") == id)),
                    "stageIds", arr(id * 100 + 1));
        });
    }

    /**
     * A cup's knock-out as the bracket reads it, rounds from the first: the semi-finals are the cup's first round of matches
     * (locationId 1 the left half of the bracket, 2 the right), the final the two winners' first meeting after them.
     */
    private JSONArray knockout(Req r, long leagueId, List<JSONObject> table) {
        List<JSONObject> ms = where(live(r, league(leagueId).getIntValue("sportType")), m -> m.getLongValue("leagueId") == leagueId);
        JSONArray semis = new JSONArray(), fin = new JSONArray();
        List<Long> winners = new ArrayList<>();
        for (JSONObject m : ms) {
            if (m.getIntValue("round") != ms.get(0).getIntValue("round")) continue;
            semis.add(tie(m, semis.size() + 1, table));
            winners.add(semis.getJSONObject(semis.size() - 1).getLongValue("winner_team_id"));
        }
        for (JSONObject m : ms)
            if (fin.isEmpty() && m.getIntValue("round") > ms.get(0).getIntValue("round") && winners.contains(m.getLongValue("homeId"))
                    && winners.contains(m.getLongValue("awayId"))) fin.add(tie(m, 2, table));
        return ms.isEmpty() ? new JSONArray() : arr(obj("name", "Semi-finals", "listMatch", semis), obj("name", "Final", "listMatch", fin));
    }

    /** One knock-out tie: state_id 8 once played (score shown), the winner the side with more goals, on a draw the one placed higher. */
    private JSONObject tie(JSONObject m, int location, List<JSONObject> table) {
        int[] s = score(m);
        long h = m.getLongValue("homeId"), a = m.getLongValue("awayId");
        long winner = !data.finished(m) ? 0 : s[0] != s[1] ? (s[0] > s[1] ? h : a) : table.indexOf(row(table, h)) < table.indexOf(row(table, a)) ? h : a;
        return obj("matchId", m.get("matchId"), "locationId", location, "homeName", m.get("homeName"), "awayName", m.get("awayName"),
                "homeLogo", m.get("homeLogo"), "awayLogo", m.get("awayLogo"), "home_team_id", h, "away_team_id", a,
                "home_score", s[0], "away_score", s[1], "winner_team_id", winner, "state_id", data.finished(m) ? 8 : data.isLive(m) ? 2 : 1,
                "matchTimeInMillis", m.get("matchTimeInMillis"));
    }

    // ---------------------------------------------------------------- one match: detail, events, line-ups, stats, odds

    private JSONObject withRanks(Req r, JSONObject m) {
        List<JSONObject> t = table(r, m.getLongValue("leagueId"), m.getLongValue("matchTimeInMillis"));
        m.put("homeRank", row(t, m.getLongValue("homeId")).get("rank"));
        m.put("awayRank", row(t, m.getLongValue("awayId")).get("rank"));
        return m;
    }

    private JSONArray lineup(long teamId) {
        JSONArray a = new JSONArray();
        int i = 0;
        for (JSONObject p : where(data.players, p -> p.getLongValue("teamId") == teamId)) {
            JSONObject x = copy(p);
            // Starters (type 1) placed on the team's half in percent: forward, midfield, defence.
            x.put("type", 1);
            x.put("x", 50);
            x.put("y", 20 + 30 * i);
            x.put("num", p.get("shirtNum"));
            x.put("pos_desc", p.get("position"));
            x.put("playerName", p.get("name"));
            x.put("playerLogo", p.get("logo"));
            x.put("rating", 6.0 + (p.getLongValue("id") % 35) / 10.0);
            x.put("playerPoint", x.get("rating"));
            a.add(x);
            i++;
        }
        return a;
    }

    private double avg(long teamId, String key) {
        List<JSONObject> ps = where(data.players, p -> p.getLongValue("teamId") == teamId);
        double sum = 0;
        for (JSONObject p : ps) sum += p.getDoubleValue(key);
        return Data.round(sum / Math.max(1, ps.size()));
    }

    /**
     * A provider's odds history, newest first, in the fields its readers show: 1X2 (kind ...Europe...) winOdds /
     * drawOdds / loseOdds, and homeWinOdds / awayWinOdds too, which basketball's 1X2 history reads; handicap (Asia,
     * Let) homeWinOdds / handicap / awayWinOdds; over/under and corners bigOdds / handicap / smallOdds. Kind ""
     * gives the odds tab's row: 1X2 in winOdds.., handicap prices in homeWinOdds / awayWinOdds, over/under in bigOdds..
     */
    private JSONArray oddsChanges(Req r, JSONObject m, long providerId, String kind) {
        JSONObject o = data.odds(m, providerId);
        JSONObject e = o.getJSONObject("oddsEurope"), a = o.getJSONObject("oddsAsia"), b = o.getJSONObject(kind.contains("Corner") ? "oddsCorner" : "bigsmall");
        boolean all = kind.isEmpty(), europe = kind.contains("Europe"), asia = kind.contains("Asia") || kind.contains("Let"),
                big = kind.contains("Big") || kind.contains("Corner");
        JSONArray out = new JSONArray();
        for (int i = 0; i < 5; i++) {
            double drift = (i - 4) * 0.03;
            int up = i == 0 ? 0 : 1;
            JSONObject row = obj("changeTime", new SimpleDateFormat("MM-dd HH:mm").format(m.getLongValue("matchTimeInMillis") - (5 - i) * 3_600_000L));
            double win = Data.round(e.getDoubleValue("homeWinOdds") + drift), lose = Data.round(e.getDoubleValue("awayWinOdds") - drift);
            if (all || europe) row.putAll(obj("winOdds", win, "drawOdds", e.get("drawOdds"), "loseOdds", lose, "winUpdown", up, "loseUpdown", -up));
            if (europe) row.putAll(obj("homeWinOdds", win, "awayWinOdds", lose, "homeWinUpdown", up, "awayWinUpdown", -up));
            if (all || asia) row.putAll(obj("homeWinOdds", Data.round(a.getDoubleValue("homeOdds") + drift), "awayWinOdds", Data.round(a.getDoubleValue("awayOdds") - drift),
                    "homeWinUpdown", up, "awayWinUpdown", -up));
            if (all || big) row.putAll(obj("bigOdds", Data.round(b.getDoubleValue("bigOdds") + drift), "smallOdds", Data.round(b.getDoubleValue("smallOdds") - drift),
                    "bigUpdown", up, "smallUpdown", -up));
            if (asia) row.put("handicap", a.get("handicap"));
            if (big) row.put("handicap", b.get("handicap"));
            // Every change is before kick-off: the history shows its date and time as is, and no score yet.
            out.add(0, row);
        }
        return out;
    }

    private void registerMatchDetail() {
        on("getMatchDetailsById,getBkMatchDetail", r -> {
            JSONObject m = withRanks(r, match(r, r.id("matchId")));
            m.putAll(obj("hiddenPlan", false, "hiddenOdds", false, "hiddenLineup", false, "hiddenStat", false, "hiddenRank", false,
                    "videoCartoonVo", obj("hasVideo", false, "videoUrlList", new JSONArray(), "hasCartoon", false, "cartoonUrl", null),
                    "hasVideo", false, "hasCartoon", false, "matchStat", !stats(m).isEmpty(),
                    "homeRecentList", form(recent(r, m, m.getLongValue("homeId"), 5), m.getLongValue("homeId")).get("resultList"),
                    "awayRecentList", form(recent(r, m, m.getLongValue("awayId"), 5), m.getLongValue("awayId")).get("resultList"), "planCount", where(data.plans, p -> p.getLongValue("matchId") == m.getLongValue("matchId")).size()));
            return m;
        });
        on("getMatchEvent", r -> {
            JSONObject m = match(r, r.id("matchId"));
            return obj("eventList", m.get("eventList"), "data", m.get("eventList"), "status", m.get("status"));
        });
        on("getMatchLineup", r -> {
            JSONObject m = match(r, r.id("matchId"));
            // Each player's events (eventType, eventMinute) from the match's event list, keyed by player id.
            JSONObject playerEvents = new JSONObject();
            for (Object o : m.getJSONArray("eventList")) {
                JSONObject e = (JSONObject) o;
                if (e.containsKey("playerId")) ((JSONArray) playerEvents.computeIfAbsent(e.getString("playerId"), k -> new JSONArray()))
                        .add(0, obj("eventType", e.get("eventType"), "eventMinute", e.get("elapsedTime")));
            }
            return obj("matchLineupVO", obj("id", m.get("matchId"), "homeFormation", "4-4-2", "awayFormation", "4-3-3",
                    "homeLineupList", lineup(m.getLongValue("homeId")), "awayLineupList", lineup(m.getLongValue("awayId")),
                    "homeTeamName", m.get("homeName"), "awayTeamName", m.get("awayName"),
                    "homeMarketValue", team(m.getLongValue("homeId")).get("marketValue"), "awayMarketValue", team(m.getLongValue("awayId")).get("marketValue"),
                    "marketValueCurrency", "EUR", "homePlayerAge", avg(m.getLongValue("homeId"), "age"), "awayPlayerAge", avg(m.getLongValue("awayId"), "age"),
                    "homePlayerHeight", avg(m.getLongValue("homeId"), "height"), "awayPlayerHeight", avg(m.getLongValue("awayId"), "height"),
                    "listPlayeEvent", playerEvents, "type", 1));
        });
        on("getMatchInjury", r -> {
            JSONObject m = match(r, r.id("matchId"));
            return obj("matchId", m.get("matchId"), "homeInjuryList", new JSONArray(), "awayInjuryList", new JSONArray(),
                    "homeSuspension", new JSONArray(), "awaySuspension", new JSONArray());
        });
        on("getMatchLineupPlayerMaxPoint", r -> {
            JSONObject m = match(r, r.id("matchId"));
            return obj("homeLinePlayer", lineup(m.getLongValue("homeId")).getJSONObject(0), "awayLinePlayer", lineup(m.getLongValue("awayId")).getJSONObject(0));
        });
        on("getMatchTeamTrend,getBkMatchTeamTrend", r -> data.trend(match(r, r.id("matchId"))));
        on("getMatchPredictList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : data.plans) if (p.getLongValue("matchId") == r.id("matchId")) out.add(planView(r, p));
            return obj("listMatchPredict", list(out));
        });
        on("teamLeagueSeasonRanking,getBkMatchTeamDescCount,getMatchTeamSeasonStage,getBkTeamMatchDataStanding", r -> {
            JSONObject m = match(r, r.id("matchId"));
            List<JSONObject> t = table(r, m.getLongValue("leagueId"), 0);
            JSONObject h = copy(row(t, m.getLongValue("homeId"))), a = copy(row(t, m.getLongValue("awayId")));
            h.putAll(nearRecord(r, m, m.getLongValue("homeId")));
            a.putAll(nearRecord(r, m, m.getLongValue("awayId")));
            h.put("teamPartDesc", m.get("leagueName"));
            a.put("teamPartDesc", m.get("leagueName"));
            JSONObject map = new JSONObject();
            map.put(m.getString("homeId"), h);
            map.put(m.getString("awayId"), a);
            return obj("teamStandingMap", map, "homeRanking", h, "awayRanking", a, "homeRankVo", h, "awayRankVo", a,
                    "homeTeamStVo", h, "awayTeamStVo", a,
                    "homeStanding", bkAverages(r, m, m.getLongValue("homeId")), "awayStanding", bkAverages(r, m, m.getLongValue("awayId")),
                    "homeSeasonStage", stage(team(m.getLongValue("homeId")).getLongValue("leagueId")),
                    "awaySeasonStage", stage(team(m.getLongValue("awayId")).getLongValue("leagueId")),
                    "matchSeasonStage", stage(m.getLongValue("leagueId")), "leagueId", m.get("leagueId"),
                    "topList", list(t), "valueName", "points", "score", m.get("score"),
                    "homeEurope", lastResults(r, m, m.getLongValue("homeId")), "awayEurope", lastResults(r, m, m.getLongValue("awayId")));
        });
        on("teamMatchSmallBigLayout,getTeamCornerStats,getTeamMatchGoalLayout", r -> {
            JSONObject m = match(r, r.id("matchId"));
            int n = r.b.getIntValue("number") > 0 ? r.b.getIntValue("number") : 10;
            JSONObject h = teamStats(recent(r, m, m.getLongValue("homeId"), n), m.getLongValue("homeId"));
            JSONObject a = teamStats(recent(r, m, m.getLongValue("awayId"), n), m.getLongValue("awayId"));
            return obj("homeCorner", h, "awayCorner", a, "homeGoalLayoutList", h, "awayGoalLayoutList", a, "homeSmallBig", h, "awaySmallBig", a,
                    "number", n, "sameHomeAway", r.b.get("sameHomeAway"), "sameLeague", r.b.get("sameLeague"));
        });
        on("getTeamNearStatus,getBkTeamRecentMatch,getTeamNearStatusCount", r -> {
            JSONObject m = reference(r);
            int n = r.b.getIntValue("number") > 0 ? r.b.getIntValue("number") : r.b.getIntValue("pageSize") > 0 ? r.b.getIntValue("pageSize") : 10;
            long hid = r.has("teamId") && !r.has("homeTeamId") ? r.id("teamId") : m.getLongValue("homeId"), aid = m.getLongValue("awayId");
            List<JSONObject> lh = recent(r, m, hid, n), la = recent(r, m, aid, n);
            JSONObject fh = form(lh, hid), fa = form(la, aid);
            fh.put("matchVos", list(lh)); fa.put("matchVos", list(la)); // homeRecent.matchVos / awayRecent.matchVos: the recent-match lists
            fh.put("list", list(lh)); fa.put("list", list(la)); // homeNearStatus.list / awayNearStatus.list: the same, for the H2H tab
            return obj("homeId", hid, "homeName", team(hid).get("name"), "awayId", aid, "awayName", m.get("awayName"),
                    "listHome", list(lh), "listAway", list(la), "list", list(lh), "matchVos", list(lh),
                    "homeNearStatus", fh, "awayNearStatus", fa, "homeRecent", fh, "awayRecent", fa,
                    "number", n, "sameHomeAway", r.b.get("sameHomeAway"), "sameLeague", r.b.get("sameLeague"));
        });
        on("getTeamBoutExploits,getBkTeamBoutMatch", r -> {
            JSONObject m = match(r, r.id("matchId"));
            long h = m.getLongValue("homeId"), a = m.getLongValue("awayId");
            List<JSONObject> both = where(recent(r, m, h, 50), x -> x.getLongValue("homeId") == a || x.getLongValue("awayId") == a);
            return obj("homeId", h, "homeName", m.get("homeName"), "list", list(both), "matchVos", list(both), "form", form(both, h),
                    "sameHomeAway", r.b.get("sameHomeAway"), "sameLeague", r.b.get("sameLeague"));
        });
        on("getFutureMatchs,getBkFutureMatchs", r -> {
            JSONObject m = reference(r);
            int n = r.b.getIntValue("number") > 0 ? r.b.getIntValue("number") : 3;
            long h = r.has("homeTeamId") ? r.id("homeTeamId") : m.getLongValue("homeId");
            return obj("matchId", m.get("matchId"), "homeVoList", list(upcoming(r, m, h, n)), "awayVoList", list(upcoming(r, m, m.getLongValue("awayId"), n)));
        });
        on("getLangTypeOddsProvider,getBkLangTypeOddsProvider,getOddsProviderByMatch", r -> {
            JSONObject m = match(r, r.id("matchId"));
            JSONArray out = new JSONArray();
            for (JSONObject p : data.providers) {
                JSONObject o = data.odds(m, p.getLongValue("providerId"));
                o.putAll(p);
                o.put("linkUrl", null);
                // Current values and the ones before the last change (*Last), flat as the odds tab reads them.
                JSONArray ch = oddsChanges(r, m, p.getLongValue("providerId"), "");
                for (int i = 0; i < 2; i++) {
                    JSONObject c = ch.getJSONObject(i), corner = o.getJSONObject("oddsCorner");
                    String last = i == 0 ? "" : "Last";
                    for (String k : new String[]{"homeWinOdds", "drawOdds", "awayWinOdds", "winOdds", "loseOdds", "bigOdds", "smallOdds"}) o.put(k + last, c.get(k));
                    o.put("asiaHandicap" + last, o.getJSONObject("oddsAsia").get("handicap"));
                    o.put("bigSmallHandicap" + last, o.getJSONObject("bigsmall").get("handicap"));
                    o.put("cornerHandicap" + last, corner.get("handicap"));
                    o.put("cornerBigOdds" + last, corner.get("bigOdds"));
                    o.put("cornerSmallOdds" + last, corner.get("smallOdds"));
                }
                out.add(o);
            }
            return obj("listOdds", out, "list", out, "providerId", data.providers.get(0).get("providerId"), "oddsType", r.b.get("oddsType"));
        });
        on("getOneEuropeOddsDetail,getOneAsiaDetailOdds,getOneBigSmallDetailOdds,getCornerOddsDetailChange,getBkMatchEuropeOddsChangeDetail,"
                + "getBkLetMatchOddsChangeDetail,getBkMatchBigsmallOddsChangeDetail", r -> {
            JSONObject m = match(r, r.id("matchId"));
            JSONObject d = new JSONObject();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : oddsChanges(r, m, r.has("oddsProviderId") ? r.id("oddsProviderId") : 1, r.b.getString("apiName"))) rows.add((JSONObject) o);
            d.put("list", list(page(r, rows, d)));
            return d;
        });
        on("getBkMatchEuropeOdds,getBkLetMatchOddds,getBkMatchBigSmallOdds", r -> {
            JSONObject m = match(r, r.id("matchId"));
            JSONArray out = new JSONArray();
            for (JSONObject p : data.providers) {
                JSONArray ch = oddsChanges(r, m, p.getLongValue("providerId"), r.b.getString("apiName"));
                JSONObject first = ch.getJSONObject(ch.size() - 1), now = ch.getJSONObject(0);
                JSONObject row = copy(now);
                row.putAll(p);
                row.put("firstHomeWinOdds", first.get("homeWinOdds"));
                row.put("firstAwayWinOdds", first.get("awayWinOdds"));
                row.put("firstWinOdds", first.get("winOdds"));
                row.put("firstLoseOdds", first.get("loseOdds"));
                row.put("firstBigOdds", first.get("bigOdds"));
                row.put("firstSmallOdds", first.get("smallOdds"));
                row.put("firstHandicap", first.get("handicap"));
                out.add(row);
            }
            return obj("list", out);
        });
    }

    /** A team's last five results before the match, newest first, as the standings card reads them: "3;1;0" (won, drew, lost). */
    private String lastResults(Req r, JSONObject m, long teamId) {
        return form(recent(r, m, teamId, 5), teamId).getJSONArray("resultList").stream().map(String::valueOf).collect(java.util.stream.Collectors.joining(";"));
    }

    private JSONObject stats(JSONObject m) {
        return obj("corner", m.get("corner"), "card", m.get("card"), "score", m.get("score"),
                "possession", arr(50 + (int) (m.getLongValue("homeId") - m.getLongValue("awayId")) * 3, 50 - (int) (m.getLongValue("homeId") - m.getLongValue("awayId")) * 3));
    }

    /**
     * A football team's statistics in a match up to the clock (part 1 first half, 2 second half, else all):
     * goals, corners and cards counted from the events, the rest at a per-minute rate drawn from the match id.
     */
    private static JSONObject teamMatchStats(JSONObject m, int side, int part) {
        String clock = m.getString("elapsedTime");
        int minute = clock == null || clock.isEmpty() ? 0 : Integer.parseInt(clock);
        int from = part == 2 ? 45 : 0, to = part == 1 ? Math.min(45, minute) : minute, mins = Math.max(0, to - from);
        int goals = 0, corners = 0, yellow = 0, red = 0;
        for (Object o : m.getJSONArray("eventList")) {
            JSONObject e = (JSONObject) o;
            int t = e.getIntValue("elapsedTime"), type = e.getIntValue("eventType");
            if (!e.containsKey("home") || e.getIntValue("home") != 1 - side || t <= from || t > to) continue;
            if (type == 1) goals++;
            else if (type == 4) corners++;
            else if (type == 3) yellow++;
            else if (type == 2) red++;
        }
        java.util.Random rnd = new java.util.Random(m.getLongValue("matchId"));
        double[] rate = {0.8 + rnd.nextDouble() * 0.4, 0.8 + rnd.nextDouble() * 0.4};
        double k = mins * rate[side];
        int shoot = (int) (k * 0.14) + goals, shootOn = Math.max(goals, shoot * 2 / 5), pass = (int) (k * 5), accurate = pass * 4 / 5;
        int control = (int) Math.round(50 + (rate[side] - rate[1 - side]) * 50);
        return obj("attack", (int) (k * 1.1), "dangerousAttack", (int) (k * 0.55), "control", mins == 0 ? 0 : control, "shoot", shoot,
                "shootOn", shootOn, "shotMiss", shoot - shootOn, "shootBlock", shoot / 5, "cornerKick", corners, "ycard", yellow, "rcard", red,
                "pass", pass, "accuratePass", accurate, "keyPass", (int) (k * 0.1), "passRateStr", pass == 0 ? "0%" : accurate * 100 / pass + "%", "crosses", (int) (k * 0.2),
                "dribbles", (int) (k * 0.12), "duels", (int) (k * 1.0), "duelsWon", (int) (k * 0.5), "intercept", (int) (k * 0.13),
                "tackles", (int) (k * 0.18), "clearances", (int) (k * 0.2), "longBall", (int) (k * 0.45), "saveBall", Math.max(0, (int) (k * 0.04)));
    }

    /** A basketball player's line: the team's points so far shared 45/33/22 among its three players, the rest by the clock. */
    private JSONObject boxLine(JSONObject p, int index, int teamPoints, double progress, long matchId) {
        java.util.Random rnd = new java.util.Random(p.getLongValue("id") * 31 + matchId);
        int pts = teamPoints * new int[]{45, 33, 22}[index] / 100, threeHit = pts / 9, freeHit = pts / 10, twoHit = (pts - threeHit * 3 - freeHit) / 2;
        freeHit = pts - threeHit * 3 - twoHit * 2;
        return obj("playerId", p.get("id"), "playerName", p.get("name"), "playerLogo", p.get("logo"), "shirtNum", p.get("shirtNum"),
                "firstJoin", 0, "playTime", String.valueOf((int) Math.round(progress * (36 - index * 4))), "score", pts,
                "shoot", (twoHit + threeHit) * 2 + 1, "shootHit", twoHit + threeHit, "three", threeHit * 2 + 1, "threeHit", threeHit,
                "twoPointersScored", twoHit, "punishBall", freeHit + freeHit / 4, "punishBallHit", freeHit,
                "attack", (int) (progress * (1 + rnd.nextInt(4))), "defend", (int) (progress * (3 + rnd.nextInt(7))),
                "helpAttack", (int) (progress * (1 + rnd.nextInt(8))), "rob", (int) (progress * rnd.nextInt(3)), "cover", (int) (progress * rnd.nextInt(3)),
                "misplay", (int) (progress * (1 + rnd.nextInt(3))), "foul", (int) (progress * (1 + rnd.nextInt(4))));
    }

    private void registerMatchStats() {
        on("getMatchStanding", r -> {
            JSONObject m = match(r, r.id("matchId"));
            int part = r.b.getIntValue("upAndDown");
            JSONObject map = new JSONObject();
            map.put(m.getString("homeId"), teamMatchStats(m, 0, part));
            map.put(m.getString("awayId"), teamMatchStats(m, 1, part));
            return obj("matchId", m.get("matchId"), "teamStandingMap", map);
        });
        // Box score: homeTeamStVo / awayTeamStVo are the sums of the players' lines; topList the leaders
        // (valueName 1 points, 2 rebounds, 3 assists, 4 steals, 5 blocks).
        on("getBkMatchStanding", r -> {
            JSONObject m = match(r, r.id("matchId"));
            double progress = data.finished(m) ? 1 : Math.max(0, Math.min(1, Data.played(m, r.now) / 100.0));
            JSONObject d = obj("matchId", m.get("matchId"));
            String[] sides = {"home", "away"};
            JSONArray[] lines = new JSONArray[2];
            for (int s = 0; s < 2; s++) {
                long teamId = m.getLongValue(sides[s] + "Id");
                List<JSONObject> ps = where(data.players, p -> p.getLongValue("teamId") == teamId);
                lines[s] = new JSONArray();
                JSONObject team = new JSONObject(new LinkedHashMap<>());
                for (int i = 0; i < ps.size(); i++) {
                    JSONObject line = boxLine(ps.get(i), i, m.getIntValue(sides[s] + "Score"), progress, m.getLongValue("matchId"));
                    lines[s].add(line);
                    for (Map.Entry<String, Object> e : line.entrySet())
                        if (e.getValue() instanceof Integer && !e.getKey().equals("firstJoin") && !e.getKey().equals("shirtNum")) add(team, e.getKey(), (Integer) e.getValue());
                }
                d.put(sides[s] + "TeamStVo", team);
                d.put(sides[s] + "FirstPlayerStVos", lines[s]);
            }
            String[][] kinds = {{"1", "score"}, {"2", "rebound"}, {"3", "helpAttack"}, {"4", "rob"}, {"5", "cover"}};
            JSONArray top = new JSONArray();
            for (String[] k : kinds) {
                JSONObject row = obj("valueName", k[0]);
                for (int s = 0; s < 2; s++) {
                    JSONObject best = null;
                    for (Object o : lines[s]) {
                        JSONObject l = (JSONObject) o;
                        if (best == null || value(l, k[1]) > value(best, k[1])) best = l;
                    }
                    if (best == null) continue;
                    row.putAll(obj(sides[s] + "PlayerId", best.get("playerId"), sides[s] + "PlayerName", best.get("playerName"),
                            sides[s] + "PlayerLogo", best.get("playerLogo"), sides[s] + "Value", String.valueOf(value(best, k[1]))));
                }
                top.add(row);
            }
            d.put("topList", top);
            return d;
        });
    }

    /** A team's last ten results before the match (nearWin, nearLose) and its current streak (state: + wins, - losses). */
    private JSONObject nearRecord(Req r, JSONObject m, long teamId) {
        int win = 0, lose = 0, state = 0;
        boolean streak = true;
        for (JSONObject x : recent(r, m, teamId, 10)) {
            int[] s = score(x);
            int sign = Integer.signum(x.getLongValue("homeId") == teamId ? s[0] - s[1] : s[1] - s[0]);
            if (sign > 0) win++;
            if (sign < 0) lose++;
            if (streak && sign != 0 && (state == 0 || Integer.signum(state) == sign)) state += sign;
            else streak = false;
        }
        return obj("nearWin", win, "nearLose", lose, "state", state);
    }

    /** A basketball team's averages per game over its last ten matches, from the players' lines. */
    private JSONObject bkAverages(Req r, JSONObject m, long teamId) {
        List<JSONObject> ms = recent(r, m, teamId, 10), ps = where(data.players, p -> p.getLongValue("teamId") == teamId);
        JSONObject sum = new JSONObject(new LinkedHashMap<>());
        String[] keys = {"score", "helpAttack", "rob", "cover", "misplay", "foul", "attack", "defend", "shoot", "shootHit", "three", "threeHit", "punishBall", "punishBallHit"};
        for (String k : keys) sum.put(k, 0);
        sum.put("rebound", 0);
        sum.put("lost", 0);
        for (JSONObject x : ms) {
            String side = x.getLongValue("homeId") == teamId ? "home" : "away";
            add(sum, "lost", x.getIntValue(side.equals("home") ? "awayScore" : "homeScore"));
            for (int i = 0; i < ps.size(); i++) {
                JSONObject l = boxLine(ps.get(i), i, x.getIntValue(side + "Score"), 1, x.getLongValue("matchId"));
                for (String k : keys) add(sum, k, l.getIntValue(k));
                add(sum, "rebound", value(l, "rebound"));
            }
        }
        JSONObject avg = obj("teamId", teamId, "played", ms.size());
        for (String k : sum.keySet()) avg.put(k, Data.round(sum.getDoubleValue(k) / Math.max(1, ms.size())));
        avg.put("shootRate", Data.round(sum.getIntValue("shootHit") * 100.0 / Math.max(1, sum.getIntValue("shoot"))));
        // 3P% and FT%, as the analysis tab reads them
        avg.put("threeHitRate", Data.round(sum.getIntValue("threeHit") * 100.0 / Math.max(1, sum.getIntValue("three"))));
        avg.put("punishBallHitRate", Data.round(sum.getIntValue("punishBallHit") * 100.0 / Math.max(1, sum.getIntValue("punishBall"))));
        return avg;
    }

    private static int value(JSONObject line, String key) {
        return key.equals("rebound") ? line.getIntValue("attack") + line.getIntValue("defend") : line.getIntValue(key);
    }

    // ---------------------------------------------------------------- teams and players

    private void registerTeamsPlayers() {
        on("getTeamInfo,getBkTeamDetailMessage", r -> {
            JSONObject t = mark(r, copy(team(r.id("teamId"))));
            JSONObject l = league(t.getLongValue("leagueId"));
            t.put("listLeague", arr(copy(l).fluentPut("listLagueSeason", l.get("seasonList")))); // each league with its seasons
            t.put("listLagueSeason", l.get("seasonList"));
            return t;
        });
        on("getTeamLineup,getBKPlayerFellowList", r -> {
            JSONObject t = team(r.id("teamId"));
            JSONArray ps = lineup(t.getLongValue("id"));
            return obj("coachName", t.get("coach"), "coach", t.get("coach"), "coachLogo", Data.img("coach", t.get("id")),
                    "lineupList", ps, "list", ps, "pos_desc", "F,M,D", "position", "F,M,D");
        });
        on("getTeamTransferRecord", r -> {
            team(r.id("teamId"));
            JSONObject d = new JSONObject();
            List<JSONObject> moves = new ArrayList<>();
            for (JSONObject p : where(data.players, p -> p.getLongValue("teamId") == r.id("teamId"))) {
                if (r.b.getIntValue("recordType") == 2) continue;
                moves.add(obj("playerId", p.get("id"), "playerName", p.get("name"), "playerLogo", p.get("logo"), "fromTeamName", "Academy",
                        "toTeamName", p.get("teamName"), "transferTime", r.now - p.getLongValue("age") * 86_400_000L * 30, "fee", 0));
            }
            d.put("list", list(page(r, moves, d)));
            return d;
        });
        on("getPlayerDeatilMessage,getBkTeamPlayerDeatilMessage", r -> {
            JSONObject p = Data.byId(data.players, "playerId", r.id("playerId"));
            if (p == null) throw new Fail(0, "no such player", null);
            JSONObject o = mark(r, copy(p));
            JSONObject l = league(p.getLongValue("leagueId"));
            o.put("birthDate", day(r, r.now - p.getLongValue("age") * 365L * 86_400_000L));
            o.put("birthDay", o.get("birthDate"));
            o.put("feet", "right");
            o.put("nameCn", p.get("name")); // the player pages' header reads the name as nameCn
            if (!Boolean.FALSE.equals(r.b.getBoolean("queryLeagueAndSeason"))) { // the player pages ask without it, the match's player page says false
                o.put("listLeague", arr(copy(l).fluentPut("listLagueSeason", l.get("seasonList"))));
                o.put("listLagueSeason", l.get("seasonList"));
            }
            return o;
        });
        on("getPlayerStangding,getPlayerSeasonStangding,getBkPlayerStandingGroupBySeasson,getBkTeamPlayerRankList", r -> {
            List<JSONObject> ps = r.has("playerId") ? where(data.players, p -> p.getLongValue("id") == r.id("playerId"))
                    : where(data.players, p -> (!r.has("leagueId") || p.getLongValue("leagueId") == r.id("leagueId"))
                    && (!r.has("teamId") || p.getLongValue("teamId") == r.id("teamId")));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : ps) {
                long id = p.getLongValue("id");
                int played = 0;
                for (JSONObject m : live(r, p.getIntValue("sportType")))
                    if (data.finished(m) && (m.getLongValue("homeId") == p.getLongValue("teamId") || m.getLongValue("awayId") == p.getLongValue("teamId"))) played++;
                int goals = (int) (played * (id % 3) / 2);
                rows.add(obj("playerId", id, "name", p.get("name"), "playerName", p.get("name"), "logo", p.get("logo"), "playerLogo", p.get("logo"), "teamId", p.get("teamId"),
                        "teamName", p.get("teamName"), "teamLogo", p.get("teamLogo"), "played", played, "playedLineup", played,
                        "goalsfor", goals, "assist", played / 2, "ycard", (int) (id % 2), "rcard", 0, "penaltyKick", 0,
                        "avgGoalsfor", Data.round(goals * 1.0 / Math.max(1, played)), "avgPlayedMinute", played == 0 ? 0 : 90 - id % 3 * 10, "value", goals,
                        "points", p.getIntValue("sportType") == BK ? played * (10 + id % 15) : goals));
                rows.get(rows.size() - 1).putAll(playerAverages(r, p, played, goals));
            }
            rows.sort(Comparator.comparingInt(o -> -o.getIntValue("points")));
            // A league's or team's player statistics (statsType, the order of the app's lists): ranked by the figure, as count.
            if (r.has("statsType")) ranked(r, rows, r.sport == BK
                    ? new String[]{"avgScore", "avgRebound", "avgAssist", "avgCover", "avgRob", "avgMisplay", "avgFoul", "avgPlayTime",
                    "shootRate", "avgThreeHit", "threeHitRate", "avgPunishBallHit", "punishBallHitRate"}
                    : new String[]{"goalsfor", "assist", "shoot", "shootOn", "pass", "accuratePass", "keyPass", "tackles", "shotsBlocked",
                    "interception", "clearances", "ycard", "rcard", "minutes"});
            JSONObject one = rows.isEmpty() ? new JSONObject() : copy(rows.get(0));
            one.putAll(obj("listPlayer", list(rows), "list", list(rows), "statsType", r.b.get("statsType"), "round", r.b.get("round"),
                    "selectIndex", r.b.get("selectIndex"), "regularSeassonList", list(rows), "playoffsSeassonList", new JSONArray()));
            return one;
        });
    }

    /**
     * A player's per-game averages: basketball from the player's lines in the team's finished matches, football
     * at rates of the player's own (drawn from the id) with goals, assists and minutes as counted.
     */
    private JSONObject playerAverages(Req r, JSONObject p, int played, int goals) {
        long id = p.getLongValue("id");
        if (p.getIntValue("sportType") == BK) {
            List<JSONObject> mates = where(data.players, x -> x.getLongValue("teamId") == p.getLongValue("teamId"));
            JSONObject sum = new JSONObject();
            int n = 0;
            for (JSONObject m : live(r, BK)) {
                if (!data.finished(m) || (m.getLongValue("homeId") != p.getLongValue("teamId") && m.getLongValue("awayId") != p.getLongValue("teamId"))) continue;
                JSONObject l = boxLine(p, mates.indexOf(p), m.getIntValue(m.getLongValue("homeId") == p.getLongValue("teamId") ? "homeScore" : "awayScore"), 1, m.getLongValue("matchId"));
                for (String k : new String[]{"score", "helpAttack", "rob", "cover", "misplay", "foul", "playTime", "shoot", "shootHit", "three", "threeHit",
                        "punishBall", "punishBallHit"}) add(sum, k, l.getIntValue(k));
                add(sum, "rebound", value(l, "rebound"));
                n++;
            }
            JSONObject o = obj("seassonName", "2025/2026", "first", played, "drafted", 2015 + id % 8, "salary", (id % 20 + 1) + "M");
            for (String k : new String[]{"score", "rebound", "helpAttack", "rob", "cover", "misplay", "foul", "playTime", "threeHit", "punishBallHit"})
                o.put(k.equals("helpAttack") ? "avgAssist" : "avg" + Character.toUpperCase(k.charAt(0)) + k.substring(1), Data.round(sum.getDoubleValue(k) / Math.max(1, n)));
            o.put("shootRate", Data.round(sum.getIntValue("shootHit") * 100.0 / Math.max(1, sum.getIntValue("shoot"))));
            o.put("threeHitRate", Data.round(sum.getIntValue("threeHit") * 100.0 / Math.max(1, sum.getIntValue("three"))));
            o.put("punishBallHitRate", Data.round(sum.getIntValue("punishBallHit") * 100.0 / Math.max(1, sum.getIntValue("punishBall"))));
            return o;
        }
        java.util.Random rnd = new java.util.Random(id);
        JSONObject o = obj("avgAssist", Data.round((played / 2) * 1.0 / Math.max(1, played)),
                "avgGoalsforMinute", goals == 0 ? "-" : String.valueOf(played * (90 - id % 3 * 10) / goals));
        String[] keys = {"avgShoot", "avgShootOn", "avgKeyPass", "avgAccuratePass", "avgCrossesAccuracy", "avgDribbleSucc", "avgDuelsWon",
                "avgFoul", "avgInterception", "avgLongBall", "avgShotsBlocked", "avgTackles", "avgTurnOver", "avgClearances"};
        double[] top = {3, 1.5, 2, 45, 40, 2, 6, 2, 2, 5, 1, 3, 2, 3};
        for (int i = 0; i < keys.length; i++) o.put(keys[i], played == 0 ? 0 : Data.round(top[i] * (0.3 + rnd.nextDouble() * 0.7)));
        // Season totals, as the league's player statistics rank them: a game's figures times the games played.
        String[] totals = {"shoot", "shootOn", "keyPass", "accuratePass", null, null, null, null, "interception", null, "shotsBlocked", "tackles", null, "clearances"};
        for (int i = 0; i < keys.length; i++) if (totals[i] != null) o.put(totals[i], Math.round(o.getDoubleValue(keys[i]) * played));
        o.put("pass", Math.round(o.getDoubleValue("avgAccuratePass") * played * 5 / 4.0));
        o.put("minutes", played * (90 - id % 3 * 10));
        return o;
    }

    // ---------------------------------------------------------------- experts, plans, packages, publishing

    private JSONObject expertView(Req r, JSONObject e) {
        JSONObject o = mark(r, copy(e));
        int all = 0, win = 0, today = 0;
        List<JSONObject> settled = new ArrayList<>();
        for (JSONObject p : data.plans) {
            if (p.getLongValue("memberId") != e.getLongValue("memberId")) continue;
            JSONObject m = match(r, p.getLongValue("matchId"));
            int w = winStatus(p, m);
            if (w != 0) all++;
            if (w != 0) settled.add(obj("createTime", p.get("createTime"), "winStatus", w));
            if (w == 1) win++;
            if (day(r, p.getLongValue("createTime")).equals(day(r, r.now))) today++;
        }
        o.putAll(obj("allCount", all, "winCount", win, "moneyRate", Data.round(win * 100.0 / Math.max(1, all)), "expertWinRate",
                Data.round(win * 100.0 / Math.max(1, all)), "ratePlanCount", all, "newPlanCount", today, "planCount", all));
        // The latest ten settled plans, newest first: 1 won, 2 lost.
        settled.sort(Comparator.comparingLong(x -> -x.getLongValue("createTime")));
        JSONArray winList = new JSONArray();
        for (JSONObject x : settled.subList(0, Math.min(10, settled.size()))) winList.add(x.get("winStatus"));
        o.put("winList", winList);
        return o;
    }

    private JSONObject adminExpert(Req r) {
        JSONObject u = r.me();
        JSONObject e = Data.byId(data.experts, "memberId", u.getLongValue("memberId"));
        if (e == null) {
            e = obj("memberId", u.getLongValue("memberId"), "nickName", u.get("nickName"), "logo", u.get("logo"), "introduce", "", "fansCount", 0);
            data.experts.add(e);
        }
        return e;
    }

    private void registerExperts() {
        on("getExpertPlanList", r -> {
            JSONObject d = new JSONObject();
            List<JSONObject> ps = new ArrayList<>();
            Map<Long, JSONObject> stats = new HashMap<>();
            for (JSONObject p : data.plans) {
                if (r.has("memberId") && p.getLongValue("memberId") != r.id("memberId")) continue;
                if (r.has("matchId") && p.getLongValue("matchId") != r.id("matchId")) continue;
                if (r.has("gameType") && r.b.getIntValue("gameType") > 0 && p.getIntValue("gameType") != r.b.getIntValue("gameType")) continue;
                if (r.has("contentType") && r.b.getIntValue("contentType") > 0 && p.getIntValue("contentType") != r.b.getIntValue("contentType")) continue;
                if (r.has("planPayType") && r.b.getIntValue("planPayType") > 0 && p.getIntValue("planPayType") != r.b.getIntValue("planPayType")) continue;
                if (r.has("free") && r.b.getIntValue("free") == 1 && p.getIntValue("price") != 0) continue;
                JSONObject v = planView(r, p);
                if (!r.has("memberId") && !r.has("matchId") && data.finished(v.getJSONObject("matchVo"))) continue;
                JSONObject e = stats.computeIfAbsent(p.getLongValue("memberId"), id -> expertView(r, Data.byId(data.experts, "memberId", id)));
                v.putAll(obj("expertWinRate", e.get("expertWinRate"), "expertMoneyRate", e.get("moneyRate"), "allCount", e.get("allCount"),
                        "winCount", e.get("winCount")));
                v.put("planDetail", copy(v));
                ps.add(v);
            }
            if (r.b.getIntValue("planSort") == 1) ps.sort(Comparator.comparingLong(o -> -o.getLongValue("lookCount")));
            else ps.sort(Comparator.comparingLong(o -> -o.getLongValue("createTime")));
            d.put("planList", list(page(r, ps, d)));
            return d;
        });
        on("getExpertPlanDetail", r -> {
            JSONObject p = Data.byId(data.plans, "planId", r.id("planId"));
            if (p == null) throw new Fail(0, "no such plan", null);
            p.put("lookCount", p.getLongValue("lookCount") + 1);
            JSONObject v = planView(r, p);
            JSONObject m = v.getJSONObject("matchVo");
            return obj("planDetail", v, "matchVo", m, "odds", m.get("odds"), "expert", expertView(r, Data.byId(data.experts, "memberId", p.getLongValue("memberId"))));
        });
        login("buyExpertPlan", r -> {
            JSONObject p = Data.byId(data.plans, "planId", r.id("planId"));
            if (p == null) throw new Fail(0, "no such plan", null);
            if (planView(r, p).getBooleanValue("userPayed")) throw new Fail(2002, "already unlocked", null);
            pay(r.user, p.getIntValue("price"), p.getIntValue("contentType") == 2 ? 3 : 2, "plan " + p.get("planId"), r.now);
            orders.add(obj("memberId", r.user.getString("memberId"), "planId", p.get("planId"), "price", p.get("price"), "createTime", r.now));
            return planView(r, p);
        });
        on("getExpertPackagePrice", r -> obj("userPayed", r.user != null && r.user.getLongValue("packageEndTime") > r.now,
                "endTime", r.user == null ? 0 : r.user.getLongValue("packageEndTime"), "priceList", list(data.packages)));
        login("buyExpertPackage", r -> {
            JSONObject pk = Data.byId(data.packages, "days", r.id("days"));
            if (pk == null) throw new Fail(0, "no such package", null);
            pay(r.user, pk.getIntValue("price"), 6, "package " + pk.get("days") + " days", r.now);
            long end = Math.max(r.now, r.user.getLongValue("packageEndTime")) + pk.getIntValue("days") * 86_400_000L;
            r.user.put("packageEndTime", end);
            return obj("endTime", end, "userPayed", true);
        });
        on("getExpertPlanTopList", r -> {
            List<JSONObject> ms = new ArrayList<>();
            for (JSONObject m : live(r, FB)) {
                if (data.finished(m)) continue;
                int n = where(data.plans, p -> p.getLongValue("matchId") == m.getLongValue("matchId")).size();
                if (n == 0) continue;
                m.put("planCount", n);
                m.put("gameType", 1);
                ms.add(m);
            }
            return obj("listMatch", list(ms.subList(0, Math.min(5, ms.size()))));
        });
        on("getExpertPredictStat,getExpertRanking", r -> {
            List<JSONObject> es = new ArrayList<>();
            for (JSONObject e : data.experts) es.add(expertView(r, e));
            // The ranking rows read the expert's name and profit rate under these names
            for (JSONObject e : es) e.fluentPut("name", e.get("nickName")).fluentPut("expertMoneyRate", e.get("moneyRate"));
            es.sort(Comparator.comparingDouble(o -> -o.getDoubleValue("moneyRate")));
            int size = r.b.getIntValue("size") > 0 ? r.b.getIntValue("size") : es.size();
            List<JSONObject> top = es.subList(0, Math.min(size, es.size()));
            return obj("expertInfoList", list(top), "memberId", r.user == null ? null : r.user.get("memberId"),
                    "expertWinRate", top.isEmpty() ? 0 : top.get(0).get("expertWinRate"), "gameType", r.b.get("gameType"),
                    "allCount", top.isEmpty() ? 0 : top.get(0).get("allCount"), "winCount", top.isEmpty() ? 0 : top.get(0).get("winCount"));
        });
        on("getExpertInfo", r -> {
            JSONObject e = Data.byId(data.experts, "memberId", r.id("memberId"));
            if (e == null) throw new Fail(0, "no such expert", null);
            return expertView(r, e);
        });
        on("getExpertSystemMsg", r -> {
            JSONObject d = new JSONObject();
            d.put("cmsList", list(page(r, data.systemMsgs, d)));
            return d;
        });
        on("getExpertSystemMsgDetail", r -> {
            JSONObject c = Data.byId(data.systemMsgs, "id", r.id("cmsId"));
            if (c == null) throw new Fail(0, "no such message", null);
            return obj("cmsVo", c);
        });
        login("getAdminExpertInfo", r -> {
            JSONObject v = expertView(r, adminExpert(r));
            int income = 0, todayIncome = 0, yIncome = 0;
            for (JSONObject o : orders) {
                JSONObject p = Data.byId(data.plans, "planId", o.getLongValue("planId"));
                if (p.getLongValue("memberId") != r.user.getLongValue("memberId")) continue;
                income += o.getIntValue("price");
                if (day(r, o.getLongValue("createTime")).equals(day(r, r.now))) todayIncome += o.getIntValue("price");
                if (day(r, o.getLongValue("createTime")).equals(day(r, r.now - 86_400_000L))) yIncome += o.getIntValue("price");
            }
            v.putAll(obj("canPublishPlan", true, "canPublishPredict", true, "todayPlanCount", v.get("newPlanCount"),
                    "todayIncome", todayIncome, "yestdayIncome", yIncome, "income", income));
            return v;
        });
        login("getAdminExpertPlanList", r -> {
            adminExpert(r);
            r.b.put("memberId", r.user.get("memberId"));
            JSONObject d = (JSONObject) handlers.get("getExpertPlanList").apply(r);
            d.put("canPublishPlan", true);
            d.put("canPublishPredict", true);
            return d;
        });
        // Income from the expert's sold plans: settled once the match is over, per month (settlementList, id yyyyMM);
        // getAdminExpertShareDetail lists the sales of one settlement month (settlementId) or all of them.
        login("getAdminExpertSettlement,getAdminExpertSettlementCount,getAdminExpertShareDetail", r -> {
            adminExpert(r);
            List<JSONObject> shares = new ArrayList<>();
            Map<String, Integer> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            int settled = 0, unsettled = 0;
            SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
            if (r.has("timeZone")) month.setTimeZone(TimeZone.getTimeZone(r.b.getString("timeZone")));
            for (JSONObject o : orders) {
                JSONObject p = Data.byId(data.plans, "planId", o.getLongValue("planId"));
                if (p.getLongValue("memberId") != r.user.getLongValue("memberId")) continue;
                JSONObject m = match(r, p.getLongValue("matchId"));
                boolean done = data.finished(m);
                String ym = month.format(o.getLongValue("createTime"));
                if (done) {
                    settled += o.getIntValue("price");
                    months.merge(ym, o.getIntValue("price"), Integer::sum);
                } else unsettled += o.getIntValue("price");
                if (r.has("settlementId") && !(done && ym.equals(r.b.getString("settlementId")))) continue;
                shares.add(obj("planId", p.get("planId"), "buyUser", users.get(o.getString("memberId")).get("nickName"), "memberId", o.get("memberId"),
                        "income", o.get("price"), "price", o.get("price"), "matchVo", m,
                        "contentType", p.get("contentType"), "gameType", p.get("gameType"), "settlement", done, "createTime", o.get("createTime")));
            }
            List<JSONObject> monthRows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : months.entrySet())
                monthRows.add(obj("id", Long.parseLong(e.getKey()), "settlementDateYyyymm", e.getKey(), "settlementPrice", String.format("%.2f", (double) e.getValue())));
            JSONObject d = obj("settlement", settled, "unSettlement", unsettled, "income", settled + unsettled);
            d.put("shareList", list(page(r, shares, new JSONObject())));
            d.put("settlementList", list(page(r, monthRows, d)));
            return d;
        });
        login("getAdminPublishPriceList", r -> obj("planPriceList", arr(0, 18, 38, 58, 88), "predictPriceList", arr(0, 8, 18),
                "selectedOdds", arr(1, 2, 3)));
        // planItemList [{gameType, item "G:S-[handicap]-odds", leagueId, matchId}]; S is the selected item (3, 1, 0).
        login("expertPublishPlan", r -> {
            JSONObject e = adminExpert(r);
            JSONArray items = r.b.getJSONArray("planItemList");
            if (items == null || items.isEmpty()) throw new Fail(0, "no match chosen", null);
            JSONObject item = items.getJSONObject(0);
            JSONObject m = match(r, item.getLongValue("matchId"));
            if (data.finished(m) || data.isLive(m)) throw new Fail(0, "the match has started", null);
            if (!r.has("title") || !r.has("content")) throw new Fail(0, "title and content needed", null);
            String code = String.valueOf(item.get("item"));
            int pick = code.matches("\\d+:\\d.*") ? Character.getNumericValue(code.charAt(code.indexOf(':') + 1)) : 3;
            JSONObject p = obj("planId", nextPlanId, "id", nextPlanId++, "memberId", e.get("memberId"), "expertName", e.get("nickName"),
                    "expertLogo", e.get("logo"), "matchId", m.get("matchId"), "sportType", m.get("sportType"), "price", r.b.getIntValue("price"),
                    "planPayType", Math.max(1, r.b.getIntValue("planPayType")), "gameType", Math.max(1, item.getIntValue("gameType")),
                    "contentType", Math.max(1, r.b.getIntValue("contentType")), "title", r.b.getString("title"), "content", r.b.getString("content"),
                    "selectedItem", pick, "lookCount", 0, "createTime", r.now);
            data.plans.add(p);
            return obj("planId", p.get("planId"), "matchId", m.get("matchId"), "status", 1, "matchCount", items.size());
        });
    }

    // ---------------------------------------------------------------- chat rooms

    static final String[] REPORT_TYPES = {"Spam", "Abuse", "Advertising", "Other"};
    static final String[] CHAT_LANGS = {"en", "es", "pt", "fr", "de", "it", "id", "vi", "th", "ko", "ja", "zh"};
    /** A user reported by this many different users is muted. */
    static final int REPORTS_TO_MUTE = 3;
    private final Map<String, String> muted = new ConcurrentHashMap<>();                // memberId -> reason

    String muteReason(String memberId) {
        return memberId == null ? null : muted.get(memberId);
    }

    private void registerChat() {
        on("getChatroomInfoApi", r -> {
            String room = ChatServer.room(r.b.get("roomType"), r.b.get("roomTypeId"));
            String ws = "ws://" + r.b.getString("_host") + ":" + r.b.get("_port") + "/chat?roomType=" + r.b.get("roomType")
                    + "&roomTypeId=" + r.b.get("roomTypeId") + "&uniqueNo=" + r.device + (r.user == null ? "" : "&token=" + r.b.getString("token"));
            String reason = r.user == null ? null : muteReason(r.user.getString("memberId"));
            return obj("roomId", room, "wsUrl", ws, "chatLang", r.has("chatLang") ? r.b.getString("chatLang") : r.has("lang") ? r.b.getString("lang") : "en",
                    "chatLangList", arr((Object[]) CHAT_LANGS), "reportTypeList", arr((Object[]) REPORT_TYPES),
                    "msgList", r.b.getBooleanValue("needNearMsgList") ? list(chat.recent(room)) : new JSONArray(),
                    "mute", reason != null, "muteReason", reason);
        });
        login("getChatroomUserContentApi", r -> {
            String ct = r.b.getString("ct"), reason = muteReason(r.user.getString("memberId"));
            if (reason != null) throw new Fail(0, reason, null);
            if (ct == null || ct.isBlank()) throw new Fail(0, "empty message", null);
            if (ct.length() > 500) throw new Fail(0, "message too long", null);
            return obj("ct", ct.trim());
        });
        // type is the index in reportTypeList; REPORTS_TO_MUTE different reporters mute the user.
        login("chatroomUserReport", r -> {
            String userId = r.b.getString("userId");
            int type = r.b.getIntValue("type");
            if (type < 0 || type >= REPORT_TYPES.length) throw new Fail(0, "no such report type", null);
            if (userId == null || !users.containsKey(userId)) throw new Fail(0, "no such user", null);
            if (userId.equals(r.user.getString("memberId"))) throw new Fail(0, "cannot report yourself", null);
            reports.add(obj("reporter", r.user.getString("memberId"), "type", type, "content", r.b.get("content"), "userId", userId, "time", r.now));
            Set<String> by = new HashSet<>();
            for (JSONObject o : reports) if (userId.equals(o.getString("userId"))) by.add(o.getString("reporter"));
            if (by.size() >= REPORTS_TO_MUTE && !muted.containsKey(userId)) {
                String reason = "Muted after reports: " + REPORT_TYPES[type];
                muted.put(userId, reason);
                chat.mute(userId, reason);
            }
            return obj("reportCount", by.size());
        });
    }
}
