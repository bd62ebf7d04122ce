package com.eltanor.beastush.ui.notices.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.Notice

/** List entry that wraps a notice for the multi-type adapter. */
class NoticeMultipleItem(val notice: Notice) :MultiItemEntity{
    companion object{
        const val TYPE_NOTICE = 0
    }

    /**
     * Always TYPE_NOTICE, which the adapter binds with item_notice.
     */
    override val itemType: Int =TYPE_NOTICE
}
