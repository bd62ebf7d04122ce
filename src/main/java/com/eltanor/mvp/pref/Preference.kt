package com.eltanor.mvp.pref

import android.content.Context
import com.eltanor.mvp.MvpInitializer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's SharedPreferences under [key]; reads give [default] until it is set.
 */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    // Looked up on each use, so a holder kept across Application instances (as under Robolectric) reads the current one.
    private val prefs get() = MvpInitializer.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Int -> getInt(key, default)
            else -> getString(key, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                else -> putString(key, value as String?)
            }
            apply()
        }
    }

    companion object {
        const val FILE = "mvp_preferences"
    }
}
