/*
 * Shows one post's detail screen: a post header card, an author card for some post types, a pager
 * of comments and liking users, and a bottom editor with send and like buttons. initData reads
 * postId and position from the intent and asks the presenter to load the post; the presenter
 * answers through showPostDetail, which builds the cards, title and counts and only then wires the
 * pager and buttons. A like tap runs through presenter.thumbUp, then updateThumbupState, then
 * onLikeAdded or onLikeCancelled, which change post.post_likeNum in place. When position is not
 * -2, changed comment and like counts are also sent out by list position.
 */
package com.eltanor.beastush.ui.post_detail_multi

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.network.models.Comment
import com.eltanor.beastush.network.models.PostDetail
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.core.session.event.ActivityEventRegistry
import com.eltanor.beastush.core.session.event.EventReporter
import com.eltanor.beastush.core.session.event.CommentCountListener
import com.eltanor.beastush.ui.comments.CommentsListFragment
import com.eltanor.beastush.ui.comments.ReplyListener
import com.eltanor.beastush.ui.comments.presenter.CommentItem
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailPresenter
import com.eltanor.beastush.ui.post_detail_multi.contract.PostDetailView
import com.eltanor.beastush.ui.post_detail_multi.presenter.PostDetailPresenterImpl
import com.eltanor.beastush.ui.tag.TagAppBarListener
import com.eltanor.beastush.ui.users.UsersFragment
import com.eltanor.tablayout.FuckTabLayout
import com.eltanor.ui.radius.RadiusTextView

class PostDetailMultiActivity : BaseMvpAppActivity<PostDetailPresenter>(),
    PostDetailView,
    ReplyListener, CommentCountListener {
    /**
     * Assigned in showPostDetail. The like button that leads to onLikeAdded and onLikeCancelled is
     * only wired after that assignment, so those callbacks always find it set.
     */
    private lateinit var post: PostDetail
    /**
     * Built with a string template, so a missing "postId" extra becomes the text "null" rather
     * than a null value.
     */
    private lateinit var postId: String
    /**
     * Created in setupComments only when the post id is non-empty; appendComment reads its
     * adapter, so it relies on that having happened.
     */
    private lateinit var commentsList: CommentsListFragment
    /**
     * Fetched once in initData; the keyboard indicator does nothing while it is still null.
     */
    var inputMethodManager: InputMethodManager? = null
        private set
    // -2 means no list position was passed
    private var position = -2

    override fun getLayoutId(): Int = R.layout.activity_post_detail_multi

    override fun onDestroy() {
        super.onDestroy()
        // Registered in onResume but removed only here, so the activity stays registered while
        // paused or stopped.
        ActivityEventRegistry.ListPositionNotifier.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityEventRegistry.ListPositionNotifier.register(this)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(tagAppBarListener)

        // Uses isActive to choose the direction: it asks to show the keyboard when the manager
        // reports active and to hide it otherwise.
        findViewById<ImageButton>(R.id.keyboard_indicator).setOnClickListener {
            inputMethodManager?.let {
                if (it.isActive) {
                    it.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                } else {
                    it.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
            }
        }

        // Runs on every layout pass, but adjustKeyboardPlaceholder only acts when the keyboard
        // appears or disappears. Example: root height 2340 and visible bottom 1500 give 840; a
        // visible bottom of 2340 gives 0.
        findViewById<LinearLayout>(R.id.editor_container).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var rect = Rect()
                findViewById<LinearLayout>(R.id.editor_container).getWindowVisibleDisplayFrame(rect)
                // The part of the root view hidden below the visible frame is the keyboard
                var screenHeight = findViewById<LinearLayout>(R.id.editor_container).rootView.height
                var keyboardHeight: Int = screenHeight - rect.bottom
                adjustKeyboardPlaceholder(keyboardHeight)
            }
        })
    }

    /**
     * Initialized while the object is being constructed, before initListeners runs, so a real
     * listener is passed to the app bar. Assigning systemUiVisibility replaces all flags, so each
     * state clears the other's flag; states other than EXPANDED and COLLAPSED leave the flags
     * untouched.
     */
    private val tagAppBarListener = object : TagAppBarListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: TagAppBarListener.ScrollState?) {
            if (state == TagAppBarListener.ScrollState.EXPANDED) {
                updateToolbarForExpanded()
                val decor = window.decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else if (state == TagAppBarListener.ScrollState.COLLAPSED) {
                updateToolbarForCollapsed()
                val decor = window.decorView
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * parseIntent starts the detail load, and everything else on the screen waits for the
     * presenter's showPostDetail callback.
     */
    override fun initData() {
        super.initData()
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        parseIntent()
        setupIcons()
        adjustToolbarPadding()
    }

    /**
     * With an empty id nothing is wired: the pager stays empty and the send and like buttons do
     * nothing.
     */
    private fun setupComments(postId: String) {
        if (postId.isNotEmpty()) {
            // The list position is passed on so the comments page works with the same -2 "no
            // position" convention.
            commentsList = CommentsListFragment(postId, position)
            val adapter = FragmentAdapter(supportFragmentManager).apply {
                addPage(commentsList, "评论")
                addPage(UsersFragment("THUMBUP", postId), "喜欢")
            }

            findViewById<ViewPager>(R.id.tag_fragments_pager).adapter = adapter
            findViewById<FuckTabLayout>(R.id.tag_tabs).setupWithViewPager(findViewById<ViewPager>(R.id.tag_fragments_pager))

            findViewById<RadiusTextView>(R.id.send).setOnClickListener {
                sendComment(postId)
            }
            findViewById<ImageButton>(R.id.like).setOnClickListener {
                // The reply comes back through updateThumbupState with the same position.
                presenter.thumbUp(postId, position)
            }
        }
    }

    /**
     * Only an exactly empty text is rejected; whitespace-only text is sent. Success returns
     * through appendComment, failure through showCommentError.
     */
    private fun sendComment(postId: String) {
        val commentText = findViewById<EditText>(R.id.comment).text.toString()
        if (commentText.isEmpty()) {
            DialogUtil.showInfo(this, "评论内容不能为空")
        } else {
            presenter.postComment(postId, commentText)
        }
    }

    /**
     * Any type not listed, including BANNER, clears the title.
     */
    private fun bindTitle(type: String) {
        if ("RECIPE".equals(type)) {
            findViewById<TextView>(R.id.fragment_title).text = "酒单"
        } else if ("ARTICLE".equals(type)) {
            findViewById<TextView>(R.id.fragment_title).text = "文章"
        } else if ("TWEET".equals(type)) {
            findViewById<TextView>(R.id.fragment_title).text = "图文"
        } else if ("TWEET_ANON".equals(type)) {
            findViewById<TextView>(R.id.fragment_title).text = "匿名图文"
        } else {
            findViewById<TextView>(R.id.fragment_title).text = ""
        }
    }

    /**
     * Acts only on transitions. It hides the placeholder when the height drops to 0 while it is
     * visible, and sizes and shows it when a positive height arrives while it is gone. A height
     * change while it is already visible does not resize it, and a negative height matches neither
     * branch. The indicator turns 180 degrees while the keyboard is up.
     */
    private fun adjustKeyboardPlaceholder(height: Int) {
        if (height == 0 && findViewById<RelativeLayout>(R.id.keyboard_placeholder) != null && findViewById<RelativeLayout>(R.id.keyboard_placeholder).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility = View.GONE
            findViewById<ImageButton>(R.id.keyboard_indicator).rotation = 0.0f
        } else if (height > 0 && findViewById<RelativeLayout>(R.id.keyboard_placeholder) != null && findViewById<RelativeLayout>(R.id.keyboard_placeholder).visibility == View.GONE) {
            var params = findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.layoutParams
            if (params != null) {
                params.height = height
            }
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.layoutParams = params
            findViewById<RelativeLayout>(R.id.keyboard_placeholder)?.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.keyboard_indicator).rotation = 180.0f
        }
    }


    private fun updateToolbarForCollapsed() {
        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.back)
        findViewById<TextView>(R.id.fragment_title).visibility = View.VISIBLE
    }

    private fun updateToolbarForExpanded() {
        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.back)
        findViewById<TextView>(R.id.fragment_title).visibility = View.VISIBLE
    }

    private fun parseIntent() {
        var extras = intent.extras
        if (extras != null) {
            // The extra is turned into a string whatever its stored type, then parsed as an Int.
            // An empty or missing value keeps -2.
            var position = "${extras.get("position") ?: ""}"
            if (position.isNotEmpty()) {
                // A non-numeric value makes toInt throw.
                this@PostDetailMultiActivity.position = position.toInt()
            }

            postId = "${extras.get("postId")}"
            presenter.loadDetail(postId)
        }
    }

    private fun setupIcons() {
        findViewById<ImageButton>(R.id.keyboard_indicator).setImageDrawable(IconDrawables.draft)
        findViewById<RadiusTextView>(R.id.send).setCompoundDrawables(IconDrawables.searchPrimary, null, null, null)
    }

    /**
     * Grows the toolbar by the status bar height and pads its top by the same amount, so the
     * toolbar starts below the status bar when the layout is fullscreen. Example: a 168 px toolbar
     * with a 72 px status bar becomes 240 px. The post card is then padded by that new height so
     * it starts below the toolbar.
     */
    private fun adjustToolbarPadding() {
        var toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        var params: ViewGroup.LayoutParams = toolbar.layoutParams
        var padding = ScreenUtil.dp2px(16f)
        var offset = ScreenUtil.getStatusBarHeight(this)
        params.height = params.height + offset
        toolbar.layoutParams = params
        toolbar.setPadding(0, offset, 0, padding)

        findViewById<LinearLayout>(R.id.post_thumb_wrapper).setPadding(0, params.height, 0, 0)
    }

    override fun createPresenter(): PostDetailPresenterImpl = PostDetailPresenterImpl(this)

    override fun showCommentError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showDetailMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showDetailError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showLikeError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showUnlikeMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showUnlikeError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showThumbupMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showThumbupError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showLikeMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun onReplyRequested(name: String) {
        findViewById<EditText>(R.id.comment).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            val prefix = "@$name "
            setText(prefix)
            setSelection(prefix.length)
            requestFocus()
        }
    }

    override fun showCommentMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    /**
     * Clamps at zero. Example: a like count of 1 gives 0, which stores 0, shows an empty label and
     * reports 0. The list screen is notified only when a real position was passed.
     */
    override fun onLikeCancelled(adapterPosition: Int) {
        DialogUtil.showSuccess(this, "取消喜欢")
        var currentCount = post.post_likeNum - 1
        if (currentCount > 0) {
            post.post_likeNum = currentCount
            findViewById<TextView>(R.id.like_num).setText("$currentCount")

            if(adapterPosition != -2) {
                EventReporter.LikeCountNotifier.notifyLikeChanged(currentCount, adapterPosition)
            }
        } else {
            post.post_likeNum = 0
            findViewById<TextView>(R.id.like_num).setText("")
            if(adapterPosition != -2) {
                EventReporter.LikeCountNotifier.notifyLikeChanged(0, adapterPosition)
            }
        }
    }

    /**
     * Zero or negative counts show an empty label instead of a number.
     */
    private fun setLikeAndCommentCounts(likeCount: Int, commentCount: Int) {
        if (likeCount > 0) {
            findViewById<TextView>(R.id.like_num).setText("$likeCount")
        } else {
            findViewById<TextView>(R.id.like_num).setText("")
        }

        if (commentCount > 0) {
            findViewById<TextView>(R.id.comment_num).setText("$commentCount")
        } else {
            findViewById<TextView>(R.id.comment_num).setText("")
        }
    }

    /**
     * Uses replace, so calling it again for the same container swaps the fragment instead of
     * stacking a new one.
     */
    private fun addFragment(fragment: Fragment, containerId: Int) {
        supportFragmentManager.beginTransaction().apply {
            replace(containerId, fragment)
            commit()
        }
    }

    /**
     * The shown comment count comes from the adapter's item count after the new comment is handed
     * to the list. A load-more footer row is subtracted, so 5 rows including the footer gives 4.
     * The editor is cleared only after a successful post.
     */
    override fun appendComment(commentResponse: CommentResponse) {
        DialogUtil.showSuccess(this, "评论成功")
        val comment = Comment(commentResponse.comment)
        val commentItems = mutableListOf<CommentItem>(CommentItem(comment))
        commentsList.showData(commentItems)
        commentsList.adapter.notifyDataSetChanged()
        var count = commentsList.adapter.itemCount
        if (commentsList.adapter.loadMoreModule != null && commentsList.adapter.loadMoreModule!!.hasLoadMoreView()) {
            count = count - 1
        }
        if(position != -2) {
            ActivityEventRegistry.ListPositionNotifier.notifyCount(count, position)
        }
        findViewById<TextView>(R.id.comment_num).text = "${count}"
        findViewById<EditText>(R.id.comment).setText("")
    }

    /**
     * Rebuilds the header card and, for other types, the author card each time a detail arrives.
     * The comments pager and buttons are wired last, from the post's own id.
     */
    override fun showPostDetail(postResponse: PostDetailResponse) {
        post = PostDetail(postResponse.post_detail)
        addFragment(PostThumbFragment(post, position), R.id.post_thumb_wrapper)
        // Recipes, articles and banners show no author card
        var addUserThumb = true
        if ("RECIPE" == post.post_extend_type) {
            addUserThumb = false
        } else if ("ARTICLE" == post.post_extend_type) {
            addUserThumb = false
        } else if ("BANNER" == post.post_extend_type) {
            addUserThumb = false
        }
        if (addUserThumb) {
            addFragment(
                UserThumbFragment(
                    post.post_user,
                    "TWEET_ANON" == post.post_extend_type
                ), R.id.user_thumb_wrapper
            )
        }
        bindTitle(post.post_extend_type)
        setLikeAndCommentCounts(post.post_likeNum, post.post_commentNum)
        setupComments(post.post_id)
    }

    /**
     * The same button toggles: a positive if_can_thumbup means the user may still like, so it
     * likes; otherwise it unlikes.
     */
    override fun updateThumbupState(thumbupResponse: PostThumbupResponse, postId: String, adapterPosition: Int) {
        if (thumbupResponse.if_can_thumbup > 0) {
            presenter.likePost(postId, adapterPosition)
        } else {
            presenter.unlikePost(postId, adapterPosition)
        }
    }

    /**
     * Ignores adapterPosition and shows 0 as "0", unlike setLikeAndCommentCounts, which blanks it.
     */
    override fun updateCommentCount(commentCount: Int, adapterPosition: Int) {
        findViewById<TextView>(R.id.comment_num).text = "${commentCount}"
    }

    /**
     * Increments the stored count, so later cancels subtract from this updated value.
     */
    override fun onLikeAdded(adapterPosition: Int) {
        DialogUtil.showSuccess(this, "喜欢 +1")
        val currentCount = post.post_likeNum + 1
        post.post_likeNum = currentCount
        findViewById<TextView>(R.id.like_num).setText("$currentCount")
        if(adapterPosition != -2) {
            EventReporter.LikeCountNotifier.notifyLikeChanged(currentCount, adapterPosition)
        }
    }
}
