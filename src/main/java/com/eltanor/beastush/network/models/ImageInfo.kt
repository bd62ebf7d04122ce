/*
 * Image metadata with defaults on every field, so an instance can be built with no arguments,
 * giving empty strings, zero hits and default ImageSize values.
 */
package com.eltanor.beastush.network.models

data class ImageInfo(
    val title: String = "",
    val filesize: String = "",
    val file_original: String = "",
    val file_preview: String = "",
    val file_thumbnail: String = "",
    val hits: Int = 0,
    val size_original: ImageSize = ImageSize(),
    val size_preview: ImageSize = ImageSize()

)
