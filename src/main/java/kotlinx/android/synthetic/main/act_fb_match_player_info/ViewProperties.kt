// The view properties the Kotlin Android Extensions plugin generated for layout act_fb_match_player_info (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_fb_match_player_info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R

val Activity.birthday get() = findViewById<TextView>(R.id.birthday)
val Activity.chengGong1v1 get() = findViewById<TextView>(R.id.chengGong1v1)
val Activity.chengGongChuanQiu get() = findViewById<TextView>(R.id.chengGongChuanQiu)
val Activity.chengGongGuoRen get() = findViewById<TextView>(R.id.chengGongGuoRen)
val Activity.closeTv get() = findViewById<TextView>(R.id.closeTv)
val Activity.closeView get() = findViewById<View>(R.id.closeView)
val Activity.collectIv get() = findViewById<ImageView>(R.id.collectIv)
val Activity.contentLayout get() = findViewById<View>(R.id.contentLayout)
val Activity.countryName get() = findViewById<TextView>(R.id.countryName)
val Activity.fanGui get() = findViewById<TextView>(R.id.fanGui)
val Activity.fengDu get() = findViewById<TextView>(R.id.fengDu)
val Activity.guanJianChuanQiu get() = findViewById<TextView>(R.id.guanJianChuanQiu)
val Activity.headContentHide get() = findViewById<View>(R.id.headContentHide)
val Activity.hongPai get() = findViewById<TextView>(R.id.hongPai)
val Activity.huangPai get() = findViewById<TextView>(R.id.huangPai)
val Activity.jieWei get() = findViewById<TextView>(R.id.jieWei)
val Activity.jinQiuDianQiu get() = findViewById<TextView>(R.id.jinQiuDianQiu)
val Activity.joinTimeTv get() = findViewById<TextView>(R.id.joinTimeTv)
val Activity.lanJie get() = findViewById<TextView>(R.id.lanJie)
val Activity.mainBackground get() = findViewById<View>(R.id.mainBackground)
val Activity.mainView get() = findViewById<View>(R.id.mainView)
val Activity.playerAge get() = findViewById<TextView>(R.id.playerAge)
val Activity.playerInfoView get() = findViewById<View>(R.id.playerInfoView)
val Activity.playerName get() = findViewById<TextView>(R.id.playerName)
val Activity.playerPoint get() = findViewById<View>(R.id.playerPoint)
val Activity.playerPointTv get() = findViewById<TextView>(R.id.playerPointTv)
val Activity.positionTv get() = findViewById<TextView>(R.id.positionTv)
val Activity.qiangDuan get() = findViewById<TextView>(R.id.qiangDuan)
val Activity.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
val Activity.shareView get() = findViewById<View>(R.id.shareView)
val Activity.sheMen get() = findViewById<TextView>(R.id.sheMen)
val Activity.sheZheng get() = findViewById<TextView>(R.id.sheZheng)
val Activity.shiWu get() = findViewById<TextView>(R.id.shiWu)
val Activity.shouFaTv get() = findViewById<TextView>(R.id.shouFaTv)
val Activity.teamName get() = findViewById<TextView>(R.id.teamName)
val Activity.zhuGong get() = findViewById<TextView>(R.id.zhuGong)
