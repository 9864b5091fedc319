/*
 * Runs one of two MainActivity actions on the given activity, chosen by taskId.
 */
package unnamed;

import com.app.alescore.MainActivity;

public final class MainActivityTask implements Runnable {
    // selects which MainActivity action this task runs
    public final int taskId;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i)
    {
        this.taskId = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run()
    {
        // 0 runs the night-mode animation. Any other value, for example 1, runs the login setup
        // and then the VIP setup.
        switch (this.taskId) {
            case 0:
                MainActivity.onNightModeAnimate(this.activity);
                break;
            default:
                MainActivity mainActivity = this.activity;
                // Fails at once if the activity is null, before either init call runs.
                NullChecks.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.initLogin();
                mainActivity.initVip();
                break;
        }
    }
}
