/*
 * Fixed-size load target that does not keep its resource: once the resource is ready, it posts a
 * message, and the shared main-thread handler later clears the target through its RequestManager.
 * onResourceReady only posts, so the clear always happens afterwards on the main looper.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.Transition;

public final class HandlerResourceTarget<Z> extends SizedTarget<Z> {

    public final RequestManager requestManager;

    // Releases the target on the main thread once its resource has arrived.
    public static final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only code 1, the one onResourceReady sends, is handled; other codes return false so
            // they are not consumed.
            if (msg.what == 1) {
                HandlerResourceTarget obj = (HandlerResourceTarget) msg.obj;
                obj.requestManager.clear(obj);
                return true;
            }
            return false;
        }
    });

    public HandlerResourceTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        Message message = mainHandler.obtainMessage(1, this);
        message.sendToTarget();
    }
}
