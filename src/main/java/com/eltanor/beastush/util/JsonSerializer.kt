/*
 * Wraps one shared Gson instance: one fromJson reads a list of strings, the other reads any given
 * Type.
 */
package com.eltanor.beastush.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonSerializer {
    private val gson = Gson()

    fun toJson(obj: Any?): String = gson.toJson(obj)

    fun fromJson(json: String): List<String> =
        gson.fromJson(json, object : TypeToken<List<String>>() {}.type)

    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)
}
