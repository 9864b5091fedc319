package unnamed;

import com.app.alescore.fragment.FragmentChatRoomNoTranslate;

/** Posted when the emoji panel closes: keeps the last message in sight. */
public final class PanelHiddenTask implements Runnable {
    private final FragmentChatRoomNoTranslate fragment;

    public PanelHiddenTask(FragmentChatRoomNoTranslate fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollBottom();
    }
}
