/*
 * Carries the socket-open event from ChatSocketClient2 to FragmentChatRoomNoTranslate: the
 * constructor captures the fragment, the client and the open message, and run hands all three to
 * fragment.onSocketOpen on whichever thread the runnable is posted to.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.ChatSocketClient2;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;

/** Posted by ChatSocketClient2.onOpen: joins the room on the UI thread. */
public final class OpenSyncRunnable implements Runnable {
    /**
     * Target fragment whose onSocketOpen handles the joining.
     */
    private final FragmentChatRoomNoTranslate fragment;
    /**
     * The client that opened, passed back so the fragment can send through it.
     */
    private final ChatSocketClient2 client;
    private final JSONObject data;

    public OpenSyncRunnable(FragmentChatRoomNoTranslate fragment, ChatSocketClient2 client, JSONObject data) {
        this.fragment = fragment;
        this.client = client;
        this.data = data;
    }

    @Override
    public void run() {
        // Only forwards; the fragment decides what joining means.
        fragment.onSocketOpen(client, data);
    }
}
