/*
 * TextView that disables itself on click, counts down from mTotalTime in one-second ticks, then
 * restores its earlier text and re-enables itself; the view is its own Runnable.
 */
package com.eltanor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CountdownView : TextView, Runnable {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var mTotalTime = 60
    private var remainingTime = 0
    private var savedText: CharSequence? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isClickable = true
    }

    override fun onDetachedFromWindow() {
        // Drops any pending tick so that no callback runs after the view leaves the window.
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    override fun performClick(): Boolean {
        val result = super.performClick()
        savedText = text
        isEnabled = false
        remainingTime = mTotalTime
        post(this)
        return result
    }

    private var running = false

    @SuppressLint("SetTextI18n")
    override fun run() {
        if (remainingTime == 0 || running) {
            text = savedText
            isEnabled = true
            this@CountdownView.running = false
        } else {
            // With mTotalTime at 60 the first tick shows 59, and the text comes back about 60
            // seconds after the click.
            remainingTime--
            text = remainingTime.toString() + '\t' + 'S'
            postDelayed(this, 1000)
        }
    }
}
