package imagepicker.factory

import android.net.Uri
import b.c.a.b.b_2

/**
 * Create Instance(factory pattern)
 *
 */
internal fun createPicker(uri: Uri) = b_2.a_2(uri).a()
