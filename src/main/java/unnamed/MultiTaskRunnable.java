/*
 * Packs many unrelated background jobs into one Runnable. Each constructor stores a fixed type tag
 * plus two objects, and run switches on that tag to cast the objects back and perform the job. The
 * pairing of constructor and tag keeps the casts in run valid, so a new job needs both a
 * constructor and a matching case. Jobs include loading a URL in a WebView, delivering a future's
 * outcome to a callback, measurement setup and consent updates, draining an extraction task queue,
 * reporting an error to a listener, and closing an HTTP stream and connection.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzats;
import com.google.android.gms.internal.ads.zzauq;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzbcf;
import com.google.android.gms.internal.ads.zzbcp;
import com.google.android.gms.internal.ads.zzbiu;
import com.google.android.gms.internal.ads.zzbjc;
import com.google.android.gms.internal.ads.zzcgp;
import com.google.android.gms.internal.ads.zzfsq;
import com.google.android.gms.internal.ads.zzfsr;
import com.google.android.gms.internal.ads.zzfzc;
import com.google.android.gms.internal.ads.zzfzg;
import com.google.android.gms.internal.ads.zzgai;
import com.google.android.gms.internal.ads.zzgaj;
import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzaq;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzdx;
import com.google.android.gms.measurement.internal.zzdy;
import com.google.android.gms.measurement.internal.zzea;
import com.google.android.gms.measurement.internal.zzef;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.gms.measurement.internal.zzgj;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhx;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzjm;
import com.google.android.gms.measurement.internal.zzkt;
import com.google.android.gms.measurement.internal.zzkw;
import com.google.android.gms.measurement.internal.zzq;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable whose work is selected by {@link #type}; types 0 and 1 do nothing.
 */
public class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run and toString; each constructor sets it once, to a value from 0 to
     * 14.
     */
    public final int type;
    /**
     * Roles differ per tag. For tags 3, 4, 12 and 14, argument holds the first constructor
     * parameter and owner the second; every other constructor does the reverse.
     */
    public Object argument;
    public Object owner;

    public MultiTaskRunnable(zzbbk bbk, String str) {
        this.type = 1;
        this.owner = bbk;
        this.argument = str;
    }

    public MultiTaskRunnable(zzbcp fetchTask, View view) {
        this.type = 2;
        this.owner = fetchTask;
        this.argument = view;
    }

    public MultiTaskRunnable(WebView webView, String str) {
        this.type = 3;
        this.argument = webView;
        this.owner = str;
    }

    public MultiTaskRunnable(Future future, zzfzc callback) {
        this.type = 4;
        this.argument = future;
        this.owner = callback;
    }

    public MultiTaskRunnable(zzfr measurement, zzgu config) {
        this.type = 5;
        this.owner = measurement;
        this.argument = config;
    }

    public MultiTaskRunnable(zzgj gj, zzq app) {
        this.type = 6;
        this.owner = gj;
        this.argument = app;
    }

    public MultiTaskRunnable(zzhx properties, Bundle bundle) {
        this.type = 7;
        this.owner = properties;
        this.argument = bundle;
    }

    public MultiTaskRunnable(zzhx properties, AtomicReference atomicReference) {
        this.type = 8;
        this.owner = properties;
        this.argument = atomicReference;
    }

    public MultiTaskRunnable(AppMeasurementDynamiteService appMeasurementDynamiteService, zzcf cf) {
        this.type = 9;
        this.owner = appMeasurementDynamiteService;
        this.argument = cf;
    }

    public MultiTaskRunnable(zzjm client, zzq app) {
        this.type = 10;
        this.owner = client;
        this.argument = app;
    }

    public MultiTaskRunnable(zzjl connection, zzdx service) {
        this.type = 11;
        this.owner = connection;
        this.argument = service;
    }

    public MultiTaskRunnable(ExtractorService extractorService, Bundle bundle) {
        this.type = 12;
        this.argument = extractorService;
        this.owner = bundle;
    }

    public MultiTaskRunnable(CallbackHolder callbackHolder, ErrorSource errorSource) {
        this.type = 13;
        this.owner = callbackHolder;
        this.argument = errorSource;
    }

    /**
     * Tag 14 is served by the default branch of run, which accepts either object being null.
     */
    public MultiTaskRunnable(HttpURLConnection httpURLConnection, InputStream inputStream) {
        this.type = 14;
        this.argument = null;
        this.owner = null;
        this.argument = httpURLConnection;
        this.owner = inputStream;
    }

    public MultiTaskRunnable(zzats ats, zzauq auq) {
        this.type = 0;
        this.owner = ats;
        this.argument = auq;
    }

    @Override
    public String toString() {
        // Only tag 4 builds a custom description, from zzfsr.zza with the callback added; every
        // other tag uses Object.toString.
        switch (this.type) {
            case 4: {
                zzfsq helper = zzfsr.zza(this);
                helper.zza((zzfzc) this.owner);
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
            case 1:
                return;
            case 2: {
                zzbcp fetchTask = (zzbcp) this.owner;
                View view = (View) this.argument;
                Objects.requireNonNull(fetchTask);
                try {
                    // This content object is passed to fetchTask.a together with the view, and the
                    // same object is later handed to f.zzb if it survives the checks below.
                    zzbcf content = new zzbcf(fetchTask.h, fetchTask.i, fetchTask.j, fetchTask.k, fetchTask.l, fetchTask.m, fetchTask.n, fetchTask.q);
                    Context context = zzt.zzb().zzb();
                    // The tag check runs only with a context and a non-empty o. The tag key is the
                    // resource id of type id whose name is read through zzay.zzc().zzb(zzbjc.zzT).
                    // A view already tagged with o is skipped.
                    if (context != null && !TextUtils.isEmpty(fetchTask.o)) {
                        Resources resources = context.getResources();
                        zzbiu tagKey = zzbjc.zzT;
                        String tag = (String) view.getTag(resources.getIdentifier(((String) zzay.zzc().zzb(tagKey)), "id", context.getPackageName()));
                        if (tag != null && tag.equals(fetchTask.o)) {
                            return;
                        }
                    }
                    AdContentFetcher result = fetchTask.a(view, content);
                    content.zzm();
                    // Example: primary 0 and secondary 0 returns at once. Primary 3 and secondary
                    // 0 still returns when content.k is 0 or f.zzd accepts it. Any secondary count
                    // above 0 goes straight to f.zzb.
                    if (result.primaryCount == 0 && result.secondaryCount == 0) {
                        return;
                    }
                    if (result.secondaryCount == 0) {
                        if (content.k == 0 || fetchTask.f.zzd(content)) {
                            return;
                        }
                    }
                    fetchTask.f.zzb(content);
                    return;
                } catch (Exception exception) {
                    zzcgp.zzh("Exception in fetchContentOnUIThread", exception);
                    zzt.zzo().zzt(exception, "ContentFetchTask.fetchContent");
                    return;
                }
            }
            case 3:
                ((WebView) this.argument).loadUrl(((String) this.owner));
                return;
            case 4: {
                Future future = (Future) this.argument;
                Throwable failure;
                // A failure that zzgaj.zza reports directly for a zzgai future goes to zza without
                // reading a value; otherwise zzfzg.zzp supplies the value. Each path calls exactly
                // one of zza or zzb.
                if (!(future instanceof zzgai) || (failure = zzgaj.zza((zzgai) future)) == null) {
                    Object value;
                    try {
                        value = zzfzg.zzp(((Future) this.argument));
                    } catch (ExecutionException executionException) {
                        ((zzfzc) this.owner).zza(executionException.getCause());
                        return;
                    } catch (RuntimeException | Error throwable) {
                        ((zzfzc) this.owner).zza(throwable);
                        return;
                    }
                    ((zzfzc) this.owner).zzb(value);
                    return;
                }
                ((zzfzc) this.owner).zza(failure);
                return;
            }
            case 5: {
                zzfr measurement = (zzfr) this.owner;
                zzgu config = (zzgu) this.argument;
                // Order matters here. Four components are each created and initialized before
                // being stored in v, w, t and u. Only then do the calls on l, h and w run,
                // followed by logging and the x flag.
                measurement.zzaz().zzg();
                measurement.g.zzt.zzaw();
                zzaq aq = new zzaq(measurement);
                aq.zzv();
                measurement.v = aq;
                zzdy dy = new zzdy(measurement, config.f);
                dy.zzb();
                measurement.w = dy;
                zzea ea = new zzea(measurement);
                ea.zzb();
                measurement.t = ea;
                zzjm jm = new zzjm(measurement);
                jm.zzb();
                measurement.u = jm;
                measurement.l.zzw();
                measurement.h.zzw();
                measurement.w.zzc();
                zzef infoLog = measurement.zzay().zzi();
                measurement.g.zzh();
                infoLog.zzb("App measurement initialized, version", 74029L);
                measurement.zzay().zzi().zza("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = dy.zzl();
                // When b is empty, the hint depends on zzv().v(appId). True gives the disable
                // command; false gives the enable command with the app id appended.
                if (TextUtils.isEmpty(measurement.b)) {
                    if (measurement.zzv().v(appId)) {
                        measurement.zzay().zzi().zza("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        measurement.zzay().zzi().zza("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appId);
                    }
                }
                measurement.zzay().zzc().zza("Debug-level message logging enabled");
                // A mismatch between C and the counter in D is logged with both values, and setup
                // still continues.
                if (measurement.C != measurement.D.get()) {
                    measurement.zzay().zzd().zzc("Not all components initialized", measurement.C, measurement.D.get());
                }
                // x is set to true before zzH runs with the config's g value.
                measurement.x = true;
                ((zzfr) this.owner).zzH(((zzgu) this.argument).g);
                return;
            }
            case 6: {
                ((zzgj) this.owner).c.a();
                zzkt service = ((zzgj) this.owner).c;
                zzq app = (zzq) this.argument;
                service.zzaz().zzg();
                service.b();
                // checkNotEmpty throws on a null or empty package id before any consent is read or
                // written.
                Preconditions.checkNotEmpty(app.zza);
                zzai newConsent = zzai.zzb(app.zzv);
                // The old consent is read before n stores the new one, so zzk compares against the
                // previous value; l(app) runs only when zzk returns true.
                zzai oldConsent = service.F(app.zza);
                service.zzay().zzj().zzc("Setting consent, package, consent", app.zza, newConsent);
                service.n(app.zza, newConsent);
                if (newConsent.zzk(oldConsent)) {
                    service.l(app);
                    return;
                }
                return;
            }
            case 7: {
                zzhx properties = (zzhx) this.owner;
                Bundle bundle = (Bundle) this.argument;
                properties.zzg();
                properties.zza();
                // The bundle must be non-null and carry a non-empty name; otherwise Preconditions
                // throws before any work is done.
                Preconditions.checkNotNull(bundle);
                String name = Preconditions.checkNotEmpty(bundle.getString("name"));
                if (!properties.zzt.zzJ()) {
                    properties.zzt.zzay().zzj().zza("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                zzkw property = new zzkw(name, 0L, null, "");
                zzaw expiredEvent;
                try {
                    expiredEvent = properties.zzt.zzv().R(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), true, true);
                } catch (IllegalArgumentException unused_ex) {
                    return;
                }
                // Values come straight from the bundle. Missing long keys read as 0 and a missing
                // active flag as false, per Bundle's defaults.
                zzac conditional = new zzac(bundle.getString("app_id"), "", property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                properties.zzt.zzt().zzE(conditional);
                return;
            }
            case 8:
                // The set and the notify happen under the AtomicReference's own monitor, which
                // notify requires. The finally block wakes one waiter even if the lookup throws,
                // but the reference is then left unchanged.
                synchronized ((AtomicReference) this.argument) {
                    try {
                        ((AtomicReference) this.argument).set(((zzhx) this.owner).zzt.zzf().zzi(((zzhx) this.owner).zzt.zzh().zzl(), zzdu.zzL));
                    } finally {
                        ((AtomicReference) this.argument).notify();
                    }
                    return;
                }
            case 9:
                ((AppMeasurementDynamiteService) this.owner).c.zzt().zzt(((zzcf) this.argument));
                return;
            case 10: {
                zzjm client = (zzjm) this.owner;
                zzdx service = client.c;
                // With no service in c, only a log line is written and f() is not called.
                if (service == null) {
                    client.zzt.zzay().zzd().zza("Failed to send measurementEnabled to service");
                    return;
                }
                try {
                    // f() runs only after zzs succeeds; a RemoteException skips it and is logged.
                    Preconditions.checkNotNull(((zzq) this.argument));
                    service.zzs(((zzq) this.argument));
                    ((zzjm) this.owner).f();
                    return;
                } catch (RemoteException remoteException) {
                    ((zzjm) this.owner).zzt.zzay().zzd().zzb("Failed to send measurementEnabled to the service", remoteException);
                    return;
                }
            }
            case 11:
                // While holding the connection's monitor, c is cleared first. The service is
                // logged and handed to zzJ only when e.zzL() is false; otherwise it is dropped.
                synchronized ((zzjl) this.owner) {
                    ((zzjl) this.owner).c = false;
                    if (!((zzjl) this.owner).e.zzL()) {
                        ((zzjl) this.owner).e.zzt.zzay().zzc().zza("Connected to remote service");
                        ((zzjl) this.owner).e.zzJ(((zzdx) this.argument));
                        return;
                    }
                    return;
                }
            case 12: {
                ExtractorService extractorService = (ExtractorService) this.argument;
                Bundle bundle = (Bundle) this.owner;
                ComponentContainer container = extractorService.container;
                // The extraction loop runs only when container.execute of a TaskSupplier for this
                // bundle returns true.
                if (((Boolean) container.execute(new TaskSupplier(container, bundle))).booleanValue()) {
                    ExtractionLoop extractionLoop = extractorService.extractionLoop;
                    Objects.requireNonNull(extractionLoop);
                    Logger logger = ExtractionLoop.logger;
                    logger.debug("Run extractor loop");
                    // compareAndSet lets only one caller drain the queue at a time. A concurrent
                    // call logs a warning and returns while the first one keeps going.
                    if (extractionLoop.looping.compareAndSet(false, true)) {
                        while (true) {
                            ExtractionTask extractionTask = null;
                            try {
                                extractionTask = extractionLoop.taskQueue.next();
                            } catch (ExtractionException extractionException) {
                                ExtractionLoop.logger.error("Error while getting next extraction task: %s", new Object[]{extractionException.getMessage()});
                                if (extractionException.sessionId >= 0) {
                                    extractionLoop.serviceProvider.get().zzi(extractionException.sessionId);
                                    extractionLoop.handleFailure(extractionException.sessionId, extractionException);
                                }
                            }
                            // A null task ends the loop, and looping is then reset so a later run
                            // can start it again.
                            if (extractionTask == null) {
                                break;
                            }
                            try {
                                // Dispatch is by runtime type in this fixed order; an unknown type
                                // is only logged and the loop goes on.
                                if (extractionTask instanceof ReadTask) {
                                    extractionLoop.readHandler.handle(((ReadTask) extractionTask));
                                } else if (extractionTask instanceof WriteTask) {
                                    extractionLoop.writeHandler.handle(((WriteTask) extractionTask));
                                } else if (extractionTask instanceof SeekTask) {
                                    extractionLoop.seekHandler.handle(((SeekTask) extractionTask));
                                } else if (extractionTask instanceof FlushTask) {
                                    extractionLoop.flushHandler.handle(((FlushTask) extractionTask));
                                } else if (extractionTask instanceof CloseTask) {
                                    extractionLoop.closeHandler.handle(((CloseTask) extractionTask));
                                } else if (extractionTask instanceof SyncTask) {
                                    extractionLoop.syncHandler.handle(((SyncTask) extractionTask));
                                } else {
                                    ExtractionLoop.logger.error("Unknown task type: %s", new Object[]{extractionTask.getClass().getName()});
                                }
                            } catch (Exception exception) {
                                ExtractionLoop.logger.error("Error during extraction task: %s", new Object[]{exception.getMessage()});
                                extractionLoop.serviceProvider.get().zzi(extractionTask.sessionId);
                                extractionLoop.handleFailure(extractionTask.sessionId, exception);
                            }
                        }
                        extractionLoop.looping.set(false);
                        return;
                    }
                    logger.warn("runLoop already looping; return");
                }
                return;
            }
            case 13:
                // The listener is read and called while holding lock; with no listener the error
                // is not delivered.
                synchronized (((CallbackHolder) this.owner).lock) {
                    if (((CallbackHolder) this.owner).listener != null) {
                        ((CallbackHolder) this.owner).listener.onFailure(((ErrorSource) this.argument).getError());
                    }
                    return;
                }
            default: {
                // The stream is closed before the connection is disconnected. Either may be null
                // and is then skipped, and a close failure is only printed, so disconnect still
                // runs.
                InputStream inputStream = (InputStream) this.owner;
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.argument;
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                return;
            }
        }
    }
}
