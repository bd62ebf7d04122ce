package com.eltanor.beastush.ui.user.view

import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.mvp.base.BaseView

interface UserProfileView : BaseView {

    fun showFollowSuccess(message: String)
    fun showUnfollowSuccess(message: String)

    fun showReportSuccess(message: String)
    fun showUnreportSuccess(message: String)

    fun showErrorMessage(message: String)
    fun showToast(message: String)

    /**
     * Visibility is set by paired show and hide calls rather than a flag.
     */
    fun showFollowButton();
    fun hideFollowButton();

    fun showReportButton()
    fun hideReportButton()

    fun renderFollowingState(state: FollowingStateResponse)
    fun renderReportingState(state: ReportingStateResponse)


    /*
    * Data
    * */


    fun showUserName(userName: String);
    /**
     * Counts are passed as String, so any number formatting is done by the caller before these
     * calls.
     */
    fun showFollowersCount(followersCount: String);
    fun showFollowingCount(followingCount: String);
    fun showPostsCount(postsCount: String);
    fun showAvatar(avatar: String);
    fun showBio(bio: String);
    /**
     * Passes the whole UserData at once, as well as the per-field calls above.
     */
    fun showUserData(userData: UserData);


    /*
    * Other
    * */

    fun showCoverImage(imageUrl: String);
    fun showEmptyState(message: String);


}
