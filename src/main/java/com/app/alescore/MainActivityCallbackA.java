/*
 * One-argument callback kept as a shared singleton. When given a non-null data object, it asks
 * MainActivity to send a task-finish broadcast with code 3; a null value sends nothing.
 */
package com.app.alescore;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONObject;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class MainActivityCallbackA extends Lambda implements Function1 {
    public static final MainActivityCallbackA instance = new MainActivityCallbackA();

    public MainActivityCallbackA() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        JSONObject data = (JSONObject) value;
        if (data != null) {
            MainActivity.Companion.sendTaskFinishBroadcast(3, data);
        }
        return Unit.INSTANCE;
    }
}
