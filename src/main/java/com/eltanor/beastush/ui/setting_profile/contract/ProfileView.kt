/*
 * View callbacks to display user data, an operation error or a message.
 */
package com.eltanor.beastush.ui.setting_profile.contract

import com.eltanor.beastush.network.models.UserData
import com.eltanor.mvp.base.BaseView

interface ProfileView : BaseView {
    fun showProfile(userData: UserData)
    fun showOperationError(message: String)
    fun showMessage(message: String)
}
