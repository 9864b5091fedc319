/*
 * Holds one chat room and one control message. When run, it passes that message to the room's
 * doControl. The JSON object is kept by reference, not copied.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.FragmentChatRoom;

/** Posted by ChatSocketClient for a control message (ctType 8). */
public final class ControlMessageRunnable implements Runnable {
    private final FragmentChatRoom room;
    private final JSONObject json;

    public ControlMessageRunnable(FragmentChatRoom room, JSONObject json) {
        this.room = room;
        this.json = json;
    }

    @Override
    public void run() {
        room.doControl(json);
    }
}
