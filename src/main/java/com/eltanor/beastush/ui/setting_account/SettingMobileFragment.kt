/*
 * Collects a phone number, checks it locally, and asks the presenter to send a verification code
 * to it. Once the presenter reports success, the fragment passes the number to the host's
 * LoginNavigator to open the verify screen. While registered with CountdownHub, it follows the
 * mobile countdown: the send button stays disabled and shows the seconds left until the timer
 * finishes.
 */
package com.eltanor.beastush.ui.setting_account

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.R
import com.eltanor.beastush.data.session.countdown.CodeCountdownListener
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.ui.login.LoginNavigator
import com.eltanor.beastush.ui.setting_account.contract.VerifyCodePresenter
import com.eltanor.beastush.ui.setting_account.contract.VerifyCodeView
import com.eltanor.beastush.ui.setting_account.presenter.VerifyCodePresenterImpl
import kotlinx.android.synthetic.main.fragment_setting_mobile.next
import kotlinx.android.synthetic.main.fragment_setting_mobile.phone as phoneView

class SettingMobileFragment() :
    BaseMvpAppFragment<VerifyCodePresenter>(), VerifyCodeView, CodeCountdownListener {
    /**
     * The navigator is looked up each time it is used. It throws if the fragment is not attached,
     * and it fails with a ClassCastException if the host does not implement LoginNavigator.
     */
    private val navigator get() = requireActivity() as LoginNavigator
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_mobile
    }

    private var phone = ""

    override fun initListeners() {
        super.initListeners()

        next.setOnClickListener {
            onNextClicked()
        }
    }


    private fun onNextClicked() {
        // Kept in a field so that onCodeSent forwards the number from the latest click.
        phone = phoneView.text.toString()
        // The flag lets only the first failed check show a dialog. Blank input reports emptiness
        // alone, and the format check applies only to non-empty text.
        var hasError = false
        if (phone.isEmpty()) {
            hasError = true
            DialogUtil.showInfo(activity as FragmentActivity, "手机不能为空")
        }
        if (!hasError && !AccountValidator.isPhone(phone)) {
            hasError = true
            DialogUtil.showInfo(activity as FragmentActivity, "手机号码无效")
        }

        if (!hasError) {
            // The channel is named "PHONE" here, and a successful send comes back through
            // onCodeSent.
            presenter.getVerifyCode(phone, "PHONE")
        }
    }


    /**
     * The presenter's message is dropped here; only a successful send matters for opening the
     * verify screen.
     */
    override fun onCodeSent(message: String) {
        navigator.replace("verify", phone)
    }

    override fun createPresenter(): VerifyCodePresenter {
        return VerifyCodePresenterImpl(
            this
        )
    }

    override fun showVerifyCodeError(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    override fun showVerifyCodeMessage(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    @SuppressLint("SetTextI18n")
    override fun onCountdownTick(seconds: Long, type: String) {
        // Ticks tagged setting_email are ignored, so the email timer never locks this button.
        if ("setting_mobile" == type) {
            next.text = "已经发送 $seconds s"
            next.isEnabled = false
        }
    }

    override fun onCountdownFinished(type: String) {
        if ("setting_mobile" == type) {
            next.text = "发送验证码"
            next.isEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        CountdownHub.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The listener registers on every resume but is removed only in onDestroy, so it stays
        // attached while the fragment is paused or stopped.
        CountdownHub.register(this)
    }


}
