package com.eltanor.beastush.ui.publish_recipe.contract

import com.eltanor.mvp.base.Presenter
import java.io.File

/**
 * Requests of the recipe screen: cover and step image uploads, a new or edited post, and the saved
 * recipe of a post.
 */
interface PublishRecipePresenterContract: Presenter {
    fun uploadCover(file: File)
    fun uploadStepImage(file: File, position: Int)
    fun newPost(message: String, extendType: String, coverImg: String, contentImgs: String, tags: String, extendContent: String)
    /**
     * This has the same arguments as newPost, plus the post id first and removedImgs
     * after contentImgs.
     */
    fun editPost(pid: String, message: String, extendType: String, coverImg: String, contentImgs: String, removedImgs: String, tags: String, extendContent: String)
    fun loadRecipeDetail(postId: String)
}
