/*
 * View that holds a text and an icon from its android:text and android:icon XML attributes and
 * overrides no drawing.
 */
package com.eltanor.tablayout

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class FuckTabItem(ctx: Context, attrs: AttributeSet?) : View(ctx, attrs) {
    var text: CharSequence? = null
    var icon: Drawable? = null

    init {
        // Without an attribute set, both fields stay null.
        if (attrs != null) {
            val array = ctx.obtainStyledAttributes(attrs, R.styleable.FuckTabItem)
            text = array.getText(R.styleable.FuckTabItem_android_text)
            icon = array.getDrawable(R.styleable.FuckTabItem_android_icon)
            array.recycle()
        }
    }
}
