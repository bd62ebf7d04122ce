/*
 * Presenter contract for the root screen: one call that requests menus of a given type.
 */
package com.eltanor.beastush.ui.root.contract

import com.eltanor.mvp.base.Presenter

interface RootPresenter : Presenter{
    fun getMenus(type: String)
}
