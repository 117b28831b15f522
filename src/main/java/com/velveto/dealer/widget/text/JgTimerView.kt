package com.velveto.dealer.widget.text

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet

/** The countdown text of a deal's deadline; its text is set from outside as the time runs. */
class JgTimerView(c: Context, attrs: AttributeSet?) : JgTextView(c, attrs) {

    private var countdown: CountDownTimer? = null

    /**
     * Shows [text] and counts [millis] down in one-second steps: [onTick] gets the time left, [onFinish] runs once
     * when it reaches zero. A countdown started before is cancelled.
     */
    fun startCountdown(text: String, millis: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        countdown?.cancel()
        setText(text)
        countdown = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = onTick(millisUntilFinished)
            override fun onFinish() = onFinish()
        }.start()
    }

    override fun onDetachedFromWindow() {
        countdown?.cancel()
        countdown = null
        super.onDetachedFromWindow()
    }
}
