/*
 * Inflates publish_panel_view into itself and keeps the extra view rl_extra_view as tall as the
 * soft keyboard. A global layout listener runs on every layout pass of the view tree. On each pass
 * it measures the part of the root view below the visible window frame and hands that height to
 * toggleExtraView. That method shows or hides the extra view, so the panel's content keeps its
 * position when the keyboard opens or closes.
 */
package com.eltanor.beastush.ui.publish_tweet

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.eltanor.beastush.R

class PublishPanelView: RelativeLayout {


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.publish_panel_view, /* root = */ this, /* attachToRoot = */
            true)

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                this@PublishPanelView.getWindowVisibleDisplayFrame(r)

                val screenHeight = this@PublishPanelView.rootView.height
                // Part of the screen covered by the soft keyboard
                val keypadHeight = screenHeight - r.bottom
                this@PublishPanelView.toggleExtraView(keypadHeight)
            }
        })
    }


    /**
     * Acts only on a change of state: it hides the view when the height drops to 0, and it sizes
     * and shows the view when the height rises above 0. A new height while the view is already
     * visible does not resize it, and a negative height matches neither branch. Example: a root
     * height of 2000 and a frame bottom of 1200 give a height of 800.
     */
    private fun toggleExtraView(height: Int) {
        if (height == 0 && findViewById<RelativeLayout>(R.id.rl_extra_view)?.visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rl_extra_view)?.visibility = View.GONE
            return
        }
        if (height > 0 && findViewById<RelativeLayout>(R.id.rl_extra_view)?.visibility == View.GONE) {
            val layoutParams = findViewById<RelativeLayout>(R.id.rl_extra_view)?.layoutParams
            layoutParams?.height = height
            findViewById<RelativeLayout>(R.id.rl_extra_view)?.layoutParams = layoutParams
            findViewById<RelativeLayout>(R.id.rl_extra_view)?.visibility = View.VISIBLE
        }
    }
}
