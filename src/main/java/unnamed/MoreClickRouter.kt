package unnamed

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.app.alescore.FirstCollectTeamActivity
import com.app.alescore.SearchFBTeamActivity
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The "show more" footer of a team list: adds the next page of the screen's full list (rows of
 * itemType 1 are headers and do not count as shown) and drops the footer once all are shown.
 */
class MoreClickRouter private constructor(
    private val moreArray: () -> List<JSONObject>?,
    private val adapter: BaseQuickAdapter<JSONObject, *>,
    private val pageSize: Int
) : View.OnClickListener {
    constructor(activity: FirstCollectTeamActivity, adapter: FirstCollectTeamActivity.MoreAdapter, pageSize: Int) :
        this({ activity.moreArray }, adapter, pageSize)

    constructor(activity: SearchFBTeamActivity, adapter: SearchFBTeamActivity.MyAdapter, pageSize: Int) :
        this({ activity.moreArray }, adapter, pageSize)

    override fun onClick(v: View) {
        val all = moreArray() ?: return
        val shown: Int = adapter.data.count { it.getIntValue("itemType") != 1 }
        val end = minOf(shown + pageSize, all.size)
        if (shown < end) {
            adapter.addData(all.subList(shown, end))
        }
        if (end >= all.size) {
            adapter.removeAllFooterView()
        }
    }
}
