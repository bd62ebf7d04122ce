/*
 * Turns the app bar's raw vertical offset into three states and calls onStateChanged only when the
 * state changes, not on every offset event.
 */
package com.eltanor.beastush.ui.tag

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class TagAppBarListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so the first offset of 0 reports EXPANDED.
     */
    private var state = ScrollState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        var newState: ScrollState
        // An offset of 0 means fully expanded, and the offset turns negative as the bar scrolls
        // up. With a totalScrollRange of 300, an offset of -300 gives COLLAPSED and -150 gives
        // IDLE.
        if (offset == 0) {
            newState = ScrollState.EXPANDED
            if (state != ScrollState.EXPANDED)
                onStateChanged(appBarLayout, ScrollState.EXPANDED)
        } else if (abs(offset) >= appBarLayout.totalScrollRange) {
            newState = ScrollState.COLLAPSED
            if (state != ScrollState.COLLAPSED)
                onStateChanged(appBarLayout, ScrollState.COLLAPSED)
        } else {
            newState = ScrollState.IDLE
            if (state != ScrollState.IDLE)
                onStateChanged(appBarLayout, ScrollState.IDLE)
        }
        state = newState
    }


    abstract fun onStateChanged(appBarLayout: AppBarLayout?, scrollState: ScrollState?)


    enum class ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
