/*
 * Wraps a Post so the multi-type adapter can pick a row layout: itemType maps the post's
 * post_extend_type string to a numeric view type, and unknown strings get type 0.
 */
package com.eltanor.beastush.ui.posts.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.eltanor.beastush.network.models.Post

class PostMultipleItem(val post: Post) : MultiItemEntity {
    override val itemType: Int
        get() = when(post.post_extend_type){
            "TWEET" ->  0
            "TWEET_ANON" ->  5
            "ARTICLE" -> 6
            "ARTICLE_PLAIN" -> 61
            "ARTICLE_THUMB" -> 62
            "BANNER" ->  1
            "RECIPE" ->  7
            else -> 0
        }
}
