/*
 * Shows the result of a sign action as an overlay screen. launch turns the sign data into a JSON
 * string extra, and onCreate parses it back to fill in the two "+N" gains. onCreate then scales
 * the card in while animating a value on the backdrop. Tapping the backdrop, the close icon or
 * Back all go through onBackPressed, which reverses both animations and only finishes once the
 * card has scaled out. Window transitions are set to zero in launch and finish, so only these view
 * animations are seen.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Locale
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

class SignResultActivity : BaseActivity() {

    companion object {
        /**
         * The JSON travels as a string because the extra must be a Bundle-compatible type, and the
         * zero transition keeps the window from sliding in over the caller.
         */
        fun launch(activity: BaseActivity, signData: JsonObject) {
            val intent = Intent(activity, SignResultActivity::class.java)
            intent.putExtra("signData", signData.toJSONString())
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window background lets the previous activity show through behind the
        // animated backdrop.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_sign_result)

        findViewById<ConstraintLayout>(R.id.mainBackground).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.closeIv).setOnClickListener { onBackPressed() }

        // If parsing gives null, both text views keep whatever text the layout gives them.
        val signData = JsonParser.parseObject(intent.getStringExtra("signData"))
        if (signData != null) {
            // Numbers are formatted with the app's saved language instead of the device locale, so
            // grouping follows the in-app setting; for example, 1500 reads "+1,500" under an
            // English tag.
            findViewById<SafeTextView>(R.id.expTv).text = (
                    '+' + NumberFormat.getNumberInstance(Locale.forLanguageTag(PrefsUtils.getLanguage(activity)))
                            .format(signData.getIntValue("changeCzz")))
            findViewById<SafeTextView>(R.id.coinTv).text = (
                    '+' + NumberFormat.getNumberInstance(Locale.forLanguageTag(PrefsUtils.getLanguage(activity)))
                            .format(signData.getIntValue("changeYd")))
        }

        val anim = AnimationUtils.loadAnimation(activity, R.anim.in_from_small)
        // fillAfter keeps the card in its final state after the animation ends, instead of
        // snapping back.
        anim.fillAfter = true
        findViewById<ConstraintLayout>(R.id.mainView).startAnimation(anim)
        // The backdrop animates over 200 ms from 0 to the same value that onBackPressed animates
        // back from.
        AppUiUtils.animateIntValue(findViewById<ConstraintLayout>(R.id.mainBackground), 0, -0x78000000, 200L, null)
        initNet()
    }

    private fun initNet() {
    }

    // Fetches league info; the fetched data is currently unused.
    private fun getFBLeagueInfoNet() {
        // Errors outside the async block go to the shared handler. Inside it, any exception is
        // printed and becomes null, so await does not rethrow request failures.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                try {
                    val params = MainActivity.createCommonForNet(activity, "getLeagueInfo")
                    // Posts the common params as a JSON body and yields the "data" object of the
                    // parsed reply. A missing body throws at the !! and is caught below.
                    val response = unnamed.HttpClient(com.zhy.http.okhttp.request.PostStringRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute()
                    val json = response.body!!.string()
                    JsonParser.parseObject(json).getJSONObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val rootData = data.await()
        }
    }

    override fun finish() {
        super.finish()
        // Set after super so the zero transition replaces the default exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // The backdrop starts fading back at once, in parallel with the card's scale-out.
        AppUiUtils.animateIntValue(findViewById<ConstraintLayout>(R.id.mainBackground), -0x78000000, 0, 200L, null)
        try {
            val anim = AnimationUtils.loadAnimation(activity, R.anim.out_to_small)
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The real dismissal waits until here, so the activity stays open until the
                    // scale-out has finished.
                    super@SignResultActivity.onBackPressed()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            findViewById<ConstraintLayout>(R.id.mainView).startAnimation(anim)
        } catch (e: Exception) {
            // If the animation cannot be loaded or started, the screen closes at once instead.
            e.printStackTrace()
            super.onBackPressed()
        }
    }

}
