/*
 * Routes a setting key, plus an optional target string, to one private opener per key. Each opener
 * launches an activity only when UserSession reports a logged-in user, and otherwise shows an
 * error dialog through DialogUtil. A key that matches no branch does nothing. The openers that
 * show posts, a user or a web page pass their parameters as Bundle string extras, and the feedback
 * opener uses the target as the page URL.
 */
package com.eltanor.beastush.ui.root

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.posts.PostsActivity
import com.eltanor.beastush.ui.publish_recipe.PublishRecipeStep1Activity
import com.eltanor.beastush.ui.publish_tweet.PublishTweetActivity
import com.eltanor.beastush.ui.setting_profile.SettingProfileActivity
import com.eltanor.beastush.ui.setting_system.SettingSystemActivity
import com.eltanor.beastush.ui.tags.TagsFollowingActivity
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.ui.web.WebActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.widget.SettingActionListener

class NavigationHandler(private val context: Context) : SettingActionListener {


    /**
     * Keys are matched exactly as written, so a caller must send SETTING_PROFIEL or
     * PUBLISG_QUESTION with these spellings to reach those screens. Only the FEEDBACK branch reads
     * target, and every other key ignores it.
     */
    override fun onSettingAction(key: String, target: String) {

        when (key) {
            "PROFILE" -> {

                openUserProfile()
            }
            "PUBLISH_RECIPE" -> {

                openPublishRecipe()
            }
            "RECIPE_LIST" -> {

                openOwnRecipes()
            }
            "SETTING_PROFIEL" -> {

                openProfileSettings()
            }
            "SETTING_SYSTEM" -> {

                openSystemSettings()
            }
            "PUBLISG_QUESTION" -> {

                openPublishTweet()
            }
            "TAG_LIST" -> {

                openTagsFollowing()
            }

            "FAVE_LIST" -> openFavorites()

            "FEEDBACK" -> openFeedback(target)



        }
    }

    /**
     * Like the other openers, this checks the login state every time it is called, so a session
     * that ends later is caught on the next tap.
     */
    private fun openTagsFollowing() {
        if (UserSession.instance.isLoggedIn()) {
            context.startActivity(Intent(context, TagsFollowingActivity::class.java))
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openSystemSettings() {
        if (UserSession.instance.isLoggedIn()) {
            context.startActivity(Intent(context, SettingSystemActivity::class.java))
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openProfileSettings() {
        if (UserSession.instance.isLoggedIn()) {

            context.startActivity(Intent(context, SettingProfileActivity::class.java))
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    /**
     * Shares PostsActivity with openFavorites. Only the type extra differs (OWN_RECIPE here, FAVE
     * there), and both send typeId as the string "-1" instead of an id.
     */
    private fun openOwnRecipes() {
        if (UserSession.instance.isLoggedIn()) {
            val intent = Intent(context, PostsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", "OWN_RECIPE")
            bundle.putString("typeId", "-1")
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openFavorites() {
        if (UserSession.instance.isLoggedIn()) {
            val intent = Intent(context, PostsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", "FAVE")
            bundle.putString("typeId", "-1")
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openPublishRecipe() {
        if (UserSession.instance.isLoggedIn()) {

            context.startActivity(Intent(context, PublishRecipeStep1Activity::class.java))
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openPublishTweet() {
        if (UserSession.instance.isLoggedIn()) {

            context.startActivity(Intent(context, PublishTweetActivity::class.java))
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    private fun openUserProfile() {
        if (UserSession.instance.isLoggedIn()) {

            // The id is read from the session's user data only after the login check has passed,
            // so this opener never asks a logged-out session for it.
            val userId = UserSession
                    .instance
                    .toUserData()
                    .id
            val intent = Intent(context, UserActivity::class.java)
            val bundle = Bundle()
            // The id goes into the extras as a String under the userId key.
            bundle.putString("userId", userId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }

    /**
     * The login check comes first. A logged-out user therefore sees the error even when link is
     * empty, while a logged-in user with an empty link gets neither a screen nor a message.
     */
    private fun openFeedback(link: String) {
        if (UserSession.instance.isLoggedIn()) {
            if (link.isEmpty()) return
            val intent = Intent(context, WebActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("url", link)
                // The page title is fixed, whatever URL the target carries.
                bundle.putString("title", "意见反馈")
                putExtras(bundle)
            }
            context.startActivity(intent)
        } else {
            DialogUtil.showError(context, "请先登录")
        }
    }
}
