/*
 * Fetches live basketball scores on the IO dispatcher and refreshes the match views on the main
 * thread only when the fetch reports a change. coroutineScope makes run wait for both steps.
 */
package unnamed

import com.app.alescore.service.FloatService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class BkMatchLiveScoreCoroutine(private val service: FloatService) {
    suspend fun run() {
        coroutineScope {
            val deferred = async(Dispatchers.IO) {
                BkLiveScoreFetchCoroutine(service).fetch()
            }
            if (deferred.await()) {
                withContext(Dispatchers.Main) {
                    BkViewClearCoroutine(service).clear()
                }
            }
        }
    }
}
