/*
 * Robolectric tests of the start screens: the splash with its consent and silent login, the four
 * bottom tabs, the login from the me tab, logout, profile edits, avatar upload and the permission
 * page. Each test starts from a reset server and a logged-out session. Screens are started through
 * StartKit, which records them for destruction after the test; open starts the screen the previous
 * one asked for and stops the previous one, and back restarts and resumes it, so a change made
 * above shows when the test returns. Texts are found by what the screen or a dialog shows.
 */
package com.eltanor.beastush.ui.root

import android.Manifest.permission
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.testing.Stub
import com.eltanor.beastush.ui.posts.PostsKit
import com.eltanor.beastush.ui.root.StartKit.back
import com.eltanor.beastush.ui.root.StartKit.open
import com.eltanor.beastush.ui.root.StartKit.see
import com.eltanor.beastush.ui.root.StartKit.root
import com.eltanor.beastush.ui.root.StartKit.row
import com.eltanor.beastush.ui.root.StartKit.shown
import com.eltanor.beastush.ui.root.StartKit.tap
import com.eltanor.beastush.ui.root.StartKit.login
import com.eltanor.beastush.ui.root.StartKit.tab
import com.eltanor.beastush.ui.root.StartKit.text
import com.eltanor.beastush.ui.setting_profile.SettingProfileActivity
import com.eltanor.beastush.ui.setting_system.SettingSystemActivity
import com.eltanor.beastush.ui.splash.SplashActivity
import com.eltanor.ui.radius.RadiusSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Resets the server and logs the session out, as after a first install.
     */
    @Before
    fun firstInstall() = StartKit.reset()

    @After
    fun close() = StartKit.closeAll()

    @Test
    fun firstStartAsksConsentAndAgreeOpensTheRecipeTabWithTheServersMenus() {
        // With no stored consent the splash shows the consent dialog, whose privacy link and agree
        // button are tapped below.
        val splash = StartKit.start(SplashActivity::class.java)
        assertEquals("版本 1.0", text(splash.get(), R.id.version_name))
        tap("《隐私政策》")
        // The privacy link asks for a page titled 隐私政策; the intent is only read, not started.
        assertEquals("隐私政策", shadowOf(splash.get()).nextStartedActivity.getStringExtra("title"))
        tap("同意")
        // Agreeing finishes the splash, and the screen it asked for shows the recipe tab with the
        // server's menus.
        assertTrue(splash.get().isFinishing)
        see(open(splash).get(), "短饮", "长饮")
    }

    @Test
    fun storedCredentialsLogInSilentlyAndOpenTheTabs() {
        // Logs in at the server only, then stores the account and its last code as the session's
        // credentials.
        val user = Stub.login("13800000001")
        UserSession.instance.setCredentials("13800000001", Stub.server.lastCode("13800000001")!!)
        val splash = StartKit.start(SplashActivity::class.java)
        // The splash logs in with those credentials, and the user id must match the server's.
        Stub.waitUntil { UserSession.instance.isLoggedIn() }
        assertEquals(user.id, UserSession.instance.toUserData().id)
        assertTrue(open(splash).get() is RootActivity)
    }

    @Test
    fun theFourTabsShowTheServersMenusTheTagGridAndTheLoginPrompt() {
        // Tabs 0 to 3: recipe menus, type and flavour groups, the tag grid and the logged-out me
        // tab.
        val root = root().get()
        see(root, "短饮", "长饮")
        tab(root, 1)
        see(root, "类型", "短饮", "口味")
        tab(root, 2)
        see(root, "晒一杯", "新手求助")
        tab(root, 3)
        see(root, "客服咨询")
    }

    @Test
    fun leavingTheRecipeTabWhileItsFeedLoadsLeavesNoLoadingDialog() {
        login("mia@example.com")
        PostsKit.tweet("今晚的金汤力")
        val root = root().get()
        // Task by task until the recipe feed shows its loading dialog: its answer has not run yet
        val looper = shadowOf(Looper.getMainLooper())
        // Five seconds of wall time bound the loop, failing with no loading dialog.
        val end = System.currentTimeMillis() + 5000
        while (ShadowDialog.getShownDialogs().none { it.isShowing }) {
            assertTrue("no loading dialog", System.currentTimeMillis() < end)
            // With no next task time it sleeps 5 ms for a background answer to post one; otherwise
            // it runs exactly one task.
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(5) else looper.runOneTask()
        }
        // Switching tabs while the feed loads must leave no dialog showing once the tweet appears.
        tab(root, 2)
        see(root, "今晚的金汤力")
        assertEquals(emptyList<Dialog>(), ShadowDialog.getShownDialogs().filter { it.isShowing })
    }

    @Test
    fun loginFromTheMeTabShowsTheUserCentre() {
        val root = root()
        tab(root.get(), 3)
        row(root.get(), "登录")
        // The me tab's login row asks for the login screen; open stops the root behind it.
        val login = open(root).get()
        row(login, "手机号登录")
        Stub.waitUntil { login.findViewById<View>(R.id.phone) != null }
        login.findViewById<EditText>(R.id.phone).setText("13800000002")
        login.findViewById<View>(R.id.verify).performClick()
        Stub.waitUntil { login.findViewById<View>(R.id.verificationView) != null }
        // The code is the one the server issued for this number.
        login.findViewById<EditText>(R.id.verificationView).setText(Stub.server.lastCode("13800000002"))
        login.findViewById<View>(R.id.login).performClick()
        Stub.waitUntil { login.isFinishing }
        // Restarting and resuming the root lets the me tab show the new session: 个人中心 and the
        // server's name user1.
        back(root)
        see(root.get(), "个人中心")
        assertEquals("user1", text(root.get(), R.id.user_fullname))
    }

    @Test
    fun logoutFromTheSettingsBringsTheMeTabBackToTheLoginPromptAndTheNextStartStaysLoggedOut() {
        login("mia@example.com")
        // Stored credentials are what a later splash would use to log in again.
        UserSession.instance.setCredentials("mia@example.com", Stub.server.lastCode("mia@example.com")!!)
        val root = root()
        tab(root.get(), 3)
        row(root.get(), "设置")
        val settings = open(root)
        see(settings.get(), "mia@example.com")
        // The signin view on the settings screen logs out, and the test waits until the session
        // reports it.
        settings.get().findViewById<View>(R.id.signin).performClick()
        Stub.waitUntil { !UserSession.instance.isLoggedIn() }
        back(root)
        see(root.get(), "客服咨询")
        // A fresh splash must finish and open the tabs while the session stays logged out.
        val splash = StartKit.start(SplashActivity::class.java)
        Stub.waitUntil { splash.get().isFinishing }
        assertTrue(open(splash).get() is RootActivity)
        assertFalse(UserSession.instance.isLoggedIn())
    }

    @Test
    fun nicknameAndBirthdateChangesShowOnTheMeTab() {
        login("mia@example.com")
        val root = root()
        tab(root.get(), 3)
        row(root.get(), "编辑个人信息")
        val profile = open(root)
        row(profile.get(), "昵称")
        // The nickname editor is opened from the profile; its confirmed name shows on the me tab
        // behind both screens.
        val nickname = open(profile).get()
        nickname.findViewById<EditText>(R.id.inputer).setText("Mia")
        nickname.findViewById<View>(R.id.confirm).performClick()
        Stub.waitUntil { text(root.get(), R.id.user_fullname) == "Mia" }

        back(profile)
        row(profile.get(), "生日")
        Stub.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<DatePicker>(R.id.datePicker) != null }
        val picker = ShadowDialog.getLatestDialog()
        // DatePicker months start at 0, so 0 is January and 11 below is December.
        picker.findViewById<DatePicker>(R.id.datePicker).updateDate(2000, 0, 15)
        picker.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        see(profile.get(), "2000-01-15")
        assertFalse(picker.isShowing)
        // The age is the current year minus 2000; 25 years on, a birthday of 15 January gives 25.
        val age = Calendar.getInstance()[Calendar.YEAR] - 2000
        assertTrue(text(root.get(), R.id.user_info).startsWith("${age}岁"))

        // A birthday still to come this year counts one year less
        row(profile.get(), "生日")
        // Waits for a new picker dialog, not the one already confirmed.
        Stub.waitUntil { ShadowDialog.getLatestDialog().let { it != picker && it?.findViewById<DatePicker>(R.id.datePicker) != null } }
        val later = ShadowDialog.getLatestDialog()
        later.findViewById<DatePicker>(R.id.datePicker).updateDate(2000, 11, 31)
        later.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        see(profile.get(), "2000-12-31")
        val today = Calendar.getInstance()
        // A birthday of 31 December is still to come on every day of the year but that one, so 25
        // years on it gives 24 then, 25 only on the day itself.
        val toCome = today[Calendar.MONTH] < 11 || today[Calendar.DAY_OF_MONTH] < 31
        assertTrue(text(root.get(), R.id.user_info).startsWith("${if (toCome) age - 1 else age}岁"))
    }

    @Test
    fun avatarFromTheGalleryIsUploadedAndSaved() {
        login("mia@example.com")
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE)
        // An 8 by 8 PNG in the external pictures folder, with storage granted above, gives the
        // gallery choice a file to upload.
        val picture = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val profile = StartKit.start(SettingProfileActivity::class.java).get()
        profile.findViewById<View>(R.id.user_avatar).performClick()
        tap("从手机相册上传")
        // A non-empty avatar in the session shows the upload finished and was saved.
        Stub.waitUntil { UserSession.instance.toUserData().avatar.isNotEmpty() }
        assertTrue("操作成功" in shown())
    }

    @Test
    fun permissionRowOpensSwitchesThatShowTheGrantsAndOpenTheAppSettings() {
        // Normal permissions are granted at install; storage and camera are asked for.
        shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE, permission.ACCESS_WIFI_STATE, permission.CHANGE_WIFI_STATE)
        val settings = StartKit.start(SettingSystemActivity::class.java)
        // The 系统权限 row asks for the permission page, which requests permissions on its own.
        row(settings.get(), "系统权限")
        val page = open(settings).get()
        // The first request is granted and the second denied; the switches then read on, off, on.
        answer(page, PackageManager.PERMISSION_GRANTED)
        answer(page, PackageManager.PERMISSION_DENIED)
        Stub.waitUntil { switches(page) == listOf(true, false, true) }
        // Drains every intent the page has asked for so far, so none before the tap may open the
        // app settings.
        val started = generateSequence { shadowOf(page).nextStartedActivity }.map { it.action }.toList()
        assertFalse(Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
        // findViewById returns the first switch; tapping it asks for the app details settings
        // page.
        page.findViewById<RadiusSwitch>(R.id.action_switch).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).nextStartedActivity.action)
    }

    /**
     * The request last answered, so the next wait needs a request of another identity.
     */
    private var answered: Any? = null

    /** The user's answer to the permission request on screen. */
    private fun answer(page: Activity, result: Int) {
        // Waits for a request not yet answered, compared by identity with the last one.
        Stub.waitUntil { shadowOf(page).lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadowOf(page).lastRequestedPermission.also { answered = it }
        // A grant is also recorded at the application, so later permission checks see it; a denial
        // changes nothing there.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Every requested permission gets the same result, as one answer to the whole request.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    private fun switches(page: Activity): List<Boolean> {
        val list = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.menu_list)
        // childCount counts only laid-out rows, one switch read from each.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<RadiusSwitch>(R.id.action_switch).isChecked }
    }
}
