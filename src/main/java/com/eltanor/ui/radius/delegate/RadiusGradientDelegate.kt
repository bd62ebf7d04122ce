package com.eltanor.ui.radius.delegate

import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.eltanor.ui.R

/**
 * Draws the rounded background of a Radius view: a solid colour, or a gradient from the gradient
 * colour to the solid one. The layout sets rv_backgroundColor and rv_radius; without
 * rv_backgroundColor the view keeps its own background until a colour is set here.
 */
class RadiusGradientDelegate(private val view: View, attrs: AttributeSet?) {
    private var backgroundColor: Int
    private var gradientColor: Int? = null
    private val radius: Float

    init {
        val ta = view.context.obtainStyledAttributes(attrs, R.styleable.RadiusView)
        backgroundColor = ta.getColor(R.styleable.RadiusView_rv_backgroundColor, 0)
        radius = ta.getDimension(R.styleable.RadiusView_rv_radius, 0f)
        val hasColor = ta.hasValue(R.styleable.RadiusView_rv_backgroundColor)
        ta.recycle()
        if (hasColor) applyBackground()
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        gradientColor = null
        applyBackground()
    }

    fun setBackgroundGradientColor(color: Int) {
        gradientColor = color
        applyBackground()
    }

    private fun applyBackground() {
        view.background = GradientDrawable().apply {
            cornerRadius = radius
            val start = gradientColor
            if (start == null) setColor(backgroundColor) else colors = intArrayOf(start, backgroundColor)
        }
    }
}
