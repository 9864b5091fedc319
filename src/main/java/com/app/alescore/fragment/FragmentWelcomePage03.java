/*
 * Inflates the third welcome page and, while that view exists, holds a local receiver registered
 * for "ACTION_DO_START". onViewCreated registers the receiver and adds an observer to the view
 * lifecycle, and that observer unregisters the receiver when the view is destroyed. onDestroyView
 * only forwards to super.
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

public final class FragmentWelcomePage03 extends LazyFragment {
    public static final Companion Companion = new Companion();
    /**
     * One receiver per fragment instance, reused by each registration that a recreated view makes.
     */
    private final BroadcastReceiver localReceiver;

    public FragmentWelcomePage03() {
        // Its onReceive does nothing, so delivery of the broadcast leaves the page unchanged.
        this.localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_welcome_page_3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        IntentFilter intentFilter = new IntentFilter("ACTION_DO_START");
        // Registered on every view creation and unregistered when the view's lifecycle reaches
        // its ON_DESTROY event.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        // The view lifecycle owner differs for each created view, so the observer added here never
        // sees events from a later view.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Each view has its own lifecycle, so this runs once for each registration.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    /**
     * Static factory returning a new page with no arguments.
     */
    public static final FragmentWelcomePage03 newInstance() {
        return new FragmentWelcomePage03();
    }

    public static final class Companion {
    }

    @Override
    public void onDestroyView() {
        // Only calls super, because unregistering happens through the lifecycle observer.
        super.onDestroyView();
    }
}
