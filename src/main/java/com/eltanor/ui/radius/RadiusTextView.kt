/*
 * TextView whose RadiusGradientDelegate, built from the layout attributes, draws its rounded solid
 * or gradient background.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.eltanor.ui.radius.delegate.RadiusGradientDelegate

class RadiusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    val delegate = RadiusGradientDelegate(this, attrs)
}
