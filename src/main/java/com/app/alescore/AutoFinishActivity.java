/*
 * Lets a screen close older instances of its own concrete class. Each instance registers a local
 * broadcast receiver in onCreate and removes it in onDestroy; sendAutoFinishEvent broadcasts the
 * runtime class name plus this instance's toString() value, and every other registered instance
 * whose class name matches calls doAutoFinish. Instances of other subclasses ignore the event
 * because their class names differ.
 */
package com.app.alescore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AutoFinishActivity extends LoadingActivity {
    private static final String ACTION_AUTO_FINISH = "ACTION_AUTO_FINISH";

    public static final Companion Companion = new Companion(null);

    /**
     * Kept as a field because register and unregister must be given the same receiver object.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual(intent.getAction(), "ACTION_AUTO_FINISH")) {
                String stringExtra = intent.getStringExtra("className");
                String stringExtra2 = intent.getStringExtra("objectAddress");
                // Finish other instances of the same activity class, never the sender itself
                if (Intrinsics.areEqual(stringExtra, ((ClassBasedDeclarationContainer) Reflection.getOrCreateKotlinClass(AutoFinishActivity.this.getClass())).getJClass().getName()) && !Intrinsics.areEqual(stringExtra2, AutoFinishActivity.this.toString())) {
                    AutoFinishActivity.this.doAutoFinish();
                }
            }
        }
    };

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    private static final void doAutoFinish$lambda_0(AutoFinishActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Posts finish() to the decor view's queue, so it runs on the main thread after the current
     * broadcast dispatch returns rather than inside onReceive.
     */
    public final void doAutoFinish() {
        getWindow().getDecorView().post(() -> doAutoFinish$lambda_0(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(ACTION_AUTO_FINISH);
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.localReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops a destroyed instance from receiving further finish events.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.localReceiver);
    }

    public final void sendAutoFinishEvent() {
        Intent intent = new Intent(ACTION_AUTO_FINISH);
        // Uses the runtime class, so a subclass sends its own name and only matches instances of
        // that same subclass.
        intent.putExtra("className", ((ClassBasedDeclarationContainer) Reflection.getOrCreateKotlinClass(getClass())).getJClass().getName());
        intent.putExtra("objectAddress", toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
