// The view properties the Kotlin Android Extensions plugin generated for layout act_collect_league_manager (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_collect_league_manager

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// orElse gives the platform type the generated properties had (findViewById is @Nullable).
private fun <T : View> Activity.find(id: Int): Optional<T> = Optional.ofNullable(findViewById<T>(id))

val Activity.backIv get() = find<ImageView>(R.id.backIv).orElse(null)
val Activity.messageTv get() = find<TextView>(R.id.messageTv).orElse(null)
val Activity.recyclerView get() = find<RecyclerView>(R.id.recyclerView).orElse(null)
val Activity.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
val Activity.rightTv get() = find<TextView>(R.id.rightTv).orElse(null)
val Activity.titleTv get() = find<TextView>(R.id.titleTv).orElse(null)
