package unnamed

import com.app.alescore.app.MyApp
import com.app.alescore.greendao.FloatMatchDao
import com.app.alescore.service.FloatService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Puts a card on screen for every pinned match stored in the database, in pin order; the cards get
 * their data from the service's refresh loop.
 */
class InitFloatServiceCoroutine(private val service: FloatService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val matches = withContext(Dispatchers.IO) {
            MyApp.instance.daoSession.floatMatchDao.queryBuilder()
                .orderAsc(FloatMatchDao.Properties.SortIndex)
                .list()
        }
        withContext(Dispatchers.Main) {
            for (match in matches) {
                FloatService.showMatchView(service, match.matchId, match.type, null)
            }
        }
    }
}
