/*
 * ProbeActivity and ProbePresenter mimic an app screen and presenter so the tests can drive
 * BasePresenter.request against the stub server. The first test sends one login each way: through
 * the success, the server-message and the exception callbacks. It checks that each result is
 * recorded in order and that the wait dialog closes. The second test checks the default toast for
 * an HTTP error when no callback is set, and that detach silences a request still running.
 */
package com.eltanor.beastush.base

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.testing.Stub
import com.eltanor.mvp.base.BasePresenter
import android.os.Looper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

/** A screen on the app's MVP base, and a presenter written the way the app's presenters are. */
class ProbeActivity : BaseMvpAppActivity<ProbePresenter>() {
    /**
     * Records each callback's outcome in arrival order; the tests wait on its size.
     */
    val shown = mutableListOf<String>()
    override fun getLayoutId() = android.R.layout.simple_list_item_1
    override fun createPresenter() = ProbePresenter(this)
}

class ProbePresenter(view: ProbeActivity) : BasePresenter<ProbeActivity>(view) {
    /**
     * Each callback hides the loading dialog before recording, so the dialog closes on every
     * outcome. With failing set, the call throws before any network call.
     */
    fun login(account: String, code: String, failing: Boolean = false) {
        view?.showLoading()
        request<UserResponse> {
            execute {
                if (failing) throw ConnectException("Connection refused")
                ApiManager.apiService.login(account, code, 1).await()
            }
            setSuccessCallback { view?.hideLoading(); view?.shown?.add("user ${it.user_info.email}") }
            setMessageCallback { view?.hideLoading(); view?.shown?.add("message $it") }
            setExceptionCallback { view?.hideLoading(); view?.shown?.add("error $it") }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class PresenterRequestTest {
    @Test
    fun successServerMessageAndExceptionEachReachTheViewAndTheWaitDialogCloses() {
        Stub.reset()
        val account = "probe@example.com"
        // The code request makes the stub issue a code for the account, which lastCode then reads
        // back.
        runBlocking { ApiManager.apiService.getVerifyCode(account, "EMAIL").await() }
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()

        screen.presenter.login(account, Stub.server.lastCode(account)!!)
        // Still showing right after the call, because the reply has not yet been handled on the
        // main looper.
        assertTrue(screen.loadingDialog.isShowing)
        Stub.waitUntil { screen.shown.size == 1 }
        assertFalse(screen.loadingDialog.isShowing)

        // Not the issued code, so the server refuses it, and its message comes through the message
        // callback rather than the success callback.
        screen.presenter.login(account, "000000x")
        Stub.waitUntil { screen.shown.size == 2 }
        screen.presenter.login(account, "", failing = true)
        Stub.waitUntil { screen.shown.size == 3 }
        assertEquals(listOf("user $account", "message 验证码错误", "error java.net.ConnectException: Connection refused"), screen.shown)
        assertFalse(screen.loadingDialog.isShowing)
    }

    @Test
    fun aClientErrorWithAPlainBodyShowsItsStatusAndADetachedRequestReportsNothing() {
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        // No callbacks are set, so the test expects the 404 with a plain body to surface as the
        // toast "http state:404".
        screen.presenter.request<UserResponse> {
            execute { throw HttpException(Response.error<UserResponse>(404, ResponseBody.create(null, "Not Found"))) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http state:404", ShadowToast.getTextOfLatestToast())

        val errors = mutableListOf<Throwable>()
        screen.presenter.request<UserResponse> {
            // The delay keeps the request pending, so detach happens while it is still running.
            execute { delay(60_000); null }
            setExceptionCallback { errors.add(it) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Toasts are counted before detach, so any toast shown afterwards would change the count.
        val toasts = ShadowToast.shownToastCount()
        screen.presenter.detach()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
