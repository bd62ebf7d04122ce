// Stand-in for RxImagePicker's WeChat-style gallery screen
// (com.qingmei2.rximagepicker_extension_wechat.ui.WechatImagePickerActivity), which is not served;
// the app names it only as its gallery route's component.
package com.qingmei2.rximagepicker_extension_wechat.ui

import androidx.appcompat.app.AppCompatActivity

class WechatImagePickerActivity : AppCompatActivity()
