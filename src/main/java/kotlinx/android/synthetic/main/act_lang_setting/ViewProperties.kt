// The view properties the Kotlin Android Extensions plugin generated for layout act_lang_setting (not usable in a
// Maven build), found by id as the plugin did.
package kotlinx.android.synthetic.main.act_lang_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.supascore.app.R

val Activity.backIv get() = findViewById<ImageView>(R.id.backIv)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.titleTv get() = findViewById<TextView>(R.id.titleTv)
