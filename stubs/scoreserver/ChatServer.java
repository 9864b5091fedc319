/*
 * Stands in for the server side of the app's chat-room websocket (read by ChatSocketClient and
 * ChatSocketClient2, reached through ScoreServer's port at the wsUrl getChatroomInfoApi gives:
 * /chat?roomType=&roomTypeId=&uniqueNo=&token=). Frames are JSON. The client's join ({ctType 0, roomId})
 * puts it in the room and is announced to the room as a notice (ctType 4). A frame a signed-in, unmuted
 * client sends ({msgId, ctType 1 text / 2 sticker, ct, chatLang}) is stamped with from, nickName, logo
 * and vip, kept in the room's recent list and relayed to everyone in the room. ctType 8 carries control
 * messages, ct {msgIdList, muteUserId, mute, muteReason}: sent when Api mutes a reported user.
 */
package scoreserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

final class ChatServer extends WebSocketServer {
    private final ScoreServer owner;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Deque<JSONObject>> history = new ConcurrentHashMap<>();
    private final AtomicLong msgSeq = new AtomicLong(1);

    ChatServer(InetSocketAddress address, ScoreServer owner) {
        super(address);
        this.owner = owner;
    }

    static String room(Object roomType, Object roomTypeId) {
        return roomType + ":" + roomTypeId;
    }

    /** The room's recent messages, oldest first. */
    List<JSONObject> recent(String room) {
        Deque<JSONObject> h = history.get(room);
        if (h == null) return new ArrayList<>();
        synchronized (h) {
            return new ArrayList<>(h);
        }
    }

    int waitPort() {
        try {
            started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getPort();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = new HashMap<>();
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject user = owner.api.userByToken(q.get("token"));
        JSONObject who = Data.obj("room", room(q.get("roomType"), q.get("roomTypeId")),
                "from", user != null ? user.getString("memberId") : "guest-" + q.getOrDefault("uniqueNo", "0"),
                "nickName", user != null ? user.getString("nickName") : "Guest", "logo", user != null ? user.getString("logo") : "",
                "signedIn", user != null, "vip", user != null && Api.vip(user, System.currentTimeMillis()), "joined", false);
        conn.setAttachment(who);
    }

    /** The client's join (ctType 0): its roomId (or roomType and roomTypeId) names the room; the room sees a notice. */
    private void join(JSONObject who, JSONObject in) {
        String room = in.getString("roomId") != null ? in.getString("roomId")
                : in.containsKey("roomTypeId") ? room(in.get("roomType"), in.get("roomTypeId")) : who.getString("room");
        who.put("room", room);
        who.put("joined", true);
        relay(room, stamp(Data.obj("msgId", "n" + msgSeq.getAndIncrement(), "ctType", 4, "ct", who.getString("nickName") + " joined",
                "chatLang", in.getString("chatLang")), who));
    }

    private static JSONObject stamp(JSONObject msg, JSONObject who) {
        msg.put("from", who.get("from"));
        msg.put("nickName", who.get("nickName"));
        msg.put("logo", who.get("logo"));
        msg.put("vip", who.get("vip"));
        msg.put("time", System.currentTimeMillis());
        return msg;
    }

    /** Mutes a user: their messages leave the rooms' recent lists and every room is told (ctType 8). */
    void mute(String memberId, String reason) {
        java.util.Set<String> rooms = new java.util.HashSet<>(history.keySet());
        for (WebSocket c : getConnections()) if (c.getAttachment() != null) rooms.add(((JSONObject) c.getAttachment()).getString("room"));
        for (String room : rooms) {
            List<Object> ids = new ArrayList<>();
            Deque<JSONObject> h = history.getOrDefault(room, new ArrayDeque<>());
            synchronized (h) {
                h.removeIf(m -> memberId.equals(m.getString("from")) && ids.add(m.get("msgId")));
            }
            relay(room, control(ids, memberId, reason));
        }
    }

    private static JSONObject control(List<Object> msgIds, String memberId, String reason) {
        return Data.obj("msgId", "", "ctType", 8, "ct", Data.obj("msgIdList", new com.alibaba.fastjson.JSONArray(msgIds),
                "muteUserId", memberId, "mute", true, "muteReason", reason));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject who = conn.getAttachment();
        JSONObject in;
        try {
            in = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        if (who == null || in == null) return;
        if (Integer.valueOf(0).equals(in.getInteger("ctType"))) {
            join(who, in);
            return;
        }
        String ct = in.getString("ct");
        if (ct == null || ct.isBlank() || !who.getBooleanValue("signedIn") || !who.getBooleanValue("joined")) return;
        String reason = owner.api.muteReason(who.getString("from"));
        if (reason != null) {
            conn.send(control(new ArrayList<>(), who.getString("from"), reason).toJSONString());
            return;
        }
        if (ct.length() > 500) ct = ct.substring(0, 500);
        JSONObject out = stamp(Data.obj("msgId", in.getString("msgId") != null ? in.getString("msgId") : "s" + msgSeq.getAndIncrement(),
                "ctType", in.getIntValue("ctType") == 2 ? 2 : 1, "ct", ct, "chatLang", in.getString("chatLang")), who);
        String room = who.getString("room");
        Deque<JSONObject> h = history.computeIfAbsent(room, k -> new ArrayDeque<>());
        synchronized (h) {
            h.addLast(out);
            while (h.size() > 50) h.removeFirst();
        }
        relay(room, out);
    }

    private void relay(String room, JSONObject msg) {
        String text = msg.toJSONString();
        for (WebSocket c : getConnections()) {
            JSONObject who = c.getAttachment();
            if (who != null && who.getBooleanValue("joined") && room.equals(who.getString("room")) && c.isOpen()) c.send(text);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
