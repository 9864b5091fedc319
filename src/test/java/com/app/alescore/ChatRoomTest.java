/*
 * Exercises the match chat room against the local server. Helpers open the chat page of the match
 * detail screen, type and send, search views for a message, sign in with a direct memberLogin
 * request, and post as another member over a raw websocket. Tests cover a sent message staying
 * after the room is opened again, no report popup on one's own message, a guest being sent to
 * login, and reporting a member so that member's messages, old and new, are hidden.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;
import com.supascore.app.R;
import java.net.URI;
import java.net.URL;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.PrefsUtils;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the match chat room over the websocket: read, send, report a user. */
public class ChatRoomTest extends AppTest {
    static View room() {
        // Calling this again, as sentMessageShowsAndStaysInTheRoom does, yields a second room
        // view, so a message listed there must have come back from the server's room history.
        return FBMatchDetailTest.page(FBMatchDetailTest.open(FBMatchInfoActivity.PAGE_CHAT), FragmentChatRoomNoTranslate.class);
    }

    static void send(View room, String text) {
        ((EditText) room.findViewById(R.id.editText)).setText(text);
        // click settles after sending, so the server's answer is handled before the list is
        // checked.
        click(room.findViewById(R.id.sendTv));
    }

    static boolean listed(View room, String text) {
        return MatchDetailTest.shows(room.findViewById(R.id.recyclerView), text);
    }

    static View message(View v, String text) {
        // Depth-first search for the first shown TextView whose whole text equals the given one;
        // partial matches and hidden views do not count, and null means none was found.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = message(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** memberLogin on the server, as the app's sign-in sends it; the answer is the user (with loginToken). */
    static com.alibaba.fastjson.JSONObject memberLogin(String email) throws Exception {
        // The same endpoint and body format as CreatorTest.post; writing to the output stream and
        // then reading the input stream sends the request and waits for the reply.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("alescore.server") + "/league/data").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Only the e-mail is added to the common fields, so the user the server returns depends on
        // that address alone.
        com.alibaba.fastjson.JSONObject login = MainActivity.createCommonForNet(RuntimeEnvironment.getApplication(), "memberLogin");
        login.put("email", email);
        c.getOutputStream().write(login.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Returns only the "data" object; a reply without it gives null and the caller fails on
        // first use.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    /** Signs in as LoginActivity.doLoginSuccess stores the user. */
    static void signIn(String email) throws Exception {
        // Stores the user straight into prefs, skipping the login screens entirely.
        PrefsUtils.saveUser(RuntimeEnvironment.getApplication(), memberLogin(email).toJSONString());
    }

    /** Another member says something in the match's room over the chat socket. */
    static void otherUserSays(String email, String text) throws Exception {
        String server = System.getProperty("alescore.server");
        // Swapping the scheme turns the server's http address into its ws address; the socket
        // joins the match's room with a token from a fresh login of the given e-mail.
        WebSocketClient ws = new WebSocketClient(URI.create(server.replace("http", "ws") + "/chat?roomType=1&roomTypeId=" + FBMatchDetailTest.MATCH
                + "&token=" + memberLogin(email).getString("loginToken"))) {
            public void onOpen(ServerHandshake h) {}
            public void onMessage(String m) {}
            public void onClose(int code, String reason, boolean remote) {}
            public void onError(Exception e) {}
        };
        // connectBlocking waits for the handshake, so both frames go out on an open socket.
        ws.connectBlocking();
        ws.send("{\"ctType\":0,\"roomType\":1,\"roomTypeId\":" + FBMatchDetailTest.MATCH + "}");
        // The text is placed into the JSON as it stands, so it must contain no quote or backslash.
        ws.send("{\"ctType\":1,\"ct\":\"" + text + "\"}");
        // Gives the server real time to take in both frames before the socket closes.
        Thread.sleep(300);
        ws.closeBlocking();
    }

    @Test
    public void sentMessageShowsAndStaysInTheRoom() throws Exception {
        signIn("fan@example.com");
        View room = room();
        send(room, "What a save");
        assertTrue(listed(room, "What a save"));
        // A new room view must still list the message.
        assertTrue(listed(room(), "What a save"));
    }

    @Test
    public void ownMessageOffersNoReport() throws Exception {
        signIn("fan@example.com");
        View room = room();
        send(room, "My own words");
        click(message(room.findViewById(R.id.recyclerView), "My own words"));
        // Robolectric records every popup shown, so null means clicking one's own message opened
        // none.
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void guestCannotSendAndIsOfferedSignIn() {
        View room = room();
        send(room, "Anyone here");
        assertFalse(listed(room, "Anyone here"));
        click(room.findViewById(R.id.loginTv));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reportingAnotherUsersMessageReachesServer() throws Exception {
        // The other member speaks before the fan opens the room, so the message has to arrive with
        // the room's history.
        otherUserSays("spammer@example.com", "Cheap tickets here");
        signIn("fan@example.com");
        View room = room();
        click(message(room, "Cheap tickets here"));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(MatchDetailTest.shows(content, "Cheap tickets here"));
        // The first row of the popup's list is picked as the report reason before confirming.
        click(FBMatchDetailTest.firstWithId(content.findViewById(R.id.recyclerView), R.id.textView));
        click(content.findViewById(R.id.confirm));
        // The toast text "success" is expected from the server's answer to the report.
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportedUserIsNoLongerShown() throws Exception {
        otherUserSays("pest@example.com", "Click my link");
        signIn("fan@example.com");
        View room = room();
        click(message(room, "Click my link"));
        View content = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(FBMatchDetailTest.firstWithId(content.findViewById(R.id.recyclerView), R.id.textView));
        click(content.findViewById(R.id.confirm));
        // Once the report is confirmed, the reported member's earlier message must leave the open
        // list.
        assertFalse(listed(room, "Click my link"));
        otherUserSays("pest@example.com", "Still here");
        settle();
        // A message the same member sends afterwards must not appear either, even after settle has
        // handled the socket traffic.
        assertFalse(listed(room, "Still here"));
    }
}
