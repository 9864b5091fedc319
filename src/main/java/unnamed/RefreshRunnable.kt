package unnamed

import com.app.alescore.service.FloatService

/** The floating window's two-second refresh loop: each run refreshes and schedules the next. */
class RefreshRunnable(private val service: FloatService) : Runnable {
    override fun run() {
        service.refreshViews()
    }
}
