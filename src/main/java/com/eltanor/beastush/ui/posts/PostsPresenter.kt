package com.eltanor.beastush.ui.posts

import com.eltanor.beastush.network.models.Post
import com.eltanor.mvp.base.Presenter

/**
 *
 * 描述：文章列表Presenter
 */
interface PostsPresenter : Presenter {
    /**
     * Loads one page of the general post list.
     */
    fun getPosts(pageNum: Int, pageSize: Int)

    fun loadTagPosts(pageNum: Int, pageSize: Int, tag: String)

    fun loadUserPosts(pageNum: Int, pageSize: Int, userId: String)

    fun loadOwnRecipes(pageNum: Int, pageSize: Int)

    /**
     * reportPost and unReportPost set or clear the current user's report on a post.
     */
    fun reportPost(postId: String)

    fun unReportPost(postId: String)

    fun deletePost(postId: String)

    fun getReportStatus(post: Post)

    fun loadFavorites(pageNum: Int, pageSize: Int)

    fun cancelThumbup(postId: String, position: Int)

    fun thumbupPost(postId: String, position: Int)

    fun getLikeStatus(postId: String, position: Int)
}
