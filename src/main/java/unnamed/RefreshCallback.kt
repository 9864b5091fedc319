package unnamed

import com.app.alescore.CoinCenterActivity
import com.app.alescore.PayUtil2
import com.supascore.app.R

/** Posted when Play Billing is not available: offers to get the Play Store. */
class RefreshCallback(private val activity: CoinCenterActivity) : Runnable {
    override fun run() {
        DialogUtils.showDialog(
            activity,
            activity.getString(R.string.dialog_get_gg_failed_title),
            activity.getString(R.string.dialog_get_gg_failed_message)
        ) { PayUtil2.downloadPlayStore(activity) }
    }
}
