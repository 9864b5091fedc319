// The view properties the Kotlin Android Extensions plugin generated for layout act_first_collect (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_first_collect

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R

val Activity.okTv get() = findViewById<TextView>(R.id.okTv)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
val Activity.skip get() = findViewById<TextView>(R.id.skip)
val Activity.titleTv get() = findViewById<TextView>(R.id.titleTv)
