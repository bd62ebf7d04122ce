package imagepicker.rx.core.entity

import android.net.Uri
import android.os.Bundle

/**
 * The result of a pick: the picked file's Uri and extras about it.
 */
class ImagePickEvent private constructor(val uri: Uri, private val extras: Bundle) {

    fun getBooleanExtra(key: String, defaultValue: Boolean): Boolean = extras.getBoolean(key, defaultValue)

    fun getStringExtra(key: String, defaultValue: String): String = extras.getString(key, defaultValue)

    class Builder(private val uri: Uri) {
        fun build() = ImagePickEvent(uri, Bundle())
    }
}
