/*
 * Shows one tag's page and handles subscribing to it. initData pads the toolbar for the status
 * bar, then reads "tagId" from the intent. With that id it requests the tag from the presenter
 * and, at the same time, builds the posts and subscribers tabs. onTagLoaded stores the tag, fills
 * the header and wires both subscribe buttons. A click first fetches the current feeding state,
 * and onFeedingStateLoaded then picks follow or unfollow. Success callbacks relabel the button and
 * show a success dialog, while each error callback shows its message in an info dialog. An app bar
 * listener restyles the top bar when it is fully expanded or fully collapsed.
 */
package com.eltanor.beastush.ui.tag

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.network.models.Tag
import com.eltanor.beastush.network.models.TagData
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.posts.PostsFragment
import com.eltanor.beastush.ui.tag.TagAppBarListener.ScrollState
import com.eltanor.beastush.ui.tag.contract.TagPresenter
import com.eltanor.beastush.ui.tag.contract.TagView
import com.eltanor.beastush.ui.user.presenter.TagPresenterImpl
import com.eltanor.beastush.ui.users.UsersFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.tablayout.FuckTabLayout
import com.eltanor.ui.radius.RadiusTextView

class TagActivity : BaseMvpAppActivity<TagPresenter>(), TagView {

    /**
     * Assigned in onTagLoaded. The click handlers that read it through getTag are attached in that
     * same method, after the assignment.
     */
    private lateinit var tag: Tag

    override fun onNetworkError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    override fun onFeedError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    /**
     * The button label is not used to decide the action. A fresh state value of 1 sends a follow
     * request, and any other value sends an unfollow request.
     */
    override fun onFeedingStateLoaded(result: FeedingStateResponse) {
        if (1 == result.if_can_feed) {
            presenter.followTag(tag.tag_id)
        } else {
            presenter.unfollowTag(tag.tag_id)
        }
    }

    override fun onSubscribeError(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun onUnfollowSuccess() {
        // The label changes to "subscribe" and a success dialog confirms the cancellation.
        findViewById<RadiusTextView>(R.id.tag_feed).text = "订阅"
        DialogUtil.showSuccess(this, "取消订阅")
    }

    override fun onUpdateError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    override fun onCancelError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    override fun onFollowSuccess() {
        // The label changes to "subscribed" and a success dialog confirms it.
        findViewById<RadiusTextView>(R.id.tag_feed).text = "已订阅"
        DialogUtil.showSuccess(this, "订阅成功")
    }

    override fun showErrorToast(msg: String) {
        DialogUtil.showInfo(this, msg)
    }

    override fun onRequestError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    override fun onTagError(errorMsg: String) {
        DialogUtil.showInfo(this, errorMsg)
    }

    override fun onTagLoaded(tagData: TagData) {
        // The same name fills both the large header title and the small title shown when the bar
        // is collapsed. Counts are formatted inline; for example, posts_num 12 shows "12 篇文章".
        this.tag = Tag(tagData)
        // let's set data in
        Glide.with(this)
                .load(tag.cover)
                .into(findViewById<ImageView>(R.id.tag_cover))
        findViewById<TextView>(R.id.tag_title).text = tag.name
        findViewById<TextView>(R.id.fragment_title).text = tag.name
        val postsNum = tag.posts_num
        findViewById<TextView>(R.id.tag_posts_num)
                .text = "$postsNum 篇文章"

        val membersNum = tag.members_num
        findViewById<TextView>(R.id.tag_followers_num)
                .text = "$membersNum 位小伙伴已订阅"

        val aboutme = tag.aboutme
        // An empty description shows a "not set" placeholder instead of blank text.
        if (aboutme.isNotEmpty()) {
            findViewById<TextView>(R.id.tag_aboutme)
                    .text = aboutme
        } else {
            findViewById<TextView>(R.id.tag_aboutme)
                    .text = "未设置"
        }

        // Here if_can_feed is a Boolean on Tag. True means the user can still subscribe, so the
        // button offers "订阅"; false shows "已订阅".
        val canFeed = tag.if_can_feed

        if (canFeed) {
            findViewById<RadiusTextView>(R.id.tag_feed).text = "订阅"
        } else {
            findViewById<RadiusTextView>(R.id.tag_feed).text = "已订阅"
        }
        // Both buttons do the same thing: they only request the state, and the actual follow or
        // unfollow happens in onFeedingStateLoaded.
        findViewById<RadiusTextView>(R.id.tag_feed).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.fetchFeedingState(getTag(this@TagActivity).tag_id)
            }
        })

        findViewById<ImageButton>(R.id.tag_feed_top).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.fetchFeedingState(getTag(this@TagActivity).tag_id)
            }

        })
    }

    /**
     * Runs alongside fetchTag, so both tabs are keyed by the tag id and do not wait for the tag
     * data.
     */
    private fun setupViewPager(tagId: String) {
        val adapter = FragmentAdapter(supportFragmentManager)
        adapter.addPage(PostsFragment("TAG", tagId,
                null), "帖子")
        adapter.addPage(UsersFragment("TAG", tagId), "订阅")
        findViewById<ViewPager>(R.id.tag_fragments_pager).adapter = adapter
        findViewById<FuckTabLayout>(R.id.tag_tabs).setupWithViewPager(
                findViewById<ViewPager>(R.id.tag_fragments_pager))
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_tag
    }

    override fun createPresenter(): TagPresenterImpl {
        return TagPresenterImpl(this)
    }

    override fun initData() {
        // The toolbar is sized before the intent is read. Reading the intent starts the network
        // load and builds the tabs.
        super.initData()
        setupToolbarPadding()
        readTagIdFromIntent()
    }

    private fun readTagIdFromIntent() {
        // If the extras are absent or the id string is empty, nothing is requested and no tabs are
        // created.
        intent.extras?.let {
            val tagId = it["tagId"].toString()
            if (tagId.isNotEmpty()) {
                presenter.fetchTag(tagId)
                setupViewPager(tagId)
            }
        }
    }


    /**
     * The toolbar grows by the status bar height and takes that same amount as top padding, so its
     * contents sit below the status bar while its background extends behind it. For example, a 168
     * px toolbar with a 72 px status bar becomes 240 px, with 72 px on top and 16 dp below.
     */
    private fun setupToolbarPadding() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val params = toolbar.layoutParams
        val paddingBottom = ScreenUtil.dp2px(16f)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        params.height += statusBarHeight
        toolbar.layoutParams = params
        toolbar.setPadding(0, statusBarHeight, 0, paddingBottom)
    }

    override fun initListeners() {
        // The back button closes the screen. The offset listener is registered here, after the
        // layout exists.
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(offsetListener)
    }

    /**
     * Assigning systemUiVisibility replaces every flag, so each branch also clears the other's
     * flag. IDLE is ignored, so during a partial scroll the top bar keeps the style of the last
     * full state.
     */
    private val offsetListener = object : TagAppBarListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, scrollState: ScrollState?) {
            if (scrollState == ScrollState.EXPANDED) {
                applyExpandedStyle(this@TagActivity)
                val decorView = window.decorView
                // 布局延伸到状态栏，状态栏图标及字体颜色为白色
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else if (scrollState == ScrollState.COLLAPSED) {
                applyCollapsedStyle(this@TagActivity)
                val decorView = window.decorView
                // 设置状态栏图标及字体颜色为黑色
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

    }

    /**
     * Dark icons for a collapsed bar. The compact title and the top subscribe button become
     * visible there, because the large header has scrolled away.
     */
    private fun applyCollapsedViews() {
        findViewById<ImageButton>(R.id.back)
                .setImageDrawable(IconDrawables.back)
        findViewById<ImageButton>(R.id.tag_feed_top)
                .setImageDrawable(IconDrawables.add)
        findViewById<TextView>(R.id.fragment_title)
                .setTextColor(ContextCompat.getColor(this, R.color.fontRoughGray))
        findViewById<ImageButton>(R.id.tag_feed_top).visibility = View.VISIBLE
        findViewById<TextView>(R.id.fragment_title).visibility = View.VISIBLE
    }

    /**
     * The mirror of applyCollapsedViews: white icons over the cover image, with the compact title
     * and top button hidden. Keep the two methods in step.
     */
    private fun applyExpandedViews() {
        findViewById<ImageButton>(R.id.back)
                .setImageDrawable(IconDrawables.backWhite)
        findViewById<ImageButton>(R.id.tag_feed_top)
                .setImageDrawable(IconDrawables.addWhite)
        findViewById<TextView>(R.id.fragment_title)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.tag_feed_top).visibility = View.GONE
        findViewById<TextView>(R.id.fragment_title).visibility = View.GONE
    }

    companion object {
        /**
         * Reads the lateinit tag, so it must not be called before onTagLoaded has run.
         */
        fun getTag(activity: TagActivity): Tag {
            return activity.tag
        }

        fun applyCollapsedStyle(activity: TagActivity) {
            activity.applyCollapsedViews()
        }

        fun applyExpandedStyle(activity: TagActivity) {
            activity.applyExpandedViews()
        }
    }
}
