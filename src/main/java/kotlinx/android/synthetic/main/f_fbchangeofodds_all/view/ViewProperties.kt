// The view properties the Kotlin Android Extensions plugin generated for layout f_fbchangeofodds_all (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.f_fbchangeofodds_all.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// On View? as the callers use them (getView()); orElse gives the platform type the generated properties had.
private fun <T : View> View?.find(id: Int): Optional<T> = Optional.ofNullable(this?.findViewById<T>(id))

val View?.closeAll get() = find<View>(R.id.closeAll).orElse(null)
val View?.recyclerView get() = find<RecyclerView>(R.id.recyclerView).orElse(null)
val View?.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
