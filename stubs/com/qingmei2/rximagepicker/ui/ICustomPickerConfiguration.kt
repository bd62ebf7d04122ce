// Stand-in for RxImagePicker's picker configuration type
// (com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration), which is not served.
package com.qingmei2.rximagepicker.ui

interface ICustomPickerConfiguration
