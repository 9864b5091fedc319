/*
 * Carries the socket-open event from ChatSocketClient to FragmentChatRoom: the constructor
 * captures the room, client and open message, and run hands all three to room.onSocketOpen
 * wherever it is posted.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.ChatSocketClient;
import com.app.alescore.fragment.FragmentChatRoom;

/** Posted by ChatSocketClient.onOpen: joins the room on the UI thread. */
public final class SocketOpenRunnable implements Runnable {
    private final FragmentChatRoom room;
    private final ChatSocketClient client;
    private final JSONObject msg;

    public SocketOpenRunnable(FragmentChatRoom room, ChatSocketClient client, JSONObject msg) {
        this.room = room;
        this.client = client;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Only forwards; FragmentChatRoom decides what joining means.
        room.onSocketOpen(client, msg);
    }
}
