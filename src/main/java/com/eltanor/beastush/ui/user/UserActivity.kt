/*
 * Shows one user's profile: reads a user id from the launching intent, asks the presenter to fetch
 * that user, and builds paged tabs of posts, followers and followings for the same id. The
 * presenter answers through the view methods here; showUser fills the header and only then wires
 * the follow and more buttons. Each of those buttons first asks the presenter for a current state,
 * and the matching callback then picks follow or unfollow, or opens a report menu that reports or
 * unreports. An app bar offset listener switches the toolbar between a white expanded look over
 * the cover and a dark collapsed look that shows the title.
 */
package com.eltanor.beastush.ui.user

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.util.UserInfoUtil
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.posts.PostsFragment
import com.eltanor.beastush.ui.tag.TagAppBarListener
import com.eltanor.beastush.ui.user.presenter.UserProfilePresenter
import com.eltanor.beastush.ui.user.view.UserPresenter
import com.eltanor.beastush.ui.user.view.UserProfileView
import com.eltanor.beastush.ui.users.UsersFragment
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.tablayout.FuckTabLayout
import com.eltanor.ui.RoundImageView
import com.eltanor.ui.radius.RadiusRelativeLayout
import com.eltanor.ui.radius.RadiusTextView

/**
 * The presenter type comes from createPresenter, and the view callbacks below are how that
 * presenter reports results back to this screen.
 */
class UserActivity : BaseMvpAppActivity<UserPresenter>(), UserProfileView {

    /**
     * Stays empty until loadUser reads the intent extra; while it is empty no data is requested
     * and onFollowStateChanged refuses to act.
     */
    private var userId = ""

    /**
     * Set only in showUser. The follow and more click handlers that read it are attached in the
     * same method, so they cannot fire before it is assigned.
     */
    private lateinit var user: User

    // Switches the toolbar style and status bar flags as the header expands or collapses
    private val appBarListener: TagAppBarListener = object : TagAppBarListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: TagAppBarListener.ScrollState?) {
            when (state) {
                TagAppBarListener.ScrollState.EXPANDED -> {
                    applyExpandedStyle()
                    // Assigning systemUiVisibility replaces every flag, so this also clears the
                    // light status bar flag set in the collapsed state, letting the cover draw
                    // behind a light-icon status bar.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                TagAppBarListener.ScrollState.COLLAPSED -> {
                    applyCollapsedStyle()
                    // Likewise drops the fullscreen layout flag and asks for dark status bar icons
                    // to suit the light collapsed toolbar.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                else -> {}
            }
        }
    }

    /**
     * The tabs depend only on the id, not on the fetched user, so they can be built before the
     * presenter's data arrives.
     */
    private fun loadTabs(userId: String) {
        val fragmentAdapter = FragmentAdapter(supportFragmentManager)
        fragmentAdapter.addPage(
            PostsFragment(
                "USER",
                userId,
                null
            ), "动态"
        )
        fragmentAdapter.addPage(
            UsersFragment(
                "FOLLOWERS",
                userId
            ), "粉丝"
        )
        fragmentAdapter.addPage(
            UsersFragment(
                "FOLLOWINGS",
                userId

            ), "关注"
        )

        // The same pager instance is looked up again below for the tab layout; the adapter must be
        // set first so the tabs can take their titles from its pages.
        findViewById<ViewPager>(R.id.tag_fragments_pager).adapter = fragmentAdapter;
        val tabLayout = findViewById<FuckTabLayout>(R.id.tag_tabs);
        tabLayout.setupWithViewPager(
            findViewById<ViewPager>(R.id.tag_fragments_pager)
        )
    }

    private fun loadUser() {
        val bundle = intent.extras
        if (bundle != null) {
            // The extra is turned into a string through a template, so an id passed as a number or
            // a string both work.
            userId = "${bundle.get("userId")}"
            // An empty id skips both the data request and the tabs, leaving the header in its
            // default expanded style.
            if (userId.isNotEmpty()) {
                presenter.loadUserData(userId)
                loadTabs(userId)
            }
        }
    }

    private fun applyCollapsedStyle() {
        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.back)
        findViewById<ImageButton>(R.id.more).setImageDrawable(IconDrawables.navMore)
        findViewById<TextView>(R.id.fragment_title).setTextColor(
            ContextCompat.getColor(
                this@UserActivity, R.color.text_color_6
            )
        )
        findViewById<TextView>(R.id.fragment_title).visibility = View.VISIBLE

    }

    private fun applyExpandedStyle() {
        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.backWhite)
        findViewById<ImageButton>(R.id.more).setImageDrawable(IconDrawables.navMoreWhite)
        findViewById<TextView>(R.id.fragment_title).setTextColor(
            ContextCompat.getColor(
                this@UserActivity,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.fragment_title).visibility = View.GONE

    }

    /**
     * Pushes toolbar content below the status bar, which the expanded state draws over. With a 168
     * px toolbar and a 72 px status bar, the height becomes 240 px with 72 px top padding, plus 16
     * dp at the bottom.
     */
    private fun applyStatusBarPadding() {
        val bottomPadding = ScreenUtil.dp2px(16F);
        val statusHeight = ScreenUtil.getStatusBarHeight(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val layoutParams = toolbar.layoutParams
        layoutParams.height += statusHeight
        toolbar.layoutParams = layoutParams
        toolbar.setPadding(0, statusHeight, 0, bottomPadding)
    }


    private fun setupHeader() {
        // The header starts expanded, and the listener only reacts to state changes, so the
        // expanded look has to be applied once by hand.
        applyExpandedStyle()
        // Raises the avatar container above its siblings in the same parent so the cover and
        // toolbar do not hide it.
        findViewById<RelativeLayout>(R.id.user_avatar_container).bringToFront()
        loadUser();
    }


    override fun showNotice(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showReportCancelled() {
        DialogUtil.showSuccess(this, "取消举报")
    }

    override fun showError(errorMessage: String) {
        // Shows a generic error dialog.
        DialogUtil.showError(this)
    }

    override fun showWarningMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showErrorMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showInfo(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showTip(tip: String) {
        DialogUtil.showInfo(this, tip)
    }

    override fun showWarning(tip: String) {
        DialogUtil.showInfo(this, tip)
    }

    override fun showLoadError(tip: String) {
        DialogUtil.showError(this, "加载错误")
    }

    override fun showHint(tip: String) {
        DialogUtil.showInfo(this, tip)
    }

    override fun showLoginMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showStatusMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }


    override fun showMessage(tip: String) {
        DialogUtil.showInfo(this, tip)
    }

    override fun showFollowMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showReportMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }


    /**
     * Only the button label and the local flag change; the user is not reloaded. The next tap
     * still asks the presenter for the server-side state.
     */
    override fun onUnfollowSuccess() {
        DialogUtil.showSuccess(this, "取消关注")
        findViewById<RadiusTextView>(R.id.user_follow).text = "关注"
        user.is_followed = false
    }

    override fun onFollowSuccess() {
        DialogUtil.showSuccess(this, "关注成功")
        findViewById<RadiusTextView>(R.id.user_follow).text = "已关注"
        user.is_followed = true
    }

    override fun onReportSuccess() {
        DialogUtil.showSuccess(this, "举报成功")
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(appBarListener)
    }

    override fun initViews() {
        super.initViews()
        applyStatusBarPadding()
        setupHeader()
    }

    /**
     * Any gender value other than "m", including empty, takes the female styling.
     */
    override fun showUser(data: UserData) {
        user = User(data)
        if (user.avatar.isNotEmpty()) {
            Glide.with(this).load(user.avatar).into(findViewById<ImageView>(R.id.user_cover))
            Glide.with(this).load(user.avatar).into(findViewById<RoundImageView>(R.id.user_avatar))
        } else {
            if (user.gender != "m") {
                val female = ContextCompat.getDrawable(this, R.drawable.gender_female)
                findViewById<RoundImageView>(R.id.user_avatar).setImageDrawable(female)
                // Only the female fallback also fills the cover; for "m" the cover keeps whatever
                // it already shows.
                findViewById<ImageView>(R.id.user_cover).setImageDrawable(female)
            } else {
                val male = ContextCompat.getDrawable(this, R.drawable.gender_male)
                findViewById<RoundImageView>(R.id.user_avatar).setImageDrawable(male)
            }
        }

        if (user.fullname.isNotEmpty()) {
            findViewById<TextView>(R.id.user_name).text = user.fullname
            findViewById<TextView>(R.id.fragment_title).text = user.fullname

        } else {
            findViewById<TextView>(R.id.user_name).text = user.username
            findViewById<TextView>(R.id.fragment_title).text = user.username
        }

        if (user.gender != "m") {
            findViewById<RadiusRelativeLayout>(R.id.gender_container).delegate
                ?.setBackgroundColor(ContextCompat.getColor(this, R.color.text_color_4))
            findViewById<ImageView>(R.id.gender_icon).setImageDrawable(IconDrawables.female)
        } else {
            findViewById<RadiusRelativeLayout>(R.id.gender_container).delegate
                ?.setBackgroundColor(ContextCompat.getColor(this, R.color.btn_material_dark))
            findViewById<ImageView>(R.id.gender_icon).setImageDrawable(IconDrawables.male)

        }

        if (user.aboutme.isNotEmpty()) {
            findViewById<TextView>(R.id.user_aboutme).text = user.aboutme
        } else {
            findViewById<TextView>(R.id.user_aboutme).text = "未设置"
        }

        val date: java.util.Date? =
            UserInfoUtil.parseTimestamp(user.birthdate)
        // Joins age and sign with the location. For age 25, sign S and location L the text is "25岁
        // S L"; with no parseable birthdate but a location it becomes " L" with a leading space.
        // The text falls back to "未设置" only when both are missing.
        var info = if (date != null) {
            "${UserInfoUtil.getAge(date)}岁 ${UserInfoUtil.getZodiacSign(
                date
            )}"
        } else {
            ""
        }

        if (user.location.isNotEmpty()) {
            info = "$info ${user.location}"
        }

        if (info.isNotEmpty()) {
            findViewById<TextView>(R.id.user_info).text = info
        } else {
            findViewById<TextView>(R.id.user_info).text = "未设置"
        }

        if (user.is_followed) {
            findViewById<RadiusTextView>(R.id.user_follow).text = "已关注"
        } else {
            findViewById<RadiusTextView>(R.id.user_follow).text = "关注"
        }

        findViewById<RadiusTextView>(R.id.user_follow).setOnClickListener {
            // Tapping does not toggle from the local flag; it fetches the current state, and
            // onFollowStateChanged then chooses follow or unfollow.
            presenter.loadFollowingState(user.id)
        }

        findViewById<ImageButton>(R.id.more)
            .setOnClickListener {
                // Fetches the report state first; showReportDialog builds the menu from the
                // answer.
                presenter.loadReportingState(user.id)
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter(this);
    }

    // A reportState of 1 means the user is already reported
    private fun reportUser(reportState: Int, userId: String) {
        if (reportState == 1) {
            presenter.unreport(userId)
        } else {
            presenter.report(userId)
        }
    }

    override fun onFollowStateChanged(response: FollowingStateResponse) {
        if (userId.isNotEmpty()) {
            // Uses the id from the intent, not user.id. A positive if_follow leads to unfollow,
            // while zero or below follows.
            if (response.if_follow > 0) {
                presenter.unfollow(userId)
            } else {
                presenter.follow(userId)
            }
        } else {
            DialogUtil.showInfo(this, "初始化参数错误")
        }
    }

    /**
     * The menu always has exactly one item, whose label reflects whether the user is already
     * reported, so position 0 is the only valid choice.
     */
    override fun showReportDialog(response: ReportingStateResponse) {
        val items = ArrayList<String>()
        val reportState = response.if_report
        if (reportState == 1) {
            items.add("已经举报")
        } else {
            items.add("举报")
        }
        val menu = MenuDialog(this)
        menu.setCancelText("取消")
        menu.setItems(items)
        menu.setGravity(Gravity.BOTTOM)
        // The state is captured when the dialog is built, so the click acts on the state fetched
        // for this opening, not on a later one.
        menu.mListener = ReportDialogListener(menu, this, reportState)

        menu.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        menu.show()
    }


    /**
     * A nested class, so it can call the activity's private reportUser and read its private user.
     */
    class ReportDialogListener(
        private val menu: MenuDialog,
        private val activity: UserActivity,
        private val reportState: Int
    ) : MenuListener {
        /**
         * Cancelling sends nothing to the presenter.
         */
        override fun onCancel(dialog: Dialog) {

        }

        override fun onItemClick(dialog: Dialog, position: Int, item: String) {
            if (position == 0) {
                // Reports or unreports by the fetched user's id, unlike the follow path, which
                // uses the intent id.
                activity.reportUser(reportState, activity.user.id)
            } else {
                DialogUtil.showError(menu.context, "非法参数")

            }
        }
    }
}
