/*
 * Tests the user page, its followers tab and the notices screen against the Stub server. Data is
 * set up through the API as other accounts. author() logs in an author, sends five profile fields
 * one request each and posts a tweet. PostsKit.login then switches to the viewer before a screen
 * opens. page() opens the user page for an id, and tab() selects a pager tab and returns that
 * fragment's list once it has a view. Each test starts from Stub.reset(), and StartKit.closeAll()
 * runs after it.
 */
package com.eltanor.beastush.ui.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.eltanor.beastush.R
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.notices.NoticesActivity
import com.eltanor.beastush.ui.notices.presenter.NoticesMutiAdapter
import com.eltanor.beastush.ui.posts.PostsKit
import com.eltanor.beastush.ui.posts.PostsKit.login
import com.eltanor.beastush.ui.posts.PostsKit.next
import com.eltanor.beastush.ui.posts.PostsKit.row
import com.eltanor.beastush.ui.posts.PostsKit.shown
import com.eltanor.beastush.ui.posts.PostsKit.tap
import com.eltanor.beastush.ui.posts.PostsKit.text
import com.eltanor.beastush.ui.users.presenter.UsersMutiAdapter
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    /**
     * A getter, so each use reads ApiManager.apiService at that moment rather than once when the
     * test object is built.
     */
    private val api get() = ApiManager.apiService

    @Before
    fun startServer() = Stub.reset()

    @After
    fun close() = StartKit.closeAll()

    /** An author with a profile and one tweet; returns the author's id. */
    private fun author(): String = runBlocking {
        val me = Stub.login("author@example.com")
        // Each field goes as its own one-key JSON body with type PROFILE, for example
        // {"gender":"f"}.
        listOf("fullname" to "小林", "about_me" to "只喝金酒", "gender" to "f", "birthdate" to "1990-03-10", "location" to "上海")
            .forEach { (key, value) -> api.patchUserData("{\"$key\":\"$value\"}", "PROFILE").await() }
        // The tweet is posted under the author logged in above, and me.id is the value of the
        // runBlocking block.
        PostsKit.tweet("第一杯")
        me.id
    }

    /** The user page as its starters open it. */
    private fun page(userId: String): Activity = PostsKit.start(
        Intent(RuntimeEnvironment.getApplication(), UserActivity::class.java).putExtra("userId", userId)
    )

    /** The list of the pager's tab [i], shown. */
    private fun tab(page: Activity, i: Int): RecyclerView {
        val pager = page.findViewById<ViewPager>(R.id.tag_fragments_pager)
        pager.currentItem = i
        val fragment = (pager.adapter as FragmentAdapter).getItem(i)
        // The tab's fragment gets its view only after the pager has attached it, so the list is
        // read after the wait.
        Stub.waitUntil { fragment.view != null }
        return fragment.requireView().findViewById(R.id.mRvContent)
    }

    /** The text of [id] on [page], or null while that view is not there yet. */
    private fun shows(page: Activity, id: Int) = page.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun userPageShowsTheServersProfileAndPosts() {
        val id = author()
        login("fan@example.com")
        val page = page(id)
        Stub.waitUntil { shows(page, R.id.user_name) == "小林" }
        // Only the years are subtracted, so in a year Y the page is expected to read Y−1990
        // whether or not 10 March has passed; that birthdate also gives the star sign expected
        // next.
        val age = LocalDate.now().year - 1990
        assertEquals(listOf("只喝金酒", "${age}岁 双鱼座 上海", "关注"),
            listOf(R.id.user_aboutme, R.id.user_info, R.id.user_follow).map { shows(page, it) })
        val posts = tab(page, 0)
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        assertEquals("第一杯", text(row(posts, 0), R.id.titleView))
    }

    @Test
    fun followThenUnfollowFlipsTheButtonAsTheServerSees() {
        val id = author()
        login("fan@example.com")
        // The follow button is clicked only once it has a listener, which shows the page has
        // finished loading the user.
        page(id).findViewById<View>(R.id.user_follow).also { Stub.waitUntil { it.hasOnClickListeners() } }.performClick()
        Stub.waitUntil { "关注成功" in shown() }
        // A second page for the same user loads the follow state from the server again, and must
        // show it as followed.
        val again = page(id)
        Stub.waitUntil { shows(again, R.id.user_follow) == "已关注" }
        again.findViewById<View>(R.id.user_follow).performClick()
        Stub.waitUntil { "取消关注" in shown() && shows(again, R.id.user_follow) == "关注" }
    }

    @Test
    fun reportFromTheMenuReportsAndThenWithdraws() {
        val id = author()
        login("fan@example.com")
        val page = page(id)
        // The more button is tapped only after it gets a listener, so the menu opens with the user
        // loaded.
        Stub.waitUntil { page.findViewById<View>(R.id.more).hasOnClickListeners() }
        page.findViewById<View>(R.id.more).performClick()
        tap("举报")
        Stub.waitUntil { "举报成功" in shown() }
        // Once reported, the menu offers withdrawal instead. Reporting must leave the follow
        // button unchanged.
        page.findViewById<View>(R.id.more).performClick()
        tap("已经举报")
        Stub.waitUntil { "取消举报" in shown() }
        assertEquals("关注", shows(page, R.id.user_follow))
    }

    @Test
    fun followersListLoadsFifteenAPageFollowsFromARowAndOpensItsUser() {
        val id = author()
        // Sixteen accounts follow the author, one more than the 15 rows the first page loads.
        val followers = (1..16).map { n ->
            Stub.login("f$n@example.com").also { runBlocking { api.userFollow(id).await() } }
        }
        login("fan@example.com")
        val page = page(id)
        val users = tab(page, 1)
        val data = (users.adapter as UsersMutiAdapter).data
        Stub.waitUntil { data.size == 15 }
        // The row at the last adapter position is fetched past the 15 data rows, and the sixteenth
        // follower then arrives.
        row(users, users.adapter!!.itemCount - 1)
        Stub.waitUntil { data.size == 16 }
        // Followers must be listed in the order they followed.
        assertEquals(followers.map { it.username }, data.map { it.user.username })

        // The viewer follows the first follower from its row; the row label and a shown message
        // both confirm it.
        row(users, 0).findViewById<View>(R.id.text_follow).performClick()
        Stub.waitUntil { text(row(users, 0), R.id.text_follow) == "已关注" }
        assertTrue("关注成功" in shown())
        row(users, 0).findViewById<View>(R.id.text_username).performClick()
        // The user page opened by tapping the name is the next activity started from page.
        val opened = next(page)
        Stub.waitUntil { shows(opened, R.id.user_name) == followers[0].username }
    }

    @Test
    fun noticesOfAnotherAccountsLikesArePagedAndOneIsOpenedMarkedReadAndDeleted() {
        Stub.login("author@example.com")
        // Sixteen tweets by the author, each liked once by another account, give the author 16
        // like notices.
        val posts = (1..16).map { PostsKit.tweet("第${it}杯") }
        Stub.login("fan@example.com")
        posts.forEach { PostsKit.like(it) }
        login("author@example.com")
        val screen = PostsKit.start(Intent(RuntimeEnvironment.getApplication(), NoticesActivity::class.java))
        val notices = PostsKit.list(screen)
        val data = (notices.adapter as NoticesMutiAdapter).data
        Stub.waitUntil { data.size == 15 }
        row(notices, notices.adapter!!.itemCount - 1)
        Stub.waitUntil { data.size == 16 }
        // Newest first: row 0 is the notice for the 16th tweet, so the gotoIds equal the posts
        // reversed.
        assertEquals(posts.reversed(), data.map { it.notice.gotoId })
        assertEquals("喜欢了你的帖子", text(row(notices, 0), R.id.textContent))
        // An unread notice shows its read-state mark.
        assertEquals(View.VISIBLE, row(notices, 0).findViewById<View>(R.id.imageReadState).visibility)

        // Opening the notice hides its read mark and opens the post of the 16th tweet as the next
        // activity.
        row(notices, 0).performClick()
        val post = next(screen)
        Stub.waitUntil { row(notices, 0).findViewById<View>(R.id.imageReadState).visibility == View.INVISIBLE }
        Stub.waitUntil { shows(post, R.id.tweet_title) == "第16杯" }

        // Deleting the newest notice leaves the list with the other 15 in the same order, and a
        // server query of 15 from offset 0 also returns 15.
        row(notices, 0).performLongClick()
        tap("删除")
        Stub.waitUntil { data.size == 15 && "删除成功" in shown() }
        assertEquals(posts.dropLast(1).reversed(), data.map { it.notice.gotoId })
        assertEquals(15, runBlocking { api.getNoticesOfMine(15, 0).await().res!!.notices.size })
    }
}
