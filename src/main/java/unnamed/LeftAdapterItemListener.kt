package unnamed

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.app.alescore.fragment.FragmentBKTeamPaiMing

/** Click listener of the stat types on the left of the team ranking: selects the type and reloads. */
class LeftAdapterItemListener(private val fragment: FragmentBKTeamPaiMing) : View.OnClickListener {
    override fun onClick(v: View) {
        val selected = v.tag as JSONObject
        fragment.selected = selected
        fragment.leftAdapter.setSelected(selected)
        fragment.leftAdapter.notifyDataSetChanged()
        fragment.statsType = selected.getIntValue("code")
        fragment.selectGroup(fragment.selectLeague, fragment.selectSaiJi)
    }
}
