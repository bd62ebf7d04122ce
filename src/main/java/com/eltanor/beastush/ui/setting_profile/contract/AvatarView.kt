/*
 * View callbacks for the avatar screen: show user data, operation errors and messages, and an
 * upload's failure, result or message.
 */
package com.eltanor.beastush.ui.setting_profile.contract

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.BaseView

interface AvatarView : BaseView {
    fun showProfile(userData: UserData)
    fun showOperationError(message: String)
    fun showMessage(message: String)
    fun showUploadFailure(message: String)
    fun showUploadResult(uploadingResponse: UploadingResponse)
    fun showUploadMessage(message: String)
}
