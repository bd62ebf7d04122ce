/*
 * Drives BasePublishActivity's storage-permission and gallery-pick path through PickActivity, a
 * minimal subclass that records what its result and error consumers receive. The test goes through
 * three states in order: permission denied, then granted with no picture, then granted with one
 * picture.
 */
package com.eltanor.beastush.base

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import imagepicker.rx.core.entity.ImagePickEvent
import io.reactivex.rxjava3.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileNotFoundException

/**
 * Collects delivered Uris and errors in lists, so the test can assert exactly what each step
 * produced.
 */
class PickActivity : BasePublishActivity() {
    val picked = mutableListOf<Uri>()
    val errors = mutableListOf<Throwable>()

    override fun getLayoutId() = android.R.layout.simple_list_item_1
    override fun getResultConsumer() = Consumer<ImagePickEvent> { picked += it.uri }
    override fun getErrorConsumer() = Consumer<Throwable> { errors += it }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivitiesTest {
    @Test
    fun galleryPickDeliversTheNewestPictureOrTheError() {
        val activity = Robolectric.buildActivity(PickActivity::class.java).setup().get()
        val write = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A denied result for request code 100 only shows the toast; nothing reaches either
        // consumer.
        activity.onRequestPermissionsResult(100, write, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Please allow the Permission first.", ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*write)
        // With the permission granted but no picture present, the error consumer receives a
        // FileNotFoundException, and single() asserts it is the only error so far.
        activity.requestStoragePermission(100)
        assertEquals(FileNotFoundException::class.java, activity.errors.single().javaClass)

        // A one-byte file in the app's external Pictures directory is enough for the next request
        // to deliver its file Uri.
        val picture = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cover.jpg")
        picture.writeBytes(byteArrayOf(1))
        activity.requestStoragePermission(100)
        assertEquals(listOf(Uri.fromFile(picture)), activity.picked)
    }
}
