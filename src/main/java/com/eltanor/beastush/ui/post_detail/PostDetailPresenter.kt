package com.eltanor.beastush.ui.post_detail

import com.eltanor.mvp.base.Presenter

/**
 * Like and comment actions pass the list position, which is -2 when there is none.
 */
interface PostDetailPresenter : Presenter {

    fun loadDetail(postId: String)
    fun unlikePost(postId: String, position:Int )
    fun thumbUp(postId: String, position:Int )
    fun likePost(postId: String, position:Int )
}
