/*
 * Drives the account screen in its email mode. A logged-in user types a new address and asks for a
 * code, then enters the code that Stub.server last recorded for that address. The test then checks
 * that both the session and a fresh login by the new address report it.
 */
package com.eltanor.beastush.ui.setting_account

import android.content.Intent
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.login.click
import com.eltanor.beastush.ui.login.textOf
import com.eltanor.beastush.ui.login.type
import com.eltanor.beastush.ui.login.waitSeconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingAccountActivityTest {
    @Before
    fun startServer() = Stub.reset()

    @Test
    fun emailChangeIsSavedOnTheServerAndInTheSession() {
        UserSession.instance.login(Stub.login("13800000000"))
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity::class.java)
            .putExtra("account_type", "email")
        val screen = Robolectric.buildActivity(SettingAccountActivity::class.java, intent).setup().get()
        screen.type(R.id.email, "new@example.com")
        screen.click(R.id.next)
        Stub.waitUntil { screen.textOf(R.id.accountTips) == "发送至邮箱 new@example.com" }
        // Two seconds into the countdown, the resend label must show a number from 50 to 59
        // followed by s.
        waitSeconds(2)
        assertTrue(screen.textOf(R.id.sendTips)!!.matches(Regex("重新发送 5[0-9] s")))

        screen.type(R.id.verificationView, Stub.server.lastCode("new@example.com")!!)
        screen.click(R.id.verify)
        Stub.waitUntil { screen.isFinishing }
        assertEquals("new@example.com", UserSession.instance.toUserData().email)
        // A login that uses the new address as its username shows that the server stored the
        // address, not just the session.
        assertEquals("new@example.com", Stub.login("new@example.com").email)
    }
}
