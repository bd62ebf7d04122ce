/*
 * Holds one permission row: a key, a label, an icon and a mutable checked flag. Equality and
 * hashing are value-based over all four fields, and checked is rewritten by the permission
 * callbacks.
 */
package com.eltanor.beastush.ui.setting_system

import com.mikepenz.iconics.IconicsDrawable

class SwitchItemState(
    private val key: String,
    val title: String,
    val icon: IconicsDrawable,
    var checked: Boolean
) {
    /**
     * checked takes part in equality, so two otherwise equal rows differ once one is toggled. Its
     * hash changes at the same time.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SwitchItemState) return false
        return key == o.key && title == o.title && icon == o.icon && checked == o.checked
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + if (checked) 1 else 0
        return result
    }

    override fun toString(): String {
        // The labels differ from the property names: icon prints as Icon and checked as state.
        return "SwitchViewItemState(key=$key, title=$title, Icon=$icon, state=$checked)"
    }
}
