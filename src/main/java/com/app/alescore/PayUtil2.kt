package com.app.alescore

import android.app.Activity
import android.content.Intent
import android.net.Uri

object PayUtil2 {
    /** Opens the Play Store's own store page, in the store app or else in a browser. */
    @JvmStatic
    fun downloadPlayStore(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.vending"))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.android.vending")
            try {
                activity.startActivity(intent)
            } catch (e2: Exception) {
                // nothing can open the store page
            }
        }
    }
}
