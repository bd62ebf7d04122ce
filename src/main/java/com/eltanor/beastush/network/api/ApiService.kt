/*
 * Declares the Retrofit interface the app uses to reach its server. Each abstract method maps to
 * one HTTP method and relative path, and Retrofit builds the implementation at runtime from the
 * annotations. Every method returns a Deferred wrapping a BaseResponse of a typed payload, so
 * Retrofit must be built with a call adapter that produces Deferred and a converter that can parse
 * these types. Many resources come as triads on one path: GET reads the current state, POST sets
 * it and DELETE clears it, so callers toggle by choosing the method, not the path. List endpoints
 * page with limit and offset query values.
 */
package com.eltanor.beastush.network.api

import shared.api.model.ActionResponse
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.BaseResponse
import com.eltanor.beastush.network.response.CommentResponse
import com.eltanor.beastush.network.response.CommentsResponse
import com.eltanor.beastush.network.response.FeedingStateResponse
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.KeywordsResponse
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.network.response.NoticesResponse
import com.eltanor.beastush.network.response.PostDetailResponse
import com.eltanor.beastush.network.response.PostPublishResponse
import com.eltanor.beastush.network.response.PostReportResponse
import com.eltanor.beastush.network.response.PostThumbupResponse
import com.eltanor.beastush.network.response.PostsResponse
import com.eltanor.beastush.network.response.RecipeDetailResponse
import com.eltanor.beastush.network.response.ReportingStateResponse
import com.eltanor.beastush.network.response.TagResponse
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.network.response.UploadingResponse
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.network.response.UsersResponse
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The paths have no leading slash, so they resolve under the base URL's own path instead of
 * replacing it. Path values are URL-encoded by default, so an id that contains a slash stays one
 * path segment.
 */
interface ApiService {

    //auth
    @Headers("User-Agent: Beastush/1.0 (com.example.Beastush; build:1; iOS 11.2.0) ", "Accept: application/json")
    @FormUrlEncoded
    @POST("session")
    fun login(@Field("email")
              email: String, @Field("verificode")
              verificode: String, @Field("rememberme")
              rememberme: Int
    ): Deferred<BaseResponse<UserResponse>>

    /**
     * Form encoding writes each Field into the request body as name=value pairs. Retrofit rejects
     * a FormUrlEncoded method that has no Field, and every form method here has at least one.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("oauth")
    fun oauth(@Field("oauth_type")
              oauth_type: String, @Field("uid")
              uid: String, @Field("accessToken")
              accessToken: String
    ): Deferred<BaseResponse<UserResponse>>

    /**
     * Uses DELETE on the same session path that login POSTs to, so signing in and signing out
     * differ only by HTTP method. It sends no parameters.
     */
    @DELETE("session")
    fun logout(
    ): Deferred<BaseResponse<ActionResponse>>

    //general
    @GET("plugins")
    fun getMenus(@Query("type")
                 type: String
    ): Deferred<BaseResponse<MenusResponse>>

    /**
     * List-like values such as content_image_tempfile_list and tags are sent as single strings, so
     * any joining or encoding has to happen before the call. All seven parameters are non-null, so
     * each field is always sent, even when it is empty.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("posts")
    fun newPost(@Field("post_type")
                 post_type: String, @Field("message")
                 message: String, @Field("extend_type")
                 extend_type: String, @Field("attachment_image_tempfile")
                 attachment_image_tempfile: String, @Field("content_image_tempfile_list")
                 content_image_tempfile_list: String,@Field("tags")
                 tags: String, @Field("content_protocol")
                 content_protocol: String
    ): Deferred<BaseResponse<PostPublishResponse>>

    /**
     * Takes the same fields as newPost plus content_image_removed_list, sent with PATCH to one
     * post. The postId goes in the path and everything else goes in the form body.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @PATCH("posts/{postId}")
    fun editPost(@Path("postId") postId: String, @Field("post_type")
    post_type: String, @Field("message")
                 message: String, @Field("extend_type")
                 extend_type: String, @Field("attachment_image_tempfile")
                 attachment_image_tempfile: String, @Field("content_image_tempfile_list")
                 content_image_tempfile_list: String, @Field("content_image_removed_list")
                 content_image_removed_list: String, @Field("tags")
                 tags: String, @Field("content_protocol")
                 content_protocol: String
    ): Deferred<BaseResponse<PostPublishResponse>>

    /**
     * The filename part is named by its annotation. The file part carries its own name inside
     * MultipartBody.Part, which is why its Part annotation has no value; Retrofit rejects a name
     * on that parameter type.
     */
    @Multipart
    @POST("uploading")
    fun uplodingImage(@Part("filename") fileName: RequestBody,
        @Part file: MultipartBody.Part
    ): Deferred<BaseResponse<UploadingResponse>>

    /**
     * The type query value selects which keywords the server returns.
     */
    @GET("keywords")
    fun getKeywords(@Query("type")
                    type: String
    ): Deferred<BaseResponse<KeywordsResponse>>

    //posts
    @GET("posts")
    fun getPosts(@Query("limit")
                 limit: Int, @Query("offset")
                 offset: Int
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * Parameter order here is type, limit, offset, while getPostsOfUser puts type last. Callers
     * that pass positional arguments must follow each signature exactly.
     */
    @GET("user/posts")
    fun getPostsOfMine(@Query("type")
                       type: String, @Query("limit")
                       limit: Int, @Query("offset")
                       offset: Int
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * The user id fills the path, and limit, offset and type go into the query string in that
     * parameter order.
     */
    @GET("users/{userId}/posts")
    fun getPostsOfUser(@Path("userId") id: String, @Query("limit")
    limit: Int, @Query("offset")
                       offset: Int, @Query("type")
                       type: String
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * Paged like getPosts; the tag id selects whose posts are listed.
     */
    @GET("tags/{tagId}/posts")
    fun getPostsOfTag(
            @Path("tagId") id: String, @Query("limit")
            limit: Int, @Query("offset")
            offset: Int
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * The path ends with a slash, and Retrofit keeps it in the built URL. This endpoint takes no
     * paging values.
     */
    @GET("rc/similarity/{postId}/")
    fun getPostsOfRecommend(
            @Path("postId") id: String
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * This is the same GET as getPost but decoded into RecipeDetailResponse. The declared return
     * type alone chooses how the body is parsed, so the two methods read the same reply in
     * different shapes.
     */
    @GET("posts/{postId}")
    fun getRecipeDetail(
            @Path("postId") id: String
    ): Deferred<BaseResponse<RecipeDetailResponse>>

    //comments
    @GET("posts/{postId}/comments")
    fun getCommentsOfPost(
            @Path("postId") id: String, @Query("limit")
            limit: Int, @Query("offset")
            offset: Int
    ): Deferred<BaseResponse<CommentsResponse>>

    /**
     * Both ids are path segments, so the comment is addressed under its post.
     */
    @DELETE("posts/{postId}/comments/{commentId}")
    fun deleteComment(
            @Path("postId") postId: String,
            @Path("commentId") commentId: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * The comment text travels in the form body, and the post id travels in the path.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @POST("posts/{postId}/comments")
    fun postComment(@Path("postId") id: String, @Field("comment")
    comment: String
    ): Deferred<BaseResponse<CommentResponse>>


    //notifications
    @GET("user/notices")
    fun getNoticesOfMine(@Query("limit")
                         limit: Int, @Query("offset")
                         offset: Int
    ): Deferred<BaseResponse<NoticesResponse>>

    /**
     * PATCH with no Field or Body parameter, so Retrofit sends an empty request body. The notice
     * id in the path is the only input.
     */
    @PATCH("user/notices/{noticeId}")
    fun patchNoticeState(@Path("noticeId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Same path as patchNoticeState; DELETE removes the notice instead of patching it.
     */
    @DELETE("user/notices/{noticeId}")
    fun deleteNotice(@Path("noticeId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    //tags
    @GET("tags/{tagId}")
    fun getTagData(@Path("tagId") id: String
    ): Deferred<BaseResponse<TagResponse>>

    /**
     * Here type comes after limit and offset, unlike getPostsOfMine.
     */
    @GET("tags")
    fun getTags(@Query("limit")
                limit: Int, @Query("offset")
                offset: Int, @Query("type")
                type: String
    ): Deferred<BaseResponse<TagsResponse>>

    /**
     * Lists the current user's subscribed tags, paged.
     */
    @GET("user/subscribing")
    fun getMineFeedingTags(@Query("limit")
                           limit: Int, @Query("offset")
                           offset: Int
    ): Deferred<BaseResponse<TagsResponse>>

    /**
     * Reads whether the current user subscribes to the tag. tagFeed and tagUnfeed change that
     * state on this same path.
     */
    @GET("tags/{tagId}/subscribing")
    fun getTagFeedState(@Path("tagId") id: String
    ): Deferred<BaseResponse<FeedingStateResponse>>

    /**
     * POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("tags/{tagId}/subscribing")
    fun tagFeed(@Path("tagId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Clears the subscription that tagFeed set.
     */
    @DELETE("tags/{tagId}/subscribing")
    fun tagUnfeed(@Path("tagId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Lists the users of one tag, paged.
     */
    @GET("tags/{tagId}/users")
    fun getUsersOfTag(@Path("tagId") id: String, @Query("limit")
    limit: Int, @Query("offset")
                      offset: Int
    ): Deferred<BaseResponse<UsersResponse>>

    //user
    @GET("users/{userId}")
    fun getUserData(@Path("userId") id: String
    ): Deferred<BaseResponse<UserResponse>>

    /**
     * Paged list of users with no filter parameters.
     */
    @GET("users")
    fun getUsers(@Query("limit")
                 limit: Int, @Query("offset")
                 offset: Int
    ): Deferred<BaseResponse<UsersResponse>>

    /**
     * Reads the follow state; userFollow and userUnfollow change it on this same path.
     */
    @GET("user/following/{userId}")
    fun getUserFollowState(@Path("userId") id: String
    ): Deferred<BaseResponse<FollowingStateResponse>>

    @POST("user/following/{userId}")
    fun userFollow(@Path("userId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    @DELETE("user/following/{userId}")
    fun userUnfollow(@Path("userId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Reads the report state; userReport and userUnreport change it on this same path.
     */
    @GET("user/reporting/{userId}")
    fun getUserReportState(@Path("userId") id: String
    ): Deferred<BaseResponse<ReportingStateResponse>>

    @POST("user/reporting/{userId}")
    fun userReport(@Path("userId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    @DELETE("user/reporting/{userId}")
    fun userUnreport(@Path("userId") id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Sends account and type as query parameters. The reply carries only an ActionResponse.
     */
    @GET("verify")
    fun getVerifyCode(@Query("account")
                      account: String, @Query("type")
                      type: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Annotation order does not matter to Retrofit, so having Headers after PATCH behaves the same
     * as on the other methods. The payload here is UserData rather than a response wrapper.
     */
    @PATCH("user")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    fun patchUserData(@Field("profile")
                      profile: String, @Field("action_type")
                      action_type: String
    ): Deferred<BaseResponse<UserData>>

    /**
     * Takes the same form as patchUserData plus verificode, sent to the account path.
     */
    @PATCH("account")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    fun patchUserAccount(@Field("profile")
                         profile: String, @Field("action_type")
                         action_type: String, @Field("verificode")
                         verificode: String
    ): Deferred<BaseResponse<UserData>>

    /**
     * Reads the thumbup state of a post; likePost and unLikePost change it on this same path.
     */
    @GET("posts/{postId}/thumbup")
    fun getLikePostState(@Path("postId")
                         id: String
    ): Deferred<BaseResponse<PostThumbupResponse>>

    @POST("posts/{postId}/thumbup")
    fun likePost(@Path("postId")
                 id: String
    ): Deferred<BaseResponse<ActionResponse>>

    @DELETE("posts/{postId}/thumbup")
    fun unLikePost(@Path("postId")
                   id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Uses the same path as getPost and getRecipeDetail with DELETE.
     */
    @DELETE("posts/{postId}")
    fun deletePost(@Path("postId")
                   id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Lists the users who gave the post a thumbup, paged.
     */
    @GET("posts/{postId}/thumbup/users")
    fun getUsersOfPostThumbup(@Path("postId")
                   id: String,@Query("limit")
                              limit: Int, @Query("offset")
                              offset: Int
    ): Deferred<BaseResponse<UsersResponse>>

    @GET("posts/{postId}")
    fun getPost(@Path("postId") id: String
    ): Deferred<BaseResponse<PostDetailResponse>>

    /**
     * Reads the report state of a post; reportPost and unReportPost change it on this same path.
     */
    @GET("posts/{postId}/reporting")
    fun getReportPostState(@Path("postId") id: String
    ): Deferred<BaseResponse<PostReportResponse>>

    /**
     * Pages through the users this user follows.
     */
    @GET("users/{userId}/following")
    fun getFollowingOfUser(@Path("userId") id: String, @Query("limit")
                          limit: Int, @Query("offset")
                          offset: Int
    ): Deferred<BaseResponse<UsersResponse>>
    /**
     * Pages through the users who follow this user; the signature matches getFollowingOfUser.
     */
    @GET("users/{userId}/followers")
    fun getFollowersOfUser(@Path("userId") id: String, @Query("limit")
                  limit: Int, @Query("offset")
                           offset: Int
    ): Deferred<BaseResponse<UsersResponse>>


    /**
     * searchUser, searchTag and searchPost share the search path and the same query names. Only
     * the declared return type differs, so the type value passed must ask the server for records
     * that match the expected payload.
     */
    @GET("search")
    fun searchUser(@Query("limit")
                 limit: Int, @Query("offset")
                  offset: Int, @Query("type")
                  type: String, @Query("query")
                  query: String
    ): Deferred<BaseResponse<UsersResponse>>

    @GET("search")
    fun searchTag(@Query("limit")
                   limit: Int, @Query("offset")
                   offset: Int, @Query("type")
                   type: String, @Query("query")
                   query: String
    ): Deferred<BaseResponse<TagsResponse>>

    @GET("search")
    fun searchPost(@Query("limit")
                   limit: Int, @Query("offset")
                   offset: Int, @Query("type")
                   type: String, @Query("query")
                   query: String
    ): Deferred<BaseResponse<PostsResponse>>

    /**
     * POST with only a path id, so the request body is empty.
     */
    @POST("posts/{postId}/reporting")
    fun reportPost(
            @Path("postId")id: String
    ): Deferred<BaseResponse<ActionResponse>>

    /**
     * Clears the report that reportPost set.
     */
    @DELETE("posts/{postId}/reporting")
    fun unReportPost(@Path("postId")id: String
    ): Deferred<BaseResponse<ActionResponse>>

}
