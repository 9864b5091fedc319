/*
 * One class implements many single-method interfaces, and the fixed instances variant0 to
 * variant13 differ only in their type code. That code changes behavior in just two methods:
 * fromBundle picks one of four applovin factories (types 1, 2, 6, anything else), and
 * createExtractors returns one set for type 4 and another otherwise. The remaining methods ignore
 * type: they interpolate, read the target SDK level, parse JSON entries, build extractors for a
 * URI, raise a lock timeout or return 403 from a task continuation.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.g_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public final class TypedDispatcher implements Interpolator, g_2.a, com.applovin.exoplayer2.l.h, com.applovin.exoplayer2.e.l,
        ErrorCallback, EventStore.Function, LibraryVersion.VersionExtractor, DeferredValue.Handler,
        JsonTransform.ObjectParser, Continuation {
    public static final TypedDispatcher variant0 = new TypedDispatcher(0);
    public static final TypedDispatcher variant1 = new TypedDispatcher(1);
    public static final TypedDispatcher variant2 = new TypedDispatcher(2);
    public static final TypedDispatcher variant3 = new TypedDispatcher(3);
    public static final TypedDispatcher variant4 = new TypedDispatcher(4);
    public static final TypedDispatcher variant5 = new TypedDispatcher(5);
    public static final TypedDispatcher variant6 = new TypedDispatcher(6);
    public static final TypedDispatcher variant7 = new TypedDispatcher(7);
    public static final TypedDispatcher variant8 = new TypedDispatcher(8);
    public static final TypedDispatcher variant9 = new TypedDispatcher(9);
    public static final TypedDispatcher variant10 = new TypedDispatcher(10);
    public static final TypedDispatcher variant11 = new TypedDispatcher(11);
    public static final TypedDispatcher variant12 = new TypedDispatcher(12);
    public static final TypedDispatcher variant13 = new TypedDispatcher(13);
    /**
     * Set once in the constructor and read only by fromBundle and createExtractors.
     */
    public final int type;

    public TypedDispatcher(int i) {
        this.type = i;
    }

    @Override // com.applovin.exoplayer2.g_2.a
    public final g_2 fromBundle(Bundle bundle) {
        // Types 1, 2 and 6 each have their own factory; type 0 and every other code use the
        // default call.
        switch (this.type) {
            case 1:
                return com.applovin.exoplayer2.ab.b(bundle);
            case 2:
                return com.applovin.exoplayer2.aq.b(bundle);
            case 6:
                return com.applovin.exoplayer2.m.o.b(bundle);
            default:
                return com.applovin.exoplayer2.v.b(bundle);
        }
    }

    @Override
    public final float getInterpolation(float value) {
        return Transition.h(value);
    }

    @Override // com.applovin.exoplayer2.e.l
    public final h_2[] a(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

    @Override // com.applovin.exoplayer2.e.l
    public final h_2[] createExtractors() {
        // Type 4 selects the first extractor set; every other type, including 0, gets the default
        // set.
        switch (this.type) {
            case 4:
                return com.applovin.exoplayer2.e.g.e.e();
            default:
                return com.applovin.exoplayer2.e.j.a.d();
        }
    }

    @Override
    public final String extract(Object context) {
        // The argument must be a Context, or the cast throws ClassCastException. A target SDK of
        // 33 yields "33", and a null ApplicationInfo yields an empty string.
        ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    /**
     * The argument must be a com.applovin.exoplayer2.d.g.a; its b() is called and nothing is
     * returned.
     */
    @Override
    public final void accept(Object obj) {
        ((com.applovin.exoplayer2.d.g.a) obj).b();
    }

    @Override
    public final Object parse(JsonReader jsonReader) {
        return JsonTransform.parseEntry(jsonReader);
    }

    @Override
    public final void handle(ValueProvider provider) {
        DeferredValue.Handler<Object> handler = OptionalValueProvider.NOOP_HANDLER;
    }

    @Override
    public final void onError(Exception exc) {
    }

    /**
     * Never returns: the argument must be a Throwable, and it becomes the cause of the
     * SynchronizationException thrown here.
     */
    @Override
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable);
    }

    /**
     * Returns the boxed Integer 403 for any task, whatever the task's result.
     */
    @Override
    public final Object then(Task task) {
        Object lock = BroadcastProcessor.lock;
        return 403;
    }
}
