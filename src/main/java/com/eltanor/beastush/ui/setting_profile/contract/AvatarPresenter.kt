/*
 * Presenter contract for uploading an avatar file and updating single profile fields.
 */
package com.eltanor.beastush.ui.setting_profile.contract

import com.eltanor.mvp.base.Presenter
import java.io.File

interface AvatarPresenter : Presenter {
    fun uploadAvatar(file: File)
    fun updateProfileField(field: String, value: String)
}
