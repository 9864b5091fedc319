// The view properties the Kotlin Android Extensions plugin generated for layout f_fbchangeofodds_all (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.f_fbchangeofodds_all.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R

val View.closeAll get() = findViewById<View>(R.id.closeAll)
val View.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val View.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
