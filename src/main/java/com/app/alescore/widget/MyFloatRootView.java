/*
 * A ConstraintLayout that hands each key event it dispatches to an optional callback before normal
 * dispatch. The callback only observes: its result is ignored, and the super call still decides
 * whether the event counts as handled. The layout also keeps an id-to-view cache for repeated
 * child lookups.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import unnamed.ViewCache;

public final class MyFloatRootView extends ConstraintLayout {
    private Function1<? super KeyEvent, Unit> onKeyEvent;
    public Map<Integer, View> _$_findViewCache;

    public MyFloatRootView(Context context) {
        super(context);
        _$_findViewCache = ViewCache.create(context, "context");
    }

    public MyFloatRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _$_findViewCache = ViewCache.create(context, "context");
    }

    public MyFloatRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _$_findViewCache = ViewCache.create(context, "context");
    }

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Found views are cached by id. A null result is not stored, so a missing id is searched again
     * on every call.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else
                view = null;
        }
        return view;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The callback runs first, then normal dispatch, whose result is returned unchanged; with
        // no callback set, dispatch works as in ConstraintLayout.
        Function1<? super KeyEvent, Unit> onKeyEvent = this.onKeyEvent;
        if (onKeyEvent != null) {
            onKeyEvent.invoke(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public final void setKeyEvent(Function1<? super KeyEvent, Unit> onKeyEvent) {
        // Replaces any earlier callback; null is rejected.
        Intrinsics.checkNotNullParameter(onKeyEvent, "onKeyEvent");
        this.onKeyEvent = onKeyEvent;
    }
}
