/*
 * Runs on the calling thread against the greenDAO league history table. It looks up one football
 * entry matching the current language and league id. If one exists, its name, logo and viewTime
 * are refreshed; otherwise a new row is inserted with the current time. Entries are kept per
 * language, so one league viewed under two languages gives two rows.
 */
package unnamed

import com.app.alescore.BaseActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.LeagueHistory
import com.app.alescore.greendao.LeagueHistoryDao

/** Stores a viewed football league in the league history, or moves it to the top if it is there. */
class LeagueHistoryRecorder(
    private val activity: BaseActivity,
    private val leagueId: Long,
    private val leagueName: String?,
    private val leagueLogo: String?
) : Runnable {
    override fun run() {
        val dao = MyApp.instance.daoSession.leagueHistoryDao
        val language = PrefsUtils.getLanguage(activity)
        val item = dao.queryBuilder()
            .where(
                LeagueHistoryDao.Properties.Language.eq(language),
                LeagueHistoryDao.Properties.LeagueId.eq(leagueId),
                LeagueHistoryDao.Properties.Type.eq(LeagueHistory.TYPE_FOOTBALL)
            )
            .limit(1)
            .unique()
        // unique() returns null when nothing matches, and that selects the insert branch.
        if (item != null) {
            // Name and logo are overwritten even when the caller passes null.
            item.leagueName = leagueName
            item.leagueLogo = leagueLogo
            item.viewTime = System.currentTimeMillis()
            dao.update(item)
        } else {
            dao.insert(
                LeagueHistory(
                    LeagueHistory.TYPE_FOOTBALL, null, language, leagueId, leagueName, leagueLogo,
                    System.currentTimeMillis()
                )
            )
        }
    }
}
