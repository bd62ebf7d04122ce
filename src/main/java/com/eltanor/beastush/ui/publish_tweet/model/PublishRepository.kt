package com.eltanor.beastush.ui.publish_tweet.model

import com.eltanor.beastush.util.RandomStrings
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.AsyncRunner
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Both calls suspend until the response arrives and do their network work through
 * runOnIo.
 */
object PublishRepository : AsyncRunner() {

    suspend fun uploadImage(file: File): BaseResponse<UploadingResponse>{
        // a random 32-character string is sent both as the form body and as the uploaded file's name
        val imageName :String = RandomStrings.randomString(32)
        val uploadBody = RequestBody.create(MediaType.parse("multipart/form-data"),imageName)
        val uploadFile = MultipartBody.Part.createFormData("image",imageName,RequestBody.create(MediaType.parse("image/*"),file))
        return runOnIo {
            ApiManager.apiService.uplodingImage(uploadBody,uploadFile).await()
        }
    }

    suspend fun publishPost(message: String,
                            extendType: String,
                            coverImg: String,
                            contentImgs: String,
                            tags: String,
                            extendContent: String): BaseResponse<PostPublishResponse> {
        return runOnIo {
            // The first argument is always the literal "public", so callers cannot pass another
            // value.
            ApiManager.apiService.newPost("public",message,extendType,coverImg,
                    contentImgs,tags,extendContent).await()
        }
    }
}
