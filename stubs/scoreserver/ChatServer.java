/*
 * Stands in for the server side of the app's chat-room websocket (read by ChatSocketClient and
 * ChatSocketClient2): ws://127.0.0.1:<port+1>/chat?roomType=&roomTypeId=&token=&uniqueNo= . Frames are
 * JSON. A frame a signed-in client sends ({ct, ctType 1 text / 2 image, any client ids}) is stamped
 * with from, nickName, logo, msgId and time, kept in the room's recent list and relayed to everyone in
 * the room. Joins are announced with ctType 4; ctType 8 carries control messages (online count, errors).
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

    int online(String room) {
        int n = 0;
        for (WebSocket c : getConnections()) if (c.getAttachment() != null && room.equals(((JSONObject) c.getAttachment()).getString("room"))) n++;
        return n;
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
                "signedIn", user != null, "vipLevel", user != null ? user.getIntValue("level") : 0);
        conn.setAttachment(who);
        String room = who.getString("room");
        relay(room, Data.obj("ctType", 4, "from", who.get("from"), "nickName", who.get("nickName"), "logo", who.get("logo"),
                "vipLevel", who.get("vipLevel"), "time", System.currentTimeMillis()));
        relay(room, Data.obj("ctType", 8, "type", "online", "onlineCount", online(room)));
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
        if (who == null || in == null || in.getString("ct") == null || in.getString("ct").isBlank()) return;
        if (!who.getBooleanValue("signedIn")) {
            conn.send(Data.obj("ctType", 8, "type", "error", "msg", "login required").toJSONString());
            return;
        }
        String ct = in.getString("ct");
        if (ct.length() > 500) ct = ct.substring(0, 500);
        JSONObject out = new JSONObject();
        out.putAll(in);
        out.put("ct", ct);
        out.put("ctType", in.getIntValue("ctType") == 2 ? 2 : 1);
        out.put("from", who.get("from"));
        out.put("nickName", who.get("nickName"));
        out.put("logo", who.get("logo"));
        out.put("vipLevel", who.get("vipLevel"));
        out.put("msgId", msgSeq.getAndIncrement());
        out.put("time", System.currentTimeMillis());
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
            if (who != null && room.equals(who.getString("room")) && c.isOpen()) c.send(text);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        JSONObject who = conn.getAttachment();
        if (who != null) relay(who.getString("room"), Data.obj("ctType", 8, "type", "online", "onlineCount", online(who.getString("room"))));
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
