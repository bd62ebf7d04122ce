/*
 * Declares the two image sources the publish screen can draw from, each returning an Observable of
 * ImagePickEvent. The gallery route is annotated to open WechatImagePickerActivity as an activity
 * rather than a fragment.
 */
package com.eltanor.beastush.ui.publish_tweet

import android.content.Context

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration
import com.qingmei2.rximagepicker_extension_wechat.ui.WechatImagePickerActivity

import imagepicker.rx.core.entity.ImagePickEvent
import imagepicker.annotation.CameraRoute
import imagepicker.annotation.GalleryRoute

import io.reactivex.rxjava3.core.Observable

interface ImagePicker {

    @GalleryRoute(componentClazz = WechatImagePickerActivity::class, openAsFragment = false)
    fun pickImage(context: Context?, configuration: ICustomPickerConfiguration?): Observable<ImagePickEvent>

    @CameraRoute
    fun openCamera(context: Context?): Observable<ImagePickEvent>
}
