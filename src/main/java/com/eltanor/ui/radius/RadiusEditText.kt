/*
 * EditText whose RadiusGradientDelegate, built from the layout attributes, draws its rounded solid
 * or gradient background.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.eltanor.ui.radius.delegate.RadiusGradientDelegate

class RadiusEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    /**
     * Built after the superclass has applied attrs, so a set rv_backgroundColor replaces any
     * android:background.
     */
    val delegate = RadiusGradientDelegate(this, attrs)
}
