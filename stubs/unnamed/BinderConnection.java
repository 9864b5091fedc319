// Stands in for Play Core's service connection manager (internal zzas), as unnamed/BoundServiceConnection, ServiceDeathUnlinker and UnbindTask use it:
// the bound service, its connection and death recipient, and a handler thread the connection's tasks run on.
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class BinderConnection {
    public final Context context;
    public final BinderLogger logger;
    public final Function<IBinder, IInterface> asInterface;
    public final List<Runnable> pending = new ArrayList<>();
    public final IBinder.DeathRecipient deathRecipient = () -> getHandler().post(this::onBinderDied);
    public IInterface service;
    public ServiceConnection serviceConnection;
    public boolean bound;
    private Handler handler;

    public BinderConnection(Context context, BinderLogger logger, Function<IBinder, IInterface> asInterface) {
        this.context = context;
        this.logger = logger;
        this.asInterface = asInterface;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(logger.tag, 10);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    private void onBinderDied() {
        logger.info("reportBinderDeath");
        service = null;
        bound = false;
    }

    public void onUnbound() {
        pending.clear();
    }
}
