/*
 * Turns taps on profile setting rows into edits: onSettingAction routes each row key either to a
 * screen launch or to a picker dialog, and every picker funnels its choice through updateField.
 * updateField compares the choice with the cached session user and forwards it to the activity's
 * presenter only when it changed. The address dialog is built once and kept, and the last chosen
 * province, city, area and street, plus their picker indices, live in fields between openings.
 */
package com.eltanor.beastush.ui.setting_profile

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import com.eltanor.beastush.R
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.UserInfoUtil
import com.eltanor.beastush.widget.SettingActionListener
import com.eltanor.dialog.DatePickerDialog
import com.eltanor.dialog.DatePickerListener
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.MenuListener
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street
import com.eltanor.picker.widget.AddressPickerView
import com.eltanor.picker.widget.BottomDialog
import com.eltanor.picker.widget.OnAddressSelectedListener

/**
 * Uses the activity it was built with as the context for every dialog and intent, and as the route
 * to activity.presenter.
 */
class SettingProfilePresenter constructor(private val activity: SettingProfileActivity) :
    SettingActionListener {

    /**
     * Null until the location row is first used; after that the same instance is shown again, so
     * its listeners and default address are set only once.
     */
    private var bottomDialog: BottomDialog? = null

    /**
     * Last address objects returned by the picker; written on each selection and read only while
     * the dialog is first built.
     */
    private var mProvince: Province? = null
    private var mCity: City? = null
    private var mArea: AreaItem? = null
    private var mStreet: Street? = null

    /**
     * Picker indices per level, with -1 meaning none recorded; filled by the setPickerConfig
     * callback and passed to setDefaultAddress next to the names.
     */
    private var mProvinceCode = -1
    private var mCityCode = -1
    private var mAreaCode = -1
    private var mStreetCode = -1

    private fun showGenderDialog() {
        val items: ArrayList<String> = ArrayList()
        items.add("男生")
        items.add("女生")

        val menuDialog = MenuDialog(activity)
        menuDialog.setCancelText("取消")
        menuDialog.setItems(items)
        menuDialog.setGravity(Gravity.BOTTOM)
        val menuListener: MenuListener = object : MenuListener {
            override fun onItemClick(dialog: Dialog, index: Int, text: String) {
                // The index follows the order of items, so reordering the list changes which code
                // is sent; any index other than 0 or 1 shows an error instead.
                if (index == 0) {
                    updateField("gender", "m") //0为男生
                } else if (index == 1) {
                    updateField("gender", "f") //1为女生
                } else {
                    DialogUtil.showError(menuDialog.context, "非法参数")
                }
            }

            override fun onCancel(dialog: Dialog) {}
        }
        menuDialog.mListener = menuListener
        menuDialog.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        menuDialog.show()
    }

    private fun openUsernameScreen() {
        val intent = Intent(activity, SettingUsernameActivity::class.java)
        activity.startActivity(intent)
    }

    private fun showBirthdatePicker() {
        val picker = DatePickerDialog(activity)
        val listener: DatePickerListener = object : DatePickerListener {
            override fun onConfirm(dialog: Dialog, date: String) {
                // The picker is closed before updateField runs, and the date string is forwarded
                // exactly as the picker produced it.
                picker.dismiss()
                updateField("birthdate", date)
            }

            override fun onCancel(dialog: Dialog) {}
        }

        picker.mListener = listener
        picker.show()
    }

    private fun showLocationPicker() {
        // The reuse path shows the stored dialog as it is, without applying defaults or listeners
        // again.
        if (bottomDialog != null) {
            bottomDialog!!.show()
        } else {
            bottomDialog = BottomDialog(activity)

            bottomDialog?.setOnAddressSelectedListener(object : OnAddressSelectedListener {
                override fun onAddressSelected(
                    province: Province?, city: City?,
                    area: AreaItem?, street: Street?
                ) {
                    // Joins the four names with single spaces and uses an empty string for null
                    // parts, so province A, city B, area C and no street gives "A B C " with a
                    // trailing space; this string is both the value sent and the value compared
                    // with the session location.
                    val tabSb = StringBuilder()
                    tabSb.append(province?.name ?: "").append(" ")
                        .append(city?.name ?: "").append(" ")
                        .append(area?.name ?: "").append(" ")
                        .append(street?.name ?: "")

                    // Stored before updateField, so the held selection reflects the pick even when
                    // the value is unchanged and nothing is sent.
                    mProvince = province
                    mCity = city
                    mArea = area
                    mStreet = street

                    updateField("location", tabSb.toString())
                    bottomDialog?.dismiss()
                }
            })

            bottomDialog?.setDialogDismisListener(object : AddressPickerView.DialogCloseListener {
                override fun onDismiss() {
                    bottomDialog?.dismiss()
                }
            })

            bottomDialog?.setSelectedTextColor(R.color.picker_selected_text)
            bottomDialog?.setIndicatorColor(R.color.picker_indicator)

            // Names fall back to empty strings, and codes stay -1 unless a selection was recorded
            // before this point.
            bottomDialog?.setDefaultAddress(
                mProvince?.name ?: "", mProvinceCode,
                mCity?.name ?: "", mCityCode,
                mArea?.name ?: "", mAreaCode,
                mStreet?.name ?: "", mStreetCode)

            bottomDialog?.setCurrentTab(3)
            bottomDialog?.setPickerConfig(object : AddressPickerView.AddressSelectedCallback {
                override fun onAddressSelected(provinceIndex: Int, cityIndex: Int, countyIndex: Int, streetIndex: Int) {
                    mProvinceCode = provinceIndex
                    mCityCode = cityIndex
                    mAreaCode = countyIndex
                    mStreetCode = streetIndex
                }
            })

            bottomDialog!!.show()
        }
    }

    private fun showMotionDialog() {
        val items: ArrayList<String> = ArrayList()
        items.add("单身")
        items.add("恋爱")
        items.add("已婚")
        items.add("很难说清楚")

        val menuDialog = MenuDialog(activity)
        menuDialog.setCancelText("取消")
        menuDialog.setItems(items)
        menuDialog.setGravity(Gravity.BOTTOM)
        val menuListener: MenuListener = object : MenuListener {
            override fun onItemClick(dialog: Dialog, index: Int, text: String) {
                // Indices 0 to 3 become the string codes "1" to "4"; any other index shows an
                // error.
                if (index == 0) {
                    updateField("motion", "1")
                } else if (index == 1) {
                    updateField("motion", "2")
                } else if (index == 2) {
                    updateField("motion", "3")
                } else if (index == 3){
                    updateField("motion", "4")
                } else {
                    DialogUtil.showError(menuDialog.context, "非法参数")
                }
            }

            override fun onCancel(dialog: Dialog) {}
        }
        menuDialog.mListener = menuListener
        menuDialog.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        menuDialog.show()
    }

    /**
     * Each branch reads the current user from UserSession and passes value on only when it
     * differs, showing an info message otherwise; a field name outside these four is dropped with
     * no feedback.
     */
    private fun updateField(field: String, value: String) {
        when(field) {
            "gender" -> {
                if (value == UserSession.instance.toUserData().gender) {
                    DialogUtil.showInfo(activity, "性别未变化, 请重新设置")
                } else {
                    activity.presenter.updateProfileField(field, value)
                }
            }
            "birthdate" -> {
                // Birthdate is held as a timestamp, so it is formatted first; the picker's date
                // string must match that format, or every pick counts as a change.
                if (value == UserInfoUtil.formatTimestamp(UserSession.instance.toUserData().birthdate)) {
                    DialogUtil.showInfo(activity, "生日未变化, 请重新设置")
                } else {
                    activity.presenter.updateProfileField(field, value)
                }
            }
            "motion" -> {
                if (value == UserSession.instance.toUserData().motion) {
                    DialogUtil.showInfo(activity, "情感状态未变化, 请重新设置")
                } else {
                    activity.presenter.updateProfileField(field, value)
                }
            }
            "location" -> {
                if (value == UserSession.instance.toUserData().location) {
                    DialogUtil.showInfo(activity, "所在地未变化, 请重新设置")
                } else {
                    activity.presenter.updateProfileField(field, value)
                }
            }
        }
    }

    /**
     * Maps row keys to actions; value is never read, and keys without a branch do nothing. These
     * keys differ from updateField's field names, for example SEX leads to gender.
     */
    override fun onSettingAction(key: String, value: String) {
        when (key) {
            "USERNAME" -> {
                openUsernameScreen()
            }
            "ABOUTME" -> {
                openAboutmeScreen()
            }
            "SEX" -> {
                showGenderDialog()
            }
            "BIRTH" -> {
                showBirthdatePicker()
            }
            "LOCATION" -> {
                showLocationPicker()
            }
            "MOTION" -> {
                showMotionDialog()
            }
            else -> {

            }
        }
    }

    private fun openAboutmeScreen() {
        val intent = Intent(activity, SettingAboutmeActivity::class.java)
        activity.startActivity(intent)
    }
}
