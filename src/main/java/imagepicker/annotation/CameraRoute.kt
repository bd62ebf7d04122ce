package imagepicker.annotation

import com.qingmei2.rximagepicker.ui.camera.BasicCameraFragment
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

/**
 * Marks a function that opens a camera component.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class CameraRoute(
    val componentClazz: KClass<*> = BasicCameraFragment::class,
    val containerViewId: Int = 0x00,
    val openAsFragment: Boolean = true
)
