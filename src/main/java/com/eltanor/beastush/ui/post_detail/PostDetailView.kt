/*
 * Callbacks the PostDetailPresenter drives on PostDetailActivity: the loaded detail, the thumb-up
 * check result, and like count changes, each passed the list position (-2 for none). The remaining
 * methods show messages.
 */
package com.eltanor.beastush.ui.post_detail

import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.mvp.base.BaseView

interface PostDetailView : BaseView {
    fun showToast(message: String)
    fun showMessage(message:String)
    fun showWarning(message:String)
    fun showInfo(message:String)
    /**
     * Show post detail base info
     */
    fun showPostDetail(response: PostDetailResponse)


    fun onThumbupResult(response: PostThumbupResponse, id: String, position: Int)

    fun decreaseLikeCount(position: Int)

    fun increaseLikeCount(position: Int)

    public fun showLikeError(message:String)
    public fun showDetailError(message:String)
    public fun showNotice(message:String)
    public fun showAlert(message:String)
}
