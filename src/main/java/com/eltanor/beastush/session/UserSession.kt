/*
 * Holds the signed-in user's credentials and profile as Preference-delegated properties, and keeps
 * a SessionState object in step with a stored login flag. login sets the flag, swaps in a
 * LoggedInState and then writes the profile, while logout clears the flag and swaps in a
 * LoggedOutState. Profile writes announce the new UserData on EventBusRegistry. toUserData and
 * toAccountData rebuild model objects from the stored fields, and one shared instance is reached
 * through the companion.
 */
package com.eltanor.beastush.session

import android.content.Context
import com.eltanor.beastush.network.models.AccountData
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.state.LoggedInState
import com.eltanor.beastush.data.session.state.LoggedOutState
import com.eltanor.beastush.data.session.state.SessionState
import com.eltanor.mvp.pref.Preference

class UserSession private constructor() {

    /**
     * Each field below reads and writes through a Preference delegate under its key. The default's
     * type fixes the field's type, so user_active and the count fields are Ints and isLogin and
     * user_is_followed are Booleans.
     */
    private var isLogin by Preference("IS_LOGIN", false)
    private var account by Preference("ACCOUNT", "")
    private var verificode by Preference("VERIFICODE", "")
    private var user_id by Preference("USER_ID", "")
    private var user_username by Preference("USER_USERNAME", "")
    private var user_fullname by Preference("USER_FULLNAME", "")
    private var user_email by Preference("USER_EMAIL", "")
    private var user_mobile by Preference("USER_MOBILE", "")
    private var user_birthdate by Preference("USER_BIRTHDATE", "")
    private var user_gender by Preference("USER_GENDER", "")
    private var user_about_me by Preference("USER_ABOUT_ME", "")
    private var user_motion by Preference("USER_MOTION", "")
    private var user_location by Preference("USER_LOCATION", "")
    private var user_avatar by Preference("USER_AVATARN", "")
    private var user_active by Preference("USER_ACTIVE", 0)
    private var user_is_followed by Preference("USER_IS_FOLLOWED", false)
    private var user_posts_num by Preference("USER_POSTS_NUM", 0)
    private var user_followers_num by Preference("USER_FOLLOWERS_NUM", 0)
    private var user_followings_num by Preference("USER_FOLLOWINGS_NUM", 0)
    private var user_tags_num by Preference("USER_TAGS_NUM", 0)

    /**
     * Chosen once from the stored flag when the single instance is built; after that only login
     * and logout replace it.
     */
    private var state: SessionState = if (isLogin) LoggedInState() else LoggedOutState()

    fun attachContext(context: Context?) {
        // Goes to whichever state object is current. login and logout create a fresh state that
        // gets no context here, so only later calls reach it.
        state.attachContext(context)
    }
    fun saveUserData(userData: UserData){

        user_id=userData.id
        user_username=userData.username
        user_fullname=userData.fullname
        user_email=userData.email
        user_mobile=userData.mobile
        user_birthdate=userData.birthdate
        user_gender=userData.gender
        user_about_me=userData.about_me
        user_motion=userData.motion
        user_location=userData.location
        user_avatar=userData.avatar
        user_active=userData.active
        user_is_followed=userData.is_followed
        user_posts_num=userData.user_posts_num
        user_followers_num=userData.user_followers_num
        user_followings_num=userData.user_followings_num
        user_tags_num=userData.user_tags_num
        // Posted after every field is written, so a listener that calls toUserData sees the new
        // values.
        EventBusRegistry.post(userData)
    }

    fun isLoggedIn(): Boolean {
        return isLogin
    }

    fun logout() {
        // Profile fields and credentials stay stored, so toUserData and toAccountData still return
        // them; only the flag and state change.
        isLogin = false
        state = LoggedOutState()
        EventBusRegistry.post("未登录")
    }

    fun login(userData: UserData) {
        // The flag and state change before saveUserData, so its event is posted while isLoggedIn
        // already returns true.
        isLogin = true
        state = LoggedInState()
        saveUserData(userData)
    }
    fun update(userData: UserData){

        user_id=userData.id
        user_username=userData.username
        user_fullname=userData.fullname
        user_email=userData.email
        user_mobile=userData.mobile
        user_birthdate=userData.birthdate
        user_gender=userData.gender
        user_about_me=userData.about_me
        user_motion=userData.motion
        user_location=userData.location
        user_avatar=userData.avatar
        user_active=userData.active
        user_is_followed=userData.is_followed
        user_posts_num=userData.user_posts_num
        user_followers_num=userData.user_followers_num
        user_followings_num=userData.user_followings_num
        user_tags_num=userData.user_tags_num
        // Same writes as saveUserData; only the extra true argument to post differs.
        EventBusRegistry.post(userData, true)
    }
    fun setCredentials(account: String, verificode: String) {
        this.account = account
        this.verificode = verificode
    }


    fun toAccountData(): AccountData {
        return AccountData(account,verificode)
    }
    fun toUserData(): UserData {
        return UserData(
                id=user_id,
                username=user_username,
                fullname=user_fullname,
                email=user_email,
                mobile = user_mobile,
                birthdate = user_birthdate,
                gender = user_gender,
                about_me = user_about_me,
                motion = user_motion,
                location = user_location,
                avatar = user_avatar,
                active = user_active,
                is_followed = user_is_followed,
                user_posts_num = user_posts_num,
                user_followers_num = user_followers_num,
                user_followings_num = user_followings_num,
                user_tags_num = user_tags_num
        )
    }

    companion object {
        /**
         * Built on first access by lazy, which synchronizes by default, so every caller shares one
         * UserSession.
         */
        val instance: UserSession by lazy { UserSession() }
    }
}
