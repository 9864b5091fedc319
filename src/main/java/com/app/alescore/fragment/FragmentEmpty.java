/*
 * Lazy page that only inflates the shared empty-state layout and holds no data or state of its
 * own.
 */
package com.app.alescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentEmpty extends LazyFragment {

    public static final Companion Companion = new Companion(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_empty, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Plain factory; the page needs no arguments.
     */
    public static FragmentEmpty newInstance() {
        return new FragmentEmpty();
    }

    /**
     * Holds no members; it only backs the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
