/*
 * Lists one post as rows: a video or image header, a content row, and then rows for recommended
 * posts that arrive later from PostRecommendPresenter. The post data comes from the fragment
 * arguments, with the post stored as JSON, so a re-created fragment rebuilds the same rows. Video
 * playback through GSYVideoManager follows the fragment's pause, resume and destroy. Tapping a
 * recommended post whose extend type is supported opens a new PostDetailActivity for it, with an
 * empty position.
 */
package com.eltanor.beastush.ui.post_detail

import android.content.Intent
import android.os.Bundle
import com.eltanor.beastush.base.BaseListStaticFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.models.PostDetail
import com.eltanor.beastush.network.models.PostDetailData
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.ui.post_detail.presenter.PostDetailItem
import com.eltanor.beastush.ui.post_detail.presenter.PostDetailMutiAdapter
import com.eltanor.beastush.ui.post_detail.presenter.PostRecommendPresenterImpl
import com.eltanor.beastush.util.JsonSerializer
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * postData (as JSON) and css are kept in the arguments.
 */
class PostDetailFragment() : BaseListStaticFragment<PostRecommendPresenter,PostDetailItem>(), PostRecommendView  {
    // Kept in the arguments, so a fragment that the system re-creates shows the same post
    constructor(postData:PostDetailData, css:String) : this() {
        arguments = Bundle().apply {
            putString("postData", JsonSerializer.toJson(postData))
            putString("css", css)
        }
    }
    /**
     * Parsed once, on first use; requireArguments throws IllegalStateException if the fragment was
     * created without arguments.
     */
    private val postData: PostDetailData by lazy {
        JsonSerializer.fromJson(requireArguments().getString("postData"), PostDetailData::class.java)
    }
    /**
     * Read afresh on each access; the !! throws if the "css" argument is absent.
     */
    private val css get() = requireArguments().getString("css")!!

    override fun createPresenter(): PostRecommendPresenter {
        return PostRecommendPresenterImpl(this)
    }

    override fun showToast(tip: String) {
        context?.let {
            DialogUtil.showInfo(it,tip)
        }
    }

    override fun showMessage(message: String) {
        context?.let {
            DialogUtil.showInfo(it,message)
        }
    }

    override fun showRecommendPosts(response: PostsResponse) {
        // An empty result adds nothing, not even the section header row.
        if (response.posts.isNotEmpty()) {
            val items: MutableList<PostDetailItem> = java.util.ArrayList()
            // The header row carries an empty PostDetail; only its type string matters.
            val sectionHeader = PostDetail()
            items.add(
                PostDetailItem(
                    "THUMB_SECTION_HEADER",
                    sectionHeader
                )
            )
            for (post in response.posts) {
                val thumbPost = PostDetail(post)
                items.add(PostDetailItem("THUMB", thumbPost))
            }
            showData(items)
        }


    }

    override fun createAdapter(): PostDetailMutiAdapter {
        return PostDetailMutiAdapter()
    }

    override fun initData() {
        super.initData()
        val data: MutableList<PostDetailItem> = java.util.ArrayList<PostDetailItem>()

        val post = PostDetail(postData,css)
        // A non-empty post_video picks the video header, and the cover is then left out. An empty
        // one picks the image header with post_cover. Each header copies only the fields it shows.
        if (post.post_video.isNotEmpty() ) {
            val videoHeader = PostDetail()
            videoHeader.post_video = post.post_video
            videoHeader.title = post.title
            videoHeader.subtitle = post.subtitle
            videoHeader.post_likeNum = post.post_likeNum
            videoHeader.post_commentNum = post.post_commentNum
            data.add(
                PostDetailItem(
                    "HEADER_VIDEO",
                    videoHeader
                )
            )
        } else {
            val imageHeader = PostDetail()
            imageHeader.post_cover = post.post_cover
            imageHeader.title = post.title
            imageHeader.subtitle = post.subtitle
            imageHeader.post_likeNum = post.post_likeNum
            imageHeader.post_commentNum = post.post_commentNum
            data.add(
                PostDetailItem(
                    "HEADER_IMAGE",
                    imageHeader
                )
            )

        }
        val body = PostDetail()
        body.content = post.content
        body.css = post.css
        // The content row carries only the body content and its css.
        data.add(PostDetailItem("CONTENT", body))


        //加载相关推荐
        presenter.getPostsOfRecommend(post.post_id)

        showData(data);
    }
    override fun onDestroy() {
        super.onDestroy()
        // GSYVideoManager is a shared manager, so this stops every video it holds, not only this
        // fragment's.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun initListeners() {
        super.initListeners()
        // Only these post_extend_type values open a detail screen; taps on other rows, including
        // headers, do nothing.
        val SUPPORT_TYPES=arrayOf("ARTICLE",  "ARTICLE_THUMB", "ARTICLE_PLAIN", "RECIPE")

        adapter.setOnItemClickListener { adapter, view, position ->
            val item:PostDetailItem = adapter.data.get(position) as PostDetailItem
            if( SUPPORT_TYPES.contains( item.getPost().post_extend_type) ){
                val post = item.getPost()
                val intent = Intent(context, PostDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("postId", post.post_id)
                // An empty position leaves the new activity at -2, so its like changes are not
                // sent to any list row.
                bundle.putString("position", "")
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

}
