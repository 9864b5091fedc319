// The view properties the Kotlin Android Extensions plugin generated for layout layout_refresh_recycler (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.layout_refresh_recycler

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// Null once the fragment has no view, like the generated properties; orElse gives their platform type.
private fun <T : View> Fragment.find(id: Int): Optional<T> = Optional.ofNullable(view?.findViewById<T>(id))

val Fragment.recyclerView get() = find<RecyclerView>(R.id.recyclerView).orElse(null)
val Fragment.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
