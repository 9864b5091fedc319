/*
 * Each function here except to2LenDecimal passes its receiver, or the view argument for
 * collectAnimator, as the first argument to an AppUiUtils method and returns its result unchanged.
 * to2LenDecimal rounds half-up through BigDecimal.valueOf, which starts from the double's shortest
 * decimal string, so 2.675 gives "2.68".
 */
package com.app.alescore.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONArray
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/** Kotlin forms of the static helpers in [AppUiUtils]. */

fun Context.dpToPx(dp: Float): Int = AppUiUtils.dpToPx(this, dp)

fun SwipeRefreshLayout.startRefresh(action: Runnable?): Unit = AppUiUtils.startRefresh(this, action)

fun SwipeRefreshLayout.stopRefresh(): Unit = AppUiUtils.stopRefresh(this)

fun Date.formatDate(pattern: String): String = AppUiUtils.formatDate(this, pattern)

/**
 * The nullable receiver lets the call be made on a null array; the answer for null comes from
 * AppUiUtils.
 */
fun JSONArray?.isListNotEmpty(): Boolean = AppUiUtils.isListNotEmpty(this)

fun Collection<*>?.isCollectionNotEmpty(): Boolean = AppUiUtils.isCollectionNotEmpty(this)

/**
 * The property and hasText below call the same helper, so both always agree.
 */
val String?.isNonEmptyString: Boolean
    get() = AppUiUtils.isNonEmptyString(this)

fun String?.hasText(): Boolean = AppUiUtils.isNonEmptyString(this)

/**
 * The listener may be null and is passed through as is.
 */
fun View.animateRotation(rotation: Float, duration: Long, listener: AnimatorListenerAdapter?): Unit =
    AppUiUtils.animateRotation(this, rotation, duration, listener)

/** The scale bounce played on a collect icon. */
fun collectAnimator(view: View): Animator = AppUiUtils.bounceView(view)

/** The number with two decimals, e.g. 12.5 -> "12.50". */
fun Double.to2LenDecimal(): String = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toPlainString()
