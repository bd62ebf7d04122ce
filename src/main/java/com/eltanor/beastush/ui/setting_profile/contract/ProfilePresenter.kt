/*
 * Presenter contract limited to updating one named profile field.
 */
package com.eltanor.beastush.ui.setting_profile.contract

import com.eltanor.mvp.base.Presenter

interface ProfilePresenter : Presenter {
    fun updateProfileField(field: String, value: String)
}
