package com.eltanor.beastush.base

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.testing.Stub
import com.eltanor.mvp.base.BasePresenter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ConnectException

/** A screen on the app's MVP base, and a presenter written the way the app's presenters are. */
class ProbeActivity : BaseMvpAppActivity<ProbePresenter>() {
    val shown = mutableListOf<String>()
    override fun getLayoutId() = android.R.layout.simple_list_item_1
    override fun createPresenter() = ProbePresenter(this)
}

class ProbePresenter(view: ProbeActivity) : BasePresenter<ProbeActivity>(view) {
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
        runBlocking { ApiManager.apiService.getVerifyCode(account, "EMAIL").await() }
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()

        screen.presenter.login(account, Stub.server.lastCode(account)!!)
        assertTrue(screen.loadingDialog.isShowing)
        Stub.waitUntil { screen.shown.size == 1 }
        assertFalse(screen.loadingDialog.isShowing)

        screen.presenter.login(account, "000000x")
        Stub.waitUntil { screen.shown.size == 2 }
        screen.presenter.login(account, "", failing = true)
        Stub.waitUntil { screen.shown.size == 3 }
        assertEquals(listOf("user $account", "message 验证码错误", "error java.net.ConnectException: Connection refused"), screen.shown)
        assertFalse(screen.loadingDialog.isShowing)
    }
}
