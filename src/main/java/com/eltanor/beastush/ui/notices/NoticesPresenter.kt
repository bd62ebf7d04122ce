/*
 * Actions the notices list asks for: fetching a page, marking a notice read, deleting one.
 */
package com.eltanor.beastush.ui.notices

import com.eltanor.mvp.base.Presenter

interface NoticesPresenter : Presenter {

    fun getNoticesOfMine(limit: Int, offset: Int)

    fun markNoticeRead(noticeId: String, position: Int)

    fun deleteNotice(noticeId: String, position: Int)
}
