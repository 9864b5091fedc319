/*
 * Wraps a context in an empty AppCompat theme and forces a fixed Configuration onto it, so
 * resources resolved through this wrapper follow that configuration.
 */
package com.app.alescore.service

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.view.ContextThemeWrapper

import com.supascore.app.R

class FloatServiceLocaleContextWrapper(
    context: Context,
    private val configuration: Configuration,
) : ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // Copying the stored configuration over the incoming one replaces every override value the
        // caller supplied before it is applied.
        overrideConfiguration.setTo(configuration)
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
