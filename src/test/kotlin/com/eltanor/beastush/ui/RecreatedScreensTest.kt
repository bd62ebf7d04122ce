/*
 * Starts screens through StartKit, re-creates them with ActivityController.recreate as the system
 * would, and waits until they show the same texts again. Each test starts from StartKit.reset and
 * ends with closeAll, so screens from one test do not linger into the next. The tests cover the
 * consent dialog and the root tabs, the feed, post and user pages, and login, account, publishing
 * and search screens.
 */
package com.eltanor.beastush.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.login.LoginActivity
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.ui.post_detail_multi.PostDetailMultiActivity
import com.eltanor.beastush.ui.posts.PostsActivity
import com.eltanor.beastush.ui.posts.PostsKit
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep2Activity
import com.eltanor.beastush.ui.root.StartKit
import com.eltanor.beastush.ui.root.StartKit.see
import com.eltanor.beastush.ui.root.StartKit.shown
import com.eltanor.beastush.ui.root.StartKit.tab
import com.eltanor.beastush.ui.root.StartKit.tap
import com.eltanor.beastush.ui.search.SearchActivity
import com.eltanor.beastush.ui.setting_account.SettingAccountActivity
import com.eltanor.beastush.ui.splash.SplashActivity
import com.eltanor.beastush.ui.user.UserActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Screens that the system re-creates, e.g. after a rotation, come back with what they showed. */
@RunWith(RobolectricTestRunner::class)
class RecreatedScreensTest {
    @Before
    fun firstInstall() = StartKit.reset()

    @After
    fun close() = StartKit.closeAll()

    /**
     * Builds an explicit Intent for the screen; every extra is put as a String, so "position" to
     * "0" arrives as text, not as an Int.
     */
    private fun <T : Activity> start(screen: Class<T>, vararg extras: Pair<String, String>): ActivityController<T> =
        StartKit.start(screen, Intent(RuntimeEnvironment.getApplication(), screen).apply { extras.forEach { putExtra(it.first, it.second) } })

    /** Re-creates [screen] as the system does and waits until it shows [wanted] again. */
    private fun recreate(screen: ActivityController<out Activity>, vararg wanted: String) {
        // Seeing the texts before re-creation as well as after shows they came back, rather than
        // appearing only after the re-creation.
        see(screen.get(), *wanted)
        screen.recreate()
        see(screen.get(), *wanted)
    }

    @Test
    fun theConsentDialogAndTheTabs() {
        val splash = StartKit.start(SplashActivity::class.java)
        Stub.waitUntil { "同意" in shown() }
        // The splash is re-created while the consent dialog is open, so tapping 同意 afterwards
        // checks that the dialog survived.
        splash.recreate()
        tap("同意")
        val root = StartKit.root()
        recreate(root, "短饮", "长饮")
        tab(root.get(), 2)
        recreate(root, "晒一杯", "新手求助")
        tab(root.get(), 3)
        recreate(root, "客服咨询")
        // After login, tab 3 is selected again, so the re-created root must show the logged-in
        // page.
        StartKit.login("mia@example.com")
        tab(root.get(), 3)
        recreate(root, "个人中心")
    }

    @Test
    fun theFeedThePostDetailsAndTheUserPage() {
        PostsKit.login("fan@example.com")
        // The ids returned here are passed as String extras to the detail screens below.
        val tweet = PostsKit.tweet("第一杯")
        val recipe = PostsKit.recipe("莫吉托")
        PostsKit.like(tweet)
        recreate(start(PostsActivity::class.java, "type" to "FAVE", "typeId" to "-1"), "第一杯")
        // Opened without a list position, as from a notice
        recreate(start(PostDetailMultiActivity::class.java, "postId" to tweet), "图文", "第一杯", "评论", "喜欢")
        recreate(start(PostDetailActivity::class.java, "postId" to recipe, "position" to "0"), "莫吉托", "内容推荐")
        recreate(start(UserActivity::class.java, "userId" to UserSession.instance.toUserData().id), "第一杯")
    }

    @Test
    fun loginAccountPublishingAndSearch() {
        val login = start(LoginActivity::class.java)
        // Switching to email sign-in before re-creation checks that the chosen mode survives.
        login.get().findViewById<View>(R.id.signin).performClick()
        recreate(login, "使用邮箱登录")
        login.get().findViewById<EditText>(R.id.phone).setText("13800000000")
        // Requesting a code for the typed number moves to the step that names it, which must
        // survive re-creation.
        login.get().findViewById<View>(R.id.verify).performClick()
        recreate(login, "发送至手机 13800000000")
        PostsKit.login("cook@example.com")
        recreate(start(SettingAccountActivity::class.java, "account_type" to "email"), "发送验证码")
        val step2 = start(PublishRecipeStep2Activity::class.java, "postTitle" to "金汤力")
        recreate(step2, "+ 添加原料", "+ 添加步骤")
        // Posting the recipe first gives the search below a result to find.
        PostsKit.recipe("莫吉托")
        val search = start(SearchActivity::class.java, "KEYWORDS_TYPE" to "RECIPE")
        recreate(search, "热门搜索")
        // Typing and sending a keyword, then re-creating, checks that the results are still shown.
        search.get().findViewById<EditText>(R.id.search_inputer).setText("莫吉托")
        search.get().findViewById<View>(R.id.send).performClick()
        recreate(search, "莫吉托")
    }
}
