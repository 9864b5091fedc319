/*
 * Starts an in-process ScoreServer before each test and stops it after, then talks to it the way
 * the app does. All HTTP calls go through `body`, which builds the shared request envelope and
 * signs it from apiName and timestamp. `post` sends that envelope to the single /league/data path
 * and parses the reply, and `postWith` also returns the reply's headers. `login` makes a token for
 * the tests that need a member. The chat tests open WebSockets with `join` and read frames from a
 * queue through `next`, which filters by ctType.
 */
package scoreserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScoreServerTest {
    private ScoreServer server;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        // Asks for port 0 and reads the actual port back through server.port() on every request.
        server = ScoreServer.start(0);
    }

    @After
    public void stop() {
        // Stopping after each test keeps tokens, balances and chat rooms from one test out of the
        // next.
        server.stop();
    }

    private JSONObject body(String apiName, String token) {
        long ts = System.currentTimeMillis();
        JSONObject b = new JSONObject();
        b.put("platform", 42);
        b.put("timestamp", ts);
        // The signature covers the apiName and the same timestamp string that goes in "timestamp".
        // Changing either one alone makes the server refuse the request.
        b.put("verifyStr", ScoreServer.verifyStr(apiName, String.valueOf(ts)));
        b.put("uniqueNo", "test-device");
        b.put("channel", 420101);
        b.put("vt", "1.5.0");
        b.put("token", token);
        b.put("lang", "en");
        b.put("timeZone", "UTC");
        b.put("apiName", apiName);
        return b;
    }

    private JSONObject post(JSONObject body) throws Exception {
        // Every API shares this path; the apiName in the body selects which one runs.
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/league/data"))
                .POST(HttpRequest.BodyPublishers.ofString(body.toJSONString())).build();
        return JSON.parseObject(http.send(req, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** Posts with request headers (name, value, ...) and gives the whole answer. */
    private HttpResponse<String> postWith(JSONObject body, String... headers) throws Exception {
        // headers takes alternating name and value strings.
        HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/league/data")).headers(headers)
                .POST(HttpRequest.BodyPublishers.ofString(body.toJSONString())).build();
        return http.send(req, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Signs in through thirdType 1 with the given thirdId, requires code 1, and returns the login
     * token. Calling it again with the same thirdId signs in the same member with a new token.
     */
    private String login(String thirdId) throws Exception {
        JSONObject b = body("memberLogin", "");
        b.put("loginObj", "Tester");
        b.put("thirdType", 1);
        b.put("thirdId", thirdId);
        b.put("opToken", "id-token");
        JSONObject r = post(b);
        assertEquals(1, r.getIntValue("code"));
        return r.getJSONObject("data").getString("loginToken");
    }

    @Test
    public void badVerifyStrIsRefused() throws Exception {
        JSONObject b = body("getConfigGlobal", "");
        // Signed over the timestamp "1" while the body carries the current time, so the check
        // fails. The correctly signed body sent next is accepted, which shows the refusal came
        // from the signature alone.
        b.put("verifyStr", ScoreServer.verifyStr("getConfigGlobal", "1"));
        assertNotEquals(1, post(b).getIntValue("code"));
        assertEquals(1, post(body("getConfigGlobal", "")).getIntValue("code"));
    }

    @Test
    public void answersAreInTheFormTheAppReads() throws Exception {
        // code: some callers compare it with the string "1" (get / getString), others read getIntValue / getInteger.
        JSONObject ok = post(body("getConfigGlobal", ""));
        assertEquals("1", ok.get("code"));
        assertEquals(1, ok.getIntValue("code"));
        // Asking for the wallet without a token gives the string code "9".
        assertEquals("9", post(body("getMemberWallet", "")).get("code"));
        // The date and searchContent request headers come back as the answer's headers (the lists drop answers to older asks).
        HttpResponse<String> day = postWith(body("getBkMatchListByDate", ""), "date", "2025-01-02");
        assertEquals("2025-01-02", day.headers().firstValue("date").orElse(null));
        HttpResponse<String> search = postWith(body("searchLiveData", ""), "searchContent", "Marsh");
        assertEquals("Marsh", search.headers().firstValue("searchContent").orElse(null));
        // Echoing the header does not replace the normal body; the search still answers with code
        // "1".
        assertEquals("1", JSON.parseObject(search.body()).get("code"));
    }

    @Test
    public void loginTokenIsNeededAndReplacedByTheNextLogin() throws Exception {
        assertEquals("9", post(body("getMemberWallet", "")).getString("code"));
        String first = login("user-a");
        JSONObject wallet = post(body("getMemberWallet", first));
        assertEquals(1, wallet.getIntValue("code"));
        // A new member's ableBlance starts at 0.
        assertEquals(0, wallet.getJSONObject("data").getIntValue("ableBlance"));
        String second = login("user-a");
        assertNotEquals(first, second);
        // The second login makes the first token invalid, so the old token gets "9" again.
        assertEquals("9", post(body("getMemberWallet", first)).getString("code"));
        assertEquals(1, post(body("getMemberWallet", second)).getIntValue("code"));
    }

    @Test
    public void matchListKeepsOnlyTheDateAndLeagueAsked() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Tomorrow's date in UTC, matching the body's timeZone "UTC". 86_400_000 ms is one day.
        String tomorrow = f.format(System.currentTimeMillis() + 86_400_000L);
        JSONObject b = body("getMatchListByDate", "");
        b.put("date", tomorrow);
        b.put("dataType", 0);
        b.put("leagueIdList", new JSONArray(java.util.List.of(102)));
        b.put("pageNo", 1);
        b.put("pageSize", 50);
        JSONArray list = post(b).getJSONObject("data").getJSONArray("matchList");
        assertFalse(list.isEmpty());
        for (Object o : list) {
            JSONObject m = (JSONObject) o;
            assertEquals(102, m.getIntValue("leagueId"));
            // Each match has to be in league 102 and has to fall on the requested UTC date.
            assertEquals(tomorrow, f.format(m.getLongValue("matchTimeInMillis")));
        }
        b = body("getMatchListByDate", "");
        b.put("date", tomorrow);
        b.put("pageSize", 50);
        // The same date without a league filter must return more matches, which shows the filter
        // actually removed some.
        int allLeagues = post(b).getJSONObject("data").getJSONArray("matchList").size();
        assertTrue(allLeagues > list.size());
    }

    @Test
    public void purchaseWithShortBalanceAnswers1001() throws Exception {
        String token = login("buyer");
        JSONObject b = body("getExpertPlanList", token);
        b.put("pageSize", 100);
        JSONObject plan = null;
        for (Object o : post(b).getJSONObject("data").getJSONArray("planList")) {
            JSONObject p = (JSONObject) o;
            // Takes the first plan priced from 1 to 100 coins whose planPayType is not 2. The 100
            // free coins claimed below then cover it.
            if (plan == null && p.getIntValue("price") > 0 && p.getIntValue("price") <= 100 && p.getIntValue("planPayType") != 2) plan = p;
        }
        assertNotNull(plan);
        // Plan content stays hidden until the plan is bought.
        assertFalse(plan.containsKey("content"));
        b = body("buyExpertPlan", token);
        b.put("planId", plan.get("planId"));
        // With a balance of 0, the purchase answers 1001.
        assertEquals(1001, post(b).getIntValue("code"));
        // Claim the free 100 coins, then the same purchase goes through once.
        JSONObject claim = body("payFree", token);
        claim.put("productId", "supa_coin_free_100");
        assertEquals(1, post(claim).getIntValue("code"));
        b.put("timestamp", System.currentTimeMillis());
        // The body is signed again with a new timestamp, so the signature and the timestamp it
        // covers stay consistent.
        b.put("verifyStr", ScoreServer.verifyStr("buyExpertPlan", b.getString("timestamp")));
        JSONObject bought = post(b);
        assertEquals(1, bought.getIntValue("code"));
        assertTrue(bought.getJSONObject("data").containsKey("content"));
        // The price is taken from the balance: a plan costing 30 leaves 70.
        assertEquals(100 - plan.getIntValue("price"),
                post(body("getMemberWallet", token)).getJSONObject("data").getIntValue("ableBlance"));
        // Buying the same plan a second time answers 2002.
        assertEquals(2002, post(b).getIntValue("code"));
    }

    /** Joins a chat room as the app does (the wsUrl getChatroomInfoApi gives, then a ctType 0 frame with roomId); frames received go into the queue. */
    private org.java_websocket.client.WebSocketClient join(String token, long matchId, BlockingQueue<JSONObject> got) throws Exception {
        // roomType 1 with the match id as roomTypeId names the match chat room. The reply gives
        // both the socket URL and the roomId that the join frame needs.
        JSONObject b = body("getChatroomInfoApi", token);
        b.put("roomType", 1);
        b.put("roomTypeId", matchId);
        JSONObject info = post(b).getJSONObject("data");
        String url = info.getString("wsUrl");
        org.java_websocket.client.WebSocketClient c = new org.java_websocket.client.WebSocketClient(URI.create(url)) {
            public void onOpen(org.java_websocket.handshake.ServerHandshake h) {
            }

            public void onMessage(String message) {
                got.add(JSON.parseObject(message));
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        assertTrue(c.connectBlocking(5, TimeUnit.SECONDS));
        c.send("{\"ctType\":0,\"roomId\":\"" + info.getString("roomId") + "\"}");
        // Waits for a ctType 4 frame after joining, so chat frames read later arrive after the
        // join. Other frames polled meanwhile are dropped.
        assertNotNull(next(got, 4));
        return c;
    }

    private static JSONObject nextChat(BlockingQueue<JSONObject> q) throws InterruptedException {
        return next(q, 1);
    }

    private static JSONObject next(BlockingQueue<JSONObject> q, int ctType) throws InterruptedException {
        // Polls one second at a time and drops frames of any other ctType. It returns null once a
        // second passes with nothing arriving.
        for (JSONObject m; (m = q.poll(1, TimeUnit.SECONDS)) != null; ) if (m.getIntValue("ctType") == ctType) return m;
        return null;
    }

    @Test
    public void chatRelaysToTheSameRoomOnly() throws Exception {
        String token = login("talker");
        BlockingQueue<JSONObject> a = new LinkedBlockingQueue<>(), b = new LinkedBlockingQueue<>(), other = new LinkedBlockingQueue<>();
        // ca belongs to a signed-in member, while cb and co are guests. co is in a different match
        // room.
        org.java_websocket.client.WebSocketClient ca = join(token, 100007, a), cb = join("", 100007, b), co = join("", 100008, other);
        // The guest's frame has no ctType.
        cb.send("{\"ct\":\"guests may not speak\"}");
        ca.send("{\"ct\":\"hello\",\"ctType\":1}");
        JSONObject m = nextChat(b);
        assertNotNull(m);
        assertEquals("hello", m.getString("ct"));
        // The relayed frame names its sender in "from" by the memberId that getMemberInfo reports.
        assertEquals(post(body("getMemberInfo", token)).getJSONObject("data").getString("memberId"), m.getString("from"));
        // After "hello", b receives no other chat frame, so the guest's frame was not relayed. The
        // other room receives nothing.
        assertNull(nextChat(b));
        assertNull(nextChat(other));
        for (org.java_websocket.client.WebSocketClient c : new org.java_websocket.client.WebSocketClient[]{ca, cb, co}) c.closeBlocking();
    }

    @Test
    public void threeReportersMuteAUserAndRemoveTheirMessages() throws Exception {
        String talker = login("spammer");
        String talkerId = post(body("getMemberInfo", talker)).getJSONObject("data").getString("memberId");
        BlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        org.java_websocket.client.WebSocketClient c = join(talker, 100009, got);
        c.send("{\"ct\":\"buy now\",\"ctType\":1,\"msgId\":\"m-1\"}");
        assertNotNull(nextChat(got));
        // Each report comes from a separate member, REPORTS_TO_MUTE of them in total.
        for (int i = 0; i < Api.REPORTS_TO_MUTE; i++) {
            JSONObject b = body("chatroomUserReport", login("reporter-" + i));
            b.put("type", 0);
            b.put("userId", talkerId);
            b.put("content", "buy now");
            assertEquals(1, post(b).getIntValue("code"));
        }
        // Once the reports reach REPORTS_TO_MUTE, the room gets a ctType 8 frame naming the muted
        // user and listing ids of their messages to remove, with "m-1" first.
        JSONObject control = next(got, 8);
        assertNotNull(control);
        assertEquals(talkerId, control.getJSONObject("ct").getString("muteUserId"));
        assertEquals("m-1", control.getJSONObject("ct").getJSONArray("msgIdList").getString(0));
        JSONObject b = body("getChatroomInfoApi", talker);
        b.put("roomType", 1);
        b.put("roomTypeId", 100009);
        // Asking for recent messages shows the talker as muted, with the reported message gone.
        b.put("needNearMsgList", true);
        JSONObject info = post(b).getJSONObject("data");
        assertTrue(info.getBooleanValue("mute"));
        assertTrue(info.getJSONArray("msgList").isEmpty());
        JSONObject check = body("getChatroomUserContentApi", talker);
        check.put("ct", "again");
        // A further message from the muted talker is refused.
        assertNotEquals(1, post(check).getIntValue("code"));
        c.closeBlocking();
    }
}
