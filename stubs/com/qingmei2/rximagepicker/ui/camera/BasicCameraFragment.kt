// Stand-in for RxImagePicker's camera screen (com.qingmei2.rximagepicker.ui.camera.BasicCameraFragment),
// which is not served; the app names it only as the camera route's default component.
package com.qingmei2.rximagepicker.ui.camera

import androidx.fragment.app.Fragment

class BasicCameraFragment : Fragment()
