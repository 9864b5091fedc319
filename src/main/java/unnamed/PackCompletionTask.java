/*
 * Marks a pack complete when call runs. It looks up the pack's record through the owner container.
 * If the record exists and its status is not final, it records the completion in the owner's store
 * and then sets the status to 4. Only the four-argument constructor sets owner, state and start
 * time; each other constructor stores only a non-null object in packName.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgqq;
import com.google.android.gms.internal.auth.zzek;
import com.google.android.gms.internal.firebase_auth_api.zzacs;
import com.google.android.gms.internal.measurement.zzjr;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class PackCompletionTask implements SessionContract {
    public final Object packName;

    public Object owner;
    public int state;

    public long startTime;
    @Override
    public Object call() {
        // call needs an object built by the four-argument constructor, because owner must be a
        // ComponentContainer and packName a String for these casts.
        ComponentContainer owner = (ComponentContainer) this.owner;
        String packName = (String) this.packName;
        int state = this.state;
        long startTime = this.startTime;

        Objects.requireNonNull(owner);

        // The query covers just this one name, and the map it returns is keyed by pack name.
        final List<String> packNames = Arrays.asList(packName);
        PackQuery packQuery = new PackQuery(owner, packNames);
        Map<String, PackRecord> allPacks = (Map<String, PackRecord>) owner.execute(packQuery);

        final PackRecord record = allPacks.get(packName);

        // A missing pack, or one already in a final status, is only logged and left unchanged, so
        // a repeated completion does nothing.
        if (record == null || TextUtil.isFinalStatus(record.info.status)) {
            ComponentContainer.logger.log(
                    String.format("Could not find pack %s while trying to complete it", packName));
            return null;
        }

        owner.store.complete(packName, state, startTime);

        // The in-memory status changes only after the store has recorded the completion with the
        // given state and start time.
        record.info.status = 4;
        return null;
    }

    public PackCompletionTask(ComponentContainer owner, String packName, int state, long startTime) {
        this.owner = owner;
        this.packName = packName;
        this.state = state;
        this.startTime = startTime;
    }

    public PackCompletionTask(zzacs packName) {
        Objects.requireNonNull(packName);
        this.packName = packName;
    }

    public PackCompletionTask(zzjr packName) {
        Objects.requireNonNull(packName);
        this.packName = packName;
    }

    public PackCompletionTask(zzgqq packName) {
        Objects.requireNonNull(packName);
        this.packName = packName;
    }

    public PackCompletionTask(zzek packName) {
        Objects.requireNonNull(packName);
        this.packName = packName;
    }
}
