/*
 * Forwards every Activity lifecycle callback to a wrapped ActivityLifecycleCallbacks held only
 * through a WeakReference, so registering this wrapper with the Application does not by itself
 * keep the wrapped object reachable. Each of the seven methods reads the reference. If the target
 * is still there, it gets the event. Otherwise the wrapper unregisters itself from the Application
 * once and sets unregistered. Any Exception thrown while forwarding or unregistering is caught and
 * dropped.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class WeakActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Once the wrapped object is collected, get() returns null, and the next event makes the
     * wrapper remove itself.
     */
    public final WeakReference callbacks;
    public final Application application;
    /**
     * Makes the unregister call happen at most once per wrapper, even if further events still
     * arrive.
     */
    public boolean unregistered;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Copying get() into a local first means the target cannot vanish between the null check
        // and the forwarded call.
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityCreated(activity, bundle);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityStarted(activity);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityResumed(activity);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivitySaveInstanceState(activity, bundle);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityPaused(activity);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityStopped(activity);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            Application.ActivityLifecycleCallbacks obj1 = (Application.ActivityLifecycleCallbacks) this.callbacks.get();
            if (obj1 != null) {
                obj1.onActivityDestroyed(activity);
            }
            else if (!this.unregistered) {
                this.application.unregisterActivityLifecycleCallbacks(this);
                this.unregistered = true;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference to
     * callbacks, or the wrapper detaches itself at the first event after collection.
     */
    public WeakActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        this.unregistered = false;
        this.callbacks = new WeakReference(callbacks);
        this.application = application;
    }
}
