package unnamed;

import com.app.alescore.fragment.FragmentChatRoom;

/** Posted when the emoji panel closes: keeps the last message in sight. */
public final class ChatRoomInitTask implements Runnable {
    private final FragmentChatRoom room;

    public ChatRoomInitTask(FragmentChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.scrollBottom();
    }
}
