/*
 * A SwitchCompat that adds nothing; no RadiusGradientDelegate reads its rv_ attributes.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class RadiusSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs)
