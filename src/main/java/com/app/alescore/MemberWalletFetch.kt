package com.app.alescore

import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.gg0
import unnamed.qg0

class MemberWalletFetch(private val activity: BaseActivity) {

    suspend operator fun invoke(): qg0? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "getMemberWallet")
        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.d(), null, 0)
            val result = HttpClient(request).execute().body
            gg0.g(result!!.string())
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }
}
