/*
 * Exposes a bundled icon font to Iconics. The object supplies the font metadata and the typeface,
 * while the nested enum maps each icon name to its glyph character. Iconics resolves icons by name
 * through getIcon, and each enum constant points back to this object as its typeface. The typeface
 * is loaded through Iconics' application context, so Iconics must be initialized before it is
 * read.
 */
package com.eltanor.beastush.iconfont

import android.annotation.SuppressLint
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.eltanor.beastush.R
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList

object ZyrIcons : ITypeface {

    /**
     * This map is built once, on first use. Its keys are the constant names, so constants that
     * share a glyph character still get separate entries.
     */
    private val charactersLazy by lazy {
        ZyrIcon.values().associateBy({ it.name }, { it.character })
    }

    /**
     * The key must match a constant name exactly, for example "ZYR_BACK"; Enum.valueOf throws
     * IllegalArgumentException for any other string.
     */
    override fun getIcon(key: String): IIcon {
        return ZyrIcon.valueOf(key)
    }

    override val author: String
        get() = "Alex Example"

    override val characters: Map<String, Char>
        get() = charactersLazy

    override val description: String
        get() = "GitHub's icon font https://octicons.github.com/"

    override val fontName: String
        get() = "ZYR Iconfont"

    override val fontRes: Int
        get() = R.font.zyr

    override val license: String
        get() = " SIL OFL 1.1"

    override val licenseUrl: String
        get() = "http://scripts.sil.org/OFL"

    override val mappingPrefix: String
        get() = "ZYR"

    override val url: String
        get() = "https://github.com/github/octicons"

    override val version: String
        get() = "1.0.0"

    /**
     * Returns a fresh copy of the name set on each access, so changes made to the list never reach
     * the shared map.
     */
    override val icons: List<String>
        get() = LinkedList<String>(characters.keys)


    override val iconCount: Int
        get() = characters.size

    /**
     * Reads Iconics.applicationContext, so it needs Iconics.init to have run first; the !! throws
     * NullPointerException if the font resource cannot be loaded.
     */
    @get:SuppressLint("WrongConstant")
    override val rawTypeface: Typeface
        get() = ResourcesCompat.getFont(Iconics.applicationContext, fontRes)!!

    enum class ZyrIcon(override val character: Char) : IIcon {
        ZYR_LOGO_EN('\ue6eb'),
        ZYR_LOGO_CNSS('\ue6e1'),
        ZYR_CLOSE('\ue6f0'),
        ZYR_SHARE('\ue6e8'),
        ZYR_SEARCH('\ue6de'),
        ZYR_FEEDBACK('\ue6d2'),
        ZYR_BACK('\ue6c6'),

        ZYR_HEART('\ue6d6'),
        ZYR_COMMENT('\ue6cc'),
        ZYR_MORE('\ue6da'),
        ZYR_PLAY('\ue6e7'),
        ZYR_PLAY_FILL('\ue6dd'),

        ZYR_HOT('\ue6d5'),
        ZYR_HOT_FILL('\ue6d1'),
        ZYR_QUOTA('\ue6e0'),

        ZYR_FEMALE('\ue6d0'),
        ZYR_MALE('\ue6e6'),

        ZYR_KEYBOARD_DOWN('\ue804'),

        ZYR_CHECK('\ue6c7'),
        ZYR_UNCHECK('\ue6c4'),

        ZYR_RECIPE('\ue6d7'),

        ZYR_VIDEO('\ue6ea'),

        ZYR_TWEET('\ue6ce'),

        ZYR_HOME('\ue6e4'),
        ZYR_SET('\ue6df'),
        ZYR_SETTING('\ue6ef'),
        ZYR_NOTICE('\ue6ec'),
        /**
         * Shares its character with ZYR_HOME and ZYR_USERNAME, so all three draw the same glyph.
         */
        ZYR_USER('\ue6e4'),
        ZYR_EDIT('\ue6cd'),
        ZYR_WRITE('\ue6ed'),

        ZYR_TASTE('\ue6e9'),
        ZYR_SMILE('\ue6e3'),
        ZYR_MAIL('\ue6db'),

        ZYR_DRAFT('\ue6cb'),


        ZYR_IDEA('\ue6f6'),

        ZYR_QUESTION('\ue6f5'),
        ZYR_RIGHT('\ue803'),
        ZYR_DOWN('\ue804'),
        ZYR_ADD('\ue6c3'),
        ZYR_AT('\ue6c8'),
        ZYR_WEIBO('\ue62d'),

        ZYR_IMAGE('\ue6d8'),
        ZYR_CAMERA('\ue6cf'),
        ZYR_LOCATION('\ue6d9'),

        ZYR_USERNAME('\ue6e4'),
        ZYR_SEX('\ue6d4'),
        ZYR_BIRTHDAY('\ue6c5'),
        ZYR_ABOUTME('\ue6c0'),
        ZYR_MOTION('\ue6e3'),
        ZYR_INDECTOR('\ue803'),
        ZYR_EMAIL('\ue6db'),
        ZYR_PHONE('\ue6f3'),
        ZYR_PERMISSION('\ue6e5'),
        ZYR_MAGIC('\ue6e2'),

        ZYR_APP('\ue6c2'),

        ZYR_NOTIFY('\ue6dc'),

        ZYR_WIFI('\ue6ee'),

        ZYR_THUMB('\ue6d3'),

        ZYR_LOADING('\ue6f1'),

        ZYR_UP('\ue6c1');

        /**
         * Resolved lazily on first access, so creating the enum constants does not itself touch
         * ZyrIcons.
         */
        override val typeface: ITypeface by lazy { ZyrIcons }

    }

}
