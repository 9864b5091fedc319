// The view properties the Kotlin Android Extensions plugin generated for layout fragment_match_football (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.fragment_match_football

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R
import java.util.Optional

// Null once the fragment has no view, like the generated properties; orElse gives their platform type.
private fun <T : View> Fragment.find(id: Int): Optional<T> = Optional.ofNullable(view?.findViewById<T>(id))

/**
 * Every property searches the fragment's root view on each read and returns null while the
 * fragment has no view. byTiemIv and byTiemView are separate ids.
 */
val Fragment.byTiemIv get() = find<ImageView>(R.id.byTiemIv).orElse(null)
val Fragment.byTiemView get() = find<View>(R.id.byTiemView).orElse(null)
/**
 * date1 to date5 each pair with Day, Week and Line views under their own ids. There is no indexed
 * access, so code that treats the five slots alike must list them itself, e.g. listOf(date1,
 * date2, date3, date4, date5), which costs five lookups per call.
 */
val Fragment.date1 get() = find<View>(R.id.date1).orElse(null)
val Fragment.date1Day get() = find<TextView>(R.id.date1Day).orElse(null)
val Fragment.date1Line get() = find<View>(R.id.date1Line).orElse(null)
val Fragment.date1Week get() = find<TextView>(R.id.date1Week).orElse(null)
val Fragment.date2 get() = find<View>(R.id.date2).orElse(null)
val Fragment.date2Day get() = find<TextView>(R.id.date2Day).orElse(null)
val Fragment.date2Line get() = find<View>(R.id.date2Line).orElse(null)
val Fragment.date2Week get() = find<TextView>(R.id.date2Week).orElse(null)
val Fragment.date3 get() = find<View>(R.id.date3).orElse(null)
val Fragment.date3Day get() = find<TextView>(R.id.date3Day).orElse(null)
val Fragment.date3Line get() = find<View>(R.id.date3Line).orElse(null)
val Fragment.date3Week get() = find<TextView>(R.id.date3Week).orElse(null)
val Fragment.date4 get() = find<View>(R.id.date4).orElse(null)
val Fragment.date4Day get() = find<TextView>(R.id.date4Day).orElse(null)
val Fragment.date4Line get() = find<View>(R.id.date4Line).orElse(null)
val Fragment.date4Week get() = find<TextView>(R.id.date4Week).orElse(null)
val Fragment.date5 get() = find<View>(R.id.date5).orElse(null)
val Fragment.date5Day get() = find<TextView>(R.id.date5Day).orElse(null)
val Fragment.date5Line get() = find<View>(R.id.date5Line).orElse(null)
val Fragment.date5Week get() = find<TextView>(R.id.date5Week).orElse(null)
/**
 * dateView is a separate id from the five date slots and is typed plain View.
 */
val Fragment.dateView get() = find<View>(R.id.dateView).orElse(null)
val Fragment.downIv get() = find<ImageView>(R.id.downIv).orElse(null)
/**
 * liveView, liveViewIv and liveViewTv are three independent lookups, so a caller updating all
 * three searches the tree three times.
 */
val Fragment.liveView get() = find<View>(R.id.liveView).orElse(null)
val Fragment.liveViewIv get() = find<ImageView>(R.id.liveViewIv).orElse(null)
val Fragment.liveViewTv get() = find<TextView>(R.id.liveViewTv).orElse(null)
/**
 * A null result here, for example when read after the fragment's view is destroyed, has to be
 * handled before setting an adapter or layout manager.
 */
val Fragment.recyclerView get() = find<RecyclerView>(R.id.recyclerView).orElse(null)
val Fragment.refreshLayout get() = find<SwipeRefreshLayout>(R.id.refreshLayout).orElse(null)
