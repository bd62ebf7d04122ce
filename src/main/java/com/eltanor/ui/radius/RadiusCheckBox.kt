/*
 * An AppCompatCheckBox that adds nothing; no RadiusGradientDelegate reads its rv_ attributes.
 */
package com.eltanor.ui.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class RadiusCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs)
