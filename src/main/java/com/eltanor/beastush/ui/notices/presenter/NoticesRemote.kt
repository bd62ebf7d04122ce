/*
 * Runs each of the three notice requests inside runOnIo and awaits the network call, so callers
 * suspend until its response arrives.
 */
package com.eltanor.beastush.ui.notices.presenter

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.mvp.base.AsyncRunner

object NoticesRemote : AsyncRunner() {
    suspend fun fetchNotices(limit: Int, offset: Int) = runOnIo { ApiManager.apiService.getNoticesOfMine(limit, offset).await() }
    suspend fun updateNoticeState(noticeId: String) = runOnIo { ApiManager.apiService.patchNoticeState(noticeId).await() }
    suspend fun deleteNotice(noticeId: String) = runOnIo { ApiManager.apiService.deleteNotice(noticeId).await() }
}
