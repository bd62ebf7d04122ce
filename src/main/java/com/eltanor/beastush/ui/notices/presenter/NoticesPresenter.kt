package com.eltanor.beastush.ui.notices.presenter

import b.b.a.m
import com.eltanor.beastush.network.response.NoticesResponse
import com.eltanor.beastush.ui.notices.NoticesPresenterContract
import com.eltanor.beastush.ui.notices.NoticesView
import com.eltanor.mvp.base.BasePresenter

class NoticesPresenter(view: NoticesView) : BasePresenter<NoticesView>(view), NoticesPresenterContract {

    override fun getNoticesOfMine(limit: Int, offset: Int) {
        request<NoticesResponse?> {
            execute { NoticesRemote.fetchNotices(limit, offset) }
            // Success, message and error callbacks act only on non-null values, and view?. drops
            // results once the view is gone, so a null response never reaches the view.
            successCallback = { it?.let { data -> view?.onNoticesLoaded(data) } }
            messageCallback = { it?.let { data -> view?.onNoticesMessage(data) } }
            exceptionCallback = { it?.let { view?.onNoticesError(it.toString()) } }
        }
    }

    override fun markNoticeRead(noticeId: String, position: Int) {
        request<m?> {
            execute { NoticesRemote.updateNoticeState(noticeId) }
            // position is never sent to the server; it is only echoed back so the view can update
            // that row.
            successCallback = { it?.let { view?.onNoticeMarkedRead(position) } }
            messageCallback = { it?.let { data -> view?.onMarkReadMessage(data) } }
            exceptionCallback = { it?.let { e -> view?.onMarkReadError(e.toString()) } }
        }
    }

    override fun deleteNotice(noticeId: String, position: Int) {
        request<m?> {
            execute { NoticesRemote.deleteNotice(noticeId) }
            // Same as mark-read: position only tells the view which row to remove.
            successCallback = { it?.let { view?.onNoticeDeleted(position) } }
            messageCallback = { it?.let { data -> view?.onDeleteMessage(data) } }
            exceptionCallback = { it?.let { e -> view?.onDeleteError(e.toString()) } }
        }
    }
}
