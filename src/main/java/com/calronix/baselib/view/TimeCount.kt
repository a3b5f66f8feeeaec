package com.calronix.baselib.view

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on a "send code" button: while running the view is disabled and shows the seconds
 * left; at the end its text from construction time comes back and it is enabled again.
 */
class TimeCount(millisInFuture: Long, countDownInterval: Long, private val view: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private val originalText: CharSequence = view.text

    override fun onTick(millisUntilFinished: Long) {
        view.isEnabled = false
        view.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        view.text = originalText
        view.isEnabled = true
    }
}
