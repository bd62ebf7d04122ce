/*
 * Shows an AddressPickerView in a dialog pinned to the bottom of the screen, full width and with a
 * height given in dp. The constructor builds the picker and sizes the window. Every other public
 * method only forwards a setting to that picker, so the picker exists before any of them can be
 * called.
 */
package com.eltanor.picker.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.IntRange
import com.eltanor.picker.R
import kotlin.math.ceil

/**
 * @Description : 从底部弹出的dialog
 */
class BottomDialog :Dialog {
    /**
     * height defaults to 400 dp and is converted to pixels for the current screen.
     */
    constructor(context: Context, height:Float = 400f) : super(context, R.style.bottom_dialog) {
        setup(context, height)
    }

    private lateinit var pickerView: AddressPickerView

    private fun setup(context: Context, height:Float) {
        pickerView = AddressPickerView(context)
        pickerView.setDialogMode(true)
        val view = pickerView.getView()!!
        setContentView(view)
        window!!.let {
            val attr = it.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window is sized after setContentView and then pinned to the bottom through its
            // gravity.
            attr.height = dpToPx(context, height)
            it.attributes = attr
            it.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Rounds up: at density 1.5, 333 dp gives 499.5, which becomes 500 px, so the window is never
     * shorter than asked.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        val pxValue: Float = dp * scale
        return ceil(pxValue).toInt()
    }


    fun setLevel(level: Int) {
        pickerView.setLevel(level)
    }

    fun setSelectedIndex(selectedIndex: Int) {
        pickerView.setSelectedIndex(selectedIndex)
    }

    fun setDialogDismisListener(listener: AddressPickerView.DialogCloseListener) {
        pickerView.setOnDialogCloseListener(listener)
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener) {
        pickerView.setOnAddressSelectedListener(listener)
    }

    fun setPickerConfig(pickerConfig: AddressPickerView.AddressSelectedCallback) {
        pickerView.setPickerConfig(pickerConfig)
    }

    fun setSelectedTextColor(colorRes: Int) {
        pickerView.setSelectedTextColor(colorRes)
    }

    fun setIndicatorColor(colorRes: Int) {
        pickerView.setIndicatorColor(colorRes)
    }

    fun setCurrentTab(@IntRange(from = 0L, to = 3L) tab: Int) {
        pickerView.setCurrentTab(tab)
    }

    fun setDefaultAddress(provinceName:String, provinceIndex: Int, cityName:String, cityIndex:Int,
        countyName:String, countyIndex:Int, streetName:String, streetIndex:Int) {
        pickerView.setDefaultAddress(provinceName, provinceIndex, cityName, cityIndex,
            countyName, countyIndex, streetName, streetIndex)
    }
}
