/*
 * Lets the user change the display name in the same single-field dialog layout as the intro
 * editor. initViews prefills the field with the session's fullname. The confirm button runs
 * saveUsername, which sends the new name as the "fullname" field through the presenter.
 * showProfile shows a success dialog and stores the returned UserData in UserSession.
 */
package com.eltanor.beastush.ui.setting_profile

import android.text.Editable
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.setting_profile.contract.ProfilePresenter
import com.eltanor.beastush.ui.setting_profile.contract.ProfileView
import com.eltanor.beastush.ui.setting_profile.presenter.ProfilePresenterImpl
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.ui.radius.RadiusButton
import com.eltanor.ui.radius.RadiusEditText

class SettingUsernameActivity : BaseMvpAppActivity<ProfilePresenter>(), ProfileView {
    /**
     * Looked up with findViewById on each access, so it can only be used once the layout has been
     * set.
     */
    private val inputer: RadiusEditText
        get() = findViewById(R.id.inputer)

    /**
     * Checks run in order and hasError skips the rest, so one tap shows at most one dialog. Empty
     * text fails first, more than 15 characters second, and a name equal to the session's current
     * fullname third. Example: a 16-character name stops at the second check and no request is
     * sent.
     */
    private fun saveUsername() {
        var hasError = false
        val newUsername = inputer.text.toString()
        if (newUsername.isEmpty()) {
            DialogUtil.showInfo(this@SettingUsernameActivity, "请输入昵称")
            hasError = true
        }
        // String.length counts UTF-16 units, so a character outside the Basic Multilingual Plane,
        // such as many emoji, counts as two toward the limit of 15.
        if (!hasError && newUsername.length > 15) {
            DialogUtil.showInfo(this@SettingUsernameActivity, "昵称应为1-15个字")
            hasError = true
        }
        // The comparison uses the session value at tap time, not the value that prefilled the
        // field.
        if (!hasError && newUsername == UserSession.instance.toUserData().fullname) {
            DialogUtil.showInfo(this@SettingUsernameActivity, "请输入新昵称")
            hasError = true
        }
        if (!hasError) {
            presenter.updateProfileField("fullname", newUsername)
        }
    }

    /**
     * The title, tip and hint are set in code because dialog_index is shared with the intro
     * editor.
     */
    private fun fillInputs() {
        val username: String = UserSession.instance.toUserData().fullname
        findViewById<TextView>(R.id.tips).text = "1-15个字  昵称将优先展示在个人页面"
        findViewById<TextView>(R.id.dialog_title).text = "设置昵称"
        inputer.setHint("昵称")
        inputer.text = Editable.Factory.getInstance().newEditable(username)
    }

    private fun setCloseIcon() {
        findViewById<ImageButton>(R.id.close).setImageDrawable(IconDrawables.close)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.close).setOnClickListener(View.OnClickListener { finish() })
        findViewById<RadiusButton>(R.id.confirm).setOnClickListener(View.OnClickListener { saveUsername() })
    }

    override fun initViews() {
        super.initViews()
        setCloseIcon()
        fillInputs()
    }

    override fun createPresenter(): ProfilePresenterImpl {
        return ProfilePresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_index
    }

    /**
     * Both error callbacks show a fixed text and do not display their argument.
     */
    override fun showMessage(message: String) {
        DialogUtil.showError(this@SettingUsernameActivity, "网络错误")
    }

    override fun showProfile(updatedUser: UserData) {
        DialogUtil.showSuccess(this@SettingUsernameActivity)

        // 更新全局用户信息
        UserSession.instance.update(updatedUser)
    }

    override fun showOperationError(err: String) {
        DialogUtil.showError(this@SettingUsernameActivity, "操作失败")
    }
}
