package com.eltanor.beastush.ui.publish_recipe.contract

import com.eltanor.mvp.base.Presenter
import java.io.File

/**
 * The view holds no presenter reference of its own, because the interface itself extends
 * Presenter.
 */
interface PublishInputView: Presenter {
    fun showImage(file: File)
    fun showUploadProgress(file: File, progress: Int)
    fun showNewPostSubmitted(message: String, extendType: String, coverImg: String, contentImgs: String, tags: String, extendContent: String)
    /**
     * This has the same arguments as showNewPostSubmitted, plus the post id first and removedImgs
     * after contentImgs.
     */
    fun showEditPostSubmitted(pid: String, message: String, extendType: String, coverImg: String, contentImgs: String, removedImgs: String, tags: String, extendContent: String)
    fun showMessage(message: String)
}
