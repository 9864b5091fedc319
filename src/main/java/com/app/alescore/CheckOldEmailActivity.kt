/*
 * Verifies the email on the signed-in account before the user goes on to bind a new one. The
 * send-code button is enabled only when the trimmed email input equals the stored account email.
 * Sending a code locks the email controls and posts a request on the IO dispatcher; on success it
 * unlocks the code field and starts a 60-second resend countdown. A non-empty code enables save,
 * which asks the server to validate the code and on a code of 1 opens BindEmailActivity. The timer
 * field is shared by doSendCode and onDestroy so that a running countdown can be cancelled.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import unnamed.ResourceIds
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import okhttp3.Call

class CheckOldEmailActivity : LoadingActivity() {

    /**
     * Countdown from the last successful send; kept so that a later send can cancel it before
     * replacing it, and so that onDestroy can stop it.
     */
    private var timer: CountDownTimer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_check_old_email)

        // 头部back
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener(View.OnClickListener { onBackPressed() })
        findViewById<SafeTextView>(ResourceIds.titleTv).apply {
            gravity = Gravity.CENTER
            text = ""
        }

        // do save
        findViewById<SafeTextView>(ResourceIds.doSave).apply {
            visibility = View.VISIBLE
            // Save starts disabled; only checkSave turns it on, once the code field is enabled and
            // holds text.
            isEnabled = false
            setOnClickListener {
                // Clicks that AppUiUtils.isRapidClick flags are dropped, so a burst of taps starts
                // a single validation request.
                if (AppUiUtils.isRapidClick()) {
                    return@setOnClickListener
                }
                doNext()
            }
        }

        // email
        findViewById<EditText>(ResourceIds.emailInput).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The clear icon is hidden first and shown again only for non-empty text, so
                    // emptying the field hides it.
                    this@CheckOldEmailActivity.findViewById<ImageView>(ResourceIds.clearIv).visibility = View.INVISIBLE
                    // A null editable leaves the icon hidden and the send button's state
                    // unchanged.
                    if (s == null) return
                    if (s.isNotEmpty()) {
                        this@CheckOldEmailActivity.findViewById<ImageView>(ResourceIds.clearIv).visibility = View.VISIBLE
                        this@CheckOldEmailActivity.findViewById<ImageView>(ResourceIds.clearIv).isEnabled = true
                    }
                    this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled =
                        s.toString().trim() == (currentUser?.getString("email"))
                    this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.emailInput).setTextColor(
                        if (this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled)
                            0xFF182233.toInt()
                        else 0xFFFF3B30.toInt()
                    )
                }
            })
            // The keyboard's send action clicks send only when it is enabled and otherwise shows a
            // hint; returning true consumes every editor action.
            setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled) {
                        this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.sendCode).performClick()
                    } else showToast(getString(R.string.valid_email_hint))
                }
                true
            }
        }

        // email clear
        findViewById<ImageView>(ResourceIds.clearIv).run {
            visibility = View.INVISIBLE
            // Setting empty text runs afterTextChanged, which hides this icon and disables send.
            setOnClickListener(View.OnClickListener {this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.emailInput).setText("")})
        }

        // verif input
        findViewById<EditText>(ResourceIds.codeInput).run {
            // The code field stays disabled until a code has been sent successfully.
            isEnabled = false
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Each edit resets the colour and re-evaluates whether save may be pressed.
                    this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.codeInput).setTextColor(
                        0xFF182233.toInt()
                    )
                    checkSave()
                }

            })
            // The done action mirrors the email field: it clicks save if enabled, otherwise it
            // shows the code hint.
            setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.doSave).isEnabled) {
                        this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.doSave).performClick()
                    } else showToast(getString(R.string.verif_code_hint))
                }
                true
            }
        }

        // send code btn
        findViewById<SafeTextView>(ResourceIds.sendCode).run {
            isEnabled = false
            setOnClickListener(View.OnClickListener {
                if (AppUiUtils.isRapidClick()) {
                    return@OnClickListener
                }
                // Send, email and clear are locked before the request so the address cannot change
                // while it is in flight. doSendCode unlocks all three on failure. After a success
                // only the timer's onFinish re-enables send, and the email field stays locked.
                this@CheckOldEmailActivity.findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled = false
                this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.emailInput).isEnabled = false
                this@CheckOldEmailActivity.findViewById<ImageView>(ResourceIds.clearIv).isEnabled = false
                doSendCode()
            })
        }
    }


    /**
     * Sends the trimmed email and code for validation, running the blocking execute on the IO
     * dispatcher and parsing the body as JSON. Any exception gives null, which becomes a
     * request-failed toast. Otherwise the server's msg is shown unless the numeric code is 1.
     */
    fun doNext() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // 校验验证码
            val codeDeff = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(
                    activity,
                    "getEmailValidateCodeApi"
                )
                params.put("email", findViewById<EditText>(ResourceIds.emailInput).text.toString().trim())
                params.put("emailCode", findViewById<EditText>(ResourceIds.codeInput).text.toString().trim())
                // Every exception, including a missing body failing the !!, turns into null, so
                // the caller handles all failures in one branch.
                return@async try {
                    val httpRequest = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    val response = HttpClient(httpRequest).execute()
                    JsonParser.parseObject(
                        response.body!!.string()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val codeObj = codeDeff.await()
            if (codeObj == null) {
                showToast(getString(R.string.request_fail))
            } else {
                // fastjson's getIntValue reads a missing code as 0, so such a reply goes to the
                // msg branch.
                if (codeObj.getIntValue("code") == 1) {
                    activity.startActivity(Intent(activity, BindEmailActivity::class.java))
                    // Finishing here means pressing back from the bind screen does not return to
                    // this check.
                    finish()
                } else {
                    showToast(codeObj.getString("msg"))
                }
            }
        }
    }

    /**
     * Requests a code for the trimmed email behind the loading indicator. The indicator closes as
     * soon as the result arrives, before any branch runs.
     */
    private fun doSendCode() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            showLoading()
            // 发送验证码
            val codeDeff = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(
                    activity,
                    "getEmailSendCodeApi"
                )
                params.put(
                    "email",
                    findViewById<EditText>(ResourceIds.emailInput).text.toString().trim()
                )
                return@async try {
                    val httpRequest = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    val response = HttpClient(httpRequest).execute()
                    JsonParser.parseObject(
                        response.body!!.string()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val codeObj = codeDeff.await()
            closeLoading()
            if (codeObj == null) {
                showToast(getString(R.string.request_fail))
                // Restores the controls locked by the click so the user can retry.
                findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled = true
                findViewById<EditText>(ResourceIds.emailInput).isEnabled = true
                findViewById<ImageView>(ResourceIds.clearIv).isEnabled = true
            } else {
                if (codeObj.getIntValue("code") == 1) {
                    showToast(getString(R.string.send_code_hint))
                    // The text is cleared while the field is still disabled, so the resulting
                    // checkSave keeps save disabled. Only then is the field enabled for new input.
                    findViewById<EditText>(ResourceIds.codeInput).setText("")
                    findViewById<EditText>(ResourceIds.codeInput).isEnabled = true
                    findViewById<EditText>(ResourceIds.codeInput).requestFocus()
                    // Moves the cursor to the end of the code text; any exception from this is
                    // ignored.
                    try {
                        Selection.setSelection(
                            findViewById<EditText>(ResourceIds.codeInput).text,
                            findViewById<EditText>(ResourceIds.codeInput).text.length
                        )
                    } catch (_: Exception) {}
                    // The previous countdown is cancelled first so that only one timer writes to
                    // the send button.
                    timer?.cancel()
                    timer = ResendCountDownTimer(this@CheckOldEmailActivity).apply { start() }
                } else {
                    showToast(codeObj.getString("msg"))
                    findViewById<SafeTextView>(ResourceIds.sendCode).isEnabled = true
                    findViewById<EditText>(ResourceIds.emailInput).isEnabled = true
                    findViewById<ImageView>(ResourceIds.clearIv).isEnabled = true
                }
            }
        }
    }


    /**
     * Runs for 60 s with a tick every second and writes the remaining seconds onto the send
     * button. For example, 59,500 ms left gives 59 + 1 = "60S", and 500 ms left gives "1S". The +1
     * keeps the label from showing 0S.
     */
    class ResendCountDownTimer(
        private val activity: CheckOldEmailActivity
    ) : CountDownTimer(60 * 1000L, 1000L) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            activity.findViewById<SafeTextView>(ResourceIds.sendCode).run {
                text = "${millisUntilFinished / 1000 + 1}S"
            }

        }

        /**
         * Re-enables send with the resend label; the email field and clear icon stay as they were.
         */
        override fun onFinish() {
            activity.findViewById<SafeTextView>(ResourceIds.sendCode).run {
                isEnabled = true
                text = activity.getString(R.string.resend)
            }
        }

    }


    /**
     * Posts updateMemberInfo through enqueue rather than a coroutine. When the string code is "1",
     * it writes the new email into the cached user and persists it via PrefsUtils.saveUser, then
     * finishes. Null data returns with no toast. onAfter closes loading whatever the outcome.
     */
    private fun doSaveEmailNet(email: String, emailCode: String) {
        val params = MainActivity.createCommonForNet(
            activity,
            "updateMemberInfo"
        )
        params.put("email", email)
        params.put("emailCode", emailCode)
        val httpRequest = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
        HttpClient(httpRequest).enqueue(object : ResponseCallback<Any?>() {
            override fun parseNetworkResponse(response: HttpResponse, requestId: Int): Any {
                return ResponseParser.parse(response.body)
            }

            override fun onResponse(data: Any?, requestId: Int) {
                val jsonObject = data as JsonObject?
                if (jsonObject == null) return
                if ("1" == jsonObject.getString("code")) {
                    showToast(getString(R.string.update_success_toast))
                    val user = currentUser
                    if (user != null) {
                        user.innerMap.put("email", email)
                        PrefsUtils.saveUser(activity, user.toJSONString())
                    }
                    finish()
                } else {
                    showToast(jsonObject.getString("msg"))
                }
            }

            override fun onError(call: Call, e: Exception, requestId: Int) {
                showToast(getString(R.string.request_fail))
            }

            override fun onAfter(requestId: Int) {
                closeLoading()
            }
        })
    }


    /**
     * Save is enabled only when the code field is enabled and non-empty. For example, a disabled
     * code field that still holds "123" keeps save disabled.
     */
    private fun checkSave() {
        findViewById<SafeTextView>(ResourceIds.doSave).apply {
            isEnabled = true
            if (this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.codeInput).isEnabled) {
                if (this@CheckOldEmailActivity.findViewById<EditText>(ResourceIds.codeInput).text.isEmpty()) {
                    isEnabled = false
                }
            } else isEnabled = false
        }
    }

    /**
     * Cancelling stops further ticks from writing to this activity's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Refreshes the masked old-email label each time the screen comes forward; nothing changes
     * when there is no user or the stored email is empty.
     */
    override fun onResume() {
        super.onResume()
        currentUser?.run {
            val email = getString("email")
            if (AppUiUtils.isNonEmptyString(email)) {
                findViewById<SafeTextView>(ResourceIds.oldEmail).text = UserInfoActivity.maskEmail(
                    activity, email
                )
            }
        }
    }


    /**
     * Static entry point that forwards to the given activity's onBackPressed.
     */
    companion object {
        @JvmStatic
        fun onBackClick(act: CheckOldEmailActivity, v: View) = act.onBackPressed()
    }
}
