/*
 * Renders the post-detail screen as a list of PostDetailItem rows with load-more support. The init
 * block registers one layout per item type constant, the base adapter inflates rows by itemType,
 * and convert dispatches on the holder's view type to a bind method that fills views from the
 * row's PostDetail. Header rows show either a cover image or a looping video that starts by
 * itself. The content row hands HTML and CSS to PostDetailWebView, and the remaining rows draw the
 * recommended-articles section.
 */
package com.eltanor.beastush.ui.post_detail.presenter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.PostDetail
import com.eltanor.beastush.ui.post_detail.PostDetailWebView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 帖子详情页面多类型数据适配器
 */
class PostDetailMutiAdapter : BaseMultiItemQuickAdapter<PostDetailItem, PostDetailMutiAdapter.PostDetailViewHolder>(null),
    LoadMoreModule {

    /**
     * Every type that PostDetailItem.itemType can return needs a layout registered here before
     * rows of that type can be shown.
     */
    init {
        addItemType(PostDetailItem.HEADER_IMAGE_TYPE, R.layout.item_post_detail_header_image)
        addItemType(PostDetailItem.HEADER_VIDEO_TYPE, R.layout.item_post_detail_header_video)
        addItemType(PostDetailItem.CONTENT_TYPE, R.layout.layout_post_detail_content)
        addItemType(PostDetailItem.ARTICLE_TYPE, R.layout.item_thumb_article)
        addItemType(PostDetailItem.THUMB_SECTION_HEADER_TYPE, R.layout.item_thumb_section_header)
    }

    /**
     * The view type comes from the item's itemType, so it selects the same case as the item's tag;
     * a type matching no branch binds nothing.
     */
    override fun convert(holder: PostDetailViewHolder, item: PostDetailItem) {
        when(holder.itemViewType) {
            PostDetailItem.HEADER_IMAGE_TYPE -> bindHeaderImage(holder, item.getPost())
            PostDetailItem.HEADER_VIDEO_TYPE -> bindHeaderVideo(holder, item.getPost())
            PostDetailItem.CONTENT_TYPE -> bindContent(holder, item.getPost())
            PostDetailItem.ARTICLE_TYPE -> bindArticleItem(holder, item.getPost())
            // 内容推荐
            PostDetailItem.THUMB_SECTION_HEADER_TYPE -> bindSectionHeader(holder, item.getPost())

        }
    }

    private fun bindHeaderImage(holder: PostDetailViewHolder, post: PostDetail) {
        val requestBuilder = Glide.with(context).load(post.post_cover)
        requestBuilder.into(holder.getView<ImageView>(R.id.post_detail_header_iamge))
        holder.setText(R.id.post_detail_header_title_tv, post.title)
        // Shows the like and comment counts in one line; for example, 12 likes and 3 comments give
        // "12 喜欢 · 3 评论".
        holder.setText(R.id.post_detail_header_likes_num_tv, "${post.post_likeNum} 喜欢 · ${post.post_commentNum} 评论")
    }

    private fun bindHeaderVideo(holder: PostDetailViewHolder, post: PostDetail) {
        val postOfVideo = post.post_video

        val videoPlayer = holder.getView<StandardGSYVideoPlayer>(R.id.video_player)

        // 隐藏返回键、标题和全屏按键
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.fullscreenButton.visibility = View.GONE

        videoPlayer.setNeedShowWifiTip(false)
        videoPlayer.isLooping = true

        videoPlayer.dismissControlTime = 0

        // 视频播放
        videoPlayer.setUpLazy(postOfVideo, false, null, null, "");

        // The start is deferred by 200 ms through the view's message queue, so startPlayLogic runs
        // only after this bind call has returned.
        videoPlayer.postDelayed(PlayerStarter(videoPlayer), 200)

        holder.setText(R.id.post_detail_header_title_tv, post.title)
        holder.setText(R.id.post_detail_header_likes_num_tv, "${post.post_likeNum} 喜欢 · ${post.post_commentNum} 评论")

    }

    /**
     * Runnable whose only job is to start playback on the player it holds.
     */
    private class PlayerStarter(private val player: StandardGSYVideoPlayer): Runnable {
        override fun run(){
            player.startPlayLogic()
        }
    }

    private fun bindContent(holder: PostDetailViewHolder, post: PostDetail) {
        // Passes both the post's HTML body and its CSS to the custom web view in one call.
        holder.getView<PostDetailWebView>(R.id.web_view).loadHtmlContent(post.content, post.css)
    }

    private fun bindSectionHeader(holder: PostDetailViewHolder, post: PostDetail) {
        // The section title is a fixed label and is not taken from the post.
        holder.getView<LinearLayout>(R.id.item_article_bg).setBackgroundColor(ContextCompat.getColor(context, R.color.c_1f1f1f))
        holder.setText(R.id.section_header_title_tv, "内容推荐")
    }

    private fun bindArticleItem(holder: PostDetailViewHolder, post: PostDetail) {
        holder.getView<LinearLayout>(R.id.item_article_bg).setBackgroundColor(ContextCompat.getColor(context, R.color.c_1f1f1f))
        // Article rows reuse the header's title and image view ids, so the article layout must
        // contain views with those ids.
        holder.setText(R.id.post_detail_header_title_tv, post.title)
        holder.setText(R.id.item_article_subtitle_tv, post.subtitle)
        val requestBuilder = Glide.with(context).load(post.post_cover)
        requestBuilder.into(holder.getView<ImageView>(R.id.post_detail_header_iamge))
    }

    /**
     * Creates the adapter's own holder type, so convert and the bind methods receive a
     * PostDetailViewHolder.
     */
    override fun createBaseViewHolder(view: View): PostDetailViewHolder {
        return PostDetailViewHolder(view)
    }

    inner class PostDetailViewHolder(view: View) : BaseViewHolder(view) {

    }
}
