package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;

/** Posted by ChatSocketClient2 for a notice (ctType 4): shown in the list. */
public final class NearMsgRunnable implements Runnable {
    private final FragmentChatRoomNoTranslate fragment;
    private final JSONObject json;

    public NearMsgRunnable(FragmentChatRoomNoTranslate fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        fragment.addMsg(json);
    }
}
