/*
 * RelativeLayout whose RadiusGradientDelegate, built from the layout attributes, draws a rounded
 * solid or gradient background.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.eltanor.ui.radius.delegate.RadiusGradientDelegate

class RadiusRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    val delegate = RadiusGradientDelegate(this, attrs)
}
