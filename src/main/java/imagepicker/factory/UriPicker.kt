package imagepicker.factory

import android.net.Uri
import imagepicker.rx.core.entity.ImagePickEvent

/**
 * Create Instance(factory pattern)
 *
 */
internal fun createPicker(uri: Uri) = ImagePickEvent.Builder(uri).build()
