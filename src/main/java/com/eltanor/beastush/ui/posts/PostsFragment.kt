/*
 * Shows a paged list of posts whose source is picked by the type string in the fragment arguments,
 * and turns taps on the list into navigation, like and report requests. Loading and every network
 * action go through the PostsPresenter. Its results come back through the PostsView callbacks
 * implemented here and end in toasts, in the post menu or in showData. After a like or unlike, the
 * new count is not written to the row here; it is sent through EventReporter.LikeCountNotifier.
 * updateLikeCount and updateCommentCount write counts into the row at a given adapter position.
 * The fragment registers with both notifiers in onResume and unregisters in onDestroy.
 */
package com.eltanor.beastush.ui.posts

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.core.session.event.ActivityEventRegistry
import com.eltanor.beastush.core.session.event.EventReporter
import com.eltanor.beastush.core.session.event.CommentCountListener
import com.eltanor.beastush.core.session.event.PostsEventListener
import com.eltanor.beastush.network.api.API
import com.eltanor.beastush.network.models.Menu
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.comments.CommentsActivity
import com.eltanor.beastush.ui.post_detail.PostDetailActivity
import com.eltanor.beastush.ui.post_detail_multi.PostDetailMultiActivity
import com.eltanor.beastush.ui.posts.presenter.PostMultipleItem
import com.eltanor.beastush.ui.posts.presenter.PostsMutiAdapter
import com.eltanor.beastush.ui.posts.presenter.PostsPresenterImpl
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep2Activity
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.ui.web.WebActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.beastush.util.JsonSerializer

/**
 * 描述：文章列表
 */
class PostsFragment() : BaseListFragment<PostsPresenter, PostMultipleItem>(), PostsView, CommentCountListener,
    PostsEventListener {
    // Kept in the arguments, so a fragment that the system re-creates shows the same posts
    constructor(type: String, typeId: String, banner: Menu?) : this() {
        // The banner is stored as a JSON string, and the banner property below reads it back.
        arguments = Bundle().apply {
            putString("type", type)
            putString("typeId", typeId)
            putString("banner", JsonSerializer.toJson(banner))
        }
    }
    /**
     * Both getters read the arguments on every access. They throw if the fragment has no arguments
     * or the key is missing, so the fragment must be built with the three-argument constructor or
     * given the same keys.
     */
    private val type get() = requireArguments().getString("type")!!
    private val typeId get() = requireArguments().getString("typeId")!!
    /**
     * Parsed from the JSON on first use, then kept for the life of this instance.
     */
    private val banner: Menu? by lazy { JsonSerializer.fromJson(requireArguments().getString("banner"), Menu::class.java) }

    /**
     * True when the signed-in user wrote the post or their id is in API.NETWORK_ADMIN_IDS. It
     * decides both which menu entries exist and how a tapped index is read.
     */
    private fun canManagePost(post: Post): Boolean {
        val userId = UserSession
            .instance
            .toUserData().id

        if (userId == post.post_user.id) return true
        if (API.NETWORK_ADMIN_IDS.contains(userId)) return true
        return false
    }

    /**
     * Picks the presenter call by list type. Any type other than TAG, OWN_RECIPE, FAVE or USER
     * loads the general feed, and typeId is used only as the tag id or the user id.
     */
    private fun loadPosts(limit: Int, offset: Int) {
        when (type) {
            "TAG" -> presenter.loadTagPosts(limit, offset, typeId)
            "OWN_RECIPE" -> presenter.loadOwnRecipes(limit, offset)
            "FAVE" -> presenter.loadFavorites(limit, offset)
            "USER" -> presenter.loadUserPosts(limit, offset, typeId)
            else -> presenter.getPosts(limit, offset)
        }
    }

    /**
     * The type parameter is the report flag from onReportResult, not the list type property it
     * shadows. Flag 1 offers the report entry, and any other value offers the already-reported
     * entry. Entry order must match PostMenuClickListener.onItemClick: index 0 is always the
     * report entry. Index 1 is delete and index 2 is edit; both appear only for a post the user
     * can manage, and edit appears only for RECIPE posts.
     */
    private fun showPostMenu(
        type: Int,
        post: Post
    ) {
        val optionLists: MutableList<String> = ArrayList()

        if (1 == type) {
            optionLists.add("举报")
        } else {
            optionLists.add("已经举报")
        }

        if (canManagePost(post)) {
            optionLists.add("删除")

            if ("RECIPE" == post.post_extend_type) {
                optionLists.add("编辑")
            }
        }

        // Throws if the fragment is detached, because a null context cannot be cast.
        val menu: MenuDialog = MenuDialog( (context)as FragmentActivity )
        menu.setCancelText("取消")
        menu.setItems(optionLists)
        menu.setGravity(Gravity.BOTTOM)
        // The listener gets the same post and flag, so it reads a tapped index against the entries
        // built above.
        menu.mListener = PostMenuClickListener(menu, this, post, type)
        menu.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        menu.show()
    }

    /**
     * Flag 1 reports the post; any other value cancels an earlier report. So tapping the
     * already-reported entry un-reports.
     */
    private fun reportPost(type: Int, postId: String) {
        if (1 == type) {
            presenter.reportPost(postId)
        } else {
            presenter.unReportPost(postId)
        }
    }

    private fun openPublishRecipe(postId: String) {
        val intent = Intent(context, PublishRecipeStep2Activity::class.java)
        val bundle = Bundle()
        bundle.putString("postId", postId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun deletePost(postId: String) {
        presenter.deletePost(postId)
    }

    override fun showErrorMessage(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    /**
     * loadMoreEnd marks the list as having no more pages, while showLoadMoreFailure below marks
     * the load as failed.
     */
    override fun showLoadMoreError(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun showInfoMessage(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun createPresenter(): PostsPresenter {
        return PostsPresenterImpl(this)
    }

    override fun createAdapter(): PostsMutiAdapter {
        return PostsMutiAdapter()
    }

    override fun showLoadMoreFailure(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
        adapter.loadMoreModule?.loadMoreFail()
    }

    override fun showLikeStatusError(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun showNotice(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    /**
     * The new count is the row's current count plus one, so 7 becomes 8. It is broadcast through
     * the notifier this fragment registers with in onResume, not written to the row here. Nothing
     * happens if the fragment is detached or the position holds no item.
     */
    override fun onLikeAdded(position: Int) {
        context?.let {
            DialogUtil.showSuccess(it, "喜欢 +1")
            val postItem: PostMultipleItem? = adapter.getItemOrNull(position)
            if (postItem != null) {
                val likeNum = postItem.post.post_likeNum + 1
                EventReporter.LikeCountNotifier.notifyLikeChanged(likeNum, position)
            }
        }
    }

    override fun showTip(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    /**
     * Opens the post menu with the server's if_can_report value as the report flag.
     */
    override fun onReportResult(
        responseBody: PostReportResponse,
        post: Post
    ) {
        showPostMenu(responseBody.if_can_report, post)
    }

    /**
     * A positive if_can_thumbup leads to a like, and zero or less cancels the like. The position
     * is passed on so the result can be tied to that row.
     */
    override fun onThumbupResult(
        responseBody: PostThumbupResponse,
        postId: String,
        position: Int
    ) {
        if (responseBody.if_can_thumbup > 0) {
            presenter.thumbupPost(postId, position)
        } else {
            presenter.cancelThumbup(postId, position)
        }
    }

    /**
     * Undoes the registrations made in onResume. Until onDestroy, the fragment stays registered
     * even while paused or stopped.
     */
    override fun onDestroy() {
        super.onDestroy()

        ActivityEventRegistry.ListPositionNotifier.unregister(this)
        EventReporter.LikeCountNotifier.unregister(this)
    }

    /**
     * Runs on every resume, not once.
     */
    override fun onResume() {
        super.onResume()

        ActivityEventRegistry.ListPositionNotifier.register(this)
        EventReporter.LikeCountNotifier.register(this)
    }

    override fun initListeners() {
        super.initListeners()

        // Adapter item types decide where a tap leads. Types in multiType open PostDetailActivity
        // from the cover or title, type 1 opens the permalink in WebActivity, and type 0 lets the
        // avatar open the author's page.
        val multiType = arrayOf(6, 62, 61, 7)
        val webType = arrayOf(1)
        val userType = arrayOf(0)
        // A row tap on type 1 opens the web page, or does nothing if the permalink is empty. Every
        // other type opens PostDetailMultiActivity. The adapter position goes into the extras as a
        // string, not an Int.
        adapter.setOnItemClickListener { adapter, view, position ->
            val postItem = adapter.getItem(position) as PostMultipleItem
            val post = postItem.post

            if (webType.contains(postItem.itemType)) {
                if (post.post_permalink.isNotEmpty()) {
                    val intent = Intent(context, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", post.post_permalink)
                    bundle.putString("title", post.title)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(context, PostDetailMultiActivity::class.java)
                val bundle = Bundle()
                bundle.putString("postId", post.post_id)
                bundle.putString("position", position.toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        // Child views are routed by id. like and thumbupImage only ask the presenter for a status
        // and change nothing at once. Cover, title and avatar follow the item-type rules above,
        // and any other id is ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val postItem = adapter.getItem(position) as PostMultipleItem
            val post = postItem.post

            when(view.id) {
                R.id.like -> presenter.getLikeStatus(post.post_id, position)
                // The cover opens the permalink for type 1 and PostDetailActivity for multiType.
                // Cover taps on other types do nothing.
                R.id.coverView -> {
                    if (webType.contains(postItem.itemType)) {
                        if (post.post_permalink.isNotEmpty()) {
                            val intent = Intent(context, WebActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("url", post.post_permalink)
                            bundle.putString("title", post.title)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else if (multiType.contains(postItem.itemType)) {
                        val intent = Intent(context, PostDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("postId", post.post_id)
                        bundle.putString("position", position.toString())
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                R.id.titleView -> {
                    if (multiType.contains(postItem.itemType)) {
                        val intent = Intent(context, PostDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("postId", post.post_id)
                        bundle.putString("position", position.toString())
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

                // Only item type 0 opens the author's page; on other types the avatar ignores the
                // tap.
                R.id.userImage -> {
                    if (userType.contains(postItem.itemType)) {
                        val intent = Intent(context, UserActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("userId", post.post_user.id)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                R.id.thumbupImage -> presenter.getReportStatus(post)
                R.id.commentImage -> {
                    // Comments open only for a signed-in user; otherwise an error toast asks the
                    // user to log in first.
                    if (UserSession.instance.isLoggedIn()) {
                        val intent = Intent(context, CommentsActivity::class.java)
                        val postId: String = post.post_id
                        val bundle = Bundle()
                        bundle.putString("postId", postId)
                        bundle.putString("position", position.toString())
                        intent.putExtras(bundle)
                        startActivity(intent)
                    } else {
                        context?.let { DialogUtil.showError(it, "请先登录") }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * On page 0 with a banner, a post built from the banner's url, title and icon, marked BANNER,
     * is placed before the server's posts. So 15 posts give 16 rows, and every server post sits
     * one position lower. Later pages, or lists without a banner, only map each server post to a
     * row.
     */
    override fun onPostsLoaded(responseBody: PostsResponse) {
        val banner = this.banner
        if (banner != null && page == 0) {
            val dataList: MutableList<PostMultipleItem> = ArrayList()
            val bigPost = Post()
            bigPost.post_permalink = banner.url
            bigPost.title = banner.title
            bigPost.post_cover = banner.icon
            bigPost.post_extend_type = "BANNER"
            dataList.add(PostMultipleItem(bigPost))

            for (postData in responseBody.posts) {
                val post = Post(postData)
                dataList.add(PostMultipleItem(post))
            }

            showData(dataList)
        } else {
            val dataList: MutableList<PostMultipleItem> = ArrayList<PostMultipleItem>()
            for (postData in responseBody.posts) {
                val post = Post(postData)
                dataList.add(PostMultipleItem(post))
            }
            showData(dataList)
        }
    }

    override fun showErrorToast(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun onRefresh() {
        loadPosts(15, page)
    }

    /**
     * The offset is 15 rows per page, so page 2 asks from offset 30. The banner row on page 0 is
     * not counted.
     */
    override fun onLoadMore() {
        loadPosts(15, 15 * page)
    }

    override fun showAlert(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    /**
     * Mirrors onLikeAdded but subtracts one and never broadcasts a negative count. A current count
     * of 0 sends 0, not -1.
     */
    override fun onLikeCancelled(position: Int) {
        context?.let {
            DialogUtil.showSuccess(it, "取消喜欢")
            val postItem: PostMultipleItem? = adapter.getItemOrNull(position)
            if (postItem != null) {
                val likeNum = postItem.post.post_likeNum - 1
                if (likeNum >= 0) {
                    EventReporter.LikeCountNotifier.notifyLikeChanged(likeNum, position)
                } else {
                    EventReporter.LikeCountNotifier.notifyLikeChanged(0, position)
                }
            }
        }
    }

    /**
     * Maps a tapped menu index back to an action. It uses only the index, not the text, so it
     * re-checks the same conditions as showPostMenu: manage rights first, then RECIPE. An index
     * outside the entries built there shows an illegal-parameter error.
     */
    class PostMenuClickListener : MenuListener {
        private val menu: MenuDialog
        private val fragment: PostsFragment
        private val post: Post
        private val type: Int

        constructor(
            menu: MenuDialog,
            fragment: PostsFragment,
            post: Post,
            type: Int
        ) {
            this.menu = menu
            this.fragment = fragment
            this.post = post
            this.type = type
        }

        override fun onCancel(dialog: Dialog) {
        }

        override fun onItemClick(dialog: Dialog, position: Int, text: String) {
            if (fragment.canManagePost(post)) {
                if ("RECIPE" == post.post_extend_type) {
                    when (position) {
                        0 -> fragment.reportPost(type, post.post_id)
                        1 -> fragment.deletePost(post.post_id)
                        2 -> fragment.openPublishRecipe(post.post_id)
                        else -> {
                            DialogUtil.showError(this.menu.context, "非法参数")
                        }
                    }
                } else {
                    when (position) {
                        0 -> fragment.reportPost(type, post.post_id)
                        1 -> fragment.deletePost(post.post_id)
                        else -> {
                            DialogUtil.showError(this.menu.context, "非法参数")
                        }
                    }
                }
            } else {
                when (position) {
                    0 -> fragment.reportPost(type, post.post_id)
                    else -> {
                        DialogUtil.showError(this.menu.context, "非法参数")
                    }
                }
            }
        }
    }

    override fun showMessage(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun showWarningToast(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun showInfoToast(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun showHint(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun showDeleteSuccess() {
        context?.let { DialogUtil.showSuccess(it, "删除成功") }
    }

    override fun showReportSuccess() {
        context?.let { DialogUtil.showSuccess(it, "举报成功") }
    }

    override fun showFailure(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
    }

    override fun showReportCancelled() {
        context?.let { DialogUtil.showSuccess(it, "取消举报") }
    }

    /**
     * Writes the count into the row's post and redraws only that row. Negative positions and
     * positions past the end are ignored.
     */
    override fun updateCommentCount(count: Int, position: Int) {
        if (position >= 0) {
            val postItem: PostMultipleItem? = adapter.getItemOrNull(position)
            if (postItem != null) {
                postItem.post.post_commentNum = count
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Same rules as updateCommentCount, applied to post_likeNum.
     */
    override fun updateLikeCount(count: Int, position: Int) {
        if (position >= 0) {
            val postItem: PostMultipleItem? = adapter.getItemOrNull(position)
            if (postItem != null) {
                postItem.post.post_likeNum = count
                adapter.notifyItemChanged(position)
            }
        }
    }

}
