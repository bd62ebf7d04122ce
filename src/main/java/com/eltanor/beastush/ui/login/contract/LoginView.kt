/*
 * Callbacks a login presenter uses to reach its screen: two message outputs and delivery of the
 * successful UserResponse.
 */
package com.eltanor.beastush.ui.login.contract

import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.mvp.base.BaseView

interface LoginView : BaseView {
    fun showToast(message: String)

    fun showMessage(message: String)
    fun onLoginSuccess(response: UserResponse)


}
