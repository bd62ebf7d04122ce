/*
 * Checks the session layer: a login is stored so that a fresh UserSession sees it, and listener
 * events are posted. It also checks that logout reports an error event and opens LoginActivity
 * once a context is attached. Listeners are registered twice to prove that each registry delivers
 * only once per listener. Both tests unregister in finally, because the registries outlive a
 * single test.
 */
package com.eltanor.beastush.session

import android.app.Activity
import com.eltanor.beastush.data.session.countdown.CodeCountdownListener
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.event.SessionEventListener
import com.eltanor.beastush.network.models.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val user = UserData("7", "mia", "Mia", "mia@example.com", "13800000000", "", "f", "", "", "", "", 1, false, 0, 0, 0, 0)
    private val events = mutableListOf<String>()
    private val listener = object : SessionEventListener {
        override fun onUserLoaded(data: UserData) { events += "loaded ${data.username}" }
        override fun onUserError(message: String) { events += "error $message" }
    }

    /**
     * Builds a new UserSession through its private constructor by reflection, so isLoggedIn and
     * toUserData must come from stored data rather than the singleton's memory.
     */
    private fun newSession(): UserSession =
        UserSession::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    @Test
    fun loginStoresUserAndPostsEventThenLogoutOpensLogin() {
        EventBusRegistry.register(listener)
        // The second registration must not double delivery; exactly one "loaded mia" event is
        // expected.
        EventBusRegistry.register(listener)
        try {
            UserSession.instance.login(user)
            assertEquals(listOf("loaded mia"), events)
            val again = newSession()
            assertTrue(again.isLoggedIn())
            assertEquals(user, again.toUserData())

            UserSession.instance.logout()
            // Logout reaches listeners as an error event carrying the not-logged-in message.
            assertEquals("error 未登录", events.last())
            val app = RuntimeEnvironment.getApplication()
            // Attaching an activity after logout makes the session start LoginActivity, which the
            // application's shadow records as the next started activity.
            UserSession.instance.attachContext(Robolectric.buildActivity(Activity::class.java).setup().get())
            assertEquals("com.eltanor.beastush.ui.login.LoginActivity", shadowOf(app).nextStartedActivity.component?.className)
            assertFalse(newSession().isLoggedIn())
        } finally {
            EventBusRegistry.unregister(listener)
        }
    }

    @Test
    fun countdownReachesListenerOnceAfterSecondRegister() {
        val ticks = mutableListOf<String>()
        val countdown = object : CodeCountdownListener {
            override fun onCountdownTick(seconds: Long, tag: String) { ticks += "$tag $seconds" }
            override fun onCountdownFinished(tag: String) { ticks += "$tag done" }
        }
        CountdownHub.register(countdown)
        // As with the event registry, a repeated register must still deliver each tick and finish
        // exactly once.
        CountdownHub.register(countdown)
        try {
            CountdownHub.notifyTick(59, "email")
            CountdownHub.notifyFinished("email")
            assertEquals(listOf("email 59", "email done"), ticks)
        } finally {
            CountdownHub.unregister(countdown)
        }
    }
}
