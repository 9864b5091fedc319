// The view properties the Kotlin Android Extensions plugin generated for layout act_explorer_ranking (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_explorer_ranking

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.supascore.app.R

val Activity.appBarLayout get() = findViewById<AppBarLayout>(R.id.appBarLayout)
val Activity.backIv get() = findViewById<ImageView>(R.id.backIv)
val Activity.headContent get() = findViewById<View>(R.id.headContent)
val Activity.mingZhongBang get() = findViewById<TextView>(R.id.mingZhongBang)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
val Activity.titleTv get() = findViewById<TextView>(R.id.titleTv)
val Activity.yingLiBang get() = findViewById<TextView>(R.id.yingLiBang)
