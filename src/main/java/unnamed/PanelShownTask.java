package unnamed;

import com.app.alescore.fragment.FragmentChatRoomNoTranslate;

/** Posted when the emoji panel opens: keeps the last message in sight. */
public final class PanelShownTask implements Runnable {
    private final FragmentChatRoomNoTranslate fragment;

    public PanelShownTask(FragmentChatRoomNoTranslate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollBottom();
    }
}
