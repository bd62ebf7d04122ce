package com.eltanor.beastush.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapSaver {
    /**
     * Writes the bitmap as a JPEG into the app's cache folder; null when it cannot be written.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): File? {
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: IOException) {
            null
        }
    }
}
