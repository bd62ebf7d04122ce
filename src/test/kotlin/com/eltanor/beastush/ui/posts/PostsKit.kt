package com.eltanor.beastush.ui.posts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Set-up and reading for the post screens' tests. */
object PostsKit {
    private val api get() = ApiManager.apiService

    /** Logs in at the server and in the app's session, as the login screen does. */
    fun login(account: String) = UserSession.instance.login(Stub.login(account))

    fun tweet(text: String): String = runBlocking {
        api.newPost("public", text, "TWEET", "", "[]", "[\"晒一杯\"]", "").await().res!!.post_id
    }

    fun recipe(name: String): String = runBlocking {
        val protocol = """{"recipe_name":"$name","recipe_subtitle":"$name 副标题","recipe_introduce":"简介",
            |"recipe_materials":[],"recipe_steps":[]}""".trimMargin()
        api.newPost("public", "", "RECIPE", "", "[]", "[\"晒一杯\"]", protocol).await().res!!.post_id
    }

    fun like(postId: String) = runBlocking { api.likePost(postId).await() }

    /** The feed as NavigationHandler opens it. */
    fun feed(type: String): Activity = start(Intent(
        org.robolectric.RuntimeEnvironment.getApplication(), PostsActivity::class.java
    ).putExtra("type", type).putExtra("typeId", "-1"))

    /** Started through StartKit, so that StartKit.closeAll destroys it: a publishing screen stays registered for keyword picks otherwise. */
    fun start(intent: Intent): Activity =
        StartKit.start(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()

    /** The screen [from] asked to start, started with the extras it passed. */
    fun next(from: Activity): Activity = start(shadowOf(from).nextStartedActivity)

    fun list(activity: Activity): RecyclerView = activity.findViewById(com.eltanor.beastush.R.id.mRvContent)

    /** The row at [position], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        Stub.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Pull-to-refresh on [list]: the spinner shows and the layout's listener runs, as at the end of a pull
     * (Robolectric never ends the spinner's view animation, which is what calls the listener on a phone).
     */
    fun pull(list: RecyclerView) {
        val refresh = list.parent as SwipeRefreshLayout
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** Every text of the shown dialogs and the last toast. */
    fun shown(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) } +
            listOfNotNull(ShadowToast.getTextOfLatestToast())

    /** Taps the item of a shown dialog that reads [label]. */
    fun tap(label: String) {
        Stub.waitUntil { label in shown() }
        var view: View = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .flatMap { views(it.window!!.decorView) }.last { it is TextView && it.text.toString() == label }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}
