/*
 * Callbacks the presenter uses to update the notices list: a fetched page, load failures, a row
 * marked read or deleted, and messages.
 */
package com.eltanor.beastush.ui.notices

import com.eltanor.beastush.network.response.NoticesResponse
import com.eltanor.mvp.base.BaseView

interface NoticesView : BaseView {
    fun showNotice(message: String)
    fun showNotices(response: NoticesResponse)
    fun showHint(message: String)
    fun showLoadMoreFailed(message: String)
    fun showLoadFailed(message: String)
    fun markItemRead(position: Int)
    fun onNoticeDeleted(position: Int)
    fun showMessage(message: String)
    fun showMarkReadError(message: String)
}
