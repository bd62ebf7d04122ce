/*
 * Converts raw profile fields from the network models into display text and binds them to views.
 * Timestamps are strings of epoch seconds, where empty or "0000-00-00" means unset. parseTimestamp
 * turns them into a Date that getAge and getZodiacSign read through a default Calendar, and
 * formatTimestamp renders them through DateUtil. bindUserData and bindUser apply the same steps to
 * UserData and User: gender sets the badge's visibility, colour and icon, then the age line is
 * filled from the birthdate.
 */
package com.eltanor.beastush.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eltanor.beastush.R
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.ui.radius.RadiusRelativeLayout
import java.util.Calendar
import java.util.Date

object UserInfoUtil {
    fun formatTimestamp(timestamp: String): String {
        // Empty or the all-zero date means unset. Any other value must parse as a number of epoch
        // seconds, or Float.valueOf throws NumberFormatException.
        return if (timestamp.isEmpty() || "0000-00-00" == timestamp) {
            "未设置"
        } else {
            // Converts seconds to milliseconds: "86400" gives 86,400,000 ms, one day after the
            // epoch, which is then formatted as yyyy-MM-dd.
            val millis = java.lang.Float.valueOf(timestamp).toLong().times(1000)
            val date = Date(millis)
            DateUtil.formatDate(date)
        }
    }

    /**
     * Uses the same unset rule as formatTimestamp but returns null instead of text, so callers can
     * skip age and sign.
     */
    fun parseTimestamp(timestamp: String): Date? {
        if (timestamp.isEmpty()) {
            return null
        }

        return if ("0000-00-00" == timestamp) {
            null
        } else {
            // toFloat throws NumberFormatException for non-numeric text.
            val millis = timestamp.toFloat().toLong().times(1000)
            Date(millis)
        }
    }

    /**
     * Any code other than lowercase "m" or "f" yields an empty string.
     */
    fun getGenderText(gender: String): String {
        return when (gender) {
            "m" -> "男生"
            "f" -> "女生"
            else -> ""
        }
    }

    /**
     * Unknown status codes map to an empty string.
     */
    fun getRelationshipText(status: String): String {
        return when (status) {
            "1" -> "单身"
            "2" -> "恋爱"
            "3" -> "已婚"
            "4" -> "很难说清"
            else -> ""
        }
    }

    // 获得星座
    fun getZodiacSign(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date

        // 月和日
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Packs month and day into one number so ranges compare in calendar order. April 20 gives
        // 4*100+20 = 420, the first value of the 420..430 range.
        val md = month * 100 + day
        // Each sign spans two ranges, one per month. Together they cover every day of every month,
        // including 229, so a real Date never reaches the else branch.
        val sign = when (md) {
            in 321..331 -> {
                "白羊座"
            }
            in 401..419 -> {
                "白羊座"
            }
            in 420..430 -> {
                "金牛座"
            }
            in 501..520 -> {
                "金牛座"
            }
            in 521..531 -> {
                "双子座"
            }
            in 601..621 -> {
                "双子座"
            }
            in 622..630 -> {
                "巨蟹座"
            }
            in 701..722 -> {
                "巨蟹座"
            }
            in 723..731 -> {
                "狮子座"
            }
            in 801..822 -> {
                "狮子座"
            }
            in 823..831 -> {
                "处女座"
            }
            in 901..922 -> {
                "处女座"
            }
            in 923..930 -> {
                "天秤座"
            }
            in 1001..1023 -> {
                "天秤座"
            }
            in 1024..1031 -> {
                "天蝎座"
            }
            in 1101..1122 -> {
                "天蝎座"
            }
            in 1123..1130 -> {
                "射手座"
            }
            in 1201..1221 -> {
                "射手座"
            }
            in 1222..1231 -> {
                "摩羯座"
            }
            in 101..119 -> {
                "摩羯座"
            }
            in 120..131 -> {
                "水瓶座"
            }
            in 201..218 -> {
                "水瓶座"
            }
            in 219..229 -> {
                "双鱼座"
            }
            in 301..320 -> {
                "双鱼座"
            }
            else -> "日期错误"
        }
        return sign
    }

    /**
     * Counts whole years: someone born 2000-12-31 is "23" until 2024-12-30 and "24" from
     * 2024-12-31.
     */
    fun getAge(birthday: Date): String {
        // 当前时间
        val curCalendar = Calendar.getInstance()
        val curYear = curCalendar[Calendar.YEAR]

        // 根据出生日期获得
        val birthCalendar = Calendar.getInstance()
        birthCalendar.time = birthday
        // Calendar.MONTH is 0-based on both sides, so the month*100+day comparison still orders
        // correctly. A Feb 29 birthday on Feb 28 of a non-leap year compares 128 < 129, so one
        // year is still subtracted.
        val birthYear = birthCalendar[Calendar.YEAR]
        // One year less while this year's birthday is still to come
        val beforeBirthday = curCalendar[Calendar.MONTH] * 100 + curCalendar[Calendar.DAY_OF_MONTH] <
                birthCalendar[Calendar.MONTH] * 100 + birthCalendar[Calendar.DAY_OF_MONTH]
        // A birthday later than today yields a negative number.
        return (curYear - birthYear - if (beforeBirthday) 1 else 0).toString()
    }

    fun bindUserData(
        context: Context,
        data: UserData,
        genderLayout: RadiusRelativeLayout,
        ageText: TextView,
        genderIcon: ImageView,
        showAge: Boolean = true
    ) {
        // Only "m" and "f" show the badge. Each of those branches sets both colour and icon, so a
        // reused view keeps neither from its previous user.
        when (data.gender) {
            "m" -> {
                genderLayout.visibility = View.VISIBLE

                // With no delegate, the background colour is left as it was.
                genderLayout.delegate?.apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.roundmale))
                }
                genderIcon.setImageDrawable(IconDrawables.male)
            }
            "f" -> {
                genderLayout.visibility = View.VISIBLE

                genderLayout.delegate?.apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.roundfemale))
                }

                genderIcon.setImageDrawable(IconDrawables.female)
            }
            else -> {
                // INVISIBLE keeps the badge's space in the layout, whereas bindUser collapses it
                // with GONE.
                genderLayout.visibility = View.INVISIBLE
            }
        }

        // Hidden first, so showAge = false hides the age line whatever an earlier bind set.
        ageText.visibility = View.GONE
        if (showAge) {
            ageText.visibility = View.VISIBLE
            // A user without a birthdate shows no age, not the last one bound to this view
            ageText.text = ""

            // 年龄
            val birthday = UserInfoUtil.parseTimestamp(data.birthdate)
            if (birthday != null) {
                ageText.visibility = View.VISIBLE
                val age = getAge(birthday)
                // Shows the age, 岁, a space and the sign, for example "23岁 摩羯座".
                ageText.text = "${age}岁 ${getZodiacSign(birthday)}"
            }
        }
    }

    /**
     * Mirrors bindUserData for the User model and differs only in the unknown-gender visibility.
     */
    fun bindUser(
        context: Context,
        user: User,
        genderLayout: RadiusRelativeLayout,
        ageText: TextView,
        genderIcon: ImageView,
        showAge: Boolean = true
    ) {
        when (user.gender) {
            "m" -> {
                genderLayout.visibility = View.VISIBLE

                genderLayout.delegate?.apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.roundmale))
                }
                genderIcon.setImageDrawable(IconDrawables.male)
            }
            "f" -> {
                genderLayout.visibility = View.VISIBLE

                genderLayout.delegate?.apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.roundfemale))
                }

                genderIcon.setImageDrawable(IconDrawables.female)
            }
            else -> {
                // GONE removes the badge from the layout entirely.
                genderLayout.visibility = View.GONE
            }
        }

        ageText.visibility = View.GONE
        if (showAge) {
            ageText.visibility = View.VISIBLE
            // A user without a birthdate shows no age, not the last one bound to this view
            ageText.text = ""

            // 年龄
            val birthday = UserInfoUtil.parseTimestamp(user.birthdate)
            if (birthday != null) {
                ageText.visibility = View.VISIBLE
                val age = getAge(birthday)
                ageText.text = "${age}岁 ${getZodiacSign(birthday)}"
            }
        }
    }
}
