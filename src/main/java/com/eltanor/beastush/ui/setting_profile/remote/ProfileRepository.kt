/*
 * Builds and sends the profile network calls, each wrapped in runOnIo and awaited. uploadImage
 * sends an image file as multipart form data under a random 32-character name, and updateUserField
 * wraps a single field in a one-key JSON string and patches it.
 */
package com.eltanor.beastush.ui.setting_profile.remote

import com.eltanor.beastush.util.RandomStrings
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.AsyncRunner
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

object ProfileRepository : AsyncRunner() {

    suspend fun uploadImage(file: File): BaseResponse<UploadingResponse> {
        // The same random string is both the content of the name part and the file name of the
        // image part.
        val randomString = RandomStrings.randomString(32)
        val namePart = RequestBody.create(MediaType.parse("multipart/form-data"), randomString)
        val body = MultipartBody.Part.createFormData("image", randomString, RequestBody.create(MediaType.parse("image/*"), file))
        return runOnIo {
            // namePart holds that random string and goes first among the form parts.
            ApiManager.apiService.uplodingImage( namePart,body).await()
        }
    }

    suspend fun updateUserField(name: String, value: String): BaseResponse<UserData> {
        // The avatar is patched with its own update type, every other field as a profile update
        if ("avatar" == name) {
            return runOnIo {
                // For example, name avatar with value x gives the body {"avatar":"x"}, and
                // JSONObject escapes any quotes in the value.
                ApiManager.apiService.patchUserData(JSONObject().put(name, value).toString(), "AVATAR").await()
            }
        } else {
            return runOnIo {
                ApiManager.apiService.patchUserData(JSONObject().put(name, value).toString(), "PROFILE").await()
            }
        }
    }
}
