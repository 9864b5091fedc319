// The view properties the Kotlin Android Extensions plugin generated for layout f_fb_team_pai_ming (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.f_fb_team_pai_ming.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// On View? as the callers use them (getView()); orElse gives the platform type the generated properties had.
private fun <T : View> View?.find(id: Int): Optional<T> = Optional.ofNullable(this?.findViewById<T>(id))

val View?.downIv get() = find<ImageView>(R.id.downIv).orElse(null)
val View?.downIv2 get() = find<ImageView>(R.id.downIv2).orElse(null)
val View?.label03 get() = find<TextView>(R.id.label03).orElse(null)
val View?.leagueLogo get() = find<ImageView>(R.id.leagueLogo).orElse(null)
val View?.leagueName get() = find<TextView>(R.id.leagueName).orElse(null)
val View?.leagueView get() = find<View>(R.id.leagueView).orElse(null)
val View?.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
val View?.rightRecycler get() = find<RecyclerView>(R.id.rightRecycler).orElse(null)
val View?.saiJi get() = find<View>(R.id.saiJi).orElse(null)
val View?.saiJiTv get() = find<TextView>(R.id.saiJiTv).orElse(null)
