// The view properties the Kotlin Android Extensions plugin generated for layout fragment_main_data_football (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.fragment_main_data_football

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.supascore.app.R
import java.util.Optional

// Null once the fragment has no view, like the generated properties; orElse gives their platform type.
private fun <T : View> Fragment.find(id: Int): Optional<T> = Optional.ofNullable(view?.findViewById<T>(id))

val Fragment.countryLogo1 get() = find<ImageView>(R.id.countryLogo1).orElse(null)
val Fragment.countryLogo2 get() = find<ImageView>(R.id.countryLogo2).orElse(null)
val Fragment.countryLogo3 get() = find<ImageView>(R.id.countryLogo3).orElse(null)
val Fragment.teamLogo1 get() = find<ImageView>(R.id.teamLogo1).orElse(null)
val Fragment.teamLogo2 get() = find<ImageView>(R.id.teamLogo2).orElse(null)
val Fragment.teamLogo3 get() = find<ImageView>(R.id.teamLogo3).orElse(null)
val Fragment.playerLogo2 get() = find<ImageView>(R.id.playerLogo2).orElse(null)
val Fragment.playerLogo3 get() = find<ImageView>(R.id.playerLogo3).orElse(null)
val Fragment.fifaArea get() = find<View>(R.id.fifaArea).orElse(null)
val Fragment.fifaCountryCard get() = find<View>(R.id.fifaCountryCard).orElse(null)
val Fragment.fifaPlayerCard get() = find<View>(R.id.fifaPlayerCard).orElse(null)
val Fragment.fifaTeamCard get() = find<View>(R.id.fifaTeamCard).orElse(null)
val Fragment.historyView get() = find<View>(R.id.historyView).orElse(null)
val Fragment.playerLogo1 get() = find<ImageView>(R.id.playerLogo1).orElse(null)
val Fragment.viewPager get() = find<ViewPager>(R.id.viewPager).orElse(null)
val Fragment.xTabLayout get() = find<DslTabLayout>(R.id.xTabLayout).orElse(null)
val Fragment.zjckRecyclerView get() = find<RecyclerView>(R.id.zjckRecyclerView).orElse(null)
val Fragment.zjckView get() = find<View>(R.id.zjckView).orElse(null)
