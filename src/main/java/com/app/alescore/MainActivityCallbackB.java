/*
 * One-argument callback kept as a shared singleton. When given a non-null data object, it asks
 * MainActivity to send a task-finish broadcast with code 2; a null value sends nothing.
 */
package com.app.alescore;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONObject;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class MainActivityCallbackB extends Lambda implements Function1 {
    public static final MainActivityCallbackB instance = new MainActivityCallbackB();

    public MainActivityCallbackB() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        JSONObject data = (JSONObject) value;
        if (data != null) {
            MainActivity.Companion.sendTaskFinishBroadcast(2, data);
        }
        return Unit.INSTANCE;
    }
}
