/*
 * One-argument callback kept as a shared singleton. When given a non-null data object, it asks
 * MainActivity to send a task-finish broadcast with code 3; a null value sends nothing.
 */
package com.app.alescore;

import unnamed.b70;
import unnamed.qg0;
import unnamed.qg1;
import unnamed.yi0;

public final class MainActivityCallbackC extends yi0 implements b70 {
    public static final MainActivityCallbackC instance = new MainActivityCallbackC();

    public MainActivityCallbackC() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        qg0 data = (qg0) value;
        if (data != null) {
            MainActivity.Companion.sendTaskFinishBroadcast(3, data);
        }
        return qg1.a;
    }
}
