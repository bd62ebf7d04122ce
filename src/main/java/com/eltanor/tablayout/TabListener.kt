/*
 * Callbacks for a tab that becomes selected, becomes unselected or is selected again.
 */
package com.eltanor.tablayout

interface TabListener {

    fun onTabSelected(tab: Tab)

    fun onTabUnselected(tab: Tab)

    fun onTabReselected(tab: Tab)

}
