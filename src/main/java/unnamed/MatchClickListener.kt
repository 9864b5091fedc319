package unnamed

import android.view.View
import com.app.alescore.BKMatchInfoActivity
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.service.FloatService

/** A floating match card: opens the match page (sport 0 football, 1 basketball) in a new task. */
class MatchClickListener(
    private val service: FloatService,
    private val matchId: Long,
    private val sport: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (sport == 0) {
            FBMatchInfoActivity.startActivity(service, matchId, true)
        } else {
            BKMatchInfoActivity.startActivity(service, matchId, true)
        }
    }
}
