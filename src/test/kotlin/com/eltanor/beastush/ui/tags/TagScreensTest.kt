/*
 * Tests the tag screens under Robolectric: the root screen's tags tab, a single tag's page with
 * its posts, subscribing from the tag page and from the subscribed list, and the search screen's
 * keyword list. Each test starts from Stub.reset(), and StartKit.closeAll() runs after it. Screens
 * open through PostsKit.start with string extras built by start(). Rows are counted from the
 * adapter data, so the load-more footer never counts.
 */
package com.eltanor.beastush.ui.tags

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.eltanor.beastush.R
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.posts.PostsFragment
import com.eltanor.beastush.ui.posts.PostsKit
import com.eltanor.beastush.ui.posts.PostsKit.list
import com.eltanor.beastush.ui.posts.PostsKit.login
import com.eltanor.beastush.ui.posts.PostsKit.row
import com.eltanor.beastush.ui.posts.PostsKit.shown
import com.eltanor.beastush.ui.posts.PostsKit.text
import com.eltanor.beastush.ui.root.RootActivity
import com.eltanor.beastush.ui.search.SearchActivity
import com.eltanor.beastush.ui.tag.TagActivity
import com.eltanor.bottombar.ReadableBottomBar
import com.eltanor.ui.radius.RadiusSwitch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TagScreensTest {
    @Before
    fun startServer() = Stub.reset()

    @After
    fun close() = StartKit.closeAll()

    private fun start(cls: Class<*>, vararg extras: Pair<String, String>): Activity =
        PostsKit.start(Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } })

    /** The rows' data count, without the load-more footer. */
    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * Reads view id from each data row by position, from 0 up to the data count, so the footer
     * position is never asked for.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until rows(list)).map { text(row(list, it), id) }

    /**
     * The subscribe button's label, which the subscribe test polls after each tap to see the new
     * state arrive.
     */
    private fun label(tag: Activity) = text(tag.window.decorView, R.id.tag_feed)

    @Test
    fun tagsTabShowsTheSectionsWithTheirTags() {
        // Destroyed at the end: a live RootActivity stays registered for the session's events.
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val root = controller.get()
        // The bottom bar's child at index 1 is the tags tab; the title check below confirms the
        // switch happened.
        root.findViewById<ReadableBottomBar>(R.id.bottomBar).getChildAt(1).performClick()
        Stub.waitUntil { root.findViewById<TextView>(R.id.fragment_title)?.text == "主题分类" }
        val grid = list(root)
        // The first page holds 11 rows. The row at the last adapter position, past those 11, is
        // fetched and then the test waits for 21 rows, so reaching the end of the list loads the
        // rest.
        Stub.waitUntil { rows(grid) == 11 }
        row(grid, grid.adapter!!.itemCount - 1)
        Stub.waitUntil { rows(grid) == 21 }
        // Header rows have a tv_header view and tag rows do not, so findViewById gives null for a
        // tag row and the Elvis falls back to its tv_title.
        val shown = (0 until 21).map { row(grid, it).findViewById<TextView>(R.id.tv_header)?.text?.toString() ?: text(row(grid, it), R.id.tv_title) }
        val all = listOf("短饮", "长饮", "酸甜", "果香", "金酒", "朗姆酒", "梅斯卡尔", "晒一杯", "新手求助")
        // Four sections with their tags fill the first 12 rows. The last header is followed by all
        // nine tags, giving 12 + 9 = 21 rows.
        assertEquals(listOf("类型", "短饮", "长饮", "口味", "酸甜", "果香", "基酒", "金酒", "朗姆酒", "小众基酒", "梅斯卡尔", "主题") + all, shown)
        // Row 1 is the first tag under the first header; nobody has posted in it or subscribed to
        // it yet, so both counts are 0.
        assertEquals("0 篇帖子 · 0 订阅", text(row(grid, 1), R.id.tv_counter))
        controller.destroy()
    }

    @Test
    fun tagPageShowsTheTagAndItsPosts() {
        login("fan@example.com")
        PostsKit.tweet("第一杯")
        // The page for tag 8 is expected to count the one tweet posted above and list it as its
        // first post.
        val tag = start(TagActivity::class.java, "tagId" to "8")
        Stub.waitUntil { text(tag.window.decorView, R.id.tag_title) == "晒一杯" }
        assertEquals("1 篇文章", text(tag.window.decorView, R.id.tag_posts_num))
        assertEquals("0 位小伙伴已订阅", text(tag.window.decorView, R.id.tag_followers_num))
        assertEquals("晒出你调的酒", text(tag.window.decorView, R.id.tag_aboutme))
        // The posts list belongs to the PostsFragment hosted by the tag page, so it is found
        // through the fragment manager and that fragment's view.
        val posts = (tag as TagActivity).supportFragmentManager.fragments.first { it is PostsFragment }.requireView()
            .findViewById<RecyclerView>(R.id.mRvContent)
        Stub.waitUntil { posts.adapter!!.itemCount >= 1 }
        assertEquals("第一杯", text(row(posts, 0), R.id.titleView))
    }

    @Test
    fun subscribeAndUnsubscribeOnTheTagPageAndInTheSubscribedList() {
        login("fan@example.com")
        val tag = start(TagActivity::class.java, "tagId" to "1")
        // Waiting for both the label and the title means the tag and its subscription state have
        // loaded before the first tap.
        Stub.waitUntil { label(tag) == "订阅" && text(tag.window.decorView, R.id.tag_title) == "短饮" }
        // The sequence is subscribe with tag_feed, unsubscribe with tag_feed_top, then subscribe
        // again. The page ends subscribed, so the subscribed list below holds exactly this tag.
        tag.findViewById<View>(R.id.tag_feed).performClick()
        Stub.waitUntil { label(tag) == "已订阅" }
        tag.findViewById<View>(R.id.tag_feed_top).performClick()
        Stub.waitUntil { label(tag) == "订阅" }
        tag.findViewById<View>(R.id.tag_feed).performClick()
        Stub.waitUntil { label(tag) == "已订阅" }

        val mine = list(start(TagsFollowingActivity::class.java))
        Stub.waitUntil { rows(mine) == 1 }
        assertEquals(listOf("短饮"), texts(mine, R.id.tv_title))
        val switch = row(mine, 0).findViewById<RadiusSwitch>(R.id.rsv_switch)
        assertTrue(switch.isChecked)
        // The matching messages are counted before the tap, so the wait needs one more than were
        // already shown.
        val done = shown().count { it == "取消订阅" }
        switch.performClick()
        Stub.waitUntil { shown().count { it == "取消订阅" } > done }
        // The server is queried directly after the switch is turned off, and its if_can_feed must
        // be 1.
        val state = runBlocking { ApiManager.apiService.getTagFeedState("1").await().res!!.if_can_feed }
        assertEquals(1, state)
        assertEquals(false, row(mine, 0).findViewById<RadiusSwitch>(R.id.rsv_switch).isChecked)
    }

    @Test
    fun aTappedKeywordFillsTheBoxAndTheSearchShowsThePublishedRecipe() {
        login("cook@example.com")
        // Both a recipe and a tweet carry the name, and the recipe search must list only the
        // recipe.
        PostsKit.recipe("莫吉托")
        PostsKit.tweet("莫吉托真好喝")
        val search = start(SearchActivity::class.java, "KEYWORDS_TYPE" to "RECIPE")
        val keywords = list(search)
        Stub.waitUntil { rows(keywords) == 4 }
        // Row 0 is the header; row 1 is the first keyword, which here must be the recipe's name,
        // as the box check below shows.
        assertEquals("热门搜索", text(row(keywords, 0), R.id.item_keywords_header_textview))
        row(keywords, 1).findViewById<View>(R.id.item_keyword_list_keyword_textview).performClick()
        assertEquals("莫吉托", search.findViewById<EditText>(R.id.search_inputer).text.toString())
        search.findViewById<View>(R.id.send).performClick()
        // After sending, results appear in a different RecyclerView, so the wait compares identity
        // with the keyword list first.
        Stub.waitUntil { list(search) !== keywords && rows(list(search)) >= 1 }
        assertEquals(listOf("莫吉托"), texts(list(search), R.id.titleView))
    }

    @Test
    fun anEmptyQueryAsksForInput() {
        val search = start(SearchActivity::class.java, "KEYWORDS_TYPE" to "ARTICLE")
        val keywords = list(search)
        Stub.waitUntil { rows(keywords) == 3 }
        search.findViewById<View>(R.id.send).performClick()
        Stub.waitUntil { "请输入搜索内容" in shown() }
        // With an empty box, the prompt appears and the keyword list stays on screen as the same
        // RecyclerView instance.
        assertEquals(keywords, list(search))
    }
}
