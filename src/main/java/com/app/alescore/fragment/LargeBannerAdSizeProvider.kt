/*
 * Supplies the large banner ad size, typed as Any, on each call.
 */
package com.app.alescore.fragment

import com.google.android.gms.ads.AdSize

object LargeBannerAdSizeProvider : () -> Any {
    override fun invoke(): Any = AdSize.LARGE_BANNER
}
