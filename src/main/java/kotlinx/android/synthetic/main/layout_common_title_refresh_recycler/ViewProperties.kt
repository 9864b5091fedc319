// The view properties the Kotlin Android Extensions plugin generated for layout layout_common_title_refresh_recycler (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.layout_common_title_refresh_recycler

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R

val Activity.backIv get() = findViewById<ImageView>(R.id.backIv)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
val Activity.titleTv get() = findViewById<TextView>(R.id.titleTv)
