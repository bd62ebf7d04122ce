/*
 * Builds the app's icon-font drawables once and hands them out as fields of a singleton. initIcons
 * stores the context, then fills every lateinit field through createDrawable, which applies an
 * icon, a colour resource and a size resource to a new IconicsDrawable. Colour and size default to
 * mainText and icon_size, so most fields only name an icon. Variants such as addWhite or
 * addPrimary repeat an icon with other resources. Callers read the fields directly, and each field
 * holds one instance until initIcons runs again.
 */
package com.eltanor.beastush.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.eltanor.beastush.R
import com.eltanor.beastush.iconfont.ZyrIcons
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon

/**
 * 使用前需先调用[initIcons]初始化
 */
object IconDrawables {

    /**
     * Read by createDrawable, so it has to be assigned before the first drawable is built.
     */
    private lateinit var appContext: Context

    /**
     * Until this returns, reading any public field throws UninitializedPropertyAccessException. A
     * second call builds fresh instances, and references taken earlier keep pointing at the old
     * drawables.
     */
    fun initIcons(context: Context) {
        // Must come before any createDrawable call below, because createDrawable reads appContext
        // and would throw while it is unset.
        appContext = context

        close = createDrawable(ZyrIcons.ZyrIcon.ZYR_CLOSE)
        add = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD)
        // Same glyph as add, only recoloured. add keeps the mainText colour and the icon_size
        // default.
        addWhite = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD, colorRes = R.color.white)
        navMore = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE)
        navMoreWhite = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE, colorRes = R.color.white)
        // at and addPrimary override both defaults: primary colour at icon_medium size.
        at = createDrawable(ZyrIcons.ZyrIcon.ZYR_AT, colorRes = R.color.primary, sizeRes = R.dimen.icon_medium)
        addPrimary = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD, colorRes = R.color.primary, sizeRes = R.dimen.icon_medium)

        // Hint colour at icon_small, unlike searchPrimary just below, which is primary at
        // icon_medium.
        search = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_SEARCH,
            colorRes = R.color.searchHint,
            sizeRes = R.dimen.icon_small
        )
        searchPrimary = createDrawable(ZyrIcons.ZyrIcon.ZYR_SEARCH, colorRes = R.color.primary, sizeRes = R.dimen.icon_medium)
        back = createDrawable(ZyrIcons.ZyrIcon.ZYR_BACK)
        backWhite = createDrawable(ZyrIcons.ZyrIcon.ZYR_BACK, colorRes = R.color.white)
        writeNav = createDrawable(ZyrIcons.ZyrIcon.ZYR_WRITE, colorRes = R.color.primary)
        postLike = createDrawable(ZyrIcons.ZyrIcon.ZYR_HEART)
        postComment = createDrawable(ZyrIcons.ZyrIcon.ZYR_COMMENT)
        val postProvider = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE)
        val postShare = createDrawable(ZyrIcons.ZyrIcon.ZYR_SHARE)
        setting = createDrawable(ZyrIcons.ZyrIcon.ZYR_SETTING)
        notice = createDrawable(ZyrIcons.ZyrIcon.ZYR_NOTICE)
        user = createDrawable(ZyrIcons.ZyrIcon.ZYR_USER)
        edit = createDrawable(ZyrIcons.ZyrIcon.ZYR_EDIT)
        write = createDrawable(ZyrIcons.ZyrIcon.ZYR_WRITE)
        taste = createDrawable(ZyrIcons.ZyrIcon.ZYR_TASTE)
        val about = createDrawable(ZyrIcons.ZyrIcon.ZYR_SMILE)
        val mail = createDrawable(ZyrIcons.ZyrIcon.ZYR_MAIL)
        draft = createDrawable(ZyrIcons.ZyrIcon.ZYR_DRAFT)
        idea = createDrawable(ZyrIcons.ZyrIcon.ZYR_IDEA)
        feedback = createDrawable(ZyrIcons.ZyrIcon.ZYR_FEEDBACK)
        // The second positional argument is colorRes, so this gives darkSmall at the default
        // icon_size. indectorUp below follows the same pattern.
        indector = createDrawable(ZyrIcons.ZyrIcon.ZYR_RIGHT, R.color.darkSmall)
        val helper = createDrawable(ZyrIcons.ZyrIcon.ZYR_QUESTION)
        indectorUp = createDrawable(ZyrIcons.ZyrIcon.ZYR_KEYBOARD_DOWN, R.color.darkSmall)
        val iconicsDrawable = createDrawable(ZyrIcons.ZyrIcon.ZYR_WEIBO, R.color.weiboColor)
        feedbackXs = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_FEEDBACK,
            colorRes = R.color.primary,
            sizeRes = R.dimen.icon_xs
        )
        image = createDrawable(ZyrIcons.ZyrIcon.ZYR_IMAGE)
        camera = createDrawable(ZyrIcons.ZyrIcon.ZYR_CAMERA)
        // Positional colorRes then sizeRes give textHint at icon_small, while camera above keeps
        // both defaults.
        cameraSetting = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_CAMERA,
            R.color.textHint, R.dimen.icon_small
        )
        location = createDrawable(ZyrIcons.ZyrIcon.ZYR_LOCATION)
        username = createDrawable(ZyrIcons.ZyrIcon.ZYR_USERNAME)
        sex = createDrawable(ZyrIcons.ZyrIcon.ZYR_SEX)
        birthday = createDrawable(ZyrIcons.ZyrIcon.ZYR_BIRTHDAY)
        aboutMe = createDrawable(ZyrIcons.ZyrIcon.ZYR_ABOUTME)
        motion = createDrawable(ZyrIcons.ZyrIcon.ZYR_MOTION)
        email = createDrawable(ZyrIcons.ZyrIcon.ZYR_EMAIL)
        val phone = createDrawable(ZyrIcons.ZyrIcon.ZYR_PHONE)
        val weibo = createDrawable(ZyrIcons.ZyrIcon.ZYR_WEIBO)


        permission = createDrawable(ZyrIcons.ZyrIcon.ZYR_PERMISSION)
        val video = createDrawable(ZyrIcons.ZyrIcon.ZYR_VIDEO)
        magic = createDrawable(ZyrIcons.ZyrIcon.ZYR_MAGIC)
        app = createDrawable(ZyrIcons.ZyrIcon.ZYR_APP)
        val notify = createDrawable(ZyrIcons.ZyrIcon.ZYR_NOTIFY)
        wifi = createDrawable(ZyrIcons.ZyrIcon.ZYR_WIFI)
        thumb = createDrawable(ZyrIcons.ZyrIcon.ZYR_THUMB)

        // Both gender marks are white and use icon_xxs, a size no other field uses.
        male = createDrawable(ZyrIcons.ZyrIcon.ZYR_MALE,
            R.color.white,
            R.dimen.icon_xxs
        )

        female = createDrawable(ZyrIcons.ZyrIcon.ZYR_FEMALE,
            R.color.white,
            R.dimen.icon_xxs
        )
    }

    /**
     * Wraps colorRes and sizeRes in Iconics resource types resolved with appContext and returns a
     * new drawable on each call, so two fields built from the same icon are separate objects.
     * Example: createDrawable(ZYR_RIGHT, R.color.darkSmall) gives the darkSmall colour at the
     * default icon_size.
     */
    private fun createDrawable(
        icon: IIcon, @ColorRes colorRes: Int = R.color.mainText,
        @DimenRes sizeRes: Int = R.dimen.icon_size
    ): IconicsDrawable {
        val color = IconicsColor.colorRes(colorRes)
        val size = IconicsSize.res(sizeRes)
        return IconicsDrawable(appContext)
            .icon(icon)
            .respectFontBounds(true)
            .color(color)
            .size(size)
    }

    /**
     * Each field is assigned only in initIcons. Names ending in White, Primary, Xs, Nav or Setting
     * are variants of a base icon with a different colour or size.
     */
    lateinit var close: IconicsDrawable
    lateinit var add: IconicsDrawable
    lateinit var addWhite: IconicsDrawable
    lateinit var addPrimary: IconicsDrawable
    lateinit var navMore: IconicsDrawable
    lateinit var navMoreWhite: IconicsDrawable
    lateinit var at: IconicsDrawable
    lateinit var back: IconicsDrawable
    lateinit var backWhite: IconicsDrawable
    lateinit var search: IconicsDrawable
    lateinit var searchPrimary: IconicsDrawable
    lateinit var writeNav: IconicsDrawable
    lateinit var postLike: IconicsDrawable
    lateinit var postComment: IconicsDrawable
    lateinit var setting: IconicsDrawable
    lateinit var notice: IconicsDrawable
    lateinit var user: IconicsDrawable
    lateinit var edit: IconicsDrawable
    lateinit var write: IconicsDrawable
    lateinit var taste: IconicsDrawable
    lateinit var draft: IconicsDrawable
    lateinit var idea: IconicsDrawable
    lateinit var feedback: IconicsDrawable
    lateinit var feedbackXs: IconicsDrawable
    lateinit var indector: IconicsDrawable
    lateinit var indectorUp: IconicsDrawable
    lateinit var image: IconicsDrawable
    lateinit var camera: IconicsDrawable
    lateinit var cameraSetting: IconicsDrawable
    lateinit var location: IconicsDrawable
    lateinit var username: IconicsDrawable
    lateinit var sex: IconicsDrawable
    lateinit var birthday: IconicsDrawable
    lateinit var aboutMe: IconicsDrawable
    lateinit var motion: IconicsDrawable
    lateinit var email: IconicsDrawable
    lateinit var permission: IconicsDrawable
    lateinit var magic: IconicsDrawable
    lateinit var app: IconicsDrawable
    lateinit var wifi: IconicsDrawable
    lateinit var thumb: IconicsDrawable
    lateinit var male: IconicsDrawable
    lateinit var female: IconicsDrawable
}
