/*
 * Robolectric tests of the publishing screens against the test server: a tweet with picture and
 * tag, the tag prompts, the recipe material table, a recipe through both steps and the edit of a
 * saved recipe. Each test logs in, starts a publishing screen through PostsKit.start and fills its
 * views; a send or a keyword-row tap opens the keyword screen, which pick drives from the intent
 * the caller recorded. After a successful send the publishing screen finishes and the result is
 * checked in a feed or in the detail screen it asked to start. The server is reset before each
 * test and started screens are destroyed after it.
 */
package com.eltanor.beastush.ui.publish_keywords

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.eltanor.beastush.R
import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.ui.posts.PostsKit.login
import com.eltanor.beastush.ui.posts.PostsKit.next
import com.eltanor.beastush.ui.posts.PostsKit.row
import com.eltanor.beastush.ui.posts.PostsKit.shown
import com.eltanor.beastush.ui.posts.PostsKit.start
import com.eltanor.beastush.ui.posts.PostsKit.text
import com.eltanor.beastush.ui.publish_keywords.presenter.PublishKeywordsMutiAdapter
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep1Activity
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep2Activity
import com.eltanor.beastush.ui.publish_tweet.PublishTweetActivity
import com.eltanor.beastush.ui.root.RootActivity
import com.eltanor.bottombar.ReadableBottomBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishScreensTest {
    /**
     * The Robolectric application, used for intents, the pictures folder and permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() = Stub.reset()

    @After
    fun close() = StartKit.closeAll()

    @Test
    fun tweetWithAPictureAndATagShowsInTheDiscuzFeed() {
        login("fan@example.com")
        // The picture and permission must exist before the gallery tap, which needs a file to
        // attach.
        picture()
        val tweet = start(Intent(app, PublishTweetActivity::class.java))
        tweet.findViewById<EditText>(R.id.post_content).setText("今晚的莫吉托")
        tweet.findViewById<View>(R.id.gallery).performClick()
        // A picked picture makes the attachment area visible.
        assertEquals(View.VISIBLE, tweet.findViewById<View>(R.id.post_attachment_container).visibility)
        // Send opens the keyword screen; pick ticks 晒一杯 and confirms, which completes the publish.
        tweet.findViewById<View>(R.id.send).performClick()
        pick(tweet, "晒一杯")
        Stub.waitUntil { tweet.isFinishing }
        assertTrue("发布成功" in shown())

        val root = start(Intent(app, RootActivity::class.java))
        // Child 2 of the bottom bar is the tab whose pager is titled by tags; the test waits for
        // the first page to be 晒一杯.
        root.findViewById<ReadableBottomBar>(R.id.bottomBar).getChildAt(2).performClick()
        Stub.waitUntil { root.findViewById<ViewPager>(R.id.segment_pager)?.adapter?.getPageTitle(0) == "晒一杯" }
        val feed = root.findViewById<ViewPager>(R.id.segment_pager).findViewById<RecyclerView>(R.id.mRvContent)
        // The assertion reads row 1, so the wait needs at least two items.
        Stub.waitUntil { feed.adapter!!.itemCount > 1 }
        assertEquals("今晚的莫吉托", text(row(feed, 1), R.id.titleView))
    }

    @Test
    fun tweetWithoutATagAsksForOne() {
        login("fan@example.com")
        val tweet = start(Intent(app, PublishTweetActivity::class.java))
        tweet.findViewById<EditText>(R.id.post_content).setText("没有标签")
        tweet.findViewById<View>(R.id.send).performClick()
        // pick with no keywords confirms an empty selection, which is refused and leaves the
        // screen open.
        pick(tweet)
        Stub.waitUntil { "请选择标签" in shown() }
        assertTrue(!tweet.isFinishing)
    }

    @Test
    fun theTagsOfARefusedSendStayOutOfTheNextSend() {
        login("fan@example.com")
        val tweet = start(Intent(app, PublishTweetActivity::class.java))
        // The first send has no content, so it is refused with 请输入内容 even though a tag was picked.
        tweet.findViewById<View>(R.id.send).performClick()
        pick(tweet, "新手求助")
        Stub.waitUntil { "请输入内容" in shown() }
        tweet.findViewById<EditText>(R.id.post_content).setText("只晒一杯")
        tweet.findViewById<View>(R.id.send).performClick()
        pick(tweet, "晒一杯")
        Stub.waitUntil { tweet.isFinishing }
        // Lists the first page of up to 15 posts for a tag id from offset 0 and counts them.
        val postsOfTag = { id: String -> runBlocking { ApiManager.apiService.getPostsOfTag(id, 15, 0).await().res!!.posts.size } }
        // Exactly one post under tag id 8 and none under 9: only the second send's tag reached the
        // server.
        assertEquals(listOf(1, 0), listOf("8", "9").map(postsOfTag))
    }

    @Test
    fun anAddedMaterialRowGoesBelowTheFilledOne() {
        login("cook@example.com")
        val step2 = start(Intent(app, PublishRecipeStep2Activity::class.java).putExtra("postTitle", "金汤力"))
        // Row 0 holds the table's edit controls, row 1 the first material and the last row the add
        // button.
        val stocks = table(step2, R.id.materials_fragment_container)
        row(stocks, 1).findViewById<EditText>(R.id.stock_name).setText("金酒")
        row(stocks, 1).findViewById<EditText>(R.id.stock_weight).setText("45ml")
        // Tapping add in row 2 turns that row into a new material and moves the add button down to
        // row 3.
        row(stocks, 2).findViewById<View>(R.id.add).performClick()
        row(stocks, 2).findViewById<EditText>(R.id.stock_name).setText("汤力水")
        row(stocks, 2).findViewById<EditText>(R.id.stock_weight).setText("120ml")
        assertEquals(listOf("金酒", "汤力水"), (1..2).map { text(row(stocks, it), R.id.stock_name) })

        // A row deleted in edit mode goes, and the rows below move up to their places
        row(stocks, 0).findViewById<View>(R.id.finish).performClick()
        // Deleting row 1 moves 汤力水 up to index 1 and the add row to index 2.
        row(stocks, 1).findViewById<View>(R.id.delete).performClick()
        assertEquals("汤力水", text(row(stocks, 1), R.id.stock_name))
        assertEquals("+ 添加原料", text(row(stocks, 2), R.id.add))
    }

    @Test
    fun recipeThroughBothStepsOpensInItsDetail() {
        login("cook@example.com")
        picture()
        val step1 = start(Intent(app, PublishRecipeStep1Activity::class.java))
        step1.findViewById<EditText>(R.id.recipe_title).setText("青柠莫吉托")
        step1.findViewById<View>(R.id.next).performClick()
        // next starts the step-two screen with the extras step one put in its intent, including
        // the title.
        val step2 = next(step1) as PublishRecipeStep2Activity
        step2.findViewById<View>(R.id.post_cover_container).performClick()
        val stock = row(table(step2, R.id.materials_fragment_container), 1)
        stock.findViewById<EditText>(R.id.stock_name).setText("白朗姆")
        stock.findViewById<EditText>(R.id.stock_weight).setText("45ml")
        val steps = table(step2, R.id.steps_fragment_container)
        row(steps, 1).findViewById<EditText>(R.id.step_content).setText("捣碎薄荷，加冰摇匀")
        // The more button reveals the step's cancel image, which the test waits for.
        row(steps, 1).findViewById<View>(R.id.more).performClick()
        Stub.waitUntil { row(steps, 1).findViewById<View>(R.id.cancel_image).visibility == View.VISIBLE }
        // Publishing without the flavour rows filled is refused with 请介绍风味.
        step2.findViewById<View>(R.id.publish_recipe).performClick()
        assertTrue("请介绍风味" in shown())

        val characters = table(step2, R.id.recipe_characters)
        // Character rows 1 to 3 each open a keyword screen; each gets one keyword, so row 1 then
        // reads 酸甜.
        listOf("酸甜", "朗姆酒", "长饮").forEachIndexed { i, keyword ->
            row(characters, i + 1).performClick()
            pick(step2, keyword)
        }
        assertEquals("酸甜", text(row(characters, 1), R.id.character_value))
        step2.findViewById<View>(R.id.publish_recipe).performClick()
        // A successful publish finishes step two and asks for the new post's detail.
        Stub.waitUntil { step2.isFinishing }
        val detail = next(step2)
        assertTrue(detail is PostDetailActivity)
        Stub.waitUntil { title(detail) == "青柠莫吉托" }
    }

    @Test
    fun editedRecipeKeepsItsFormAndShowsTheNewTitle() {
        login("cook@example.com")
        val protocol = """{"recipe_name":"金汤力","recipe_flavor":"果香","recipe_basespirit":"金酒",
            |"recipe_cocktailtype":"长饮","recipe_materials":[{"name":"金酒","weight":"50ml"}],
            |"recipe_steps":[{"name":"","content":"兑入汤力水","attachment":""}]}""".trimMargin()
        // Creates a saved recipe with one material and one step, whose title and 50ml weight the
        // edit screen must load.
        val postId = runBlocking {
            ApiManager.apiService.newPost("public", "app_publish_recipe", "RECIPE", "", "[]",
                "[\"果香\",\"金酒\",\"长饮\"]", protocol).await().res!!.post_id
        }
        val step2 = start(Intent(app, PublishRecipeStep2Activity::class.java).putExtra("postId", postId))
        // A tap on publish before the saved recipe has arrived does nothing
        step2.findViewById<View>(R.id.publish_recipe).performClick()
        val title = step2.findViewById<EditText>(R.id.recipe_title)
        // The form is filled only when the saved recipe arrives; the title is the signal.
        Stub.waitUntil { title.text.toString() == "金汤力" }
        assertEquals("50ml", row(table(step2, R.id.materials_fragment_container), 1)
            .findViewById<EditText>(R.id.stock_weight).text.toString())
        title.setText("金汤力（青柠）")
        step2.findViewById<View>(R.id.publish_recipe).performClick()
        Stub.waitUntil { step2.isFinishing }
        val detail = next(step2)
        // The detail gets the same post id, so the edit updated the post rather than creating
        // another.
        assertEquals(postId, detail.intent.getStringExtra("postId"))
        Stub.waitUntil { title(detail) == "金汤力（青柠）" }
    }

    /** A picture in the folder the picker stand-in reads, and the storage permission it asks for. */
    private fun picture() {
        // An 8 by 8 PNG in the app's external pictures folder.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "glass.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Grants storage so the gallery step does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Ticks [keywords] on the keyword screen that [from] opened and confirms. */
    private fun pick(from: Activity, vararg keywords: String) {
        // Starts the keyword screen from the latest intent [from] asked for, so one pick follows
        // each opening tap.
        val screen = next(from)
        val list = screen.findViewById<RecyclerView>(R.id.mRvContent)
        // Keywords come from the server, so the list is read only after it has items.
        Stub.waitUntil { list.adapter!!.itemCount > 0 }
        val items = (list.adapter as PublishKeywordsMutiAdapter).data
        // Each keyword must be in the list: indexOfFirst gives -1 otherwise and no row exists at
        // that index.
        keywords.forEach { k -> row(list, items.indexOfFirst { it.keyword == k }).findViewById<View>(R.id.checkbox).performClick() }
        // Confirming returns the ticked keywords to the caller.
        screen.findViewById<View>(R.id.send).performClick()
    }

    /**
     * Before the header view exists the text is null and toString gives "null", so waits on it
     * keep polling.
     */
    private fun title(detail: Activity) = detail.findViewById<TextView>(R.id.post_detail_header_title_tv)?.text.toString()

    /** The rows of the recipe table in [container], once its fragment is in. */
    private fun table(activity: Activity, container: Int): RecyclerView {
        // The table's fragment is added later, so its list is looked up inside the container only
        // once it exists.
        val box = activity.findViewById<ViewGroup>(container)
        Stub.waitUntil { box.findViewById<RecyclerView>(R.id.mRvContent) != null }
        return box.findViewById(R.id.mRvContent)
    }
}
