/*
 * Robolectric tests of the post screens against the test server: the paged feed, its rows opening
 * detail screens, likes, the row menu and comments. Each test resets the server, logs in and
 * creates posts through the API with PostsKit, then opens a feed the way the app does and waits
 * for rows to bind. Screens a tap asks for are started from the previous screen's recorded intent
 * by PostsKit.next, so both stay alive and a change on one can be checked on the other, such as a
 * like or comment count on the feed row. Started screens are destroyed after each test.
 */
package com.eltanor.beastush.ui.posts

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.comments.CommentsActivity
import com.eltanor.beastush.ui.comments.presenter.CommentsMutiAdapter
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.ui.post_detail_multi.PostDetailMultiActivity
import com.eltanor.beastush.ui.posts.PostsKit.feed
import com.eltanor.beastush.ui.posts.presenter.PostsMutiAdapter
import com.eltanor.beastush.ui.posts.PostsKit.list
import com.eltanor.beastush.ui.posts.PostsKit.login
import com.eltanor.beastush.ui.posts.PostsKit.next
import com.eltanor.beastush.ui.posts.PostsKit.pull
import com.eltanor.beastush.ui.posts.PostsKit.row
import com.eltanor.beastush.ui.posts.PostsKit.shown
import com.eltanor.beastush.ui.posts.PostsKit.tap
import com.eltanor.beastush.ui.posts.PostsKit.text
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
class PostScreensTest {
    @Before
    fun startServer() = Stub.reset()

    /**
     * Destroys every screen started through StartKit so no listener registered by one test sees
     * the next test's events.
     */
    @After
    fun close() = StartKit.closeAll()

    @Test
    fun feedShowsTheServersPostsFifteenAPageAndLoadsTheNext() {
        login("fan@example.com")
        // Sixteen posts alternate kinds: even numbers are recipes titled 酒单n, odd ones tweets
        // titled 图文n, created in order 1 to 16.
        val ids = (1..16).map { if (it % 2 == 0) PostsKit.recipe("酒单$it") else PostsKit.tweet("图文$it") }
        ids.forEach { PostsKit.like(it) }
        val posts = list(feed("FAVE"))
        Stub.waitUntil { posts.adapter!!.itemCount >= 15 }
        // The feed lists the newest first, so row 0 is post 16 (a recipe) and row 1 is post 15 (a
        // tweet).
        assertEquals("酒单16", text(row(posts, 0), R.id.titleView))
        assertEquals("图文15", text(row(posts, 1), R.id.titleView))
        // Scrolling to the last bound row of the first page of fifteen triggers the load of the
        // next page.
        row(posts, posts.adapter!!.itemCount - 1)
        Stub.waitUntil { (posts.adapter as PostsMutiAdapter).data.size == 16 }
        // After the second page the sixteenth row, index 15, is the oldest post, 图文1.
        assertEquals("图文1", text(row(posts, 15), R.id.titleView))
    }

    @Test
    fun titleOpensTheRecipeDetailAndRowOpensTheTweetDetail() {
        login("fan@example.com")
        PostsKit.like(PostsKit.tweet("第一杯"))
        PostsKit.like(PostsKit.recipe("莫吉托"))
        val feed = feed("FAVE")
        val posts = list(feed)
        Stub.waitUntil { posts.adapter!!.itemCount >= 2 }
        // Row 0 is the recipe, created last; its title opens the recipe detail, while a tap on the
        // tweet row below opens the multi-page detail.
        row(posts, 0).findViewById<View>(R.id.titleView).performClick()
        val detail = next(feed)
        assertTrue(detail is PostDetailActivity)
        // One like from the set-up and no comments give this header.
        val header = "1 喜欢 · 0 评论"
        Stub.waitUntil { detail.findViewById<TextView>(R.id.post_detail_header_likes_num_tv)?.text == header }
        assertEquals("莫吉托", text(detail.window.decorView, R.id.post_detail_header_title_tv))
        Stub.waitUntil { detail.findViewById<TextView>(R.id.section_header_title_tv)?.text == "内容推荐" }

        // next(feed) reads the latest intent the feed asked to start, so each tap is followed by
        // its own next call.
        row(posts, 1).performClick()
        val multi = next(feed)
        assertTrue(multi is PostDetailMultiActivity)
        Stub.waitUntil { text(multi.window.decorView, R.id.fragment_title) == "图文" }
        assertEquals("第一杯", text(multi.window.decorView, R.id.tweet_title))
        assertEquals("1", text(multi.window.decorView, R.id.like_num))
    }

    @Test
    fun aLikeOnTheDetailShowsThereAndOnTheFeedRow() {
        login("cook@example.com")
        PostsKit.recipe("金汤力")
        val feed = feed("OWN_RECIPE")
        val posts = list(feed)
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        row(posts, 0).findViewById<View>(R.id.titleView).performClick()
        val detail = next(feed)
        // The like and count views belong to the detail's fragments, so the test waits for them to
        // be added.
        Stub.waitUntil { detail.supportFragments().isNotEmpty() }
        detail.findViewById<View>(R.id.like).performClick()
        Stub.waitUntil { text(detail.window.decorView, R.id.like_num) == "1" }
        assertTrue("喜欢 +1" in shown())
        // The feed row, still alive behind the detail, shows the new like count without a reload.
        Stub.waitUntil { text(row(posts, 0), R.id.buttonFavor) == "1" }
        // With no comments the row's comment count reads empty rather than 0.
        assertEquals("", text(row(posts, 0), R.id.commentText))
    }

    @Test
    fun theMenuReportsAPostAndThenOffersToWithdraw() {
        login("cook@example.com")
        PostsKit.recipe("金汤力")
        val posts = list(feed("OWN_RECIPE"))
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        // thumbupImage opens the row's menu dialog; the second open after a report shows 已经举报
        // instead of the report item.
        row(posts, 0).findViewById<View>(R.id.thumbupImage).performClick()
        tap("举报")
        Stub.waitUntil { "举报成功" in shown() }
        row(posts, 0).findViewById<View>(R.id.thumbupImage).performClick()
        Stub.waitUntil { "已经举报" in shown() }
    }

    @Test
    fun theMenuDeletesOnesOwnPostAndARefreshShowsTheEmptyList() {
        login("admin@example.com")
        login("cook@example.com")
        val id = PostsKit.recipe("金汤力")
        val posts = list(feed("OWN_RECIPE"))
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        row(posts, 0).findViewById<View>(R.id.thumbupImage).performClick()
        tap("删除")
        Stub.waitUntil { "删除成功" in shown() }
        // The server itself no longer finds the post, so the deletion was not only removed from
        // the list.
        assertEquals("帖子不存在", runBlocking { ApiManager.apiService.getPost(id).await().msg })
        // pull starts the refresh through the layout's listener; the test then waits for the
        // spinner to stop before reading the data.
        pull(posts)
        Stub.waitUntil { !(posts.parent as SwipeRefreshLayout).isRefreshing }
        assertEquals(0, (posts.adapter as PostsMutiAdapter).data.size)
    }

    @Test
    fun commentsArePostedAndDeletedWithTheCountOnTheFeedRow() {
        login("cook@example.com")
        PostsKit.recipe("金汤力")
        val feed = feed("OWN_RECIPE")
        val posts = list(feed)
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        row(posts, 0).findViewById<View>(R.id.commentImage).performClick()
        val comments = next(feed)
        assertTrue(comments is CommentsActivity)
        val list = list(comments)
        val rows = list.adapter as CommentsMutiAdapter
        for ((n, message) in listOf("好喝", "再来一杯").withIndex()) {
            comments.findViewById<EditText>(R.id.comment).setText(message)
            comments.findViewById<View>(R.id.send).performClick()
            // Each sent comment adds one row, so after message n (from 0) the adapter holds n + 1.
            Stub.waitUntil { rows.data.size == n + 1 }
            assertEquals(message, text(row(list, n), R.id.tvMessage))
        }
        // The feed row's comment count follows the two posted comments.
        Stub.waitUntil { text(row(posts, 0), R.id.commentText) == "2" }
        // A long press on the second comment opens its menu; after deleting it only the first, 好喝,
        // remains and the feed count drops to 1.
        row(list, 1).performLongClick()
        tap("删除")
        Stub.waitUntil { "删除成功" in shown() }
        assertEquals(1, rows.data.size)
        assertEquals("好喝", text(row(list, 0), R.id.tvMessage))
        Stub.waitUntil { text(row(posts, 0), R.id.commentText) == "1" }
    }

    @Test
    fun likingOrCommentingLoggedOutAsksToLogIn() {
        // The login and logout here happen only at the server; the app's session is never given
        // the login as PostsKit.login would.
        Stub.login("cook@example.com")
        val id = PostsKit.recipe("金汤力")
        runBlocking { ApiManager.apiService.logout().await() }
        // The detail is opened directly with the post id and a position passed as a string.
        val detail = PostsKit.start(android.content.Intent(RuntimeEnvironment.getApplication(), PostDetailActivity::class.java)
            .putExtra("postId", id).putExtra("position", "0"))
        Stub.waitUntil { detail.supportFragments().isNotEmpty() }
        detail.findViewById<View>(R.id.comment).performClick()
        // shown() covers both dialogs and the last toast, so either form of the prompt passes; the
        // like check below accepts only a toast.
        Stub.waitUntil { "请先登录" in shown() }
        detail.findViewById<View>(R.id.like).performClick()
        Stub.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "请先登录" }
    }

    /**
     * Casts to FragmentActivity, so it throws for any screen that is not one.
     */
    private fun android.app.Activity.supportFragments() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
}
