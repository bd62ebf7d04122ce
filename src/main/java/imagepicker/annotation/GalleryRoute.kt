package imagepicker.annotation

import com.qingmei2.rximagepicker.ui.gallery.BasicGalleryFragment
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

/**
 * Marks a function that opens a gallery component.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class GalleryRoute(
    val componentClazz: KClass<*> = BasicGalleryFragment::class,
    val containerViewId: Int = 0x00,
    val openAsFragment: Boolean = true
)
