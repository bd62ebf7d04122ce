// Stand-in for RxImagePicker's gallery screen (com.qingmei2.rximagepicker.ui.gallery.BasicGalleryFragment),
// which is not served; the app names it only as the gallery route's default component.
package com.qingmei2.rximagepicker.ui.gallery

import androidx.fragment.app.Fragment

class BasicGalleryFragment : Fragment()
