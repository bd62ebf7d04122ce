/*
 * Builds a row of equal-width TextView tabs from a styled string array and keeps one tab in the
 * selected state at a time. The constructor marks the first tab as selected without telling the
 * listener. After that, each tap and each selectItem call resets every tab's selected flag and
 * then notifies the listener.
 */
package com.eltanor.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A bottom bar with one label per entry of the string array given as app:rbb_tabs. Tapping an item,
 * or selectItem, selects it and tells the listener its index.
 */
class ReadableBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnItemSelectListener {
        fun onItemSelect(index: Int)
    }

    private var listener: OnItemSelectListener? = null

    init {
        orientation = HORIZONTAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ReadableBottomBar)
        // A missing attribute gives no tabs, and then nothing is preselected.
        val labels = ta.getTextArray(R.styleable.ReadableBottomBar_rbb_tabs) ?: emptyArray()
        ta.recycle()
        labels.forEachIndexed { index, label ->
            val item = TextView(context)
            item.text = label
            item.gravity = Gravity.CENTER
            item.setTextColor(ContextCompat.getColorStateList(context, R.color.tab_text))
            // index is captured for each tab, so every label reports its own position.
            item.setOnClickListener { selectItem(index) }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (childCount > 0) getChildAt(0).isSelected = true
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        this.listener = listener
    }

    fun selectItem(index: Int) {
        // An index outside 0 until childCount deselects every tab but still reaches the listener.
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        listener?.onItemSelect(index)
    }
}
