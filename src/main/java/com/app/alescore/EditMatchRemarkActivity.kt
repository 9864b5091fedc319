/*
 * Shows a bottom popup where the user edits the remark text for one match and returns it to the
 * caller as an activity result. The match id, sport type, team names and the current remark come
 * in as intent extras. The dimmed background and the popup slide in over 300 ms. Every exit (save,
 * cancel, tapping outside, back) goes through close, which hides the keyboard and plays the exit
 * animations. Only after a 300 ms delay does close set the result and finish. Save returns
 * RESULT_OK with the trimmed text; every other path returns RESULT_CANCELED.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import unnamed.ResourceIds

class EditMatchRemarkActivity : BaseActivity() {
    companion object {
    }

    /**
     * Extras are read lazily on first use; a missing matchId becomes -1 and a missing sportType
     * becomes 0.
     */
    private val matchId by lazy { intent.getLongExtra("matchId", -1) }
    private val sportType by lazy { intent.getIntExtra("sportType", 0) }
    private val homeNameText by lazy { intent.getStringExtra("homeName") }
    private val awayNameText by lazy { intent.getStringExtra("awayName") }
    private val remark by lazy { intent.getStringExtra("remark") }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent window background lets the animated background of contentView, not the
        // theme, show behind the popup.
        window.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.act_edit_match_remark)
        findViewById<ConstraintLayout>(ResourceIds.contentView).also {
            it.setOnClickListener { v -> onCloseClick(v) }
        }

        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener { onCancelClick(it) }

        findViewById<SafeTextView>(ResourceIds.homeName).text = homeNameText
        findViewById<SafeTextView>(ResourceIds.awayName).text = awayNameText
        findViewById<SafeTextView>(ResourceIds.saveTv).also {
            // Save starts disabled and is only enabled by the text watcher below.
            it.isEnabled = false
        }

        findViewById<EditText>(ResourceIds.editText).also {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Counts the trimmed text, so "  ab " shows "2/100"; the 100 is only displayed
                    // and is not checked against the length here.
                    val text = editable?.toString()?.trim()
                    val length = text?.length ?: 0
                    findViewById<SafeTextView>(ResourceIds.textCount)?.apply {
                        this.text = "$length/100"
                    }
                    findViewById<SafeTextView>(ResourceIds.saveTv).also {
                        // Any change enables save, even one that empties the field, and nothing
                        // here disables it again.
                        it.isEnabled = true
                    }
                }
            })
        }
        findViewById<SafeTextView>(ResourceIds.saveTv).setOnClickListener { onSaveClick(it) }

        findViewById<EditText>(ResourceIds.editText).also {
            // The watcher is attached above, so setting the initial remark here already runs it,
            // which fills in the counter and enables save.
            it.setText(remark)
        }
        findViewById<SafeTextView>(ResourceIds.clearTv).also {
            it.setOnClickListener { v -> clearText(v) }
        }

        try {
            AppUiUtils.animateIntValue(
                findViewById<ConstraintLayout>(ResourceIds.contentView),
                0, 0x88000000.toInt(), 300L, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // fillAfter keeps the popup at the animation's end position instead of snapping back.
        val inAnim = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom).also {
            it.duration = 300L
            it.fillAfter = true
        }
        findViewById<ConstraintLayout>(ResourceIds.popupView).let {
            it.startAnimation(inAnim)
        }
    }

    /**
     * Removes the system transition, since close has already played its own exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Hides the keyboard and plays the exit animation; after 300 ms runs [afterAction],
     * or cancels and finishes when it is null.
     */
    private fun close(afterAction: (() -> Unit)? = null) {
        // Repeated taps within 500 ms are ignored, which keeps a second exit animation and a
        // second delayed finish from being queued.
        if (AppUiUtils.isRapidClickWithin(500L)) {
            return
        }
        findViewById<EditText>(ResourceIds.editText)?.also { edit ->
            (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                hideSoftInputFromWindow(edit.windowToken, 0)
            }
        }
        val out = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom).also {
            it.duration = 300
            it.fillAfter = true
        }
        findViewById<ConstraintLayout>(ResourceIds.popupView).let {
            it.startAnimation(out)
        }
        try {
            AppUiUtils.animateIntValue(
                findViewById<ConstraintLayout>(ResourceIds.contentView),
                0x88000000.toInt(), 0, 300L, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The 300 ms delay matches both exit animations, so the result is set and the activity
        // finishes only once they have played out.
        findViewById<EditText>(ResourceIds.editText)?.postDelayed(
            { onCloseAnimationEnd(afterAction) }, 300
        )
    }

    /**
     * A null action means cancel; a non-null action must set its own result and call finish.
     */
    private fun onCloseAnimationEnd(afterAction: (() -> Unit)?) {
        if (afterAction == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            afterAction.invoke()
        }
    }

    private fun doSave() {
        findViewById<EditText>(ResourceIds.editText)?.also {
            close {
                val intent = Intent().apply {
                    putExtra("matchId", matchId)
                    putExtra("sportType", sportType)
                    putExtra(
                        "remark",
                        findViewById<EditText>(ResourceIds.editText).text?.toString()
                            ?.trim()
                    )
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    fun onCloseClick(v: View) {
        close()
    }

    fun onCancelClick(v: View) {
        close()
    }

    private fun onSaveClick(v: View) {
        doSave()
    }

    private fun clearText(v: View) {
        // Clearing runs the watcher, so the counter shows "0/100" and save stays enabled.
        findViewById<EditText>(ResourceIds.editText).setText("")
    }

    /**
     * Back uses the same animated cancel path rather than finishing at once.
     */
    override fun onBackPressed() {
        close()
    }

    /**
     * Draws under a transparent status bar and turns on keyboard handling, so the popup can move
     * clear of the soft keyboard.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .keyboardEnable(true, 18)
            .init()
    }
}
