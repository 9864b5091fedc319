/*
 * Redraws every view in bkViewMap with fillMatchView, then calls bindMatchViews once.
 */
package unnamed

import com.app.alescore.service.FloatService

class BkViewClearCoroutine(private val service: FloatService) {
    fun clear() {
        for (view in service.bkViewMap.values) {
            service.fillMatchView(view)
        }
        service.fillRootView()
    }
}
