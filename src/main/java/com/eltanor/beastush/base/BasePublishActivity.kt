/*
 * Lets a publishing screen take one image from the camera or the gallery after checking the
 * write-storage permission, and passes the outcome to consumers that subclasses supply. The
 * request code carries the choice through the permission round trip. requestStoragePermission
 * either asks with that code or dispatches at once, and onRequestPermissionsResult dispatches the
 * same code once it is granted. The picker is built in onCreate, so picking must wait until then.
 */
package com.eltanor.beastush.base

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qingmei2.rximagepicker.core.RxImagePicker
import com.qingmei2.rximagepicker_extension.MimeType
import com.qingmei2.rximagepicker_extension_wechat.WechatConfigrationBuilder
import imagepicker.rx.core.entity.ImagePickEvent
import com.eltanor.beastush.ui.publish_tweet.ImagePicker
import io.reactivex.rxjava3.functions.Consumer

abstract class BasePublishActivity : BaseAppActivity() {

    private lateinit var rxImagePicker: ImagePicker

    private fun initImagePicker() {
        // RxImagePicker builds an implementation of the ImagePicker interface.
        this.rxImagePicker = RxImagePicker.create(ImagePicker::class.java)
    }

    private fun pickFromCamera() {
        // Results go to getResultConsumer and errors to getErrorConsumer.
        this.rxImagePicker
                .openCamera(this)
                .subscribe(getResultConsumer(), getErrorConsumer())
    }

    private fun pickFromGallery() {
        val configBuilder = WechatConfigrationBuilder(
            MimeType.ofImage(),
            false
        )
        // Allows a single counted image, shown four per row with capture turned off.
        configBuilder.countable(true)
        configBuilder.maxSelectable(1)
        configBuilder.capture(false)
        configBuilder.spanCount(4)
        this.rxImagePicker
                .pickImage(this, configBuilder.build())
                .subscribe(getResultConsumer(), getErrorConsumer())
    }

    fun requestStoragePermission(requestCode: Int) {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        } else {
            // Permission is already held, so no system callback follows and the pick starts
            // immediately.
            dispatchPickRequest(requestCode)
        }
    }

    abstract fun getResultConsumer(): Consumer<ImagePickEvent>

    abstract fun getErrorConsumer(): Consumer<Throwable>

    // Request code 99 opens the camera, 100 the gallery
    private fun dispatchPickRequest(requestCode: Int) {
        // Any code other than these two does nothing, so callers must pass 99 or 100.
        when (requestCode) {
            99 -> pickFromCamera()
            100 -> pickFromGallery()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initImagePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, since exactly one permission is requested. An empty
        // array, as from an interrupted request, counts as denied.
        if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            dispatchPickRequest(requestCode)
        } else {
            Toast.makeText(this, "Please allow the Permission first.", Toast.LENGTH_SHORT).show()
        }
    }
}
