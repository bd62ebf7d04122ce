/*
 * Declares the requests the posts list can make. These are paged loads by list kind with limit and
 * offset, reporting and un-reporting, deletion, and liking or unliking by adapter position. The
 * like-status and report-status lookups let PostsFragment decide the next step.
 */
package com.eltanor.beastush.ui.posts

import com.eltanor.beastush.network.models.Post
import com.eltanor.mvp.base.Presenter

/**
 *
 * 描述：文章列表Presenter
 */
interface PostsPresenter : Presenter {
    fun getPosts(limit: Int, offset: Int)

    fun loadTagPosts(limit: Int, offset: Int, tagId: String)

    fun loadUserPosts(limit: Int, offset: Int, userId: String)

    fun loadOwnRecipes(limit: Int, offset: Int)

    fun reportPost(postId: String)

    fun unReportPost(postId: String)

    fun deletePost(postId: String)

    fun getReportStatus(post: Post)

    fun loadFavorites(limit: Int, offset: Int)

    fun cancelThumbup(postId: String, position: Int)

    fun thumbupPost(postId: String, position: Int)

    fun getLikeStatus(postId: String, position: Int)
}
