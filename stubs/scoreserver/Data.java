/*
 * Stands in for the data behind the app's server (the `/league/data` host, see ScoreServer): a small
 * data set of countries, leagues, seasons, teams, players, matches, odds, experts, plans and goods,
 * built at start around the current date. Match status, clock and score follow from the match time
 * and the current time, so matches of today go live and finish while the server runs.
 */
package scoreserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Data {
    static final int FB = 1, BK = 2;
    /** Football status as FragmentMainFootballPage.toLocalStatus/getStatusText read it: 0 not started, 1 first half,
     *  2 half time, 5 second half (1, 5, 6 show elapsedTime), -1 finished. */
    static final int FB_WAIT = 0, FB_FIRST = 1, FB_HALF = 2, FB_SECOND = 5, FB_END = -1;
    /** Basketball status: 0 not started, 1..4 quarter, -1 finished. */
    static final int BK_WAIT = 0, BK_END = -1;

    final List<JSONObject> countries = new ArrayList<>();
    final List<JSONObject> leagues = new ArrayList<>();
    final List<JSONObject> seasons = new ArrayList<>();
    final List<JSONObject> teams = new ArrayList<>();
    final List<JSONObject> players = new ArrayList<>();
    final List<JSONObject> matches = new ArrayList<>();
    final List<JSONObject> experts = new ArrayList<>();
    final List<JSONObject> plans = new ArrayList<>();
    final List<JSONObject> providers = new ArrayList<>();
    final List<JSONObject> coinGoods = new ArrayList<>();
    final List<JSONObject> vipGoods = new ArrayList<>();
    final List<JSONObject> packages = new ArrayList<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> systemMsgs = new ArrayList<>();
    /** matchId -> goals/points timeline: int[]{minute, side(0 home,1 away), kind(0 goal,1 corner,2 yellow,3 red)}. */
    private final Map<Long, List<int[]>> timelines = new LinkedHashMap<>();

    Data(long now) {
        String[][] countryRows = {{"1", "Northland", "2"}, {"2", "Southport", "2"}, {"3", "Eastmarch", "3"}};
        for (String[] c : countryRows) {
            countries.add(obj("id", Long.parseLong(c[0]), "name", c[1], "logo", img("country", c[0]), "areaCode", c[2]));
        }
        Object[][] leagueRows = {
                {101L, "Northland Premier", 1L, FB}, {102L, "Southport First Division", 2L, FB}, {103L, "Eastmarch Cup", 3L, FB},
                {201L, "Northland Basketball League", 1L, BK}, {202L, "Eastmarch Hoops", 3L, BK}};
        String[] cities = {"Ashford", "Bramley", "Corven", "Dunmore", "Elsby", "Farrow", "Glenmoor", "Holt", "Irby", "Jarrow",
                "Kelso", "Lorne", "Marsh", "Nairn", "Oakley", "Penrith", "Quarry", "Rydal", "Selby", "Tarn"};
        String[] fbPos = {"F", "M", "D"}, bkPos = {"PG", "SF", "C"};
        long teamId = 1001, playerId = 5001;
        int cityIdx = 0;
        for (Object[] l : leagueRows) {
            long id = (Long) l[0];
            int sport = (Integer) l[3];
            JSONObject country = byId(countries, "id", (Long) l[2]);
            JSONObject league = obj("id", id, "leagueId", id, "name", l[1], "logo", img("league", id), "sportType", sport,
                    "countryId", country.get("id"), "countryName", country.get("name"), "countryLogo", country.get("logo"),
                    "areaCode", country.get("areaCode"), "level", id % 100 == 1 ? 1 : 2, "hot", id % 100 != 2,
                    "leagueType", id == 103 ? 2 : 1, "mainLeagueColor", "#1E7A3C", "currMatchSeason", "2025/2026",
                    "seasonId", id * 10 + 2);
            JSONArray seasonList = new JSONArray();
            for (int s = 2; s >= 1; s--) {
                JSONObject season = obj("id", id * 10 + s, "seasonId", id * 10 + s, "leagueId", id,
                        "name", s == 2 ? "2025/2026" : "2024/2025", "seasonName", s == 2 ? "2025/2026" : "2024/2025", "current", s == 2,
                        // Stages as the standings tab reads a season: a cup has a knock-out (matchUps 1) and no table.
                        "matchUps", id == 103 ? 1 : 0, "isGroup", 0, "currStageId", String.valueOf(id * 100 + s),
                        "stageList", arr(obj("id", String.valueOf(id * 100 + s), "name", id == 103 ? "Knock-out" : "Regular season", "score", id != 103)));
                seasons.add(season);
                seasonList.add(season);
            }
            league.put("seasonList", seasonList);
            leagues.add(league);
            for (int t = 0; t < 4; t++, teamId++) {
                String name = cities[cityIdx++ % cities.length] + (sport == FB ? " FC" : " Giants");
                JSONObject team = obj("id", teamId, "teamId", teamId, "name", name, "logo", img("team", teamId), "sportType", sport,
                        "leagueId", id, "leagueName", league.get("name"), "countryId", country.get("id"),
                        "countryName", country.get("name"), "countryLogo", country.get("logo"), "areaCode", country.get("areaCode"),
                        "coach", "Coach " + name.split(" ")[0], "venue", name.split(" ")[0] + " Park", "setupTime", 1890 + t * 7,
                        "marketValue", 20_000_000L * (4 - t), "marketValueCurrency", "EUR", "strength", 4 - t, "mainTeamColor", "#224488");
                teams.add(team);
                for (int p = 0; p < 3; p++, playerId++) {
                    String pos = (sport == FB ? fbPos : bkPos)[p];
                    players.add(obj("id", playerId, "playerId", playerId, "name", "Player " + playerId, "logo", img("player", playerId),
                            "sportType", sport, "teamId", teamId, "teamName", name, "teamLogo", team.get("logo"), "position", pos,
                            "shirtNum", 7 + p * 2, "age", 21 + p * 3, "height", sport == FB ? 178 + p * 4 : 193 + p * 5,
                            "weight", 72 + p * 6, "countryName", country.get("name"), "marketValue", 5_000_000L * (3 - p) * (4 - t),
                            "marketValueCurrency", "EUR", "leagueId", id));
                }
            }
        }
        // Matches: each league plays a round a day from 3 days ago to 3 days ahead; today's run around now.
        int[][][] rounds = {{{0, 1}, {2, 3}}, {{0, 2}, {1, 3}}, {{0, 3}, {1, 2}}};
        int[] todayOffsets = {-100, -30, 45, 150, -70, 240, -20, 90, 180, 300};
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long matchId = 100001;
        for (int li = 0; li < leagues.size(); li++) {
            JSONObject league = leagues.get(li);
            List<JSONObject> lt = new ArrayList<>();
            for (JSONObject t : teams) if (t.getLongValue("leagueId") == league.getLongValue("id")) lt.add(t);
            for (int d = -3; d <= 3; d++) {
                int[][] round = rounds[(d + 3) % 3];
                for (int k = 0; k < 2; k++, matchId++) {
                    JSONObject home = lt.get(round[k][(d + 3) % 2]), away = lt.get(round[k][1 - (d + 3) % 2]);
                    // Today's run stays within today, so a start near midnight keeps every league's games on its day; those
                    // that would start before midnight start in its first minutes instead (by then, not all at 00:00).
                    long time = d == 0 ? Math.min(Math.max(now / 60000 * 60000 + todayOffsets[li * 2 + k] * 60000L,
                            Math.min(now / 60000 * 60000, day.getTimeInMillis() + (li * 2 + k + 1) * 60000L)), day.getTimeInMillis() + 86_340_000L)
                            : day.getTimeInMillis() + d * 86_400_000L + (13 * 60 + li * 45 + k * 150) * 60000L;
                    JSONObject m = obj("matchId", matchId, "id", matchId, "sportType", league.get("sportType"),
                            "leagueId", league.get("id"), "leagueName", league.get("name"), "leagueLogo", league.get("logo"),
                            "countryId", league.get("countryId"), "countryName", league.get("countryName"),
                            "countryLogo", league.get("countryLogo"), "areaCode", league.get("areaCode"),
                            "seasonId", league.get("seasonId"), "seasonName", "2025/2026", "round", d + 4, "roundName", "Round " + (d + 4),
                            "homeId", home.get("id"), "homeName", home.get("name"), "homeLogo", home.get("logo"),
                            "awayId", away.get("id"), "awayName", away.get("name"), "awayLogo", away.get("logo"),
                            "matchTimeInMillis", time, "hot", k == 0, "venue", home.get("venue"),
                            "mainLeagueColor", league.get("mainLeagueColor"));
                    matches.add(m);
                    timelines.put(matchId, timeline(matchId, league.getIntValue("sportType"),
                            home.getIntValue("strength") - away.getIntValue("strength")));
                }
            }
        }
        providers.add(obj("providerId", 1L, "id", 1L, "name", "Bookmaker One", "providerName", "Bookmaker One", "imgUrl", img("provider", 1)));
        providers.add(obj("providerId", 2L, "id", 2L, "name", "Bookmaker Two", "providerName", "Bookmaker Two", "imgUrl", img("provider", 2)));
        String[][] expertRows = {{"9001", "Tip Master", "Ten years of league football."}, {"9002", "Goal Oracle", "Over/under specialist."},
                {"9003", "Hoop Seer", "Basketball handicaps."}};
        for (String[] e : expertRows) {
            experts.add(obj("memberId", Long.parseLong(e[0]), "nickName", e[1], "expertName", e[1], "logo", img("expert", e[0]),
                    "introduce", e[2], "fansCount", 120 + Integer.parseInt(e[0]) % 7 * 31));
        }
        // Plans: one per football match with the first two experts taking turns, one per basketball match for the third.
        long planId = 70001;
        int[] prices = {0, 38, 58, 88};
        for (JSONObject m : matches) {
            boolean bk = m.getIntValue("sportType") == BK;
            if (m.getLongValue("matchId") % 2 == 0 && !bk) continue;
            JSONObject e = experts.get(bk ? 2 : (int) (planId % 2));
            int gameType = (int) (planId % 3) + 1;
            // selectedItem as the plan pages read it: 3 home win / over, 1 draw, 0 away win / under.
            int[] choices = gameType == 1 ? new int[]{3, 1, 0} : new int[]{3, 0};
            String[] words = gameType == 3 ? new String[]{"the over", "the under"} : new String[]{"the home side", gameType == 1 ? "a draw" : "the away side", "the away side"};
            plans.add(obj("planId", planId, "id", planId, "memberId", e.get("memberId"), "expertName", e.get("nickName"),
                    "expertLogo", e.get("logo"), "matchId", m.get("matchId"), "sportType", m.get("sportType"),
                    "price", prices[(int) (planId % 4)], "planPayType", (int) (planId % 3) + 1, "gameType", gameType,
                    "contentType", planId % 5 == 0 ? 2 : 1, "title", m.getString("homeName") + " v " + m.getString("awayName") + " pick",
                    "content", "Form and odds favour " + words[(int) (planId % choices.length)] + ".",
                    "selectedItem", choices[(int) (planId % choices.length)], "lookCount", 40 + planId % 60,
                    "createTime", Math.min(now - 3_600_000L, m.getLongValue("matchTimeInMillis") - 86_400_000L)));
            planId++;
        }
        int[][] coinRows = {{100, 1}, {300, 3}, {800, 5}};
        for (int[] c : coinRows) {
            coinGoods.add(obj("productId", "supa_coin_free_" + c[0], "goldCoin", c[0], "free", true, "needLevel", c[1]));
        }
        coinGoods.add(obj("productId", "supa_coin_500", "goldCoin", 500, "free", false, "price", "4.99"));
        coinGoods.add(obj("productId", "supa_coin_1200", "goldCoin", 1200, "free", false, "price", "9.99"));
        vipGoods.add(obj("productId", "supa_pay_productid", "days", 7, "free", true, "needLevel", 5));
        vipGoods.add(obj("productId", "supa_vip_month", "days", 30, "free", false, "price", "4.99"));
        packages.add(obj("days", 7, "price", 288));
        packages.add(obj("days", 30, "price", 888));
        // code is the category's part of its news page path (h5Url/tin/<code>).
        categories.add(obj("id", 1L, "name", "Football", "code", "football"));
        categories.add(obj("id", 2L, "name", "Basketball", "code", "basketball"));
        systemMsgs.add(obj("id", 1L, "cmsId", 1L, "title", "Publishing rules", "content", "Plans must be published before kick-off.",
                "publishTime", now - 5 * 86_400_000L));
        systemMsgs.add(obj("id", 2L, "cmsId", 2L, "title", "Settlement", "content", "Income is settled every Monday.",
                "publishTime", now - 86_400_000L));
    }

    private static List<int[]> timeline(long matchId, int sport, int edge) {
        Random r = new Random(matchId);
        List<int[]> events = new ArrayList<>();
        if (sport == FB) {
            int hg = r.nextInt(3) + Math.max(0, edge / 2), ag = r.nextInt(3) + Math.max(0, -edge / 2);
            for (int i = 0; i < hg + ag; i++) events.add(new int[]{1 + r.nextInt(90), i < hg ? 0 : 1, 0});
            for (int i = 0; i < 6 + r.nextInt(6); i++) events.add(new int[]{1 + r.nextInt(90), r.nextInt(2), 1});
            for (int i = 0; i < 2 + r.nextInt(4); i++) events.add(new int[]{1 + r.nextInt(90), r.nextInt(2), r.nextInt(8) == 0 ? 3 : 2});
        } else {
            // Basketball: points per quarter (minute = quarter 1..4, kind = points).
            for (int q = 1; q <= 4; q++) {
                events.add(new int[]{q, 0, 20 + r.nextInt(12) + edge});
                events.add(new int[]{q, 1, 20 + r.nextInt(12) - edge});
            }
        }
        events.sort((a, b) -> a[0] - b[0]);
        return events;
    }

    /** Minutes since kick-off, as a match clock: football 0..90 plus 15 of half time; basketball 25 wall minutes a quarter. */
    static int played(JSONObject m, long now) {
        return (int) Math.floorDiv(now - m.getLongValue("matchTimeInMillis"), 60000L);
    }

    /** Returns the match with status, clock and score filled in for the time now. */
    JSONObject live(JSONObject m, long now) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(m));
        int t = played(m, now);
        List<int[]> ev = timelines.get(m.getLongValue("matchId"));
        if (m.getIntValue("sportType") == FB) {
            int status = t < 0 ? FB_WAIT : t < 45 ? FB_FIRST : t < 60 ? FB_HALF : t < 105 ? FB_SECOND : FB_END;
            int minute = status == FB_WAIT ? 0 : status == FB_FIRST ? t + 1 : status == FB_HALF ? 45 : status == FB_SECOND ? t - 14 : 90;
            int[] goals = new int[2], corners = new int[2], yellow = new int[2], red = new int[2], half = new int[2];
            JSONArray events = new JSONArray();
            boolean pastHalf = status == FB_HALF || status == FB_SECOND || status == FB_END, halfDone = false;
            for (int[] e : ev) {
                if (status == FB_WAIT || e[0] > minute) continue;
                if (e[0] > 45 && pastHalf && !halfDone) {
                    events.add(0, halfTime(half));
                    halfDone = true;
                }
                int[] target = e[2] == 0 ? goals : e[2] == 1 ? corners : e[2] == 2 ? yellow : red;
                target[e[1]]++;
                if (e[2] == 0 && e[0] <= 45) half[e[1]]++;
                // Newest first; eventType 1 goal, 2 red card, 3 yellow card, 4 corner, 13 half time.
                events.add(0, obj("elapsedTime", e[0], "time", e[0], "home", e[1] == 0 ? 1 : 0, "eventType", new int[]{1, 4, 3, 2}[e[2]],
                        "playerId", 5001 + (m.getLongValue(e[1] == 0 ? "homeId" : "awayId") - 1001) * 3 + e[0] % 3,
                        "playerName", "Player " + (5001 + (m.getLongValue(e[1] == 0 ? "homeId" : "awayId") - 1001) * 3 + e[0] % 3),
                        "homeScore", goals[0], "awayScore", goals[1]));
            }
            if (pastHalf && !halfDone) events.add(0, halfTime(half));
            o.put("status", status);
            o.put("elapsedTime", status == FB_WAIT ? "" : String.valueOf(minute));
            // Score as the football pages read it: "home:away" at half time, now, after extra time, penalties.
            String halfTime = status == FB_WAIT || status == FB_FIRST ? "" : half[0] + ":" + half[1];
            o.put("score", status == FB_WAIT ? new JSONArray() : arr(halfTime, goals[0] + ":" + goals[1], "", ""));
            o.put("corner", corners[0] + "-" + corners[1]);
            o.put("card", arr(yellow[0], yellow[1], red[0], red[1]));
            o.put("goalHome", goals[0]);
            o.put("goalAway", goals[1]);
            o.put("homeScore", goals[0]);
            o.put("awayScore", goals[1]);
            o.put("eventList", events);
        } else {
            int quarter = t < 0 ? 0 : Math.min(5, t / 25 + 1);
            int status = quarter == 0 ? BK_WAIT : quarter == 5 ? BK_END : quarter;
            int[] total = new int[2];
            // Score as the basketball list reads it: "away:home" for quarters 1-4, overtime, then the total.
            JSONArray score = new JSONArray();
            for (int q = 1; q <= 4; q++) {
                int[] qs = new int[2];
                for (int[] e : ev) {
                    if (e[0] != q || q > quarter) continue;
                    qs[e[1]] = q < quarter ? e[2] : e[2] * (t - (q - 1) * 25) / 25;
                }
                score.add(q <= quarter ? qs[1] + ":" + qs[0] : "");
                total[0] += qs[0];
                total[1] += qs[1];
            }
            score.add("");
            score.add(total[1] + ":" + total[0]);
            o.put("status", status);
            o.put("remainTime", status == BK_WAIT || status == BK_END ? "" : String.format("%02d:00", 12 - (t % 25) * 12 / 25));
            o.put("score", status == BK_WAIT ? new JSONArray() : score);
            o.put("extraScore", new JSONArray());
            o.put("homeScore", total[0]);
            o.put("awayScore", total[1]);
        }
        o.put("statusDesc", statusDesc(o));
        // No match streams here: the rows say so the way the lists and the match pages read it.
        o.put("hasVideo", false);
        o.put("hasCartoon", false);
        o.put("videoCartoonVo", obj("hasVideo", false, "videoUrlList", new JSONArray(), "hasCartoon", false, "cartoonUrl", null));
        o.put("odds", odds(m, 1));
        markets(o, o.getJSONObject("odds"));
        return o;
    }

    /**
     * The markets as the match rows read them, one ';' string each: "home;line;away" (1X2 "home;draw;away",
     * basketball "home;away") at the opening and again for now; for a finished match the opening values
     * and the result for the home side (3 won / over, 1 push / draw, 0 lost / under).
     */
    void markets(JSONObject o, JSONObject odds) {
        boolean bk = o.getIntValue("sportType") == BK, end = finished(o);
        JSONObject e = odds.getJSONObject("oddsEurope"), a = odds.getJSONObject("oddsAsia"), b = odds.getJSONObject("bigsmall"),
                c = odds.getJSONObject("oddsCorner");
        int hs = o.getIntValue("homeScore"), as = o.getIntValue("awayScore"), corners = 0;
        if (o.getString("corner") != null) for (String n : o.getString("corner").split("-")) corners += Integer.parseInt(n);
        String asia = a.get("homeOdds") + ";" + a.get("handicap") + ";" + a.get("awayOdds");
        String europe = e.get("homeWinOdds") + (bk ? "" : ";" + e.get("drawOdds")) + ";" + e.get("awayWinOdds");
        String big = b.get("bigOdds") + ";" + b.get("handicap") + ";" + b.get("smallOdds");
        String corner = c.get("bigOdds") + ";" + c.get("handicap") + ";" + c.get("smallOdds");
        o.put("oddsAsia", market(asia, end, Double.compare(hs - as + a.getDoubleValue("handicap"), 0)));
        o.put("oddsLet", o.getString("oddsAsia"));
        o.put("oddsEurope", market(europe, end, Integer.compare(hs, as)));
        o.put("bigsmall", market(big, end, Double.compare(hs + as, b.getDoubleValue("handicap"))));
        o.put("oddsCorner", market(corner, end, Double.compare(corners, c.getDoubleValue("handicap"))));
        // The league match lists: lines, kick-off, and once finished the home side's results (3 / 1 / 0).
        o.put("asiaHanciap", a.getString("handicap"));
        o.put("bigSmallHanciap", b.getString("handicap"));
        o.put("matchDate", o.getString("matchTimeInMillis"));
        if (end) {
            o.put("amidithion", result(Integer.compare(hs, as)));
            o.put("asiaResult", result(Double.compare(hs - as + a.getDoubleValue("handicap"), 0)));
            o.put("bigSamllResult", result(Double.compare(hs + as, b.getDoubleValue("handicap"))));
        }
    }

    private static int result(int cmp) {
        return cmp > 0 ? 3 : cmp == 0 ? 1 : 0;
    }

    private static String market(String values, boolean end, int cmp) {
        return values + ";" + (end ? String.valueOf(result(cmp)) : values);
    }

    /** Attack momentum per minute (positive home, negative away) in segments of 15 minutes, up to the clock. */
    JSONObject trend(JSONObject liveMatch) {
        int minute = liveMatch.getIntValue("sportType") == FB && !"".equals(liveMatch.getString("elapsedTime"))
                ? liveMatch.getIntValue("elapsedTime") : 0;
        List<int[]> ev = timelines.get(liveMatch.getLongValue("matchId"));
        Random r = new Random(liveMatch.getLongValue("matchId"));
        JSONArray segments = new JSONArray();
        for (int seg = 0; seg < 6 && seg * 15 < minute; seg++) {
            JSONArray values = new JSONArray();
            for (int t = seg * 15 + 1; t <= Math.min(minute, seg * 15 + 15); t++) {
                double v = r.nextDouble() * 60 - 30;
                for (int[] e : ev) if (e[0] == t && e[2] <= 1) v += e[1] == 0 ? 40 : -40;
                values.add(round(v));
            }
            segments.add(values.toJSONString());
        }
        return obj("matchId", liveMatch.get("matchId"), "perLong", 15, "eachCount", 6, "minColumns", 90, "teamTrend", segments);
    }

    private static JSONObject halfTime(int[] half) {
        return obj("elapsedTime", 45, "eventType", 13, "homeScore", half[0], "awayScore", half[1]);
    }

    boolean finished(JSONObject liveMatch) {
        int s = liveMatch.getIntValue("status");
        return liveMatch.getIntValue("sportType") == FB ? s == FB_END : s == BK_END;
    }

    boolean isLive(JSONObject liveMatch) {
        int s = liveMatch.getIntValue("status");
        return liveMatch.getIntValue("sportType") == FB ? s != FB_WAIT && s != FB_END : s != BK_WAIT && s != BK_END;
    }

    private String statusDesc(JSONObject o) {
        if (finished(o)) return "FT";
        if (!isLive(o)) return "";
        return o.getIntValue("sportType") == FB ? (o.getIntValue("status") == FB_HALF ? "HT" : o.getString("elapsedTime") + "'")
                : "Q" + o.getIntValue("status") + " " + o.getString("remainTime");
    }

    /** Odds of a provider, from the teams' strengths. */
    JSONObject odds(JSONObject m, long providerId) {
        JSONObject home = byId(teams, "id", m.getLongValue("homeId")), away = byId(teams, "id", m.getLongValue("awayId"));
        int edge = home.getIntValue("strength") - away.getIntValue("strength");
        double shade = providerId == 1 ? 0 : 0.05;
        double hw = Math.max(1.2, 2.4 - edge * 0.35 + shade), aw = Math.max(1.2, 2.9 + edge * 0.35 - shade);
        String handicap = String.valueOf(edge * 0.5);
        return obj("providerId", providerId, "matchId", m.get("matchId"),
                "oddsEurope", obj("homeWinOdds", round(hw), "drawOdds", round(3.2 + shade), "awayWinOdds", round(aw),
                        "homeWin", round(hw), "draw", round(3.2 + shade), "awayWin", round(aw)),
                "oddsAsia", obj("handicap", handicap, "homeOdds", round(0.9 + shade), "awayOdds", round(0.94 - shade),
                        "homeWin", round(0.9 + shade), "awayWin", round(0.94 - shade)),
                "oddsLet", obj("handicap", handicap, "homeOdds", round(0.9 + shade), "awayOdds", round(0.94 - shade)),
                "bigsmall", obj("handicap", m.getIntValue("sportType") == FB ? "2.5" : "210.5", "bigOdds", round(0.92 + shade), "smallOdds", round(0.92 - shade)),
                "oddsCorner", obj("handicap", "9.5", "bigOdds", 0.9, "smallOdds", 0.9));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String img(String kind, Object id) {
        return "https://img.scores.example/" + kind + "/" + id + ".png";
    }

    static JSONObject byId(List<JSONObject> list, String key, long id) {
        for (JSONObject o : list) if (o.getLongValue(key) == id) return o;
        return null;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.add(i);
        return a;
    }
}
