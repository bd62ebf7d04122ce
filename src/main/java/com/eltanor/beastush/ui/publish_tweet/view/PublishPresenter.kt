/*
 * Presenter contract for the publish screen: upload one image file, and publish a post built from
 * six strings.
 */
package com.eltanor.beastush.ui.publish_tweet.view

import com.eltanor.mvp.base.Presenter
import java.io.File

interface PublishPresenter:Presenter {
    fun uploadImage(file: File)
    fun publishPost(message: String,
                    extendType: String,
                    coverImg: String,
                    contentImgs: String,
                    tags: String,
                    extendContent: String)
}
