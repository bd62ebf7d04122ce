/*
 * Runs the app's ApiService against the stub server, from a fresh seed before each test. One test
 * follows a post from its author: a second account finds it in a tag feed, likes it and comments
 * on it, and the author then sees both as notices. It ends by checking that a logged-out request
 * is refused. The other test checks that a wrong verification code is refused with the server's
 * message.
 */
package com.eltanor.beastush.network

import com.eltanor.beastush.network.api.ApiManager
import com.eltanor.beastush.network.models.Notice
import com.eltanor.beastush.network.models.Post
import com.eltanor.beastush.testing.Stub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiServerTest {
    /**
     * A getter, so each use reads ApiManager.apiService at that moment.
     */
    private val api get() = ApiManager.apiService

    /**
     * Resetting before each test also starts the server before the first network call, and clears
     * users, sessions and codes.
     */
    @Before
    fun startServer() = Stub.reset()

    @Test
    fun likeAndCommentOfAPostBecomeNoticesOfItsAuthor() {
        runBlocking {
            Stub.login("author@example.com")
            val postId = api.newPost("public", "第一杯", "TWEET", "", "[]", "[\"晒一杯\"]", "").await().res!!.post_id
            api.logout().await()

            Stub.login("13800000000")
            val feed = api.getPostsOfTag("8", 15, 0).await().res!!.posts.map { Post(it) }
            // The feed holds only the post just made, which shows the seed data adds nothing to
            // this tag.
            assertEquals(listOf(postId to "第一杯"), feed.map { it.post_id to it.title })
            assertEquals(0, api.likePost(postId).await().code)
            assertEquals("好看", api.postComment(postId, "好看").await().res!!.comment.comment_message)
            val post = api.getPost(postId).await().res!!.post_detail
            assertEquals(1 to 1, post.post_likeNum to post.post_commentNum)
            api.logout().await()

            Stub.login("author@example.com")
            val notices = api.getNoticesOfMine(15, 0).await().res!!.notices.map { Notice(it) }
            // The comment notice comes before the like notice, although the like was made first.
            assertEquals(listOf("评论了你的帖子：好看", "喜欢了你的帖子"), notices.map { it.content })
            assertEquals(listOf("POST" to postId, "POST" to postId), notices.map { it.gotoType to it.gotoId })
            assertEquals(0, api.logout().await().code)
            // After logout, the same call is answered with the server's login-required message.
            assertEquals("请先登录", api.getNoticesOfMine(15, 0).await().msg)
        }
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        runBlocking {
            api.getVerifyCode("someone@example.com", "EMAIL").await()
            val reply = api.login("someone@example.com", "000000x", 1).await()
            assertEquals(false to "验证码错误", reply.isSuccess() to reply.msg)
        }
    }
}
