/*
 * Connects the avatar settings screen to ProfileRepository. Each method runs one repository call
 * through the base presenter's request builder and routes the outcome to the view. Results, server
 * messages and exceptions each go to their own view method, and null outcomes are ignored.
 */
package com.eltanor.beastush.ui.setting_profile.presenter

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.ui.setting_profile.contract.AvatarPresenter
import com.eltanor.beastush.ui.setting_profile.contract.AvatarView
import com.eltanor.beastush.ui.setting_profile.remote.ProfileRepository
import com.eltanor.mvp.base.BasePresenter
import java.io.File

class AvatarPresenterImpl(view: AvatarView) : BasePresenter<AvatarView>(view) ,AvatarPresenter {

    override fun updateProfileField(field: String, value: String) {
        request<UserData> {
            // Sends a single field/value pair, and the UserData this call returns is shown as the
            // refreshed profile.
            execute { ProfileRepository.updateUserField(field, value) }
            successCallback {
                if (it != null) {
                    view?.showProfile(it)
                }
            }
            messageCallback {
                if (it != null) {
                    view?.showOperationError(it)
                }
            }
            exceptionCallback {
                if (it != null) {
                    view?.showMessage(it.toString())
                }
            }
        }
    }


    override fun uploadAvatar(file: File) {
        // Loading is shown before the request starts, and each non-null outcome callback hides it
        // before reporting, so no path leaves the indicator up.
        view?.showLoading()

        request<UploadingResponse> {
            execute { ProfileRepository.uploadImage(file) }
            successCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showUploadResult(it)
                }
            }
            messageCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showUploadFailure(it)
                }
            }
            exceptionCallback {
                if (it != null) {
                    view?.hideLoading()
                    view?.showUploadMessage(it.toString())
                }
            }
        }
    }




}
