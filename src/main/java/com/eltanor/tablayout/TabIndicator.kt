/*
 * Abstract indicator whose subclasses supply its height and width and draw it into the given
 * bounds on a Canvas.
 */
package com.eltanor.tablayout

import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

abstract class TabIndicator {

    abstract val indicatorHeight: Int

    abstract fun getIndicatorWidth(): Int

    abstract fun draw(canvas: Canvas, bounds: RectF)

    fun attach(tabLayout: View?) {
        throw NullPointerException()
    }
}
