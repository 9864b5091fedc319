package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.FragmentChatRoom;

/** Posted by ChatSocketClient for a chat message (ctType 1, 2): adds it to the list. */
public final class CloseAllRunnable implements Runnable {
    private final FragmentChatRoom room;
    private final JSONObject json;

    public CloseAllRunnable(FragmentChatRoom room, JSONObject json) {
        this.room = room;
        this.json = json;
    }

    @Override
    public void run() {
        room.addMsg(json);
    }
}
