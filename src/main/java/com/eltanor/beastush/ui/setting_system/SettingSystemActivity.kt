/*
 * Builds the settings screen from three sources: fixed account bars (PHONE, EMAIL), a fixed
 * PERMISSION bar, and menu bars delivered by the presenter. Every bar shares one SettingNavigator,
 * which turns the bar's key and URL into navigation. The account bars show the user's email and
 * mobile. These come first from UserSession, then from onUserUpdated events that arrive while the
 * activity is registered with EventBusRegistry. The signin button calls presenter.logout;
 * onLogoutSuccess then shows a success dialog and clears the session.
 */
package com.eltanor.beastush.ui.setting_system

import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.event.SessionEventListener
import com.eltanor.beastush.network.models.Menu
import com.eltanor.beastush.network.models.MenuData
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.ui.root.SettingItem
import com.eltanor.beastush.ui.setting_system.contract.SettingPresenter
import com.eltanor.beastush.ui.setting_system.contract.SettingView
import com.eltanor.beastush.ui.setting_system.presenter.SettingPresenterImpl
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.widget.SettingActionListener
import com.eltanor.beastush.widget.SettingBar
import com.eltanor.mvp.util.ToastUtils
import com.eltanor.ui.radius.RadiusButton

/**
 * setting实现mvp
 */
class SettingSystemActivity : BaseMvpAppActivity<SettingPresenter>(), SettingView, SessionEventListener {
    /**
     * The order here is the order the bars appear in container_account.
     */
    private val rootItems: List<SettingItem> = listOf(
        SettingItem("PHONE", "手机号", IconDrawables.thumb),
        SettingItem("EMAIL", "邮箱", IconDrawables.email)
    )
    private val permissionItems: List<SettingItem> = listOf(
        SettingItem("PERMISSION", "系统权限", IconDrawables.permission)
    )
    /**
     * Refilled from the response on each showMenus call.
     */
    private val menuItems = ArrayList<SettingItem>()
    /**
     * Only the account bars are kept here, so initSettingBars and onUserUpdated can set their
     * right-hand text; permission and menu bars are not tracked.
     */
    private var settingBars: MutableList<SettingBar> = ArrayList()
    /**
     * Created with this activity as context, so the navigator's startActivity calls run from the
     * activity.
     */
    private val settingBarListener: SettingActionListener = SettingNavigator(this)
    override fun getLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume, so user updates reach the account bars while the screen is shown.
        EventBusRegistry.register(this)
    }

    override fun initListeners() {
        super.initListeners()
        val back = findViewById<ImageButton>(R.id.back)
        back.setOnClickListener { finish() }
        val signin = findViewById<RadiusButton>(R.id.signin)
        // Asks the presenter to log out. The outcome returns through onLogoutSuccess or
        // showLogoutError.
        signin.setOnClickListener {
            presenter.logout()
        }
    }

    override fun initViews() {
        super.initViews()
        setupStatusBar()
        setupBackButton()
        setupPlaceholder()
        // Runs last because it calls the presenter and fills containers that must already be
        // inflated.
        initSettingBars()
    }

    private fun setupPlaceholder() {
    }

    private fun setupStatusBar() {
        // On API 23 and above, the status bar takes the status_bar color and light-status-bar
        // mode, and top_layout grows by the status bar height. Below API 23 the layout is left as
        // inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
            // The cast requires top_layout's parent to be a RelativeLayout. The addition assumes a
            // fixed height; for example, 144 px plus a 72 px status bar becomes 216 px.
            val layoutParams = topLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = layoutParams.height + ScreenUtil.getStatusBarHeight(this)
            topLayout.layoutParams = layoutParams
        }
    }

    private fun setupBackButton() {
        val back = findViewById<ImageButton>(R.id.back)
        back.setImageDrawable(IconDrawables.back)
    }

    override fun onUserLoaded(data: UserData) {
        ToastUtils.show("登录成功")
    }

    override fun onUserError(message: String) {
        ToastUtils.show("登录失败")
    }

    /**
     * Adds a bar for each fixed item to its container, then asks for the menu bars and fills the
     * account bars' right-hand text.
     */
    private fun initSettingBars() {
        for (settingItem in rootItems) {
            val settingBar = SettingBar(this, settingBarListener)
            settingBar.setKey(settingItem.key)
            settingBar.setLeftText(settingItem.title)
            settingBar.setLeftIcon(settingItem.icon)
            //设置栏容器
            val containerAccount = findViewById<LinearLayout>(R.id.container_account)
            containerAccount.addView(settingBar)
            settingBars.add(settingBar)
        }
        for (settingItem in permissionItems) {
            val settingBar = SettingBar(this, settingBarListener)
            settingBar.setKey(settingItem.key)
            settingBar.setLeftText(settingItem.title)
            settingBar.setLeftIcon(settingItem.icon)
            val containerPermission = findViewById<LinearLayout>(R.id.container_pemission)
            // Permission bars are not added to settingBars, so the right-text updates never touch
            // them.
            containerPermission.addView(settingBar)
        }
        // Menu bars appear only when the presenter answers through showMenus. Failures show a
        // dialog through showMenusError or showMenusMessage.
        presenter.getMenus("SETTING-APP-MENU")
        // Filled from the cached session first; onUserUpdated later overwrites the same bars with fresh
        // data.
        val user = UserSession.instance.toUserData()
        for (settingBar in settingBars) {
            when (settingBar.getKey()) {
                "EMAIL" -> settingBar.setRightText(user.email)
                "PHONE" -> settingBar.setRightText(user.mobile)
            }
        }
    }

    /**
     * The success dialog is shown before the session is cleared.
     */
    override fun onLogoutSuccess() {
        DialogUtil.showSuccess(this)
        UserSession.instance.logout()
    }

    override fun showLogoutError(msg: String) {
    }

    override fun showLogoutMessage(message: String) {
    }

    override fun showMenus(response: MenusResponse) {
        // Empties the list so it holds only this response's entries.
        menuItems.removeAll(menuItems)
        // A one-element array serves as a counter. The first menu becomes MAGIC, the second THUMB,
        // and every later one APP; for example, four menus give MAGIC, THUMB, APP, APP.
        val menuIndex = intArrayOf(0)
        for (data: MenuData in response.menus) {
            val menu = Menu(data)
            // Post-increment: matches on the current index, then advances it for the next menu.
            when (menuIndex[0]++) {
                0 -> menuItems.add(
                    SettingItem(
                        "MAGIC",
                        menu.title,
                        IconDrawables.magic,
                        "",
                        menu.url
                    )
                )

                1 -> menuItems.add(
                    SettingItem(
                        "THUMB", menu.title, IconDrawables.thumb, "", menu.url
                    )
                )

                else -> menuItems.add(
                    SettingItem("APP", menu.title, IconDrawables.app, "", menu.url)
                )
            }
        }
        // Each bar carries its key and URL, so a tap reaches SettingNavigator.openWebPage with
        // that menu's link.
        for (settingItemModel in menuItems) {
            val settingBar = SettingBar(this, settingBarListener)
            settingBar.setKey(settingItemModel.key)
            // target holds the URL from menu.url above.
            settingBar.setGoto(settingItemModel.target)
            settingBar.setLeftText(settingItemModel.title)
            settingBar.setLeftIcon(settingItemModel.icon)
            val othersContainer = findViewById<LinearLayout>(R.id.container_others)
            othersContainer.addView(settingBar)
        }
    }

    override fun showMenusError(message: String) {
        // Errors and messages both appear as the same info dialog.
        DialogUtil.showInfo(this, message)
    }

    override fun showMenusMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun createPresenter(): SettingPresenterImpl {
        // Called by the base class; passes this activity as the view that receives presenter
        // callbacks.
        return SettingPresenterImpl(this)
    }

    override fun onUserUpdated(user: UserData) {

        // Wraps the event data in User and reads email and mobile from it. Only the tracked
        // account bars change.
        val updatedUser = User(user)
        for (settingBar in settingBars) {
            when (settingBar.getKey()) {
                "EMAIL" -> settingBar.setRightText(updatedUser.email)
                "PHONE" -> settingBar.setRightText(updatedUser.mobile)
            }
        }
    }
}
