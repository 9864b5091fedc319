/*
 * Suspending extension that runs the team activity's getAllNet and returns its result.
 */
package com.app.alescore.team

import com.app.alescore.SearchFBTeamActivity

suspend fun SearchFBTeamActivity.LeagueNetCoroutine() =
    getAllNet()
