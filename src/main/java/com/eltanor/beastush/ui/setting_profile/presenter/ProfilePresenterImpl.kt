/*
 * Sends one profile field change to the repository and routes the result to the view: an updated
 * user is shown, a server message is reported as an operation error, and an exception is shown as
 * its text.
 */
package com.eltanor.beastush.ui.setting_profile.presenter

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.ui.setting_profile.contract.ProfilePresenter
import com.eltanor.beastush.ui.setting_profile.contract.ProfileView
import com.eltanor.beastush.ui.setting_profile.remote.ProfileRepository
import com.eltanor.mvp.base.BasePresenter

class ProfilePresenterImpl(view: ProfileView) : BasePresenter<ProfileView>(view), ProfilePresenter {

    override fun updateProfileField(field: String, value: String) {
        request<UserData> { r ->
            r.execute {
                ProfileRepository.updateUserField(field, value)
            }

            // A null result or a missing view is skipped silently, so the screen keeps the last
            // profile it showed.
            r.setSuccessCallback { response ->
                if (response != null) {
                    view?.showProfile(response)
                }
            }

            r.setMessageCallback {message->
                if(message!=null){
                    view?.showOperationError(message)
                }
            }

            r.setExceptionCallback {
                if (it != null) {
                    view?.showMessage(it.toString())
                }
            }
        }
    }
}
