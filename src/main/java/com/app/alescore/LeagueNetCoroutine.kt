/*
 * Suspending extension that runs the activity's getAllNet and returns its result.
 */
package com.app.alescore

suspend fun SearchFBPlayerActivity.LeagueNetCoroutine() =
    getAllNet()
