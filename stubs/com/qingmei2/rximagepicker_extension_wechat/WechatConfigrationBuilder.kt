// Stand-in for RxImagePicker's WeChat gallery settings builder
// (com.qingmei2.rximagepicker_extension_wechat.WechatConfigrationBuilder), which is not served: it
// keeps the settings the app makes; the stand-in gallery picks one picture whatever they say.
package com.qingmei2.rximagepicker_extension_wechat

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration
import com.qingmei2.rximagepicker_extension.MimeType

class WechatConfigrationBuilder(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean) {
    private val config = Config(mimeTypes, mediaTypeExclusive)

    class Config(val mimeTypes: Set<MimeType>, val mediaTypeExclusive: Boolean) : ICustomPickerConfiguration {
        var countable = false
        var maxSelectable = 1
        var capture = false
        var spanCount = 3
    }

    fun countable(countable: Boolean) = apply { config.countable = countable }

    fun maxSelectable(maxSelectable: Int) = apply { config.maxSelectable = maxSelectable }

    fun capture(enable: Boolean) = apply { config.capture = enable }

    fun spanCount(spanCount: Int) = apply { config.spanCount = spanCount }

    fun build(): ICustomPickerConfiguration = config
}
