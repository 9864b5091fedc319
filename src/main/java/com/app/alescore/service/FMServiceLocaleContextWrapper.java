/*
 * Context wrapper with an empty AppCompat theme that forces the fixed Configuration held in
 * $configuration onto whatever override configuration is applied to it.
 */
package com.app.alescore.service;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;

import com.supascore.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class FMServiceLocaleContextWrapper extends ContextThemeWrapper {
    public final Configuration $configuration;

    public FMServiceLocaleContextWrapper(Context context, Configuration configuration) {
        super(context, R.style.Theme_AppCompat_Empty);
        this.$configuration = configuration;
    }

    // 用传入的配置覆盖要应用的配置
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        Intrinsics.checkNotNullParameter(overrideConfiguration, "overrideConfiguration");
        // setTo copies every field of the stored configuration over the incoming one, so the
        // caller's values are discarded rather than merged.
        overrideConfiguration.setTo($configuration);
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
