/*
 * Shows one post, with its like and comment counts, in a screen whose body is a
 * PostDetailFragment. initViews reads postId and position from the intent extras and asks the
 * presenter to load the detail. The presenter answers through showPostDetail, which keeps a
 * PostDetail copy and places the fragment in fm_content. A like tap goes thumbUp, then
 * onThumbupResult, then likePost or unlikePost, then increaseLikeCount or decreaseLikeCount. Those
 * methods, and updateCommentCount, which arrives via ListPositionNotifier, change the counts on
 * postDetail, so they rely on showPostDetail having set it first. A position of -2 means no list
 * row is told about like changes.
 */
package com.eltanor.beastush.ui.post_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.core.session.event.ActivityEventRegistry
import com.eltanor.beastush.core.session.event.EventReporter
import com.eltanor.beastush.core.session.event.CommentCountListener
import com.eltanor.beastush.network.models.PostDetail
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.ui.comments.CommentsActivity
import com.eltanor.beastush.ui.post_detail.presenter.PostDetailPresenterImpl
import kotlinx.android.synthetic.main.activity_post_detail.*

class PostDetailActivity : BaseMvpAppActivity<PostDetailPresenter>(), CommentCountListener, PostDetailView {

    override fun getLayoutId(): Int {
        return R.layout.activity_post_detail;
    }


    private lateinit var  postDetailFragment:PostDetailFragment


    // -2 stands for "no list position"; decreaseLikeCount and increaseLikeCount skip the list
    // notification for it.
    private var position = -2
    private lateinit var postId  :String

    // Set by showPostDetail; later like and comment count changes are written into it in place.
    private lateinit var postDetail : PostDetail

    // An empty "position" extra, as PostDetailFragment sends, or none leaves position at -2. Like and
    // comment handlers are wired, and the detail load starts, only when postId is non-empty.
    private fun initIntentData(){
        intent.extras?.let {
            val pos = it.getString("position", "")
            if (pos.length > 0) {
                // A numeric string such as "3" sets position 3, which thumbUp and CommentsActivity
                // then receive.
                position = pos.toInt()
            }
            this.postId = "${it.get("postId")}"
            if (postId.length > 0 ) {

                presenter.loadDetail(postId)

                like.setOnClickListener {
                    presenter.thumbUp(postId, position)
                }

                comment.setOnClickListener {
                    if( UserSession.instance.isLoggedIn() ){
                        // Passes postId and position as strings under the same keys this activity
                        // reads, so the comments screen gets the same list position.
                        val intent = Intent(this, CommentsActivity::class.java)
                        val bundle = Bundle()

                        bundle.putString("postId", postId)
                        bundle.putString("position", position.toString() )
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }else{
                        // Shows an error asking the user to log in first; no comments screen is
                        // opened.
                        DialogUtil.showError(this, "请先登录")
                    }
                }
            }

        }
    }
    /**
     * Adjusts the top layout for the status bar.
     *
     * 对顶部布局进行适配，状态栏沉浸。
     */
    private fun adjustTopLayoutForStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep the default bar and
        // top_layout height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
            val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
            // 黑色字体
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            val rl = top_layout.layoutParams as RelativeLayout.LayoutParams
            // The top bar grows by the status bar height so its content sits below the bar. For
            // example, 120 px plus a 63 px status bar gives 183 px.
            rl.height += statusBarHeight
            top_layout.layoutParams = rl
        }

    }

    override fun initListeners() {
        super.initListeners()

        back.setOnClickListener {
            finish()
        }
    }
    override fun initViews() {
        super.initViews()


        adjustTopLayoutForStatusBar()
        applyButtonDrawables();

        initIntentData()

    }

    private fun applyButtonDrawables() {
        like.setImageDrawable(IconDrawables.postLike)
        comment.setImageDrawable(IconDrawables.postComment)
        back.setImageDrawable(IconDrawables.back)
    }

    private fun addFragment(fragment: Fragment) {
        // replace rather than add, so a second showPostDetail swaps out the earlier fragment
        // instead of stacking a new one on top.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fm_content, fragment)
        ft.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens on every resume but removal only here. Count updates can therefore
        // still reach this activity while it is paused, for example while CommentsActivity is in
        // front.
        ActivityEventRegistry.ListPositionNotifier.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityEventRegistry.ListPositionNotifier.register(this)
    }

    override fun showToast(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showMessage(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showWarning(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showInfo(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showLikeError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showDetailError(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showNotice(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun showAlert(message: String) {
        DialogUtil.showInfo(this, message)
    }

    override fun decreaseLikeCount(index:Int) {

        DialogUtil.showSuccess(this,"取消喜欢")
        // Example: 5 likes becomes 4 and is shown as "4". 1 like becomes 0 and goes to the else
        // branch, which stores 0 and shows an empty label.
        val likeCount = postDetail.post_likeNum - 1
        if (likeCount > 0) {
            postDetail.post_likeNum = likeCount
            like_num.text = likeCount.toString()
            if(index != -2){
                // Tells the list row at index the new count so the list matches this screen.
                EventReporter.LikeCountNotifier.notifyLikeChanged(likeCount ,index)
            }
        } else {
            postDetail.post_likeNum = 0
            like_num.text = ""
            if(index != -2){
            EventReporter.LikeCountNotifier.notifyLikeChanged(0,index)
            }
        }
    }

    override fun increaseLikeCount(index:Int) {
        DialogUtil.showSuccess(this,"喜欢 +1")
        // Example: 4 likes becomes 5, which is stored, shown and sent to the list row unless index
        // is -2.
        val count = postDetail.post_likeNum + 1
        postDetail.post_likeNum = count
        like_num.text = count.toString()
        if( index != -2 )
        {
            EventReporter.LikeCountNotifier.notifyLikeChanged(count ,index)
        }
    }

    override fun showPostDetail(response: PostDetailResponse) {
        // The same response data feeds both the copy kept here for counts and the fragment that
        // renders the post.
        postDetail = PostDetail(response.post_detail,response.post_css)
        val postDetailFragment = PostDetailFragment(response.post_detail,response.post_css);
        addFragment(postDetailFragment)
        this.postDetailFragment = postDetailFragment

        // A count of zero shows an empty label rather than "0"; the same holds for comments below.
        if( postDetail.post_likeNum> 0  ){
            like_num.text = response.post_detail.post_likeNum.toString()
        }else{
            like_num.text = ""
        }
        if( postDetail.post_commentNum > 0  ){
            comment_num.text = response.post_detail.post_commentNum.toString()
        }else{
            comment_num.text = ""
        }
    }

    // The index is not used here; only the comment count is stored and shown.
    override fun updateCommentCount(commentCount:Int,index: Int) {

        postDetail.post_commentNum = commentCount
        if( postDetail.post_commentNum > 0  ){
            comment_num.text = postDetail.post_commentNum.toString()
        }else{
            comment_num.text = ""
        }
    }

    override fun onThumbupResult(response: PostThumbupResponse,id:String, index:Int) {
        // A positive if_can_thumbup means the post can still be liked, so it is liked; otherwise
        // the tap is treated as undoing a like.
        if( response.if_can_thumbup > 0 ){
            presenter.likePost(id, index)
        }else{
            //取消喜欢
            presenter.unlikePost(id, index)
        }
    }

    override fun createPresenter(): PostDetailPresenterImpl {
        return PostDetailPresenterImpl(this)
    }
}
