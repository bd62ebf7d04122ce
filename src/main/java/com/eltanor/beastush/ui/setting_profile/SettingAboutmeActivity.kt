/*
 * Lets the user edit the profile intro in a single-field dialog layout. initViews fills the field
 * from the session's about_me. The confirm button runs saveAboutme, which sends the text through
 * the presenter as the "about_me" field. showProfile shows a success dialog and stores the
 * returned UserData in UserSession.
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

class SettingAboutmeActivity : BaseMvpAppActivity<ProfilePresenter>(), ProfileView {
    /**
     * Looked up with findViewById on each access, so it can only be used once the layout has been
     * set.
     */
    private val inputer: RadiusEditText
        get() = findViewById(R.id.inputer)

    /**
     * Checks run in order and hasError skips the rest, so one tap shows at most one info dialog.
     * Empty text fails first, and text equal to the session's current about_me fails second;
     * confirming the prefilled text unchanged is one example. Only if both checks pass is the
     * update sent.
     */
    private fun saveAboutme() {
        var hasError = false
        val newAboutme = inputer.text.toString()
        if (newAboutme.isEmpty()) {
            DialogUtil.showInfo(this@SettingAboutmeActivity, "请输入简介")
            hasError = true
        }
        // The comparison uses the session value at tap time, not the value that prefilled the
        // field.
        if (!hasError && newAboutme == UserSession.instance.toUserData().about_me) {
            DialogUtil.showInfo(this@SettingAboutmeActivity, "请输入新的简介")
            hasError = true
        }
        if (!hasError) {
            presenter.updateProfileField("about_me", newAboutme)
        }
    }

    /**
     * The dialog_index layout is shared with the name editor, so the title, tip and hint are set
     * here in code.
     */
    private fun fillInputs() {
        val aboutme: String? = UserSession.instance.toUserData().about_me
        findViewById<TextView>(R.id.tips).text = "有趣的简介可以吸引更多关注~"
        findViewById<TextView>(R.id.dialog_title).text = "个人简介"
        inputer.setHint("简单的介绍下自己")
        inputer.text = Editable.Factory.getInstance().newEditable(aboutme)
    }

    private fun setCloseIcon() {
        findViewById<ImageButton>(R.id.close).setImageDrawable(IconDrawables.close)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.close).setOnClickListener(View.OnClickListener { finish() })
        findViewById<RadiusButton>(R.id.confirm).setOnClickListener(View.OnClickListener { saveAboutme() })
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
        DialogUtil.showError(this@SettingAboutmeActivity, "网络错误")
    }

    override fun showProfile(updatedUser: UserData) {
        DialogUtil.showSuccess(this@SettingAboutmeActivity)

        // 更新全局用户信息
        UserSession.instance.update(updatedUser)
    }

    override fun showOperationError(err: String) {
        DialogUtil.showError(this@SettingAboutmeActivity, "操作失败")
    }
}
