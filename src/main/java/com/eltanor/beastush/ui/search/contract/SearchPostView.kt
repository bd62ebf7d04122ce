/*
 * View side of post search: receives a page of posts, or an error message through one of two
 * callbacks.
 */
package com.eltanor.beastush.ui.search.contract

import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.mvp.base.BaseView

interface SearchPostView : BaseView {
    fun showPosts(response: PostsResponse)

    fun showPostError(message: String)

    fun showPostLoadError(message:String)

}
