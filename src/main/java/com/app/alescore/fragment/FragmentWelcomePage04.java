/*
 * Inflates the fourth welcome page and keeps a local receiver for "ACTION_DO_START" registered for
 * the lifetime of its view. onViewCreated performs the registration and attaches a view lifecycle
 * observer whose ON_DESTROY branch performs the removal. onDestroyView does nothing beyond super.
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

public final class FragmentWelcomePage04 extends LazyFragment {
    public static final Companion Companion = new Companion();
    /**
     * Built in the constructor and kept for the whole fragment, so register and unregister always
     * refer to the same object.
     */
    private final BroadcastReceiver localReceiver;

    public FragmentWelcomePage04() {
        // The empty onReceive means a matching broadcast has no effect on the page.
        this.localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_welcome_page_4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        IntentFilter intentFilter = new IntentFilter("ACTION_DO_START");
        // Registered on every view creation and unregistered when that view's lifecycle reaches
        // ON_DESTROY.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        // Binding the observer to getViewLifecycleOwner limits it to the current view, so a
        // rebuilt view gets its own observer.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Each view's observer runs this once, when that view is destroyed.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    /**
     * Static factory that creates a page with no arguments.
     */
    public static final FragmentWelcomePage04 newInstance() {
        return new FragmentWelcomePage04();
    }

    public static final class Companion {
    }

    @Override
    public void onDestroyView() {
        // Leaves receiver removal to the observer registered in onViewCreated.
        super.onDestroyView();
    }
}
