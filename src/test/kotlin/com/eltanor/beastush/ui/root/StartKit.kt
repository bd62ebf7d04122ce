package com.eltanor.beastush.ui.root

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import com.eltanor.bottombar.ReadableBottomBar
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Set-up and reading for the start screens' tests: the tab host and the screens it opens. */
object StartKit {
    /** A fresh server and a logged-out session, as after a first install. */
    fun reset() {
        Stub.reset()
        UserSession.instance.logout()
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    /** Starts [screen] as the app does, with [intent]'s extras (none by default). */
    fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(screen, intent).setup().also { started += it }

    /** Destroys the screens the test started: the tab host and the settings stay registered for session events otherwise. */
    fun closeAll() {
        started.forEach { it.destroy() }
        started.clear()
    }

    /** The tab host as the splash starts it (no extras). */
    fun root(): ActivityController<RootActivity> = start(RootActivity::class.java)

    /** Taps bottom tab [index]. */
    fun tab(root: Activity, index: Int) = root.findViewById<ReadableBottomBar>(R.id.bottomBar).getChildAt(index).performClick()

    /** The screen [from] asked for, started with its extras, with [from] stopped behind it as on a phone. */
    fun open(from: ActivityController<out Activity>): ActivityController<Activity> {
        val intent = shadowOf(from.get()).nextStartedActivity
        from.pause().saveInstanceState(Bundle()).stop()
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Back to [to] from the screen above it. */
    fun back(to: ActivityController<out Activity>) = to.restart().resume()

    /** Waits until [activity] shows all of [wanted]. */
    fun see(activity: Activity, vararg wanted: String) = try {
        Stub.waitUntil { texts(activity).containsAll(wanted.toList()) }
    } catch (e: AssertionError) {
        throw AssertionError("${wanted.toList()} not in ${texts(activity)}")
    }

    /** The texts shown on [activity]. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Every text of the shown dialogs. */
    fun shown(): List<String> = dialogs().flatMap { texts(it) }

    /** Taps the row (a SettingBar, or any clickable parent) that reads [label] on [activity]. */
    fun row(activity: Activity, label: String) {
        see(activity, label)
        tap(activity.window.decorView, label)
    }

    /** Taps the item of a shown dialog that reads [label]. */
    fun tap(label: String) {
        Stub.waitUntil { label in shown() }
        tap(dialogs().last { label in texts(it) }, label)
    }

    /** Logs [account] in at the server and in the app's session, as the login screen does. */
    fun login(account: String) = UserSession.instance.login(Stub.login(account))

    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun tap(root: View, label: String) {
        var view: View = views(root).last { it is TextView && it.isShown && it.text.toString() == label }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}
