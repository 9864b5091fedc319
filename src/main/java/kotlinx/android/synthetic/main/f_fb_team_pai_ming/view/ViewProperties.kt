// The view properties the Kotlin Android Extensions plugin generated for layout f_fb_team_pai_ming (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.f_fb_team_pai_ming.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.supascore.app.R

val View.downIv get() = findViewById<ImageView>(R.id.downIv)
val View.downIv2 get() = findViewById<ImageView>(R.id.downIv2)
val View.label03 get() = findViewById<TextView>(R.id.label03)
val View.leagueLogo get() = findViewById<ImageView>(R.id.leagueLogo)
val View.leagueName get() = findViewById<TextView>(R.id.leagueName)
val View.leagueView get() = findViewById<View>(R.id.leagueView)
val View.refreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
val View.rightRecycler get() = findViewById<RecyclerView>(R.id.rightRecycler)
val View.saiJi get() = findViewById<View>(R.id.saiJi)
val View.saiJiTv get() = findViewById<TextView>(R.id.saiJiTv)
