/*
 * Builds and sends the recipe publishing requests: uploading an image, fetching a post's detail,
 * and creating or editing a post. Each function only prepares arguments and returns the server's
 * BaseResponse as it arrives, leaving success or failure handling to the caller.
 */
package com.eltanor.beastush.ui.publish_recipe.repository

import com.eltanor.beastush.util.RandomStrings
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.mvp.base.AsyncRunner
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Every network call runs inside runOnIo and is awaited there, so each function
 * suspends until its response arrives.
 */
object PublishRepository : AsyncRunner() {

    suspend fun uploadImage(file: File): BaseResponse<UploadingResponse> {
        // A random 32-character name is sent both as the form body and as the uploaded file name
        val content = RandomStrings.randomString(32)
        // The random name goes as its own plain part next to the file part.
        val uploadBody = RequestBody.create(MediaType.parse("multipart/form-data"), content)
        val imgRequest = RequestBody.create(MediaType.parse("image/*"), file)
        // The file part uses the form field "image", with the random name as its filename.
        val uploadFile = MultipartBody.Part.createFormData("image", content, imgRequest)
        return runOnIo { ApiManager.apiService.uplodingImage(uploadBody, uploadFile).await() }
    }

    suspend fun getRecipeDetail(postId: String): BaseResponse<RecipeDetailResponse> {
        return runOnIo { ApiManager.apiService.getRecipeDetail(postId).await() }
    }

    suspend fun newPost(message: String, extendType: String, coverImg: String, contentImgs: String, tags: String, extendContent: String): BaseResponse<PostPublishResponse> {
        // The visibility argument is always "public", and every other string is passed through
        // unchanged.
        return runOnIo { ApiManager.apiService.newPost("public", message, extendType, coverImg, contentImgs, tags, extendContent).await() }
    }

    suspend fun editPost(pid: String, message: String, extendType: String, coverImg: String, contentImgs: String, removedImgs: String, tags: String, extendContent: String): BaseResponse<PostPublishResponse> {
        // Same fixed "public" as newPost, with pid and removedImgs passed as extra arguments.
        return runOnIo { ApiManager.apiService.editPost(pid, "public",  message, extendType, coverImg, contentImgs, removedImgs, tags, extendContent).await() }
    }

}
