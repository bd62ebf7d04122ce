/*
 * Hosts the main screen, where a bottom bar with four positions swaps fragments in one container.
 * Position 3 shows either the profile fragment or the login fragment, depending on UserSession at
 * the moment of selection. The five fragments are created once with the activity and the same
 * instances are reused on every switch. Through LoginNavigator the login flow can swap fragments
 * or close the activity. Through SessionEventListener the activity reacts to user-loaded and
 * user-updated events from EventBusRegistry.
 */
package com.eltanor.beastush.ui.root

import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.eltanor.beastush.R
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.event.SessionEventListener
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.login.LoginNavigator
import com.eltanor.beastush.ui.tags.TagsSectionFragment
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.bottombar.ReadableBottomBar
import com.eltanor.mvp.util.ToastUtils

class RootActivity : BaseAppActivity(), LoginNavigator, SessionEventListener {

    /**
     * Each field is built with the activity, and every add or replace hands these same objects to
     * the fragment manager.
     */
    private val recipeFragment: RecipeFragment = RecipeFragment()
    private val discuzFragment: DiscuzFragment = DiscuzFragment()
    private val tagsFragment: TagsSectionFragment = TagsSectionFragment()

    private val myFragment: MyFragment = MyFragment()
    private val loginFragment: LoginFragment = LoginFragment()

    /**
     * Registration starts in onResume and ends only here, so the activity keeps listening while it
     * is paused or stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistry.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusRegistry.register(this)
    }

    override fun initViews() {
        super.initViews()
        setLightStatusBar()

        adjustBottomLayout()
        findViewById<ReadableBottomBar>(R.id.bottomBar).setOnItemSelectListener(object : ReadableBottomBar.OnItemSelectListener {

            override fun onItemSelect(index: Int) {
                // For example, a logged-out user who taps position 3 gets loginFragment, and after
                // login onUserLoaded switches the container to myFragment.
                when (index) {
                    0 -> replace("RECIPE")
                    1 -> replace("TAGS")
                    2 -> replace("DISCUZ")
                    3 -> {
                        if (UserSession.instance.isLoggedIn())
                            replace("MY")
                        else replace("LOGIN")
                    }
                    else -> println("Number too high")
                }


            }
        })
        // The container starts empty, so the first screen is added rather than replaced. Later
        // selections replace it.
        add("RECIPE")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_root


    }

    // Grows the bottom layout by the navigation bar height so the bar stays above it
    private fun adjustBottomLayout() {
        val bottomLayout = findViewById<RelativeLayout>(R.id.bottom_layout)
        val bottomLayoutParams = bottomLayout.layoutParams as RelativeLayout.LayoutParams
        // For example, a declared height of 150 px with a 126 px navigation bar becomes 276 px.
        bottomLayoutParams.height = bottomLayoutParams.height + ScreenUtil.getNavigationBarHeight(this)

        // Assigning layoutParams again makes the view lay itself out with the new height.
        findViewById<RelativeLayout>(R.id.bottom_layout).layoutParams = bottomLayoutParams

        ToastUtils.showDebug("IN ROOT ACTIVITY")
        ToastUtils.showDebug(ScreenUtil.getNavigationBarHeight(this).toString())
    }

    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Assigning the flag alone clears any other system UI visibility flags that were set
            // on the decor view.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onUserError(tab: String) {
        // Whatever tab is passed, the bar moves to position 3, the profile-or-login slot.
        findViewById<ReadableBottomBar>(R.id.bottomBar).selectItem(3)
    }

    /**
     * Keys with no branch leave the container unchanged, and target is not read here or in add.
     */
    override fun replace(key: String, target: String) {
        when (key) {
            "RECIPE" -> replaceFragment(recipeFragment)
            "MY" -> replaceFragment(myFragment)
            "TAGS" -> replaceFragment(tagsFragment)
            "LOGIN" -> replaceFragment(loginFragment)
            "DISCUZ" -> replaceFragment(discuzFragment)
        }
    }

    override fun add(key: String, target: String) {
        when (key) {
            "RECIPE" -> addFragment(recipeFragment)
            "MY" -> addFragment(myFragment)
            "TAGS" -> addFragment(tagsFragment)
            "LOGIN" -> addFragment(loginFragment)
            "DISCUZ" -> addFragment(discuzFragment)
        }
    }

    override fun close() {
        finish()
    }

    override fun onUserUpdated(user: UserData) {
        ToastUtils.show("用户信息更新")
    }

    override fun onUserLoaded(user: UserData) {
        // The choice rests on the current session, not on the user argument. The container
        // therefore shows myFragment or loginFragment whichever bar position is selected.
        if (UserSession.instance.isLoggedIn())
            replace("MY")
        else replace("LOGIN")
    }

    private fun addFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // add keeps any fragments already in the container. Session events arrive while this
        // activity is stopped, after its state was saved, so the commit allows state loss.
        transaction.add(R.id.container, fragment)

        transaction.commitAllowingStateLoss()
    }

    private fun replaceFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // A replace removes every fragment already in the container before adding this one, so
        // only one tab's fragment is shown at a time.
        transaction.replace(R.id.container, fragment)
        transaction.commitAllowingStateLoss()
    }
}
