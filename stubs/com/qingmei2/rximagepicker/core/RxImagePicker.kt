// Stand-in for RxImagePicker's entry point (com.qingmei2.rximagepicker.core.RxImagePicker), which is
// not served: create() implements a picker interface whose every method (camera or gallery route)
// emits the newest picture in the app's external Pictures folder, or an error when there is none.
package com.qingmei2.rximagepicker.core

import android.content.Context
import android.net.Uri
import android.os.Environment
import imagepicker.rx.core.entity.ImagePickEvent
import io.reactivex.rxjava3.core.Observable
import java.io.FileNotFoundException
import java.lang.reflect.Proxy

object RxImagePicker {
    @JvmStatic
    fun <T> create(pickerClass: Class<T>): T {
        val picker = Proxy.newProxyInstance(pickerClass.classLoader, arrayOf(pickerClass)) { _, _, args ->
            val context = args[0] as Context
            Observable.fromCallable {
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val newest = dir?.listFiles { file -> file.isFile }?.maxByOrNull { it.lastModified() }
                    ?: throw FileNotFoundException("No picture in $dir")
                ImagePickEvent.Builder(Uri.fromFile(newest)).build()
            }
        }
        return pickerClass.cast(picker)
    }
}
