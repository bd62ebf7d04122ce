/*
 * Builds OkHttp clients that share one in-memory cookie store and a logging interceptor, so
 * cookies from any response go back out with later requests to the same host.
 */
package com.eltanor.mvp.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object OkHttpClientFactory {
    /**
     * Keeps the server's cookies (the session) for the life of the process, per host.
     */
    private val cookieJar = object : CookieJar {
        private val cookies = mutableMapOf<String, MutableMap<String, Cookie>>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val host = this.cookies.getOrPut(url.host()) { mutableMapOf() }
            // Cookies are keyed by name only, so a new cookie replaces an older one with the same
            // name.
            cookies.forEach { host[it.name()] = it }
        }

        // Expired cookies are filtered out when read, but they stay in the map.
        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            cookies[url.host()]?.values?.filter { it.expiresAt() > System.currentTimeMillis() } ?: emptyList()
    }

    fun create(): OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .addInterceptor(LoggingInterceptorProvider.createLoggingInterceptor())
        .build()
}
