package com.eltanor.beastush.testing

import android.os.Looper
import com.eltanor.beastush.network.RetrofitConfig
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.models.UserData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The stand-in server for tests, and the waiting helper. Call [reset] before the app's first network
 * call (e.g. in @Before): it starts the server and points the app at it.
 */
object Stub {
    /** One server per JVM on a free port: Retrofit keeps the first base URL for the whole process. */
    val server: StubServer by lazy {
        StubServer().also { System.setProperty(RetrofitConfig.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /** Back to the seed data, with no users, sessions or codes. */
    fun reset() = server.reset()

    /** Runs the main looper until [condition] holds, or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("not reached within $timeoutMs ms")
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Logs [account] (an email or a phone number) in through the app's ApiService, as the login screen does. */
    fun login(account: String): UserData = runBlocking {
        ApiManager.apiService.getVerifyCode(account, if ('@' in account) "EMAIL" else "PHONE").await()
        val reply = ApiManager.apiService.login(account, server.lastCode(account)!!, 1).await()
        assertEquals(reply.msg, 0, reply.code)
        reply.res!!.user_info
    }
}
