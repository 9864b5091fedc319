/*
 * Packs many small deferred actions into one Runnable. Each public constructor stores a target, an
 * argument and a fixed kind number, and run switches on kind to cast both back and perform the
 * matching action. Because the constructor fixes the kind, the casts in run match that
 * constructor's parameter types. Kinds 6 and 7 are assigned out of constructor order, and the else
 * branch handles kind 14, the only kind without its own case.
 */
package unnamed

import android.app.job.JobParameters
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import com.app.alescore.BaseActivity
import com.app.alescore.CoinCenterActivity
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.fragment.FragmentChatRoom
import com.app.alescore.fragment.FragmentChatRoomNoTranslate
import com.app.alescore.fragment.FragmentCollectFootballPlayer
import com.app.alescore.fragment.FragmentSearchFBDefault
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MatchVideoPlayer
import com.app.alescore.widget.TagLayout
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject
import com.google.firebase.inject.Provider as ValueProvider

/**
 * Private, so kind always agrees with the types of target and argument.
 */
class TaggedRunnable private constructor(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {

    constructor(pool: TrustedWebActivityServiceConnectionPool, uri: Uri) : this(0, pool, uri)
    constructor(activity: CoinCenterActivity, list: ArrayList<*>) : this(1, activity, list)
    constructor(activity: FBMatchInfoActivity, player: MatchVideoPlayer) : this(2, activity, player)
    constructor(activity: BaseActivity, response: JsonObject) : this(3, activity, response)
    constructor(fragment: FragmentChatRoom, jsonObject: JsonObject) : this(4, fragment, jsonObject)
    constructor(fragment: FragmentChatRoomNoTranslate, jsonObject: JsonObject) : this(5, fragment, jsonObject)
    constructor(fragment: FragmentSearchFBDefault, list: List<*>) : this(7, fragment, list)
    constructor(tagLayout: TagLayout, adapter: FragmentCollectFootballPlayer.MainAdapter) : this(6, tagLayout, adapter)
    constructor(source: com.applovin.exoplayer2.b.g.a, value: com.applovin.exoplayer2.c.e) : this(9, source, value)
    constructor(source: com.applovin.exoplayer2.b.g.a, error: Exception) : this(8, source, error)
    constructor(source: com.applovin.exoplayer2.d.g.a, value: com.applovin.exoplayer2.d.g) : this(10, source, value)
    constructor(source: com.applovin.exoplayer2.l.w, value: com.applovin.exoplayer2.l.w.b) : this(11, source, value)
    constructor(source: com.applovin.exoplayer2.m.n.a, value: com.applovin.exoplayer2.m.o) : this(12, source, value)
    constructor(service: JobInfoSchedulerService, params: JobParameters) : this(13, service, params)
    constructor(provider: SingletonProvider, value: ValueProvider<*>) : this(14, provider, value)

    override fun run() {
        when (kind) {
            // Kind 0 and kinds 8 to 12 only forward both values to a static method on the target's
            // own class.
            0 -> TrustedWebActivityServiceConnectionPool::class.java.getDeclaredMethod("lambda\$connect\$0", Uri::class.java)
                .apply { isAccessible = true }.invoke(target as TrustedWebActivityServiceConnectionPool, argument as Uri)
            1 -> {
                val activity = target as CoinCenterActivity
                val list = argument as ArrayList<*>
                // Replaces the adapter's whole data set with the list.
                activity.adapter.setNewData(list as List<JsonObject>)
            }
            2 -> {
                val activity = target as FBMatchInfoActivity
                val player = argument as MatchVideoPlayer
                // videoUrl must be set before this runs; a null url throws here, before playback
                // starts.
                val url = activity.videoUrl!!
                activity.startPlay(player, url, false, activity.isWebMode)
            }
            3 -> {
                val activity = target as BaseActivity
                val response = argument as JsonObject
                // Inflated with a null parent, so the layout's root layout parameters are not
                // applied.
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_upgrade_toast, null)
                // The level text is "Lv" plus the response's level, so level 5 shows "Lv5".
                AppUiUtils.setText(view, R.id.levelTv, "Lv" + response.getInteger("level"))
                val toast = Toast(activity)
                toast.duration = Toast.LENGTH_LONG
                toast.view = view
                // Anchored to the bottom edge and raised by 120 dp converted to pixels.
                toast.setGravity(Gravity.BOTTOM, 0, AppUiUtils.dpToPx(activity, 120F))
                toast.show()
            }
            4 -> {
                val fragment = target as FragmentChatRoom
                val jsonObject = argument as JsonObject
                fragment.doUserComeIn(jsonObject)
            }
            5 -> {
                val fragment = target as FragmentChatRoomNoTranslate
                val jsonObject = argument as JsonObject
                // With an empty history the message is added directly; otherwise it is appended to
                // historyList instead.
                if (fragment.historyList.isEmpty()) {
                    fragment.addMsg(jsonObject)
                } else {
                    fragment.historyList.add(jsonObject)
                }
            }
            6 -> {
                val tagLayout = target as TagLayout
                val activity = (argument as FragmentCollectFootballPlayer.MainAdapter).activity
                tagLayout.layoutParams.width = AppUiUtils.getScreenWidth(activity) - AppUiUtils.dpToPx(activity, 20f)
                tagLayout.requestLayout()
            }
            7 -> {
                (target as FragmentSearchFBDefault).notifyDataSetChanged(
                    argument as List<com.app.alescore.bean.SearchLeagueHistory>
                )
            }
            8 -> com.applovin.exoplayer2.b.g.a.d(
                target as com.applovin.exoplayer2.b.g.a, argument as Exception
            )
            9 -> com.applovin.exoplayer2.b.g.a.b(
                target as com.applovin.exoplayer2.b.g.a, argument as com.applovin.exoplayer2.c.e
            )
            10 -> com.applovin.exoplayer2.d.g.a.d(
                target as com.applovin.exoplayer2.d.g.a, argument as com.applovin.exoplayer2.d.g
            )
            11 -> com.applovin.exoplayer2.l.w.a(
                target as com.applovin.exoplayer2.l.w, argument as com.applovin.exoplayer2.l.w.b
            )
            12 -> com.applovin.exoplayer2.m.n.a.h(
                target as com.applovin.exoplayer2.m.n.a, argument as com.applovin.exoplayer2.m.o
            )
            13 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false tells the job scheduler that the finished job needs no
                // rescheduling.
                service.jobFinished(params, false)
            }
            else -> {
                val provider = target as SingletonProvider
                val value = argument as ValueProvider<*>
                // Only the first run may provide: once supplier is no longer emptySupplier,
                // another run of this kind throws.
                if (provider.supplier !== SingletonProvider.emptySupplier) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending callback is taken and cleared and the supplier is set as one step
                // under the provider's lock. onProvided is then called outside the lock.
                val callback = synchronized(provider) {
                    val pending = provider.callback
                    provider.callback = null
                    provider.supplier = value
                    pending
                }
                // If no callback was pending, this throws NullPointerException after the supplier
                // has already been set.
                callback!!.onProvided(value)
            }
        }
    }
}
