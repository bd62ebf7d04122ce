// Stand-in for RxImagePicker's media types (com.qingmei2.rximagepicker_extension.MimeType), which is
// not served.
package com.qingmei2.rximagepicker_extension

enum class MimeType {
    JPEG, PNG, GIF, BMP, WEBP;

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = values().toSet()
    }
}
