/*
 * Robolectric tests that drive LoginActivity through its email and phone paths against the test
 * server, which each test resets first. sendCode opens the screen, moves to the mobile page or on
 * to the email page, types the account and taps send. logIn finishes the flow with the code the
 * server last issued for that account, then checks the app's session. Taps, typing and clock
 * advances go through the shared screen steps, which idle the main looper, so the countdown timers
 * only move when a test calls waitSeconds.
 */
package com.eltanor.beastush.ui.login

import android.view.View
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun startServer() = Stub.reset()

    // From the index page to the mobile page, or on to the email page, and "send code" there.
    private fun sendCode(emailPage: Boolean, account: String): LoginActivity {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first click.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.signin)
        // The email page is reached from the mobile page, so the first click always happens and
        // the second only for email.
        if (emailPage) login.click(R.id.email)
        login.type(if (emailPage) R.id.email else R.id.phone, account)
        login.click(R.id.verify)
        return login
    }

    private fun logIn(login: LoginActivity, account: String) {
        // Reads the code the server last issued for this account; the !! fails the test if none
        // was ever sent.
        login.type(R.id.verificationView, Stub.server.lastCode(account)!!)
        login.click(R.id.login)
        Stub.waitUntil { login.isFinishing }
        // Email and mobile are joined, so the check passes only when the session's field for this
        // kind of account reads the account and the other field adds nothing.
        assertEquals(account, UserSession.instance.toUserData().let { it.email + it.mobile })
    }

    @Test
    fun emailLoginShowsTheServersMessageForAWrongCode() {
        val login = sendCode(true, "mia@example.com")
        Stub.waitUntil { login.textOf(R.id.accountTips) == "发送至邮箱 mia@example.com" }
        login.click(R.id.sendTips)
        // Two seconds after a send, a countdown that started near 60 shows a value in the fifties,
        // which is what the pattern below allows.
        waitSeconds(2)
        assertTrue(login.textOf(R.id.verify)!!.matches(Regex("已经发送 5[0-9] s")) && !login.findViewById<View>(R.id.verify).isEnabled)
        // A full minute lets the countdown run out, so the verify button is enabled again; click
        // asserts that.
        waitSeconds(60)
        login.type(R.id.email, "mia@example.com")
        login.click(R.id.verify)
        Stub.waitUntil { login.textOf(R.id.accountTips) == "发送至邮箱 mia@example.com" }
        waitSeconds(2)
        assertTrue(login.textOf(R.id.sendTips)!!.matches(Regex("重新发送 5[0-9] s")))

        val code = Stub.server.lastCode("mia@example.com")!!
        // Picks whichever of 000000 and 111111 differs from the real code, so the attempt is
        // always wrong.
        login.type(R.id.verificationView, if (code == "000000") "111111" else "000000")
        login.click(R.id.login)
        Stub.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        val verify = login.supportFragmentManager.findFragmentById(R.id.ctn) as LoginVerifyFragment
        // The loading dialog must be gone after the error, or the real login below would sit
        // behind it.
        assertFalse(verify.loadingDialog.isShowing)

        logIn(login, "mia@example.com")
    }

    @Test
    fun phoneLoginRefusesABadNumberBeforeAnyRequest() {
        // Seven digits are refused on the device, so no request reaches the server and it holds no
        // code for that number.
        val login = sendCode(false, "1380000")
        assertEquals("手机号码无效", ShadowToast.getTextOfLatestToast())
        assertNull(Stub.server.lastCode("1380000"))

        login.type(R.id.phone, "13800000000")
        login.click(R.id.verify)
        Stub.waitUntil { login.textOf(R.id.accountTips) == "发送至手机 13800000000" }
        logIn(login, "13800000000")
    }
}
