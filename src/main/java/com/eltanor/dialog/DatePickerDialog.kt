/*
 * Builds a bottom-anchored, full-width dialog holding a DatePicker and reports the chosen date as
 * a "yyyy-MM-dd" string. The init block wires the cancel and confirm views to onClick and
 * registers a change callback that formats each picked date and stores it through setDate. Confirm
 * passes the stored string to mListener.onConfirm without dismissing. Cancel dismisses first and
 * then calls onCancel.
 */
package com.eltanor.dialog

import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.dialog.base.BaseDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 轮子对话框
 */
class DatePickerDialog
constructor(activity: FragmentActivity) :
    BaseDialogFragment.FragmentBuilder<DatePickerDialog>(activity), View.OnClickListener {
    private val cancelView: ImageView
    private val confirmView: TextView
    private val datePicker: DatePicker
    var mListener: DatePickerListener? = null
    // Starts at the picker's initial value, so confirming without a change sends the date shown.
    private var date = "1990-09-20"

    init {
        setContentLayout(R.layout.dialog_date)
        setGravity(Gravity.BOTTOM)
        setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        setFullWidth()
        cancelView = findViewById(R.id.tv_dialog_cancel)
        val titleView: TextView = findViewById(R.id.tv_dialog_title)
        confirmView = findViewById(R.id.tv_dialog_confirm)
        datePicker = findViewById(R.id.datePicker)
        cancelView.setOnClickListener(this)
        confirmView.setOnClickListener(this)
        // Months are zero-based here, so 8 means September and matches the starting date string.
        // Picking 2001, month 0, day 5 sets the Calendar to that day and stores "2001-01-05".
        datePicker.init(1990, 8, 20) { _, year, monthOfYear, dayOfMonth ->
            var calendar = Calendar.getInstance()
            calendar.set(year, monthOfYear, dayOfMonth)
            var date = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            setDate(date)
        }
    }

    override fun onClick(v: View) {
        // With no listener every tap is ignored, so cancel then does not dismiss either.
        if (mListener == null) return
        when (v) {
            confirmView -> {
                // 确认按钮回调事件
                mListener?.onConfirm(dialog, date)
            }
            cancelView -> {
                // 取消按钮回调事件
                dismiss()
                mListener?.onCancel(dialog)
            }
        }
    }

    fun setDate(date: String) {
        this.date = date
    }

}
