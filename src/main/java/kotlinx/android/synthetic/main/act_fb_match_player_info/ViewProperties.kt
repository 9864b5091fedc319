// The view properties the Kotlin Android Extensions plugin generated for layout act_fb_match_player_info (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_fb_match_player_info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// orElse gives the platform type the generated properties had (findViewById is @Nullable).
private fun <T : View> Activity.find(id: Int): Optional<T> = Optional.ofNullable(findViewById<T>(id))

/**
 * Each read runs findViewById on the activity's current content view and keeps no result, so the
 * view tree is searched again every time; hot paths should hold the view in a local. An id absent
 * from that tree gives null. The type is a platform type, so Kotlin lets the caller dereference it
 * unchecked and any NullPointerException surfaces at the use site.
 */
val Activity.birthday get() = find<TextView>(R.id.birthday).orElse(null)
/**
 * If the view under an id is not of the declared class, such as TextView here, the read fails with
 * ClassCastException rather than returning null.
 */
val Activity.chengGong1v1 get() = find<TextView>(R.id.chengGong1v1).orElse(null)
val Activity.chengGongChuanQiu get() = find<TextView>(R.id.chengGongChuanQiu).orElse(null)
val Activity.chengGongGuoRen get() = find<TextView>(R.id.chengGongGuoRen).orElse(null)
/**
 * closeTv and closeView are separate ids and separate lookups; one being present says nothing
 * about the other.
 */
val Activity.closeTv get() = find<TextView>(R.id.closeTv).orElse(null)
val Activity.closeView get() = find<View>(R.id.closeView).orElse(null)
val Activity.collectIv get() = find<ImageView>(R.id.collectIv).orElse(null)
/**
 * contentLayout, like mainView, mainBackground, playerInfoView and headContentHide, is typed as
 * plain View, so anything beyond View methods needs a cast at the caller.
 */
val Activity.contentLayout get() = find<View>(R.id.contentLayout).orElse(null)
val Activity.countryName get() = find<TextView>(R.id.countryName).orElse(null)
val Activity.fanGui get() = find<TextView>(R.id.fanGui).orElse(null)
val Activity.fengDu get() = find<TextView>(R.id.fengDu).orElse(null)
val Activity.guanJianChuanQiu get() = find<TextView>(R.id.guanJianChuanQiu).orElse(null)
val Activity.headContentHide get() = find<View>(R.id.headContentHide).orElse(null)
val Activity.hongPai get() = find<TextView>(R.id.hongPai).orElse(null)
val Activity.huangPai get() = find<TextView>(R.id.huangPai).orElse(null)
val Activity.jieWei get() = find<TextView>(R.id.jieWei).orElse(null)
val Activity.jinQiuDianQiu get() = find<TextView>(R.id.jinQiuDianQiu).orElse(null)
val Activity.joinTimeTv get() = find<TextView>(R.id.joinTimeTv).orElse(null)
val Activity.lanJie get() = find<TextView>(R.id.lanJie).orElse(null)
val Activity.mainBackground get() = find<View>(R.id.mainBackground).orElse(null)
val Activity.mainView get() = find<View>(R.id.mainView).orElse(null)
val Activity.playerAge get() = find<TextView>(R.id.playerAge).orElse(null)
val Activity.playerInfoView get() = find<View>(R.id.playerInfoView).orElse(null)
val Activity.playerName get() = find<TextView>(R.id.playerName).orElse(null)
val Activity.playerPoint get() = find<View>(R.id.playerPoint).orElse(null)
val Activity.playerPointTv get() = find<TextView>(R.id.playerPointTv).orElse(null)
val Activity.positionTv get() = find<TextView>(R.id.positionTv).orElse(null)
val Activity.qiangDuan get() = find<TextView>(R.id.qiangDuan).orElse(null)
/**
 * R.id.refreshLayout is the same id the other layouts' properties use; findViewById returns the
 * first match in the content view, so a nested layout reusing the id can shadow the intended one.
 */
val Activity.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
val Activity.shareView get() = find<View>(R.id.shareView).orElse(null)
val Activity.sheMen get() = find<TextView>(R.id.sheMen).orElse(null)
val Activity.sheZheng get() = find<TextView>(R.id.sheZheng).orElse(null)
val Activity.shiWu get() = find<TextView>(R.id.shiWu).orElse(null)
val Activity.shouFaTv get() = find<TextView>(R.id.shouFaTv).orElse(null)
val Activity.teamName get() = find<TextView>(R.id.teamName).orElse(null)
val Activity.zhuGong get() = find<TextView>(R.id.zhuGong).orElse(null)
val Activity.playerLogo get() = find<ImageView>(R.id.playerLogo).orElse(null)
val Activity.teamLogo get() = find<ImageView>(R.id.teamLogo).orElse(null)
val Activity.countryLogo get() = find<ImageView>(R.id.countryLogo).orElse(null)
/**
 * playerInfo and playerInfoView are different ids, and both resolve to plain View.
 */
val Activity.playerInfo get() = find<View>(R.id.playerInfo).orElse(null)
