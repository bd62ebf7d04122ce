/*
 * Names the two sources an image pick can come from: the camera or the gallery.
 */
package imagepicker.annotation

internal enum class PickerSource {
    CAMERA, GALLERY
}
