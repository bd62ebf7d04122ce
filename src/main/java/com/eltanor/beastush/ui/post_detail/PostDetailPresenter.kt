package com.eltanor.beastush.ui.post_detail

import com.eltanor.mvp.base.Presenter

/**
 * Like and comment actions pass the list index, which is -2 when there is none.
 */
interface PostDetailPresenter : Presenter {

    fun loadDetail(id: String)
    fun deleteItem(id: String, index:Int )
    fun thumbUp(id: String, index:Int )
    fun favoriteItem(id: String, index:Int )
}
