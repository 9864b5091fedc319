/*
 * Supplies the large banner ad size each time the provider is invoked.
 */
package com.app.alescore.fragment

import com.google.android.gms.ads.AdSize

object BasketballBannerSizeProvider : () -> AdSize {
    override fun invoke(): AdSize = AdSize.LARGE_BANNER
}
