package com.eltanor.picker.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import java.io.IOException

/**
 * Opens a database shipped in the assets. The asset is copied to the app's database folder on
 * first use, then opened read-only.
 */
class AddressDatabase private constructor(private val context: Context) {

    /**
     * Returns null when the asset cannot be copied or opened.
     */
    fun openDatabase(name: String): SQLiteDatabase? {
        return try {
            val file = context.getDatabasePath(name)
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                context.assets.open(name).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: IOException) {
            null
        } catch (e: SQLiteException) {
            null
        }
    }

    companion object {
        private var instance: AddressDatabase? = null

        fun getInstance(context: Context): AddressDatabase {
            return instance ?: AddressDatabase(context.applicationContext).also { instance = it }
        }
    }
}
