/*
 * Shows one post's comments in a CommentsListFragment and lets the user add new ones through a
 * presenter. readIntentExtras reads position and postId, and only for a non-empty postId does it
 * create the list fragment and wire the send button, so that step must come before any posting.
 * sendComment passes non-empty text to the presenter, and results return through the
 * CommentPostView callbacks. onCommentPosted clears the input, hands the new comment to the list
 * and, when a position was given, reports the comment count through
 * ActivityEventRegistry.ListPositionNotifier. Reply requests prefill the input with an @mention.
 */
package com.eltanor.beastush.ui.comments

import android.text.Editable
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.core.session.event.ActivityEventRegistry
import com.eltanor.beastush.network.models.Comment
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.ui.comments.presenter.CommentItem
import com.eltanor.beastush.ui.comments.presenter.CommentPostPresenterImpl
import com.eltanor.ui.radius.RadiusTextView

class CommentsActivity : BaseMvpAppActivity<CommentPostPresenter>(), CommentPostView, ReplyListener {
    private var postId = ""
    /**
     * -2 means no position was read; the list screen is then not told of new comment counts.
     */
    private var position = -2
    /**
     * Set only in readIntentExtras for a non-empty postId; onCommentPosted reads it without a
     * check.
     */
    private lateinit var commentsList: CommentsListFragment

    /**
     * Hands the presenter this activity, which implements CommentPostView.
     */
    public override fun createPresenter(): CommentPostPresenterImpl {
        return CommentPostPresenterImpl(this)
    }

    override fun getLayoutId() = R.layout.activity_comments

    override fun initViews() {
        super.initViews()
        initCloseIcon()
        initSendIcon()
    }

    private fun initCloseIcon() {
        val icon = findViewById<ImageButton>(R.id.close)
        icon.setImageDrawable(IconDrawables.close)
    }

    private fun initSendIcon() {
        val sendButton = findViewById<RadiusTextView>(R.id.send)
        // setCompoundDrawables draws the icon at the button's left using the drawable's own
        // bounds.
        sendButton.setCompoundDrawables(IconDrawables.at, null,null, null)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.close).setOnClickListener {
            finish()
        }
    }

    override fun readIntentExtras() {
        val viewBundle = intent.extras
        viewBundle?.let { bundle ->
            position = bundle.get("position")?.toString()?.toInt() ?: -2
            postId = bundle.get("postId").toString()
            if (postId.isNotEmpty()) {
                commentsList = CommentsListFragment(postId, position)
                addFragment(commentsList)
                findViewById<RadiusTextView>(R.id.send).setOnClickListener {
                    this.sendComment(postId)
                }
            }
        }
    }

    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace drops any fragment already in the container, and commit schedules the change
        // rather than applying it at once.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    private fun sendComment(postId: String) {
        val edit = findViewById<EditText>(R.id.comment)
        val commentText = edit.text.toString()
        // Only fully empty text is rejected; text made of spaces is still sent.
        if (commentText.isEmpty()) {
            DialogUtil.showInfo(this,"评论内容不能为空")
        } else {
            presenter.postComment(postId,commentText)
        }
    }

    override fun onCommentPosted(data: CommentResponse) {
        val edit = findViewById<EditText>(R.id.comment)
        edit.setText(Editable.Factory.getInstance().newEditable(""))
        DialogUtil.showSuccess(this,"评论成功")
        // The response's comment is wrapped as the single CommentItem given to showData, then the
        // adapter is refreshed.
        val comment = Comment(data.comment)
        val list = ArrayList<CommentItem>()
        list.add(CommentItem(comment))
        commentsList.showData(list)
        commentsList.adapter.notifyDataSetChanged()
        val postPosition = position
        val totalCount = commentsList.adapter.itemCount
        val loadMoreModule = commentsList.adapter.loadMoreModule
        // Leave out the load-more footer when counting list items
        val listCount = if (loadMoreModule!=null && loadMoreModule.hasLoadMoreView()) {
            totalCount - 1
        } else {
            totalCount
        }
        // For example, 6 adapter items with a load-more footer report 5 comments. -2 means no
        // list position was passed, so the list screen is not told.
        if (postPosition != -2) {
            ActivityEventRegistry.ListPositionNotifier.notifyCount(listCount, postPosition)
        }
    }

    override fun showPostMessage(message: String) {
        DialogUtil.showError(this,message)
    }

    override fun showPostFailure(errMsg: String) {
        DialogUtil.showError(this,errMsg)
    }

    override fun onReplyRequested(name: String) {
        val edit = findViewById<EditText>(R.id.comment)
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
        // Replaces any typed text with the mention; e.g. name Ann gives "@Ann " and the cursor
        // goes to index 5.
        val text = "@$name "
        edit.setText(text)
        edit.setSelection(text.length)
        edit.requestFocus()
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one from the close button, is followed by the "POP"
        // transition.
        applyTransition("POP")
    }
}
