/*
 * Shows the second welcome page layout and keeps a local receiver for "ACTION_DO_START" registered
 * while the page's view exists. Registration happens in onViewCreated, and removal is tied to the
 * view lifecycle through an observer rather than to onDestroyView, which here only calls super.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.supascore.app.R;

public final class FragmentWelcomePage02 extends LazyFragment {
    public static final Companion Companion = new Companion();
    /**
     * Created once per fragment instance, so every view creation registers this same receiver
     * object.
     */
    private final BroadcastReceiver localReceiver;

    public FragmentWelcomePage02() {
        // The onReceive body is empty, so a matching broadcast changes no state.
        this.localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_welcome_page_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        IntentFilter intentFilter = new IntentFilter("ACTION_DO_START");
        // The receiver is removed by the view lifecycle observer on ON_DESTROY, in step with onDestroyView.
        // Each view creation adds one observer bound to that view.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        // Observing the fragment's own lifecycle instead would keep the receiver registered from
        // one view to the next.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Each observer undoes only the registration made for its own view.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    /**
     * Static factory that returns a fresh page with no arguments set.
     */
    public static final FragmentWelcomePage02 newInstance() {
        return new FragmentWelcomePage02();
    }

    public static final class Companion {
    }

    /**
     * Cleanup of the receiver is left to the observer added in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
