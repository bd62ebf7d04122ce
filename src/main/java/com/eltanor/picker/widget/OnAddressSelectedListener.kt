/*
 * Callback that receives the picked province, city, county and street; each is nullable, so any
 * level may arrive missing.
 */
package com.eltanor.picker.widget

import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street

/**
 * 当用户选择省市区时回调此接口
 */
fun interface OnAddressSelectedListener {
    fun onAddressSelected(province: Province?, city: City?, county: AreaItem?, street: Street?)
}
