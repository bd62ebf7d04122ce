/*
 * Connects the notices screen to NoticesRemote. Each method wraps one remote call in a
 * BasePresenter request block and sends its success, message or exception result to a matching
 * NoticesView method. The presenter keeps no state between calls; position is only passed through
 * so the view can update that row.
 */
package com.eltanor.beastush.ui.notices.presenter

import com.google.gson.JsonObject
import com.eltanor.beastush.network.response.NoticesResponse
import com.eltanor.beastush.ui.notices.NoticesPresenter
import com.eltanor.beastush.ui.notices.NoticesView
import com.eltanor.mvp.base.BasePresenter

class NoticesPresenterImpl(view: NoticesView) : BasePresenter<NoticesView>(view), NoticesPresenter {

    override fun getNoticesOfMine(limit: Int, offset: Int) {
        request<NoticesResponse?> {
            execute { NoticesRemote.fetchNotices(limit, offset) }
            // A null response is dropped, and view?. skips the update when no view is attached.
            successCallback = { it?.let { data -> view?.showNotices(data) } }
            messageCallback = { it?.let { data -> view?.showLoadMoreFailed(data) } }
            // The view receives only the exception's toString text, not the exception itself.
            exceptionCallback = { it?.let { view?.showLoadFailed(it.toString()) } }
        }
    }

    override fun markNoticeRead(noticeId: String, position: Int) {
        request<JsonObject?> {
            execute { NoticesRemote.updateNoticeState(noticeId) }
            // The JsonObject's content is never read; any non-null result marks the row at
            // position as read.
            successCallback = { it?.let { view?.markItemRead(position) } }
            messageCallback = { it?.let { data -> view?.showNotice(data) } }
            exceptionCallback = { it?.let { e -> view?.showMarkReadError(e.toString()) } }
        }
    }

    override fun deleteNotice(noticeId: String, position: Int) {
        request<JsonObject?> {
            execute { NoticesRemote.deleteNotice(noticeId) }
            // As with marking read, any non-null reply counts as success and removes the row at
            // the given position.
            successCallback = { it?.let { view?.onNoticeDeleted(position) } }
            messageCallback = { it?.let { data -> view?.showHint(data) } }
            exceptionCallback = { it?.let { e -> view?.showMessage(e.toString()) } }
        }
    }
}
