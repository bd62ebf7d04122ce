/*
 * Uploads an image and publishes a post through PublishRepository, each inside BasePresenter's
 * request block, and routes the outcome to one of three PublishView methods: success data, a
 * message string or an exception's text. Each callback ignores a null argument, and every view
 * call goes through view?, so nothing is shown once the view is null. Only the upload path drives
 * the loading indicator.
 */
package com.eltanor.beastush.ui.publish_tweet.presenter

import com.eltanor.beastush.ui.publish_tweet.model.PublishRepository
import com.eltanor.beastush.ui.publish_tweet.view.PublishPresenter
import com.eltanor.beastush.ui.publish_tweet.view.PublishView
import com.eltanor.mvp.base.BasePresenter
import java.io.File

class PublishPresenterImpl(view: PublishView) : BasePresenter<PublishView>(view), PublishPresenter {

    override fun uploadImage(file: File) {
        // Loading is shown before the request starts; each branch below hides it, but only when
        // its argument is non-null.
        view?.showLoading()
        request {
            execute {
                PublishRepository.uploadImage(file)
            }
            setSuccessCallback {
                if (it!=null){
                    view?.hideLoading()
                    view?.showUploadSuccess(it)
                }
            }
            setMessageCallback {
                if (it!=null){
                    view?.hideLoading()
                    view?.showUploadMessage(it)
                }
            }
            setExceptionCallback {
                if (it!=null){
                    view?.hideLoading()
                    // The exception reaches the view as its toString text, not as the object
                    // itself.
                    view?.showUploadError(it.toString())
                }
            }
        }
    }

    override fun publishPost(message: String, extendType: String, coverImg: String, contentImgs: String, tags: String, extendContent: String) {
        // Unlike uploadImage, no loading indicator is shown or hidden here.
        request {
            execute {
                PublishRepository.publishPost(message, extendType, coverImg, contentImgs, tags, extendContent)
            }
            setSuccessCallback {
                if (it!=null){
                    view?.showPostSuccess(it)
                }
            }
            setMessageCallback {
                if (it!=null){
                    view?.showPostMessage(it)
                }
            }
            setExceptionCallback {
                if (it!=null){
                    view?.showPostError(it.toString())
                }
            }
        }
    }
}
