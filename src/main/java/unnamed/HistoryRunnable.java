/*
 * Hands one control message to the chat fragment's doControl when run. The fragment and the
 * message are fixed at construction, and run adds no checks of its own.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;

/** Posted by ChatSocketClient2 for a control message (ctType 8). */
public final class HistoryRunnable implements Runnable {
    private final FragmentChatRoomNoTranslate fragment;
    private final JSONObject json;

    public HistoryRunnable(FragmentChatRoomNoTranslate fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        fragment.doControl(json);
    }
}
