/*
 * Shows a post's comments as a paged list and lets the user open an author's profile, ask the host
 * activity to reply to an author, or delete a comment. Refresh and load-more both ask the
 * CommentsPresenter for 15 comments. The presenter answers through the CommentsView callbacks,
 * which wrap results into CommentItem rows or drive the load-more footer. A long press checks
 * ownership or admin rights and opens a one-item menu, whose DeleteConfirmListener sends the
 * delete through the presenter. onCommentDeleted then drops the row and reports the new count with
 * the stored position through ActivityEventRegistry. Post id and position are read from the
 * arguments, so the fragment must be built with the two-argument constructor.
 */
package com.eltanor.beastush.ui.comments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.core.session.event.ActivityEventRegistry
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.network.api.API
import com.eltanor.beastush.network.models.Comment
import com.eltanor.beastush.network.response.CommentsResponse
import com.eltanor.beastush.ui.comments.presenter.CommentItem
import com.eltanor.beastush.ui.comments.presenter.CommentsMutiAdapter
import com.eltanor.beastush.ui.comments.presenter.CommentsPresenter
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog

class CommentsListFragment() : BaseListFragment<CommentsPresenterContract, CommentItem>(), CommentsView{
    // Kept in the arguments, so a re-created fragment shows the same comments; replies go to the host activity
    constructor(postId: String, position: Int) : this() {
        arguments = Bundle().apply {
            putString("postId", postId)
            putInt("position", position)
        }
    }
    /**
     * Throws if the fragment was created without arguments, since requireArguments needs a bundle
     * and the id must be non-null.
     */
    private val postId get() = requireArguments().getString("postId")!!
    val position get() = requireArguments().getInt("position")
    /**
     * The host activity must implement ReplyListener, otherwise this cast throws a
     * ClassCastException on the first item click.
     */
    val replyListener get() = requireActivity() as ReplyListener

    override fun createPresenter(): CommentsPresenterContract {
        return CommentsPresenter(this)
    }

    /**
     * The message appears only while a context exists, but the footer is switched to its end state
     * either way.
     */
    override fun showLoadEnd(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun showMessage(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun showErrorMessage(message: String) {
        context?.let { DialogUtil.showError(it, message) }
    }

    override fun showComments(response: CommentsResponse) {
        // Each returned comment is wrapped in a CommentItem for the adapter, and the page is
        // appended after the earlier pages.
        val comments = ArrayList<CommentItem>()
        for (comment in response.post_comments){
            comments.add(CommentItem(Comment(comment)))
        }
        showData(comments)
    }

    /**
     * Runs only while a context exists; when detached, the row stays in the adapter and no count
     * is sent.
     */
    override fun onCommentDeleted(index: Int) {
        context?.let {
            DialogUtil.showSuccess(it, "删除成功")
            adapter.remove(index)
            adapter.notifyDataSetChanged()
            // Counted after the removal, e.g. three comments plus the load-more footer give 4
            // items, which is reported as 3.
            var itemCount = adapter.itemCount
            // 加载更多视图不计入评论数
            if (adapter.loadMoreModule != null && adapter.loadMoreModule!!.hasLoadMoreView() ) {
                itemCount--
            }
            // Guards against a negative count, reporting 0 instead. The count goes to the post's
            // row in the list that opened this screen.
            if(itemCount >= 0) {
                ActivityEventRegistry.ListPositionNotifier.notifyCount(itemCount, position)
            } else {
                ActivityEventRegistry.ListPositionNotifier.notifyCount(0, position)
            }
        }
    }

    /**
     * Puts the load-more footer into its failed state after the message; as in showLoadEnd, the
     * footer changes even without a context.
     */
    override fun showLoadFailed(message: String) {
        context?.let { DialogUtil.showInfo(it, message) }
        adapter.loadMoreModule?.loadMoreFail()
    }

    override fun createAdapter(): CommentsMutiAdapter = CommentsMutiAdapter()

    override fun onLoadMore() {
        // The offset grows in steps of 15 with page, e.g. page 2 asks for 15 comments starting at
        // offset 30.
        presenter.loadComments(15, page * 15, postId)
    }

    override fun onRefresh() {
        // Starts again from offset 0 with the same page size as load-more.
        presenter.loadComments(15, 0, postId)
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(
            object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Only the avatar child view is handled; clicks on other child views do
                    // nothing.
                    val item = adapter.getItem(position) as CommentItem
                    val comment = item.comment
                    if (view.id == R.id.ivAvatar) {
                        val intent = Intent(context, UserActivity::class.java)
                        val bundle = Bundle()
                        // The profile screen receives the comment author's id under the "userId"
                        // key.
                        bundle.putString("userId", comment.comment_user.id)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        )
        adapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val item = adapter.getItem(position) as CommentItem
                    val comment = item.comment
                    // Prefers the full name and falls back to the username when the full name is
                    // empty.
                    val target = if(comment.comment_user.fullname.isNotEmpty()) comment.comment_user.fullname else comment.comment_user.username
                    replyListener.onReplyRequested(target)
                }
            }
        )
        adapter.setOnItemLongClickListener(
            object : OnItemLongClickListener {
                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ): Boolean {
                    val item = adapter.getItem(position) as CommentItem
                    val comment = item.comment
                    // The menu opens with the tapped comment's row.
                    if(isOwnedOrAdmin(comment)) {
                        showDeleteDialog(comment, position)
                    } else {
                        context?.let { DialogUtil.showInfo(it, "只能删除自己的评论") }
                    }
                    // Returning true consumes the long press in both outcomes, whether or not the
                    // menu opened.
                    return true
                }
            }
        )
    }

    /**
     * The row position goes along with the delete request, so the removal can later target that
     * row.
     */
    private fun requestDeleteComment(commentId: String, position: Int) {
        presenter.deleteComment(postId, commentId, position)
    }

    /**
     * Deleting is allowed for the comment's author or any id listed in API.NETWORK_ADMIN_IDS.
     */
    private fun isOwnedOrAdmin(comment: Comment): Boolean {
        val uid = UserSession.instance.toUserData().id
        return when {
            uid == comment.comment_user.id -> true
            API.NETWORK_ADMIN_IDS.contains(uid) -> true
            else -> false
        }
    }

    /**
     * Needs the fragment attached to a FragmentActivity for the cast; the menu holds a single
     * delete entry at index 0 plus a cancel button.
     */
    private fun showDeleteDialog(comment: Comment, position: Int) {
        val items = ArrayList<String>()
        items.add("删除")
        val dialog = MenuDialog(context as FragmentActivity)
        dialog.setCancelText("取消")
        dialog.setItems(items)
        dialog.setGravity(Gravity.BOTTOM)
        dialog.mListener = DeleteConfirmListener(dialog, this, comment, position)
        dialog.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        dialog.show()
    }

    /**
     * Holds the comment and row position captured at the long press, so the choice made later in
     * the menu acts on that row.
     */
    internal class DeleteConfirmListener(
        private val dialog: MenuDialog,
        private val fragment: CommentsListFragment,
        private val comment: Comment,
        private val position: Int
    ) : MenuListener {
        override fun onItemClick(dialog: Dialog, index: Int, item: String) {
            // Index 0 is the only menu entry; any other index shows an error through the held
            // dialog's context instead of deleting.
            if (index == 0) {
                fragment.requestDeleteComment(comment.comment_id, position)
            } else {
                DialogUtil.showError(this.dialog.context, "非法参数")
            }
        }

        /**
         * Cancelling does nothing, so no delete request is sent.
         */
        override fun onCancel(dialog: Dialog) {}
    }

}
