/*
 * Lists the callbacks a user-profile screen receives: results of follow and report actions, the
 * fetched follow and report state, the user's data, and many message displays that each take a
 * single string.
 */
package com.eltanor.beastush.ui.user.view

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.mvp.base.BaseView

interface UserProfileView : BaseView {

    fun onFollowSuccess()
    fun onUnfollowSuccess()

    fun onReportSuccess()
    fun showReportCancelled()

    fun onFollowStateChanged(response: FollowingStateResponse)
    /**
     * Receives the fetched report state rather than the result of a report action, and leaves what
     * the dialog shows to the implementing screen.
     */
    fun showReportDialog(response: ReportingStateResponse)

    /*
    * Data
    * */

    fun showUser(data: UserData)

    /*
    * Messages
    * */

    fun showNotice(message: String)
    fun showWarningMessage(message: String)
    fun showErrorMessage(message: String)
    fun showInfo(message: String)
    fun showTip(tip: String)
    fun showWarning(tip: String)
    fun showLoadError(tip: String)
    fun showHint(tip: String)
    fun showLoginMessage(message: String)
    fun showStatusMessage(message: String)
    fun showMessage(tip: String)
    fun showFollowMessage(message: String)
    fun showReportMessage(message: String)
}
