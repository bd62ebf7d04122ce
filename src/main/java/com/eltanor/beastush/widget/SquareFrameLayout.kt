/*
 * Changes only measuring. onMeasure has MeasureSpecUtil build the width spec from the width and
 * height specs, and the height spec from the height and width specs, then hands both to
 * FrameLayout's normal measuring.
 */
package com.eltanor.beastush.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.eltanor.beastush.util.MeasureSpecUtil

public class SquareFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpecUtil.resolveWidthSpec(widthMeasureSpec, heightMeasureSpec),
            MeasureSpecUtil.resolveHeightSpec(heightMeasureSpec, widthMeasureSpec)
        )
    }
}
