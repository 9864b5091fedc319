/*
 * When the push token has been fetched, sends it to the server (TokenPostCoroutine).
 */
package unnamed;

import android.content.Context;

import com.app.alescore.MainActivity;
import com.app.alescore.service.TokenPostCoroutine;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class TokenCompleteListener implements OnCompleteListener<String> {
    private final Context context;

    public TokenCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Failed or cancelled token fetches are dropped here with no retry.
        if (task.isSuccessful()) {
            // GlobalScope lets the upload outlive any screen; the task itself goes to
            // TokenPostCoroutine, which reads the token, and the shared handler catches exceptions
            // the coroutine throws.
            BuildersKt.launch(GlobalScope.INSTANCE, MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, CoroutineStart.DEFAULT,
                    new TokenPostCoroutine(context, task, null));
        }
    }
}
