/*
 * Resolves one dimension's MeasureSpec from both specs so a custom view can measure square. An
 * EXACTLY spec on the other side is copied over, and two loose specs collapse into an EXACTLY spec
 * of the larger size. The two methods differ when both specs are EXACTLY: height takes the width's
 * spec, while width keeps its own.
 */
package com.eltanor.beastush.util

import android.view.View.MeasureSpec

object MeasureSpecUtil {
    // 宽度为精确值时直接使用宽度，否则在高度非精确时取两者较大值
    fun resolveHeightSpec(heightSpec: Int, widthSpec: Int): Int {
        var mHeightSpec = heightSpec
        val specMode = MeasureSpec.getMode(heightSpec)
        val specSize = MeasureSpec.getSize(heightSpec)
        val wSpecMode = MeasureSpec.getMode(widthSpec)
        val wSpecSize = MeasureSpec.getSize(widthSpec)
        if (wSpecMode == MeasureSpec.EXACTLY) {
            // Width wins even over an exact height. For example, width EXACTLY 200 with height
            // EXACTLY 300 gives EXACTLY 200.
            mHeightSpec = widthSpec
        } else if (specMode != MeasureSpec.EXACTLY) {
            // Example: height AT_MOST 300 with width UNSPECIFIED 0 gives EXACTLY 300, because the
            // larger size decides.
            mHeightSpec =
                MeasureSpec.makeMeasureSpec(specSize.coerceAtLeast(wSpecSize), MeasureSpec.EXACTLY)
        }
        return mHeightSpec
    }

    // 宽度非精确值时，高度为精确值则使用高度，否则取两者较大值
    fun resolveWidthSpec(widthSpec: Int, heightSpec: Int): Int {
        var widthSpec = widthSpec
        val specMode = MeasureSpec.getMode(widthSpec)
        val specSize = MeasureSpec.getSize(widthSpec)
        val hSpecMode = MeasureSpec.getMode(heightSpec)
        val hSpecSize = MeasureSpec.getSize(heightSpec)
        // An exact width is returned untouched, even when the height is exact too.
        if (specMode != MeasureSpec.EXACTLY) {
            if (hSpecMode == MeasureSpec.EXACTLY) {
                widthSpec = heightSpec
            } else {
                widthSpec =
                    MeasureSpec.makeMeasureSpec(specSize.coerceAtLeast(hSpecSize), MeasureSpec.EXACTLY)
            }
        }
        return widthSpec
    }
}
