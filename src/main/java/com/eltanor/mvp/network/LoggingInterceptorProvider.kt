/*
 * Builds an OkHttp interceptor that logs each request and response, including headers and bodies.
 */
package com.eltanor.mvp.network

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptorProvider {
    fun createLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
}
