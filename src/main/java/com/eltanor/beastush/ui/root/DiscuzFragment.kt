/*
 * Builds a screen with a search bar, a publish button and a tabbed pager of post lists whose tabs
 * come from a menu list fetched through the presenter. initViews either asks the presenter for the
 * "DISCUZ-MENU" menus or rebuilds the pager from the menus and fragments kept from an earlier
 * load. The presenter answers with showMenus or showMenusError. showMenus refills both lists in
 * step and installs a fresh adapter. The publish button opens a bottom MenuDialog for logged-in
 * users, and PublishChoiceListener maps the chosen row to a publish activity.
 */
package com.eltanor.beastush.ui.root

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.network.models.Menu
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.posts.PostsFragment
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep1Activity
import com.eltanor.beastush.ui.publish_tweet.PublishTweetActivity
import com.eltanor.beastush.ui.root.contract.RootPresenter
import com.eltanor.beastush.ui.root.contract.RootView
import com.eltanor.beastush.ui.root.presenter.RootPresenterImpl
import com.eltanor.beastush.ui.search.SearchActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog
import kotlinx.android.synthetic.main.fragment_root_discuz.*

class DiscuzFragment() : BaseMvpAppFragment<RootPresenter>(), RootView {
    // The host activity, read when needed, so the system can re-create this fragment. The JVM
    // name keeps its getter apart from Fragment.getContext().
    @get:JvmName("hostContext") private val context: Context get() = requireContext()


    // getContext() is null once the fragment is detached, so a late presenter message is dropped
    // instead of shown.
    override fun showMessage(message: String) {
        getContext()?.let { DialogUtil.showInfo(it, message) }
    }

    override fun initListeners() {
        super.initListeners()
        search_goto.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            val bundle = Bundle()
            // SearchActivity receives the search type under "KEYWORDS_TYPE" in the extras bundle.
            bundle.putString("KEYWORDS_TYPE", "ARTICLE")
            intent.putExtras(bundle)
            startActivity(intent)
        }
        nav_edit.setOnClickListener {
            // Only a logged-in session gets the publish menu; anyone else gets an error dialog.
            if (UserSession.instance.isLoggedIn()) {
                // the fragment's own host context
                val activity = getContext() as FragmentActivity
                val menuDialog = MenuDialog(activity)
                val lists = ArrayList<String>()
                // The order of these two items fixes the indexes 0 and 1 that
                // PublishChoiceListener.onItemClick switches on.
                lists.add("发布动态")
                lists.add("发布调酒作品")

                menuDialog.apply {
                    setCancelText("取消")

                    setItems(lists)
                    setGravity(Gravity.BOTTOM)
                    mListener = PublishChoiceListener(menuDialog)

                    //animation
                    setAnimStyle(BaseDialog.AnimStyle.bottomAnim)

                    show()
                }
            } else {
                getContext()?.let {
                    DialogUtil.showError(it, "请先登录")
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so the status-bar styling
        // and the top-bar resize both run only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            activity?.window?.statusBarColor = ContextCompat.getColor(this.context, R.color.theme_white)
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            val layoutParams = top_layout.layoutParams as RelativeLayout.LayoutParams
            // The top bar grows by the status-bar height, so with a 48 px bar and a 24 px status
            // bar the height becomes 72 px.
            layoutParams.height += ScreenUtil.getStatusBarHeight(this.context)
            top_layout.layoutParams = layoutParams
        }
        search_goto.setCompoundDrawablesWithIntrinsicBounds(IconDrawables.search, null, null, null)
        search_goto.text = "搜索热门内容"
        edit_icon.setImageDrawable(IconDrawables.writeNav)

        // A network request is needed when nothing is cached or the lists disagree in size, since
        // each tab pairs menus[i] with fragments[i].
        if (menus.isEmpty() || fragments.isEmpty() || menus.size != fragments.size) {
            presenter.getMenus("DISCUZ-MENU")

        } else {
            val pageAdapter = FragmentAdapter(childFragmentManager)
            if (menus.size == fragments.size) {
                for (i in 0 until menus.size) {
                    pageAdapter.addPage(fragments[i], menus[i].title)
                }
            }
            segment_pager.adapter = pageAdapter
            // The second argument lets the tabs rebuild themselves when the adapter's data
            // changes.
            tablayout.setupWithViewPager(segment_pager, true)
        }

    }

    override fun showMenus(response: MenusResponse) {
        // Removing a list's own elements empties it, so a repeated response replaces the tabs
        // instead of appending to them.
        menus.removeAll(menus)
        fragments.removeAll(fragments)
        // Each menu gets one PostsFragment added in step, so menus[i] titles fragments[i]. An
        // empty response leaves both lists empty, and the next initViews requests the menus again.
        for (respMenu in response.menus) {
            val menu = Menu(respMenu)
            menus.add(menu)
            val postsFragment = PostsFragment("TAG", menu.id, menu)
            fragments.add(postsFragment)
        }
        // A new adapter is built on every response, so the pager never keeps pages from a previous
        // menu set.
        val pageAdapter = FragmentAdapter(childFragmentManager)
        if (menus.size == fragments.size) {
            for (i in 0 until menus.size) {
                pageAdapter.addPage(fragments[i], menus[i].title)
            }
        }
        segment_pager.adapter = pageAdapter
        tablayout.setupWithViewPager(segment_pager, true)
    }

    // The presenter is bound to this view, and its results come back through showMenus,
    // showMenusError and showMessage.
    override fun createPresenter(): RootPresenterImpl {
        return RootPresenterImpl(this)
    }

    override fun showMenusError(msg: String) {
        getContext()?.let { DialogUtil.showInfo(it, msg) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_root_discuz
    }

    // These lists are fields of the fragment and not of its view, so they outlive onDestroyView
    // and let initViews rebuild the pager without fetching again.
    private val menus = ArrayList<Menu>()
    private val fragments = ArrayList<PostsFragment>()

    // The listener is a nested class with no reference to the fragment, so it starts activities
    // through the dialog's own context.
    class PublishChoiceListener(private val menuDialog: MenuDialog) : MenuListener {
        override fun onCancel(dialog: Dialog) {
            //do nothing
        }

        // index is the position in the items list built in initListeners.
        override fun onItemClick(dialog: Dialog, index: Int, text: String) {
            when (index) {
                0 -> {
                    val intent = Intent(menuDialog.context, PublishTweetActivity::class.java)
                    menuDialog.context.startActivity(intent)
                }
                1 -> {
                    var intent = Intent(menuDialog.context, PublishRecipeStep1Activity::class.java)
                    menuDialog.context.startActivity(intent)
                }
                else -> {
                    // Any index outside the two built items shows an error dialog instead of
                    // starting an activity.
                    DialogUtil.showError(menuDialog.context, "非法参数")
                }
            }
        }
    }


}
