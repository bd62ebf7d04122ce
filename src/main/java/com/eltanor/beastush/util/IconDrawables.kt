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
     * Set only by initIcons; createDrawable builds from it, so any drawable created before
     * initIcons throws UninitializedPropertyAccessException.
     */
    private lateinit var AppContext: Context

    /**
     * Builds every shared drawable once. It must run before any field below is read. Calling it
     * again replaces all of them with new instances bound to the new context.
     */
    fun initIcons(context: Context) {
        // Must come before the first createDrawable call below, which reads this context.
        AppContext = context

        CLOSE = createDrawable(ZyrIcons.ZyrIcon.ZYR_CLOSE)
        ADD = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD)
        ADD_WHITE = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD, colorRes = R.color.white)
        NAV_MORE = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE)
        NAV_MORE_WHITE = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE, colorRes = R.color.white)
        // The raw size id is tied to this build's generated resource table and must stay a valid
        // dimen id if resources change.
        AT = createDrawable(ZyrIcons.ZyrIcon.ZYR_AT, colorRes = R.color.primary, sizeRes = 2131099870)
        ADD_PRIMARY = createDrawable(ZyrIcons.ZyrIcon.ZYR_ADD, colorRes = R.color.primary, sizeRes = 2131099870)

        SEARCH = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_SEARCH,
            colorRes = R.color.searchHint,
            sizeRes = 2131099869
        )
        SEARCH_PRIMARY = createDrawable(ZyrIcons.ZyrIcon.ZYR_SEARCH, colorRes = R.color.primary, sizeRes = 2131099870)
        BACK = createDrawable(ZyrIcons.ZyrIcon.ZYR_BACK)
        BACK_WHITE = createDrawable(ZyrIcons.ZyrIcon.ZYR_BACK, colorRes = R.color.white)
        WRITE_NAV = createDrawable(ZyrIcons.ZyrIcon.ZYR_WRITE, colorRes = R.color.primary)
        POST_LIKE = createDrawable(ZyrIcons.ZyrIcon.ZYR_HEART)
        POST_COMMENT = createDrawable(ZyrIcons.ZyrIcon.ZYR_COMMENT)
        val postProvider = createDrawable(ZyrIcons.ZyrIcon.ZYR_MORE)
        val postShare = createDrawable(ZyrIcons.ZyrIcon.ZYR_SHARE)
        SETTING = createDrawable(ZyrIcons.ZyrIcon.ZYR_SETTING)
        NOTICE = createDrawable(ZyrIcons.ZyrIcon.ZYR_NOTICE)
        USER = createDrawable(ZyrIcons.ZyrIcon.ZYR_USER)
        EDIT = createDrawable(ZyrIcons.ZyrIcon.ZYR_EDIT)
        WRITE = createDrawable(ZyrIcons.ZyrIcon.ZYR_WRITE)
        TASTE = createDrawable(ZyrIcons.ZyrIcon.ZYR_TASTE)
        val about = createDrawable(ZyrIcons.ZyrIcon.ZYR_SMILE)
        val mail = createDrawable(ZyrIcons.ZyrIcon.ZYR_MAIL)
        DRAFT = createDrawable(ZyrIcons.ZyrIcon.ZYR_DRAFT)
        IDEA = createDrawable(ZyrIcons.ZyrIcon.ZYR_IDEA)
        FEEDBACK = createDrawable(ZyrIcons.ZyrIcon.ZYR_FEEDBACK)
        // The second positional argument is the colour; size stays at icon_size.
        INDECTOR = createDrawable(ZyrIcons.ZyrIcon.ZYR_RIGHT, R.color.darkSmall)
        val helper = createDrawable(ZyrIcons.ZyrIcon.ZYR_QUESTION)
        INDECTOR_UP = createDrawable(ZyrIcons.ZyrIcon.ZYR_KEYBOARD_DOWN, R.color.darkSmall)
        val iconicsDrawable = createDrawable(ZyrIcons.ZyrIcon.ZYR_WEIBO, R.color.weiboColor)
        FEEDBACK_XS = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_FEEDBACK,
            colorRes = R.color.primary,
            sizeRes = R.dimen.icon_xs
        )
        IMAGE = createDrawable(ZyrIcons.ZyrIcon.ZYR_IMAGE)
        CAMERA = createDrawable(ZyrIcons.ZyrIcon.ZYR_CAMERA)
        // Positional arguments here are colour, then size.
        CANERA_SETTING = createDrawable(
            ZyrIcons.ZyrIcon.ZYR_CAMERA,
            R.color.textHint, 2131099869
        )
        LOCATION = createDrawable(ZyrIcons.ZyrIcon.ZYR_LOCATION)
        USERNAME = createDrawable(ZyrIcons.ZyrIcon.ZYR_USERNAME)
        SEX = createDrawable(ZyrIcons.ZyrIcon.ZYR_SEX)
        BIRTHDAY = createDrawable(ZyrIcons.ZyrIcon.ZYR_BIRTHDAY)
        ABOUTME = createDrawable(ZyrIcons.ZyrIcon.ZYR_ABOUTME)
        MOTION = createDrawable(ZyrIcons.ZyrIcon.ZYR_MOTION)
        EMAIL = createDrawable(ZyrIcons.ZyrIcon.ZYR_EMAIL)
        val phone = createDrawable(ZyrIcons.ZyrIcon.ZYR_PHONE)
        val weibo = createDrawable(ZyrIcons.ZyrIcon.ZYR_WEIBO)


        PERMISSION = createDrawable(ZyrIcons.ZyrIcon.ZYR_PERMISSION)
        val video = createDrawable(ZyrIcons.ZyrIcon.ZYR_VIDEO)
        MAGIC = createDrawable(ZyrIcons.ZyrIcon.ZYR_MAGIC)
        APP = createDrawable(ZyrIcons.ZyrIcon.ZYR_APP)
        val notify = createDrawable(ZyrIcons.ZyrIcon.ZYR_NOTIFY)
        WIFI = createDrawable(ZyrIcons.ZyrIcon.ZYR_WIFI)
        THUMB = createDrawable(ZyrIcons.ZyrIcon.ZYR_THUMB)

        MALE = createDrawable(ZyrIcons.ZyrIcon.ZYR_MALE,
            R.color.white,
            R.dimen.icon_xxs
        )

        FEMALE = createDrawable(ZyrIcons.ZyrIcon.ZYR_FEMALE,
            R.color.white,
            R.dimen.icon_xxs
        )
    }

    /**
     * Colour and size are resolved from resources, defaulting to mainText and icon_size. Every
     * icon keeps respectFontBounds(true), so they share the same glyph bounds handling.
     */
    private fun createDrawable(
        icon: IIcon, @ColorRes colorRes: Int = R.color.mainText,
        @DimenRes sizeRes: Int = R.dimen.icon_size
    ): IconicsDrawable {
        val color = IconicsColor.colorRes(colorRes)
        val size = IconicsSize.res(sizeRes)
        // Each call returns a new drawable. A field keeps that one instance for every caller, so
        // changing its bounds, colour or state affects every view that uses it.
        return IconicsDrawable(AppContext)
            .icon(icon)
            .respectFontBounds(true)
            .color(color)
            .size(size)
    }

    /**
     * Each field stays unset until initIcons runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var CLOSE: IconicsDrawable
    lateinit var ADD: IconicsDrawable
    lateinit var ADD_WHITE: IconicsDrawable
    lateinit var ADD_PRIMARY: IconicsDrawable
    lateinit var NAV_MORE: IconicsDrawable
    lateinit var NAV_MORE_WHITE: IconicsDrawable
    lateinit var AT: IconicsDrawable
    lateinit var BACK: IconicsDrawable
    lateinit var BACK_WHITE: IconicsDrawable
    lateinit var SEARCH: IconicsDrawable
    lateinit var SEARCH_PRIMARY: IconicsDrawable
    lateinit var WRITE_NAV: IconicsDrawable
    lateinit var POST_LIKE: IconicsDrawable
    lateinit var POST_COMMENT: IconicsDrawable
    lateinit var SETTING: IconicsDrawable
    lateinit var NOTICE: IconicsDrawable
    lateinit var USER: IconicsDrawable
    lateinit var EDIT: IconicsDrawable
    lateinit var WRITE: IconicsDrawable
    lateinit var TASTE: IconicsDrawable
    lateinit var DRAFT: IconicsDrawable
    lateinit var IDEA: IconicsDrawable
    lateinit var FEEDBACK: IconicsDrawable
    lateinit var FEEDBACK_XS: IconicsDrawable
    lateinit var INDECTOR: IconicsDrawable
    lateinit var INDECTOR_UP: IconicsDrawable
    lateinit var IMAGE: IconicsDrawable
    lateinit var CAMERA: IconicsDrawable
    lateinit var CANERA_SETTING: IconicsDrawable
    lateinit var LOCATION: IconicsDrawable
    lateinit var USERNAME: IconicsDrawable
    lateinit var SEX: IconicsDrawable
    lateinit var BIRTHDAY: IconicsDrawable
    lateinit var ABOUTME: IconicsDrawable
    lateinit var MOTION: IconicsDrawable
    lateinit var EMAIL: IconicsDrawable
    lateinit var PERMISSION: IconicsDrawable
    lateinit var MAGIC: IconicsDrawable
    lateinit var APP: IconicsDrawable
    lateinit var WIFI: IconicsDrawable
    lateinit var THUMB: IconicsDrawable
    lateinit var MALE: IconicsDrawable
    lateinit var FEMALE: IconicsDrawable
}
