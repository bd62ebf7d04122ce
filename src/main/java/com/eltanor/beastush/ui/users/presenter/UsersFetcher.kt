/*
 * Fetches lists of users from the API: each suspend method passes its arguments to one call on
 * ApiManager.apiService inside runOnIo from AsyncRunner, awaits that call's result there, and
 * returns it as a nullable BaseResponse of UsersResponse.
 */
package com.eltanor.beastush.ui.users.presenter

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.UsersResponse
import com.eltanor.mvp.base.AsyncRunner

object UsersFetcher : AsyncRunner() {

    /**
     * Limit and offset go to the service unchanged, with no checks here.
     */
    suspend fun getUsers(limit: Int, offset: Int): BaseResponse<UsersResponse>? {

        return runOnIo {
            ApiManager.apiService.getUsers(limit, offset).await()
        }
    }

    suspend fun getFollowing(limit: Int, offset: Int, userId: String): BaseResponse<UsersResponse>? {

        return runOnIo {
            // The service takes the id first, then limit and offset, unlike this method's
            // parameter order.
            ApiManager.apiService.getFollowingOfUser(userId, limit, offset).await()
        }
    }

    suspend fun getUsersOfTag(limit: Int, offset: Int, tagId: String): BaseResponse<UsersResponse>? {

        return runOnIo {
            ApiManager.apiService.getUsersOfTag(tagId, limit, offset).await()
        }
    }

    suspend fun getUsersOfPostThumbup(limit: Int, offset: Int, postId: String): BaseResponse<UsersResponse>? {

        return runOnIo {
            // Same order here: the post id comes first.
            ApiManager.apiService.getUsersOfPostThumbup(postId, limit, offset).await()
        }
    }

    suspend fun getFollowers(limit: Int, offset: Int, userId: String): BaseResponse<UsersResponse>? {

        return runOnIo {
            ApiManager.apiService.getFollowersOfUser(userId, limit, offset).await()
        }
    }
}
