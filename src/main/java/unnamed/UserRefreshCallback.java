/*
 * Runnable that performs one of eight deferred actions, picked by which constructor built it:
 * refresh or finish calls on several screens, starting a MediaCodec, or writing a
 * PersistedStringList back to SharedPreferences. Each constructor records a kind number with the
 * target; run switches on that number and casts the target back to the matching type.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.MediaCodec;

import com.app.alescore.FBRankDisparityActivity;
import com.app.alescore.FirstCollectLeagueActivity;
import com.app.alescore.MyExplorerMessageListActivity;
import com.app.alescore.NewsSourcePageActivity;
import com.app.alescore.fragment.FragmentCollectFootballMatch;
import com.app.alescore.fragment.FragmentMainFootballPage;

public final class UserRefreshCallback implements Runnable{
    public final Object target;
    /**
     * Numbered 0 to 7 in constructor order; kind and target always agree because only the
     * constructors set them.
     */
    public final int kind;

    public UserRefreshCallback(FBRankDisparityActivity target){
        this.kind = 0;
        this.target = target;
    }

    public UserRefreshCallback(FirstCollectLeagueActivity target){
        this.kind = 1;
        this.target = target;
    }

    public UserRefreshCallback(MyExplorerMessageListActivity target){
        this.kind = 2;
        this.target = target;
    }

    public UserRefreshCallback(NewsSourcePageActivity target){
        this.kind = 3;
        this.target = target;
    }

    public UserRefreshCallback(FragmentCollectFootballMatch target){
        this.kind = 4;
        this.target = target;
    }

    public UserRefreshCallback(FragmentMainFootballPage target){
        this.kind = 5;
        this.target = target;
    }

    public UserRefreshCallback(MediaCodec target){
        this.kind = 6;
        this.target = target;
    }

    public UserRefreshCallback(PersistedStringList target){
        this.kind = 7;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((FBRankDisparityActivity) target).selectDate(true);
                break;
            case 1:
                ((FirstCollectLeagueActivity) target).initNet();
                break;
            case 2:
                MyExplorerMessageListActivity.onRefresh((MyExplorerMessageListActivity) target);
                break;
            case 3:
                NewsSourcePageActivity.finishActivity((NewsSourcePageActivity) target);
                break;
            case 4:
                FragmentCollectFootballMatch.reloadAfterCollect((FragmentCollectFootballMatch) target);
                break;
            case 5:
                FragmentMainFootballPage.refreshOnSelectDate((FragmentMainFootballPage) target);
                break;
            // Starts the codec on whichever thread runs this Runnable.
            case 6:
                ((MediaCodec) target).start();
                break;
            // Only kind 7 reaches this branch.
            default:
                PersistedStringList store = (PersistedStringList) target;
                // Holds the list's monitor through the loop and the write, so code that also locks
                // store.items can't change the list mid-iteration; an empty list stores an empty
                // string.
                synchronized (store.items) {
                    SharedPreferences.Editor editor = store.preferences.edit();
                    String key = store.key;
                    // Every item is followed by the separator, including the last one.
                    StringBuilder builder = new StringBuilder();
                    for (String item : store.items) {
                        builder.append(item);
                        builder.append(store.separator);
                    }
                    // commit writes synchronously on the calling thread while the lock is still
                    // held; its boolean result is not checked.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
        }
    }
}
