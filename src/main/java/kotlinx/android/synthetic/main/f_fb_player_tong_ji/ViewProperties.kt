// The view properties the Kotlin Android Extensions plugin generated for layout f_fb_player_tong_ji (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.f_fb_player_tong_ji

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// Null once the fragment has no view, like the generated properties; orElse gives their platform type.
private fun <T : View> Fragment.find(id: Int): Optional<T> = Optional.ofNullable(view?.findViewById<T>(id))

/**
 * Lookups start from the fragment's root view. Before that view exists or after it is destroyed,
 * view is null, so every property here returns null instead of throwing. The platform type moves
 * any NullPointerException to the caller's use. Nothing is cached, so each read walks the tree
 * again.
 */
val Fragment.changJunJinQiu get() = find<TextView>(R.id.changJunJinQiu).orElse(null)
val Fragment.changJunSheMen get() = find<TextView>(R.id.changJunSheMen).orElse(null)
val Fragment.changJunSheZheng get() = find<TextView>(R.id.changJunSheZheng).orElse(null)
val Fragment.changJunShiJian get() = find<TextView>(R.id.changJunShiJian).orElse(null)
val Fragment.changJunZhuGong get() = find<TextView>(R.id.changJunZhuGong).orElse(null)
val Fragment.chuChang get() = find<TextView>(R.id.chuChang).orElse(null)
/**
 * The cj-prefixed properties, like the changJun ones, are all TextView lookups that differ only in
 * their id.
 */
val Fragment.cj1d1cg get() = find<TextView>(R.id.cj1d1cg).orElse(null)
val Fragment.cjcgcc get() = find<TextView>(R.id.cjcgcc).orElse(null)
val Fragment.cjcgcq get() = find<TextView>(R.id.cjcgcq).orElse(null)
val Fragment.cjcgcz get() = find<TextView>(R.id.cjcgcz).orElse(null)
val Fragment.cjcggr get() = find<TextView>(R.id.cjcggr).orElse(null)
val Fragment.cjfd get() = find<TextView>(R.id.cjfd).orElse(null)
val Fragment.cjfg get() = find<TextView>(R.id.cjfg).orElse(null)
val Fragment.cjgjcq get() = find<TextView>(R.id.cjgjcq).orElse(null)
val Fragment.cjjw get() = find<TextView>(R.id.cjjw).orElse(null)
val Fragment.cjlj get() = find<TextView>(R.id.cjlj).orElse(null)
val Fragment.cjqd get() = find<TextView>(R.id.cjqd).orElse(null)
val Fragment.cjsw get() = find<TextView>(R.id.cjsw).orElse(null)
/**
 * downIv and downIv2 are distinct ids; both must be ImageView in the layout, or the read throws
 * ClassCastException.
 */
val Fragment.downIv get() = find<ImageView>(R.id.downIv).orElse(null)
val Fragment.downIv2 get() = find<ImageView>(R.id.downIv2).orElse(null)
val Fragment.hongPai get() = find<TextView>(R.id.hongPai).orElse(null)
val Fragment.huangPai get() = find<TextView>(R.id.huangPai).orElse(null)
val Fragment.jinQiuDianQiu get() = find<TextView>(R.id.jinQiuDianQiu).orElse(null)
val Fragment.leagueLogo get() = find<ImageView>(R.id.leagueLogo).orElse(null)
val Fragment.leagueName get() = find<TextView>(R.id.leagueName).orElse(null)
/**
 * leagueView and saiJi are plain View, unlike their TextView and ImageView neighbours, so only
 * View methods are available without a cast.
 */
val Fragment.leagueView get() = find<View>(R.id.leagueView).orElse(null)
val Fragment.pjjqsj get() = find<TextView>(R.id.pjjqsj).orElse(null)
/**
 * Only the first match of R.id.refreshLayout in the fragment's view tree is returned, which
 * matters if an included layout reuses the id.
 */
val Fragment.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
val Fragment.saiJi get() = find<View>(R.id.saiJi).orElse(null)
val Fragment.saiJiTv get() = find<TextView>(R.id.saiJiTv).orElse(null)
val Fragment.shouFa get() = find<TextView>(R.id.shouFa).orElse(null)
val Fragment.zhuGong get() = find<TextView>(R.id.zhuGong).orElse(null)
