/*
 * Button that builds a RadiusGradientDelegate from its layout attributes, which gives it a rounded
 * solid or gradient background.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.eltanor.ui.radius.delegate.RadiusGradientDelegate

class RadiusButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    val delegate = RadiusGradientDelegate(this, attrs)
}
