package unnamed;

import com.app.alescore.fragment.FragmentChatRoom;

/** Posted when the emoji panel opens: keeps the last message in sight. */
public final class RecyclerScrollTask implements Runnable {
    private final FragmentChatRoom room;

    public RecyclerScrollTask(FragmentChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.scrollBottom();
    }
}
