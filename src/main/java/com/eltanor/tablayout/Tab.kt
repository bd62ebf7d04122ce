/*
 * Tab model that links a position to its owning FuckTabLayout and its FuckTabView; setting the
 * text or icon refreshes the view, and selection goes through the parent.
 */
package com.eltanor.tablayout

import android.graphics.drawable.Drawable

class Tab(
        parent: FuckTabLayout? = null,
        view: FuckTabLayout.FuckTabView? = null
) {
    var icon: Drawable? = null
        set(value) {
            field = value
            updateView()
        }
    var text: CharSequence? = null
        set(value) {
            field = value
            updateView()
        }

    var view: FuckTabLayout.FuckTabView? = view
    var parent: FuckTabLayout? = parent
    // -1 until the tab is given a position
    var position = -1

    /**
     * This is false while detached; otherwise it is true when the parent's selected position
     * equals this tab's position.
     */
    val isSelected: Boolean
        get() {
            return parent != null && parent?.selectedTabPosition == position
        }

    fun reset() {
        view = null
        parent = null
    }

    fun select() {
        parent?.selectTab(this)
    }

    fun updateView() {
        view?.update()
    }
}
